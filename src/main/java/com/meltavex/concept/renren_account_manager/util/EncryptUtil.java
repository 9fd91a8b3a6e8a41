/*
 * Converts strings to and from AES ciphertext with PKCS5 padding under a key supplied by the
 * caller, and uses lowercase hex as the text form, so decrypt reverses encrypt when both get the
 * same key.
 */
package com.meltavex.concept.renren_account_manager.util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
	
	/**
	 * The key must be 16, 24 or 32 bytes long or init throws, and that error is rethrown as a
	 * RuntimeException. Example: "abc" pads to one 16-byte block, which becomes 32 hex characters.
	 */
	public static String encrypt(String content, byte[] aesKey) {		
		try {
			SecretKeySpec key= new SecretKeySpec(aesKey, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] byteRawText = content.getBytes();
			byte[] byteEncryptedText = cipher.doFinal(byteRawText);
			return parseByte2HexStr(byteEncryptedText).toLowerCase();
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Reads two ASCII hex characters at a time, so "0aff" becomes {0x0a, (byte) 0xff}. An odd
	 * length throws IllegalArgumentException, and a non-hex character throws
	 * NumberFormatException.
	 */
	private static byte[] hexToBytes(byte[] plain) {
		byte[] retVal = null;
		if (plain.length % 2 != 0) {
			throw new IllegalArgumentException("length is not even");
		}
		retVal = new byte[plain.length / 2];    
		for (int i = 0; i < plain.length; i += 2) {
			String stemp = new String(plain, i, 2);
			int tvalue = Integer.parseInt(stemp, 16);
			retVal[i / 2] = (byte) tvalue;
		}
		return retVal;
	}
	
	public static String decrypt(String content, byte[] aesKey) {		
		try {
			SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] byteRawText = content.getBytes();
			byte[] byteEncryptedText = hexToBytes(byteRawText);
			byte[] byteDecryptedText = cipher.doFinal(byteEncryptedText);
			String decryptedText = new String(byteDecryptedText);
			return new String(decryptedText.getBytes(), "UTF-8");
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}		
	}

	private static String parseByte2HexStr(byte[] buf) {
		String ret = "";
		for (int i = 0; i < buf.length; i++) {
			// Masking with 0xFF maps negative bytes into 0..255, and single digits are zero-padded
			// so each byte takes exactly two characters.
			String hex = Integer.toHexString(buf[i] & 0xFF);
			if (hex.length() == 1) {
				ret += ("0" + hex);
			} else {
				ret += hex;
			}
		}
		return ret.toUpperCase();
	}
}

/*
 * Builds the 44-byte header of a PCM WAV file; toBytes writes the fields little-endian in the
 * order the layout comment lists. The public constructor always describes mono, 16000 Hz, 16-bit
 * audio, with the data size given in bytes.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SimiAudioPlayer2$WaveHeader {
	private char[] riffId = {'R', 'I', 'F', 'F'};
	private int chunkSize;
	private char[] waveId = {'W', 'A', 'V', 'E'};
	private char[] fmtId = {'f', 'm', 't', ' '};
	private int fmtSize = 16;
	private short audioFormat = 1;
	private short numChannels = 1;
	private short sampleRate = 16000;
	private short bitsPerSample = 16;
	/**
	 * The constructor recomputes both of these initial values.
	 */
	private short blockAlign = (short) (numChannels * bitsPerSample / 8);
	private int byteRate = blockAlign * sampleRate;
	private char[] dataId = {'d', 'a', 't', 'a'};
	private int dataSize;
	
	public SimiAudioPlayer2$WaveHeader(int size) {this(size, (short)1, (short)16000, (short)16);}
	private SimiAudioPlayer2$WaveHeader(int size, short numOfChannel, short samplesPerSecond, short bitPerSample) {
		// The 36 counts the WAVE id, the 24-byte fmt chunk and the data chunk's id and size field,
		// so 32000 data bytes give 32036.
		chunkSize = size + 36;
		dataSize = size;
		numChannels = numOfChannel;
		// A short holds rates only up to 32767.
		sampleRate = samplesPerSecond;
		bitsPerSample = bitPerSample;
		blockAlign = (short)(numOfChannel * bitPerSample / 8);
		// With the defaults, blockAlign is 1*16/8 = 2 and byteRate is 2*16000 = 32000.
		byteRate = blockAlign * samplesPerSecond;
	}
	/** 小端序写入低16位*/
	private static void writeShort(ByteArrayOutputStream out, int v) throws IOException {
		byte[] bytes = new byte[2];
		// Shifting left and then arithmetically right isolates bits 8 to 15; for example, 16 gives
		// {0x10, 0x00}.
		bytes[1] = (byte)(v << 16 >> 24);
		bytes[0] = (byte)(v << 24 >> 24);
		out.write(bytes);
	}
	private static void writeChars(ByteArrayOutputStream out, char[] chars) {
		for (int i = 0; i < chars.length; ++i) {
			// The cast keeps the low 8 bits of each char, which for these ASCII ids is the byte
			// itself.
			out.write((byte)chars[i]); 
		}
	}
	/** 小端序写入*/
	private static void writeInt(ByteArrayOutputStream out, int v) throws IOException {
		byte[] bytes = new byte[4];
		bytes[3] = (byte)(v >> 24);
		bytes[2] = (byte)(v << 8 >> 24);
		bytes[1] = (byte)(v << 16 >> 24);
		// Example: 32036 is 0x7D24 and gives {0x24, 0x7D, 0x00, 0x00}.
		bytes[0] = (byte)(v << 24 >> 24);
		out.write(bytes);
	}
	public final byte[] toBytes() throws IOException {
		/* write to bytes stream*/
		byte[] result = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeChars(out, riffId);
		writeInt(out, chunkSize);
		writeChars(out, waveId);
		writeChars(out, fmtId);
		writeInt(out, fmtSize);
		writeShort(out, audioFormat);
		writeShort(out, numChannels);
		writeInt(out, sampleRate);
		writeInt(out, byteRate);
		writeShort(out, blockAlign);
		writeShort(out, bitsPerSample);
		writeChars(out, dataId);
		writeInt(out, dataSize);
		out.flush();
		result = out.toByteArray();
		// Closing a ByteArrayOutputStream has no effect, and the array has already been taken.
		out.close();
		/* wave head: */
		/* [ 0,  4) = [R, I, F, F]*/
		/* [ 4,  8) = Chunk Size*/
		/* [ 8, 12) = [W, A, V, E]*/
		/* [12, 16) = [f, m, t, ' ']*/
		/* [16, 20) = fmtSize*/
		/* [20, 22) = audioFormat*/
		/* [22, 24) = numChannels*/
		/* [24, 28) = sampleRate*/
		/* [28, 32) = byteRate*/
		/* [32, 34) = blockAlign*/
		/* [34, 36) = bitsPerSample*/
		/* [36, 40) = [d, a, t, a]*/
		/* [40, 44) = dataSize*/
		return result;
	}
}

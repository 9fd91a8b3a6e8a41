package com.meltavex.concept.android.soundUGCPublisher;

import android.content.Context;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data body: text fields and files, in the order added. Files are read from disk
 * while the body is written, so large recordings are not held in memory. HttpManager.post sends it
 * as the request entity.
 */
public class Multipart_Form extends AbstractHttpEntity {
	private static final String CRLF = "\r\n";

	private final String charset;
	private final String boundary;
	/** Each part: its header bytes, then either its value bytes or a file. */
	private final List<Object[]> parts = new ArrayList<Object[]>();
	private boolean finished;

	private Multipart_Form(String charset) {
		this.charset = charset;
		this.boundary = "----MultipartBoundary" + Long.toHexString(System.nanoTime());
		setContentType(new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary));
	}

	public static Multipart_Form create(String charset, Context context) {
		return new Multipart_Form(charset == null ? "UTF-8" : charset);
	}

	public void addField(String name, String value) {
		String head = "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + name + "\"" + CRLF
				+ "Content-Type: text/plain; charset=" + charset + CRLF + CRLF;
		parts.add(new Object[] { bytes(head), bytes(value == null ? "" : value), null });
	}

	/**
	 * Adds the file at path as field. ext (e.g. ".mp3") is put on the file name when the name lacks
	 * it; a missing file is skipped.
	 */
	public void addFile(String field, String path, String mime, String ext) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (!file.isFile()) {
			return;
		}
		String fileName = file.getName();
		if (ext != null && !fileName.endsWith(ext)) {
			fileName = fileName + ext;
		}
		String head = "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + field
				+ "\"; filename=\"" + fileName + "\"" + CRLF + "Content-Type: "
				+ (mime == null ? "application/octet-stream" : mime) + CRLF + CRLF;
		parts.add(new Object[] { bytes(head), null, file });
	}

	/** Closes the body; nothing can be added afterwards. */
	public void finish() {
		finished = true;
	}

	private byte[] bytes(String s) {
		try {
			return s.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}

	private byte[] closing() {
		return bytes("--" + boundary + "--" + CRLF);
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		long length = 0;
		for (Object[] part : parts) {
			length += ((byte[]) part[0]).length;
			length += part[1] != null ? ((byte[]) part[1]).length : ((File) part[2]).length();
			length += 2;
		}
		return length + closing().length;
	}

	@Override
	public InputStream getContent() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return new java.io.ByteArrayInputStream(out.toByteArray());
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		if (!finished) {
			throw new IllegalStateException("form not finished");
		}
		byte[] buffer = new byte[8192];
		for (Object[] part : parts) {
			out.write((byte[]) part[0]);
			if (part[1] != null) {
				out.write((byte[]) part[1]);
			} else {
				InputStream in = new FileInputStream((File) part[2]);
				try {
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			}
			out.write(bytes(CRLF));
		}
		out.write(closing());
		out.flush();
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}

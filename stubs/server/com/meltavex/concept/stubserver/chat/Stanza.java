package com.meltavex.concept.stubserver.chat;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chat server's stanza handling: one XML element of the stream (name,
 * attributes, children, text), its writer, and {@link Reader} that cuts the client's
 * {@code <stream>} into its child elements as they arrive.
 */
public class Stanza {

	public final String name;
	public final Map<String, String> attrs = new LinkedHashMap<String, String>();
	public final List<Stanza> children = new ArrayList<Stanza>();
	public final StringBuilder text = new StringBuilder();

	public Stanza(String name) {
		this.name = name;
	}

	public String attr(String key) {
		return attrs.get(key);
	}

	public Stanza attr(String key, Object value) {
		if (value != null) {
			attrs.put(key, String.valueOf(value));
		}
		return this;
	}

	public Stanza child(String childName) {
		for (Stanza c : children) {
			if (c.name.equals(childName)) {
				return c;
			}
		}
		return null;
	}

	public List<Stanza> all(String childName) {
		List<Stanza> found = new ArrayList<Stanza>();
		for (Stanza c : children) {
			if (c.name.equals(childName)) {
				found.add(c);
			}
		}
		return found;
	}

	public Stanza add(Stanza c) {
		children.add(c);
		return this;
	}

	public Stanza add(String childName) {
		Stanza c = new Stanza(childName);
		children.add(c);
		return c;
	}

	public Stanza text(String value) {
		text.setLength(0);
		if (value != null) {
			text.append(value);
		}
		return this;
	}

	public String text() {
		return text.toString();
	}

	public Stanza copy() {
		Stanza c = new Stanza(name);
		c.attrs.putAll(attrs);
		c.text.append(text);
		for (Stanza child : children) {
			c.children.add(child.copy());
		}
		return c;
	}

	public String toXml() {
		StringBuilder sb = new StringBuilder();
		write(sb);
		return sb.toString();
	}

	private void write(StringBuilder sb) {
		sb.append('<').append(name);
		for (Map.Entry<String, String> e : attrs.entrySet()) {
			sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
		}
		if (children.isEmpty() && text.length() == 0) {
			sb.append("/>");
			return;
		}
		sb.append('>').append(escape(text.toString()));
		for (Stanza c : children) {
			c.write(sb);
		}
		sb.append("</").append(name).append('>');
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String unescape(String s) {
		if (s.indexOf('&') < 0) {
			return s;
		}
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}

	/**
	 * Reads the elements of one stream: the root's start tag is skipped, each child element is
	 * returned when its end tag has been read, null at the root's end or the end of input.
	 */
	public static class StreamReader {
		private final Reader in;
		private final List<Stanza> open = new ArrayList<Stanza>();
		private boolean rootOpen;

		public StreamReader(Reader in) {
			this.in = in;
		}

		public Stanza next() throws IOException {
			StringBuilder chars = new StringBuilder();
			int c;
			while ((c = in.read()) >= 0) {
				if (c != '<') {
					chars.append((char) c);
					continue;
				}
				if (!open.isEmpty()) {
					open.get(open.size() - 1).text.append(unescape(chars.toString().trim()));
				}
				chars.setLength(0);
				String tag = readTag();
				if (tag == null) {
					return null;
				}
				if (tag.startsWith("?") || tag.startsWith("!")) {
					continue;
				}
				if (tag.startsWith("/")) {
					if (open.isEmpty()) {
						return null;
					}
					Stanza done = open.remove(open.size() - 1);
					if (open.isEmpty()) {
						return done;
					}
					continue;
				}
				boolean empty = tag.endsWith("/");
				Stanza element = parseStart(empty ? tag.substring(0, tag.length() - 1) : tag);
				if (!rootOpen) {
					rootOpen = true;
					if (!empty) {
						continue;
					}
					return null;
				}
				if (!open.isEmpty()) {
					open.get(open.size() - 1).children.add(element);
				}
				if (empty) {
					if (open.isEmpty()) {
						return element;
					}
				} else {
					open.add(element);
				}
			}
			return null;
		}

		private String readTag() throws IOException {
			StringBuilder sb = new StringBuilder();
			char quote = 0;
			int c;
			while ((c = in.read()) >= 0) {
				if (quote != 0) {
					if (c == quote) {
						quote = 0;
					}
				} else if (c == '"' || c == '\'') {
					quote = (char) c;
				} else if (c == '>') {
					return sb.toString().trim();
				}
				sb.append((char) c);
			}
			return null;
		}

		private static Stanza parseStart(String tag) {
			int i = 0;
			while (i < tag.length() && !Character.isWhitespace(tag.charAt(i))) {
				i++;
			}
			Stanza element = new Stanza(tag.substring(0, i));
			while (i < tag.length()) {
				while (i < tag.length() && Character.isWhitespace(tag.charAt(i))) {
					i++;
				}
				int eq = tag.indexOf('=', i);
				if (eq < 0) {
					break;
				}
				String key = tag.substring(i, eq).trim();
				int q = eq + 1;
				while (q < tag.length() && tag.charAt(q) != '"' && tag.charAt(q) != '\'') {
					q++;
				}
				if (q >= tag.length()) {
					break;
				}
				int end = tag.indexOf(tag.charAt(q), q + 1);
				if (end < 0) {
					break;
				}
				element.attrs.put(key, unescape(tag.substring(q + 1, end)));
				i = end + 1;
			}
			return element;
		}
	}
}

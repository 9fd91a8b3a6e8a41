package com.meltavex.concept.android.network.talk.xmpp;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of every stanza and stanza part of the talk stream. A node has a name, an optional text
 * value and its children: the ones mapped by {@link Xml} fields of the subclass, and all element
 * children in document order in {@link #mChilds} (each knows its position through
 * {@link #getLocation()}). XMPPNodeParser fills a node from XML; {@link #toXMLString()} writes it.
 */
public class XMPPNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String nodeName;

	private String value;

	private int location;

	/**
	 * Element children in document order, mapped or not.
	 */
	public List<XMPPNode> mChilds = new ArrayList<XMPPNode>();

	/**
	 * Attributes no {@link Xml} field maps (all of them on a plain XMPPNode).
	 */
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	public XMPPNode(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeName() {
		return nodeName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Nodes without an id attribute have none.
	 */
	public String getId() {
		return null;
	}

	/**
	 * Position of this node among its parent's element children.
	 */
	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public XMPPNode setAttribute(String name, String value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
		return this;
	}

	/**
	 * The first element child of that name, mapped or not.
	 */
	public XMPPNode getChild(String name) {
		for (XMPPNode child : mChilds) {
			if (child.getNodeName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	public void addChild(XMPPNode child) {
		child.location = mChilds.size();
		mChilds.add(child);
	}

	public void sortChilds() {
		Collections.sort(mChilds, new Comparator<XMPPNode>() {
			@Override
			public int compare(XMPPNode a, XMPPNode b) {
				return a.location < b.location ? -1 : (a.location == b.location ? 0 : 1);
			}
		});
	}

	/**
	 * The {@link Xml} fields of a node class, superclasses first, in declaration order.
	 */
	public static List<Field> xmlFields(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		if (cls == null || cls == Object.class) {
			return fields;
		}
		fields.addAll(xmlFields(cls.getSuperclass()));
		for (Field field : cls.getDeclaredFields()) {
			if (field.getAnnotation(Xml.class) != null && !Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	public String toXMLString() {
		StringBuilder sb = new StringBuilder();
		write(sb);
		return sb.toString();
	}

	protected void write(StringBuilder sb) {
		sb.append('<').append(nodeName);
		List<Field> fields = xmlFields(getClass());
		List<String> mapped = new ArrayList<String>();
		StringBuilder inner = new StringBuilder();
		try {
			for (Field field : fields) {
				String name = field.getAnnotation(Xml.class).value();
				mapped.add(name);
				Object v = field.get(this);
				if (v == null) {
					continue;
				}
				if (v instanceof String) {
					sb.append(' ').append(name).append("=\"").append(escape((String) v)).append('"');
				} else if (v instanceof XMPPNode) {
					((XMPPNode) v).write(inner);
				} else if (v instanceof Collection) {
					for (Object o : (Collection) v) {
						if (o instanceof XMPPNode) {
							((XMPPNode) o).write(inner);
						} else if (o != null) {
							inner.append('<').append(name).append('>').append(escape(o.toString()))
									.append("</").append(name).append('>');
						}
					}
				} else {
					sb.append(' ').append(name).append("=\"").append(escape(v.toString())).append('"');
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		for (Map.Entry<String, String> attr : attributes.entrySet()) {
			if (!mapped.contains(attr.getKey())) {
				sb.append(' ').append(attr.getKey()).append("=\"").append(escape(attr.getValue())).append('"');
			}
		}
		for (XMPPNode child : mChilds) {
			if (!mapped.contains(child.getNodeName())) {
				child.write(inner);
			}
		}
		if (value == null && inner.length() == 0) {
			sb.append("/>");
			return;
		}
		sb.append('>');
		if (value != null) {
			sb.append(escape(value));
		}
		sb.append(inner);
		sb.append("</").append(nodeName).append('>');
	}

	public static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return toXMLString();
	}
}

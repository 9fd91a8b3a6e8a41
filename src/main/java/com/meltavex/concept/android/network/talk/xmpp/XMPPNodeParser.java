/*
 * Builds typed node trees from XML by reflecting over Xml-annotated fields. parse(String, Class)
 * moves to the first element and hands the pull parser to the recursive parse. That parse creates
 * the node, sends attributes to String fields or to the node's attribute map, and gathers text
 * into the value. It parses each child element by recursion and stores it according to the kind of
 * field its name maps to. A name-to-class registry, filled at class load and guarded by the class
 * lock, picks the class wherever no field type gives one.
 */
package com.meltavex.concept.android.network.talk.xmpp;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills node objects from XML through their {@link com.meltavex.concept.android.network.talk.xmpp.Xml}
 * fields: an attribute or a child element's text goes into a String field of that name, a child
 * element into a node field (of the field's class) or is added to a list field (of the list's
 * element class, or else of the class registered for that element name). Every element child also
 * goes to mChilds in document order; unmapped attributes are kept on the node.
 */
public final class XMPPNodeParser {

	/**
	 * Keyed by the name each class passes to its constructor; a name with no entry makes the
	 * parser fall back to a plain XMPPNode.
	 */
	private static final Map<String, Class<? extends XMPPNode>> ELEMENT_CLASSES = new HashMap<String, Class<? extends XMPPNode>>();

	static {
		// Elements whose class the field type does not tell (raw lists, unmapped children,
		// stanzas of the stream).
		register(com.meltavex.concept.android.network.talk.xmpp.node.Ack.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Address.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Album.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.AppInfo.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.AppMsg.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Body.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.BusinessCard.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Error.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.GroupFeed.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.GroupInfo.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Id.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Img.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Info.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Iq.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Item.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.LbsActivity.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Location.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Message.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.MsgKeys.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.NewsItems.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.NewsStatus.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Photo.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Photos.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Poi.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Presence.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.PushMessage.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Query.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.RichBody.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Room.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Stream.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Subject.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Success.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Time.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.Voice.class);
		register(com.meltavex.concept.android.network.talk.xmpp.node.X.class);
	}

	private XMPPNodeParser() {
	}

	/**
	 * Registers the node class used for elements of its name where the field type does not tell it.
	 */
	public static synchronized void register(Class<? extends XMPPNode> cls) {
		// Builds a throwaway instance to learn the element name, so each class needs an accessible
		// no-arg constructor; registering a second class for the same name replaces the first.
		ELEMENT_CLASSES.put(newNode(cls, null).getNodeName(), cls);
	}

	public static synchronized Class<? extends XMPPNode> classFor(String elementName) {
		return ELEMENT_CLASSES.get(elementName);
	}

	public static XmlPullParser newParser() {
		return Xml.newPullParser();
	}

	/**
	 * Returns null when there is no element or the XML is malformed or unreadable; reflection
	 * failures from the inner parse still escape as unchecked exceptions.
	 */
	public static <T extends XMPPNode> T parse(String xml, Class<T> cls) {
		try {
			XmlPullParser parser = newParser();
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();
			while (event != XmlPullParser.START_TAG) {
				if (event == XmlPullParser.END_DOCUMENT) {
					return null;
				}
				event = parser.next();
			}
			return parse(parser, cls);
		} catch (XmlPullParserException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Reads the element the parser stands on (START_TAG) up to its END_TAG.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends XMPPNode> T parse(XmlPullParser parser, Class<T> cls)
			throws XmlPullParserException, IOException {
		String tag = parser.getName();
		// With no class given, the registry decides by tag: <iq> becomes an Iq, and an
		// unregistered tag becomes a plain XMPPNode.
		if (cls == null || cls == XMPPNode.class) {
			Class<? extends XMPPNode> registered = classFor(tag);
			cls = (Class<T>) (registered != null ? registered : XMPPNode.class);
		}
		T node = (T) newNode(cls, tag);
		// An attribute and a child element may share a name (message feed="true" and its <feed>):
		// attributes go to String fields, elements preferably to node and list fields.
		Map<String, Field> attrs = new HashMap<String, Field>();
		Map<String, Field> fields = new HashMap<String, Field>();
		for (Field field : XMPPNode.xmlFields(cls)) {
			String name = field.getAnnotation(com.meltavex.concept.android.network.talk.xmpp.Xml.class).value();
			if (field.getType() == String.class) {
				attrs.put(name, field);
				// A String field takes the element slot only while no node or list field claims
				// the name; in Message the later FeedNode field overwrites it in the else branch,
				// so a <feed> element fills feedNode while feed="true" fills feed.
				if (!fields.containsKey(name)) {
					fields.put(name, field);
				}
			} else {
				fields.put(name, field);
			}
		}
		try {
			for (int i = 0; i < parser.getAttributeCount(); i++) {
				String name = parser.getAttributeName(i);
				Field field = attrs.get(name);
				if (field != null) {
					field.set(node, parser.getAttributeValue(i));
				} else {
					// Kept on the node so that write() emits these attributes again.
					node.setAttribute(name, parser.getAttributeValue(i));
				}
			}
			StringBuilder text = null;
			int event;
			// Each recursive call consumes its own END_TAG, so the first END_TAG seen here closes
			// this element and leaves the parser on it for the caller's next().
			while ((event = parser.next()) != XmlPullParser.END_TAG) {
				if (event == XmlPullParser.END_DOCUMENT) {
					throw new XmlPullParserException("unexpected end of document in " + tag);
				}
				if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT
						|| event == XmlPullParser.ENTITY_REF) {
					// Text can arrive in several chunks (CDATA, entity references), so the chunks
					// are joined; with no text event at all the value stays null.
					if (text == null) {
						text = new StringBuilder();
					}
					text.append(parser.getText());
				} else if (event == XmlPullParser.START_TAG) {
					String childName = parser.getName();
					Field field = fields.get(childName);
					XMPPNode child;
					if (field == null) {
						child = parse(parser, null);
					} else if (field.getType() == String.class) {
						// A String field filled from an element gets the child's text, or an empty
						// string for an empty element, so its presence still shows; the child
						// itself is parsed with the registry class.
						child = parse(parser, null);
						field.set(node, child.getValue() == null ? "" : child.getValue());
					} else if (Collection.class.isAssignableFrom(field.getType())) {
						// The element class comes from the list's generic type, for example
						// ArrayList<PushMessage> gives PushMessage; a raw list gives null and the
						// registry decides.
						child = parse(parser, elementClass(field));
						Collection list = (Collection) field.get(node);
						if (list == null) {
							list = new ArrayList();
							field.set(node, list);
						}
						list.add(child);
					} else if (XMPPNode.class.isAssignableFrom(field.getType())) {
						// The declared field type decides; a field typed plain XMPPNode sends the
						// recursive call to the registry, so an unregistered child keeps its own
						// tag as its name.
						child = parse(parser, (Class<? extends XMPPNode>) field.getType());
						field.set(node, child);
					} else {
						// Fields of any other type stay unset; the child is reachable only through
						// mChilds.
						child = parse(parser, null);
					}
					// Mapped children are listed too, with location set to their index, so
					// getChild finds them; write() skips mChilds entries whose name is mapped, so
					// nothing is written twice.
					node.addChild(child);
				}
			}
			if (text != null) {
				String value = text.toString();
				// Whitespace-only text between child elements is dropped: <a> <b/> </a> gets a
				// null value, while <a> </a> keeps " " because it has no children.
				if (!node.mChilds.isEmpty() && value.trim().length() == 0) {
					value = null;
				}
				node.setValue(value);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return node;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends XMPPNode> elementClass(Field field) {
		Type type = field.getGenericType();
		if (type instanceof ParameterizedType) {
			Type[] args = ((ParameterizedType) type).getActualTypeArguments();
			if (args.length == 1 && args[0] instanceof Class
					&& XMPPNode.class.isAssignableFrom((Class<?>) args[0])) {
				return (Class<? extends XMPPNode>) args[0];
			}
		}
		return null;
	}

	private static XMPPNode newNode(Class<? extends XMPPNode> cls, String tag) {
		// A plain XMPPNode has no no-arg constructor and takes the tag as its name; subclasses fix
		// their own name, so the tag is ignored for them.
		if (cls == XMPPNode.class) {
			return new XMPPNode(tag);
		}
		try {
			return cls.newInstance();
		} catch (InstantiationException e) {
			throw new IllegalArgumentException(cls.getName(), e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(cls.getName(), e);
		}
	}
}

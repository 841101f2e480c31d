// Stand-in for the outside library com.sys.common.util (xml.XmlUtils): XML -> beans via dom4j and java.beans.
package com.sys.common.util.xml;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * A bean's element is one named like its class, case-insensitive, with or without the suffix
 * "Bean": TimerBean matches &lt;timer&gt; or &lt;timerBean&gt;, ParamBean &lt;param&gt; or
 * &lt;paramBean&gt;, LogBean &lt;log&gt;. Each writable property takes, by its name
 * (case-insensitive), the element's attribute, else the trimmed text of its child element; a
 * property found in neither stays unset. String, primitive and wrapper types are filled.
 * xml2Object: the document root if it matches, else the first matching element below it, else null.
 * xml2Collection: every matching element below the root in document order, or,
 * when there is none, every child element of the root. E.g. xml2Collection(
 * "&lt;params&gt;&lt;param key=\"a\" value=\"1\"/&gt;&lt;/params&gt;", ParamBean.class).
 * Text that is not XML throws IllegalArgumentException.
 */
public class XmlUtils {

	private XmlUtils() {}

	public static <T> T xml2Object(String xml, Class<T> clazz) {
		Element root = parse(new StringReader(xml), xml);
		if (!matches(root, clazz)) {
			List<Element> found = new ArrayList<Element>();
			collect(root, clazz, found);
			if (found.isEmpty()) {
				return null;
			}
			root = found.get(0);
		}
		return toBean(root, clazz);
	}

	public static <T> List<T> xml2Collection(String xml, Class<T> clazz) {
		return toBeans(parse(new StringReader(xml), xml), clazz);
	}

	public static <T> List<T> xml2Collection(File file, Class<T> clazz) {
		try {
			return toBeans(parse(new FileReader(file, StandardCharsets.UTF_8), file), clazz);
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read " + file, e);
		}
	}

	private static Element parse(Reader reader, Object source) {
		try (Reader r = reader) {
			Document doc = new SAXReader().read(r);
			return doc.getRootElement();
		} catch (DocumentException | IOException e) {
			throw new IllegalArgumentException("not XML: " + source, e);
		}
	}

	private static <T> List<T> toBeans(Element root, Class<T> clazz) {
		List<Element> elements = new ArrayList<Element>();
		collect(root, clazz, elements);
		if (elements.isEmpty()) {
			elements = root.elements();
		}
		List<T> beans = new ArrayList<T>();
		for (Element element : elements) {
			beans.add(toBean(element, clazz));
		}
		return beans;
	}

	private static void collect(Element parent, Class<?> clazz, List<Element> found) {
		for (Element child : parent.elements()) {
			if (matches(child, clazz)) {
				found.add(child);
			}
			collect(child, clazz, found);
		}
	}

	private static boolean matches(Element element, Class<?> clazz) {
		String name = clazz.getSimpleName();
		String shortName = name.endsWith("Bean") ? name.substring(0, name.length() - 4) : name;
		return element.getName().equalsIgnoreCase(name) || element.getName().equalsIgnoreCase(shortName);
	}

	private static <T> T toBean(Element element, Class<T> clazz) {
		try {
			T bean = clazz.getDeclaredConstructor().newInstance();
			for (PropertyDescriptor pd : Introspector.getBeanInfo(clazz, Object.class).getPropertyDescriptors()) {
				if (pd.getWriteMethod() == null) {
					continue;
				}
				String text = null;
				for (Attribute attribute : element.attributes()) {
					if (attribute.getName().equalsIgnoreCase(pd.getName())) {
						text = attribute.getValue();
					}
				}
				for (Element child : element.elements()) {
					if (text == null && child.getName().equalsIgnoreCase(pd.getName())) {
						text = child.getTextTrim();
					}
				}
				Object value = text == null ? null : convert(text, pd.getPropertyType());
				if (value != null) {
					pd.getWriteMethod().invoke(bean, value);
				}
			}
			return bean;
		} catch (ReflectiveOperationException | IntrospectionException e) {
			throw new IllegalArgumentException("cannot fill " + clazz.getName() + " from <" + element.getName() + ">", e);
		}
	}

	private static Object convert(String text, Class<?> type) {
		String t = text.trim();
		if (type == String.class || type == Object.class) {
			return text;
		} else if (t.isEmpty()) {
			return null;
		} else if (type == int.class || type == Integer.class) {
			return Integer.valueOf(t);
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(t);
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(t);
		} else if (type == short.class || type == Short.class) {
			return Short.valueOf(t);
		} else if (type == byte.class || type == Byte.class) {
			return Byte.valueOf(t);
		} else if (type == double.class || type == Double.class) {
			return Double.valueOf(t);
		} else if (type == float.class || type == Float.class) {
			return Float.valueOf(t);
		} else if (type == char.class || type == Character.class) {
			return t.charAt(0);
		}
		return null;
	}
}

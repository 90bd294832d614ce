/*
 * Converts objects to XML strings and parses XML strings back into objects with JAXB, using one
 * JAXBContext built in the constructor from the bound classes. Each toXml call creates a fresh
 * Marshaller and each fromXml call a fresh Unmarshaller, so no marshaller state is carried between
 * calls. Parsing goes through a namespace-aware SAX reader with external general and parameter
 * entities turned off.
 */
package com.lanmebex.util;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 
 * 封装了JAXB marshaller、unmarshaller的线程安全的Xml序列化/反序列化工具类.
 * 
 */
public class JaxbBinder {

	private static final String CHARSET_UTF8 = "utf-8";

	private JAXBContext jaxbContext;

	/**
	 * Binds a single class, the same as calling the varargs constructor with one argument.
	 */
	public static JaxbBinder buildJaxBinder(Class clazz) {

		return new JaxbBinder(clazz);

	}

	/**
	 * @param classes
	 *            the classes bound to the JAXB context
	 */
	public JaxbBinder(Class<?>... classes) {

		try {
			jaxbContext = JAXBContext.newInstance(classes);
		} catch (JAXBException e) {
			// Context creation errors are wrapped unchecked, so construction fails at once if the
			// classes cannot be bound.
			throw new RuntimeException(e);
		}

	}

	/**
	 * Serializes the object to xml with utf-8 encoding.
	 * 
	 * @param object
	 * 
	 * @return xmlString
	 * @throws JAXBException
	 */
	public String toXml(Object object) throws JAXBException {

		StringWriter writer = new StringWriter();

		// Output goes to a StringWriter, so the result is a Java string. The encoding is handed to
		// the marshaller, but no bytes are produced here.
		createMarshaller("utf-8").marshal(object, writer);

		return writer.toString();

	}

	public String toXml(Object object, String encoding)
			throws JAXBException {
		StringWriter writer = new StringWriter();
		createMarshaller(encoding).marshal(object, writer);
		return writer.toString();
	}

	public String toXml(Object object, String encoding,
			boolean formatOutput, boolean fragment) throws JAXBException {
		StringWriter writer = new StringWriter();
		createMarshaller(encoding, formatOutput, fragment).marshal(
				object, writer);
		return writer.toString();
	}

	/**
	 * Deserializes xml; returns null for null or empty input.
	 * 
	 * @param xml
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> T fromXml(String xml) throws JAXBException {
		if (StringUtil.isNullOrEmpty(xml)) {
			return null;
		}

		StringReader reader = new StringReader(xml);

		// The cast is unchecked. A caller expecting a type that does not match the root element
		// gets a ClassCastException where the result is assigned, not inside this method.
		return (T) createUnmarshaller().unmarshal(createSafeSource(reader));
	}

	// parser source with external entities disabled
	private SAXSource createSafeSource(StringReader reader) throws JAXBException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// With both external entity kinds off, the parser does not fetch outside resources
			// named by entity references.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			XMLReader xmlReader = factory.newSAXParser().getXMLReader();
			return new SAXSource(xmlReader, new InputSource(reader));
		} catch (ParserConfigurationException e) {
			// Parser setup errors are rethrown as JAXBException, so fromXml declares only one
			// checked exception type.
			throw new JAXBException(e);
		} catch (SAXException e) {
			throw new JAXBException(e);
		}
	}

	public Marshaller createMarshaller(String encoding, boolean formatOutput,
			boolean fragment) throws JAXBException {
		Marshaller marshaller = jaxbContext.createMarshaller();

		// With a null or empty encoding the marshaller keeps its default, which JAXB defines as
		// UTF-8.
		if (!StringUtil.isNullOrEmpty(encoding)) {
			marshaller.setProperty(Marshaller.JAXB_ENCODING, encoding);
		} 
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,
				formatOutput);
		marshaller.setProperty(Marshaller.JAXB_FRAGMENT, fragment);
		
		return marshaller;
	}

	public Marshaller createMarshaller(String encoding)
			throws JAXBException {
		// The defaults are formatted output on and fragment off, so a full document with an XML
		// declaration is written.
		return createMarshaller(encoding, true, false);
	}

	public Unmarshaller createUnmarshaller() throws JAXBException {
		return jaxbContext.createUnmarshaller();
	}

}

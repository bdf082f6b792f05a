// Stand-in for ksoap2's HttpTransportSE: POSTs the envelope's SoapObject as a SOAP 1.1 request with
// HttpURLConnection and parses the answer with the JDK's DOM parser into envelope.bodyIn.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public class HttpTransportSE {

	private static final int TIMEOUT = 20000;
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		byte[] request = writeRequest((SoapObject) envelope.bodyOut, envelope.dotNet)
				.getBytes(StandardCharsets.UTF_8);

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		try {
			try (OutputStream out = conn.getOutputStream()) {
				out.write(request);
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				InputStream err = conn.getErrorStream();
				String detail = err == null ? "" : new String(readAll(err), StandardCharsets.UTF_8);
				// A fault answer sent with a non-200 status ends here as a plain IOException
				// carrying its faultstring, whereas ksoap2 parses it into the envelope and reports
				// it as a SoapFault.
				if (detail.contains("Fault")) {
					try {
						parseResponse(detail.getBytes(StandardCharsets.UTF_8));
					} catch (IOException fault) {
						detail = fault.getMessage();
					}
				}
				throw new IOException("HTTP " + code + " from " + url + ": " + detail);
			}
			// bodyIn gets the ...Result element itself; ksoap2 stores the ...Response element
			// there, and its getResponse reads the first property.
			envelope.bodyIn = parseResponse(readAll(conn.getInputStream()));
		} finally {
			conn.disconnect();
		}
	}

	private static String writeRequest(SoapObject method, boolean dotNet) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(SoapEnvelope.ENV).append("\"><soap:Body>");
		// dotNet: the method's namespace is the default one, so the parameters are in it too;
		// otherwise only the method element is qualified.
		String tag = dotNet ? method.getName() : "n0:" + method.getName();
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(method.getNamespace())).append("\">");
		for (int i = 0; i < method.getPropertyCount(); i++) {
			String name = method.getPropertyInfo(i).getName();
			Object value = method.getPropertyInfo(i).getValue();
			sb.append('<').append(name).append('>');
			if (value != null) {
				sb.append(escape(value.toString()));
			}
			sb.append("</").append(name).append('>');
		}
		sb.append("</").append(tag).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/** The first element child of the body's ...Response element, or null for a void answer. */
	private static SoapObject parseResponse(byte[] xml) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler()); // throws, without printing to stderr
			doc = builder.parse(new ByteArrayInputStream(xml));
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP answer: " + e.getMessage(), e);
		}
		Element body = firstChild(doc.getDocumentElement(), "Body");
		Element response = body == null ? null : firstChild(body, null);
		if (response == null) {
			throw new IOException("SOAP answer without a body");
		}
		if ("Fault".equals(response.getLocalName()) && SoapEnvelope.ENV.equals(response.getNamespaceURI())) {
			Element text = firstChild(response, "faultstring");
			throw new IOException("SOAP Fault: " + (text == null ? "" : text.getTextContent()));
		}
		Element result = firstChild(response, null);
		return result == null ? null : toSoapObject(result);
	}

	private static SoapObject toSoapObject(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element child = (Element) n;
			PropertyInfo property = new PropertyInfo();
			property.setName(child.getLocalName());
			if (firstChild(child, null) != null) {
				property.setValue(toSoapObject(child));
			} else if (child.getTextContent().isEmpty()) {
				property.setValue(new SoapObject(null, "anyType"));
			} else {
				// A text value is stored as a String; ksoap2 gives a SoapPrimitive, whose toString
				// yields the same text.
				property.setValue(child.getTextContent());
			}
			object.addProperty(property);
		}
		return object;
	}

	/** The first child element with this local name (any name when null). */
	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE
					&& (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream is = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			is.transferTo(out);
			return out.toByteArray();
		}
	}
}

// Stand-in for ksoap2's SoapSerializationEnvelope, for SOAP 1.1 in the form the app asks for
// (dotNet, implicitTypes): the request's properties go out as plain elements in the method's
// namespace, and the response's first Body element is read into bodyIn.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public Object bodyIn;
	public boolean dotNet;
	public boolean implicitTypes;
	private SoapObject bodyOut;

	/**
	 * The version is ignored: SOAP 1.1 namespaces are always used, and dotNet and implicitTypes
	 * are never read.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	public void write(XmlSerializer xml) throws IOException {
		xml.setPrefix("i", XSI);
		xml.setPrefix("v", ENV);
		xml.startTag(ENV, "Envelope");
		xml.startTag(ENV, "Body");
		xml.setPrefix("", bodyOut.namespace);
		xml.startTag(bodyOut.namespace, bodyOut.name);
		for (PropertyInfo property : bodyOut.properties) {
			xml.startTag(bodyOut.namespace, property.name);
			if (property.value == null) {
				xml.attribute(XSI, "nil", "true");
			} else {
				xml.text(property.value.toString());
			}
			xml.endTag(bodyOut.namespace, property.name);
		}
		xml.endTag(bodyOut.namespace, bodyOut.name);
		xml.endTag(ENV, "Body");
		xml.endTag(ENV, "Envelope");
		xml.flush();
	}

	public void parse(XmlPullParser xml) throws IOException, XmlPullParserException {
		while (xml.next() != XmlPullParser.END_DOCUMENT) {
			if (xml.getEventType() == XmlPullParser.START_TAG && xml.getName().equals("Body")) {
				xml.nextTag();
				bodyIn = read(xml);
				return;
			}
		}
	}

	/**
	 * Leaf text comes back as a String, where ksoap2 gives a SoapPrimitive; a Fault becomes a
	 * plain SoapObject, not a SoapFault.
	 */
	private static Object read(XmlPullParser xml) throws IOException, XmlPullParserException {
		SoapObject element = new SoapObject(xml.getNamespace(), xml.getName());
		String text = "";
		while (xml.next() != XmlPullParser.END_TAG) {
			if (xml.getEventType() == XmlPullParser.TEXT) {
				text += xml.getText();
			} else if (xml.getEventType() == XmlPullParser.START_TAG) {
				PropertyInfo property = new PropertyInfo();
				property.name = xml.getName();
				property.value = read(xml);
				element.addProperty(property);
			}
		}
		return element.properties.isEmpty() ? text : element;
	}
}

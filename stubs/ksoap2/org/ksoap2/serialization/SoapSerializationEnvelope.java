/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is served by no registry): writes
 * bodyOut (a SoapObject, its properties as child elements in its namespace) inside a SOAP 1.1
 * envelope, and reads the first element of a reply's Body into bodyIn as a SoapObject.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void write(XmlSerializer xw) throws IOException {
		SoapObject request = (SoapObject) bodyOut;
		xw.setPrefix("soap", ENV);
		xw.startTag(ENV, "Envelope");
		xw.startTag(ENV, "Body");
		xw.setPrefix("", request.namespace);
		xw.startTag(request.namespace, request.name);
		for (int i = 0; i < request.getPropertyCount(); i++) {
			xw.startTag(request.namespace, request.names.get(i));
			xw.text(String.valueOf(request.values.get(i)));
			xw.endTag(request.namespace, request.names.get(i));
		}
		xw.endTag(request.namespace, request.name);
		xw.endTag(ENV, "Body");
		xw.endTag(ENV, "Envelope");
	}

	/** The parser must be namespace aware and stand before the document. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		while (!(parser.next() == XmlPullParser.START_TAG && "Body".equals(parser.getName()))) {
			if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("no Body");
			}
		}
		parser.nextTag();
		bodyIn = readElement(parser);
	}

	/**
	 * Reads the element the parser stands on: one holding elements becomes a SoapObject, a leaf
	 * becomes its text ("" when empty).
	 */
	private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject so = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		boolean leaf = true;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				so.addProperty(name, readElement(parser));
				leaf = false;
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		return leaf ? (Object) text.toString() : so;
	}
}

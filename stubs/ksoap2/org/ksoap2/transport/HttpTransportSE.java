/*
 * Stand-in for ksoap2's HttpTransportSE (ksoap2 is served by no registry): POSTs the envelope to
 * the URL over HttpURLConnection with the SOAPAction header and parses the reply into it.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer xw = factory.newSerializer();
		xw.setOutput(bos, "UTF-8");
		xw.startDocument("UTF-8", null);
		envelope.write(xw);
		xw.endDocument();
		byte[] request = bos.toByteArray();

		// No connect or read timeout is set here, unlike the ksoap2 transport, which applies a
		// default timeout to both.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		conn.setFixedLengthStreamingMode(request.length);
		OutputStream os = conn.getOutputStream();
		os.write(request);
		os.close();

		InputStream is = conn.getInputStream();
		try {
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(is, "UTF-8");
			envelope.parse(parser);
		} finally {
			is.close();
			conn.disconnect();
		}
	}
}

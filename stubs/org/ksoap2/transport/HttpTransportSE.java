// Stand-in for ksoap2's HttpTransportSE: posts the envelope as XML over HttpURLConnection and
// reads the reply into it. With debug set, keeps both texts in requestDump and responseDump.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
	private final String url;
	private final int timeout;
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * Returns the raw HttpURLConnection, where ksoap2 returns its own ServiceConnection wrapper.
	 */
	public HttpURLConnection getServiceConnection() throws IOException {
		return (HttpURLConnection) new URL(url).openConnection();
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlSerializer serializer = factory.newSerializer();
		StringWriter request = new StringWriter();
		serializer.setOutput(request);
		envelope.write(serializer);
		if (debug) {
			requestDump = request.toString();
		}
		HttpURLConnection connection = getServiceConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestProperty("SOAPAction", soapAction);
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(request.toString().getBytes("UTF-8"));
			}
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new HttpResponseException("HTTP request failed, HTTP status: " + status);
			}
			// The body is read as it arrives; unlike ksoap2, a gzip Content-Encoding is not
			// unpacked.
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; ) {
					response.write(buffer, 0, n);
				}
			}
			if (debug) {
				responseDump = response.toString("UTF-8");
			}
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(response.toString("UTF-8")));
			envelope.parse(parser);
		} finally {
			connection.disconnect();
		}
	}
}

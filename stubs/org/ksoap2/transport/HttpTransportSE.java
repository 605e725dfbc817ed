// Stand-in for ksoap2's HttpTransportSE: POSTs the SOAP 1.1 envelope with its SOAPAction header over
// HttpURLConnection and parses the reply envelope into the envelope's bodyIn.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
    protected String url;
    protected int timeout = 20000;
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        byte[] request = env.toXml().getBytes("UTF-8");
        if (debug) {
            requestDump = new String(request, "UTF-8");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("SOAPAction", soapAction == null ? "" : soapAction);
        conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        conn.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
        OutputStream out = conn.getOutputStream();
        out.write(request);
        out.close();
        int code = conn.getResponseCode();
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            throw new IOException("HTTP request failed, HTTP status: " + code);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        conn.disconnect();
        byte[] reply = buf.toByteArray();
        if (debug) {
            responseDump = new String(reply, "UTF-8");
        }
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            // The whole reply is buffered and read into a DOM tree rather than through ksoap2's
            // pull parser, yet a body that does not parse still surfaces as
            // XmlPullParserException.
            doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
        } catch (Exception e) {
            if (code >= 400) {
                throw new IOException("HTTP request failed, HTTP status: " + code);
            }
            throw new XmlPullParserException("unreadable SOAP reply: " + e.getMessage());
        }
        Element body = null;
        for (Node n2 = doc.getDocumentElement().getFirstChild(); n2 != null; n2 = n2.getNextSibling()) {
            if (n2.getNodeType() == Node.ELEMENT_NODE && "Body".equals(n2.getLocalName())) {
                body = (Element) n2;
            }
        }
        if (body == null) {
            throw new XmlPullParserException("SOAP reply without Body");
        }
        env.parseBody(body);
    }
}

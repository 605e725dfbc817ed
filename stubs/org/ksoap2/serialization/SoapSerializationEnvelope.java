// Stand-in for ksoap2's SoapSerializationEnvelope: writes the SOAP 1.1 request for bodyOut and
// reads the reply (first child of the response element, or soap:Fault).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Parameters in the method's namespace (the form ASP.NET-style services expect). */
    public boolean dotNet;
    private boolean addAdornments = true;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    /** The reply value: the text of the response element's first child. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        // Returns bodyIn as it is, whereas ksoap2 treats bodyIn as the response object and returns
        // its first property (several properties come back together).
        return bodyIn;
    }

    /** The request document for bodyOut. */
    public String toXml() {
        SoapObject rpc = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"").append(ENV).append("\">");
        sb.append("<v:Header />");
        sb.append("<v:Body>");
        if (dotNet) {
            sb.append('<').append(rpc.getName()).append(" xmlns=\"").append(escape(rpc.getNamespace())).append("\">");
        } else {
            sb.append("<n0:").append(rpc.getName()).append(" xmlns:n0=\"").append(escape(rpc.getNamespace())).append("\">");
        }
        for (int i = 0; i < rpc.getPropertyCount(); i++) {
            String n = rpc.getPropertyName(i);
            Object v = rpc.getProperty(i);
            sb.append('<').append(n);
            if (addAdornments) {
                // Every property is typed as a string here, whereas ksoap2 picks the schema type
                // from the value's class, such as d:int for an Integer.
                sb.append(" i:type=\"d:string\"");
            }
            if (v == null) {
                sb.append(" i:nil=\"true\" />");
            } else {
                sb.append('>').append(escape(v.toString())).append("</").append(n).append('>');
            }
        }
        sb.append(dotNet ? "</" + rpc.getName() + ">" : "</n0:" + rpc.getName() + ">");
        sb.append("</v:Body></v:Envelope>");
        return sb.toString();
    }

    /** Fills bodyIn from the reply's Body element. */
    public void parseBody(Element body) {
        Element response = firstElement(body);
        if (response == null) {
            bodyIn = null;
            return;
        }
        if ("Fault".equals(localName(response))) {
            Element code = child(response, "faultcode");
            Element text = child(response, "faultstring");
            bodyIn = new SoapFault(code == null ? "" : code.getTextContent(), text == null ? "" : text.getTextContent());
            return;
        }
        // Only the first child's text is kept, as a SoapPrimitive; ksoap2 builds a SoapObject that
        // holds every child, nested objects included.
        Element result = firstElement(response);
        if (result == null) {
            bodyIn = new SoapPrimitive(response.getNamespaceURI(), localName(response), response.getTextContent());
        } else {
            bodyIn = new SoapPrimitive(result.getNamespaceURI(), localName(result), result.getTextContent());
        }
    }

    static String localName(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName().replaceFirst(".*:", "");
    }

    static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(localName(n))) {
                return (Element) n;
            }
        }
        return null;
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}

// Stand-in for the ksoap2 SOAP envelope base class (ksoap2-android is served by no registry here):
// only the members the app calls. SOAP 1.1 only.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;
    /** The outgoing body element (a SoapObject). */
    public Object bodyOut;
    /** The parsed incoming body: the first child of the response element, or a SoapFault. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}

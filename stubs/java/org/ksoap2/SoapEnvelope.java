// Stand-in for ksoap2's org.ksoap2.SoapEnvelope (ksoap2 is not on Maven Central): only what
// BeingBird uses, the SOAP 1.1 version constant, plus the request and answer the transport fills.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	/** The request (a SoapObject) and the parsed ...Result of the answer. */
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}

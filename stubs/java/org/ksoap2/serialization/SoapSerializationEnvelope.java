// Stand-in for ksoap2's SoapSerializationEnvelope: holds the request and, after
// HttpTransportSE.call, the method's ...Result element as a SoapObject.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** true: the parameters are written in the method's namespace, as an ASP.NET service expects. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * Never throws SoapFault, unlike ksoap2; faults surface from call as IOException.
	 */
	public Object getResponse() {
		return bodyIn;
	}
}

/*
 * Stand-in for the ksoap2 class of this name (ksoap2 is served by no registry): only the members
 * that sict.basicClass.WebServiceHelper uses. The SOAP 1.1 envelope it names is written and read
 * by SoapSerializationEnvelope.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The body element of the reply, set by the transport. */
	public Object bodyIn;
	/** The request element to send. */
	public Object bodyOut;

	/** Only VER11 is written. */
	public SoapEnvelope(int version) {
	}
}

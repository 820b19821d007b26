/*
 * Holds the web-service endpoint, method name, namespace and SOAP action (the namespace plus the
 * method name), and the message code for version results.
 */
package com.aldevan.app.https;

public interface HttpConst {
	public static final String endPoint = "http://203.0.113.10:8066/APPService.asmx";

	public static final String methodName = "aldevan_IMain";

	public static final String nameSpace = "http://tempuri.org/";
	public static final String soapAction = "http://tempuri.org/aldevan_IMain";

	public static final int MSG_WHAT_VERSION_UPDTAE = 5;
}

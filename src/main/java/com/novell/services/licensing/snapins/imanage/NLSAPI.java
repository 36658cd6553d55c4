/*
 * Declares the operations only; each one reports failure by throwing NLSAPIException, and
 * certificates, containers, products and licence objects are all passed as console ObjectEntry
 * handles.
 */
package com.novell.services.licensing.snapins.imanage;

import com.novell.application.console.snapin.ObjectEntry;

import java.util.Iterator;

/**
 * The licensing operations the plug-in's tasks and pages ask of the licence server.
 */
public interface NLSAPI
{
	public Iterator deleteLicenseObject(ObjectEntry delObj) throws NLSAPIException;

	public void deleteCertificate(ObjectEntry cert) throws NLSAPIException;

	public void moveCertificate(ObjectEntry cert, ObjectEntry destinContainer) throws NLSAPIException;

	public void installCertificate(byte[] buffer, int length, String shortName, ObjectEntry prodObj)
		throws NLSAPIException;

	/**
	 * Read half of a pair with setServerAssignment below: the getter reports the assignment as a
	 * String, while the setter takes the target as an ObjectEntry.
	 */
	public String getServerAssignment(ObjectEntry cert) throws NLSAPIException;

	public void setServerAssignment(ObjectEntry cert, ObjectEntry readyObj) throws NLSAPIException;

	public NLSCertificateInfo getCertificateInfo(ObjectEntry cert) throws NLSAPIException;

	public byte[] getCertificateData(ObjectEntry cert, int bodySize) throws NLSAPIException;

	public NLSContainerInfo getContainerInfo(ObjectEntry container) throws NLSAPIException;

	public NLSUserInfoList getUsers(ObjectEntry licObj) throws NLSAPIException;

	public void release(ObjectEntry incomingObj, int userId) throws NLSAPIException;

	public NLSLSPInfo getLSPInfo(ObjectEntry objToTarget) throws NLSAPIException;

	public void setSearchMethod(ObjectEntry objToTarget, int method) throws NLSAPIException;
}

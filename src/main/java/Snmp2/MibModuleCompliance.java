/*
 * Mutable holder whose seven vectors start empty in the constructor; module and mandatoryGroups
 * stay null until assigned.
 */
package Snmp2;

import java.util.Vector;

public class MibModuleCompliance {
		public String module;
		public String mandatoryGroups;
	public Vector group;
	public Vector groupDescription;
	public Vector object;
	public Vector objectSyntax;
	public Vector objectWriteSyntax;
	public Vector objectAccess;
	public Vector objectDescription;

	public MibModuleCompliance () {

		group = new Vector();
		groupDescription = new Vector();
		object = new Vector();
		objectSyntax = new Vector();
		objectWriteSyntax = new Vector();
		objectAccess = new Vector();
		objectDescription = new Vector();

	}

}

/*
 * Holds one printer agent's name, port handler and PDS startup strings, state Oid, enabled flag
 * and directory aliases, all set once by the constructor and read back through getters.
 */
package com.novell.service.ndps;

public class PrinterAgentInfo {

	private String printerAgentName;

	private String phStartup;

	private String pdsStartup;

	private Oid printerAgentState;

	private boolean printerEnabled;

	private QualifiedName[] printerAliases;

	public PrinterAgentInfo(String name, String ph, String pds, byte[] state, boolean enabled, QualifiedName[] aliases) {

		printerAgentName = name;

		phStartup = ph;

		pdsStartup = pds;

		printerAgentState = new Oid(state);

		printerEnabled = enabled;

		printerEnabled = enabled;

		// aliases must not be null; its elements are copied one by one into a new array of the
		// same length.
		printerAliases = new QualifiedName[aliases.length];

		for (int loop = 0; loop < aliases.length; loop++) {

			printerAliases[loop] = aliases[loop];
		}

	}

	public QualifiedName[] getDSObjects() {

		return printerAliases;

	}

	public String getPdsStartup() {

		return pdsStartup;
	}

	public String getPortHandlerStartup() {

		return phStartup;
	}

	public String getPrinterName() {

		return printerAgentName;
	}

	public Oid getStatus() {

		return printerAgentState;
	}

	public boolean isEnabled() {

		return printerEnabled;
	}

}

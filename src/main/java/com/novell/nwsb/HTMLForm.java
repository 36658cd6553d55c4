/*
 * Declares a form handler: it reports its command names and processes one command with parameters,
 * raw form data and a writer.
 */
package com.novell.nwsb;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

public interface HTMLForm {
	public static final String tHTML = "text/html";

	public String[] getCommands();

	public void processForm(PrintWriter out, String command, Properties params, char[] formdata) throws IOException;
}

/*
 * Declares a serializable page written to an output stream for a request string and header
 * properties.
 */
package com.novell.nwsb;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Properties;

public interface HTMLPage extends Serializable {

	public void writePage(OutputStream out, String request, Properties header) throws IOException;
}

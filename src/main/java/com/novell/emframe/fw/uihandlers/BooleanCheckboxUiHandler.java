/*
 * Emits the HTML and script fragments for editing a boolean attribute as a single checkbox. A
 * visible checkbox named with a leading underscore sits beside a hidden input under the plain
 * name, which carries the value in XML form. The init script ticks the box only when the stored
 * value parses to 'true' and sets up the mode selector. The exit script turns the tick state back
 * into 'true' or 'false' and writes it through toXmlString into the hidden input.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

public class BooleanCheckboxUiHandler extends UiHandler {

	/**
	 * The checkbox comes before its label, both in one cell spanning two columns, and the mode
	 * selector gets the next cell.
	 */
	public void printLabelLeftOfControl(
		PrintWriter out,
		String indent) {
		out.println(indent + "<TR>");
		out.println(indent + "   <TD align=left colspan=2>");
		this.printUiCode(out, indent + "      ");
		this.printLabel(out, indent + "      ");
		out.println(indent + "   </TD>");
		out.println(indent + "   <TD>");
		this.printModeSelectorCode(out, indent + "      ");
		out.println(indent + "   </TD>");
		out.println(indent + "</TR>\n");
	}

	/**
	 * Same row as printLabelLeftOfControl except the first cell has no colspan; the trailing
	 * println adds a second blank line after the row.
	 */
	public void printLabelAboveControl(
		PrintWriter out,
		String indent) {
		out.println(indent + "<TR>");
		out.println(indent + "   <TD align=left >");
		this.printUiCode(out, indent);
		this.printLabel(out, indent);
		out.println(indent + "   </TD>");
		out.println(indent + "   <TD>");
		this.printModeSelectorCode(out, indent + "      ");
		out.println(indent + "   </TD>");
		out.println(indent + "</TR>\n");
		out.println();
	}

	public void printLabel(
		PrintWriter out,
		String indent) {
		// Prints a template variable reference that is resolved when the page renders, not literal
		// label text.
		out.println(indent + "{VAR " + m_encodedAttributeName + "DisplayName}");
	}

	public void printInitCode(
		PrintWriter out,
		String indent) {
		out.println(indent + "// init for " + m_attributeName);
		// Any parsed value other than 'true', including an empty one, leaves the box unchecked.
		out.println(indent + "var xStr=\"{VAR toScript(" + m_eDasName + ")}\";");
		out.println(indent + "if(getValueFromXml(xStr) == 'true')");
		out.println(indent + "\tform._" + m_eDasName + ".checked=true;");
		out.println(indent + "initMooMode(\"_" + m_encodedAttributeName + "_mode\", xStr);");
		out.println();
	}

	public void printExitCode(PrintWriter out, String indent) {
		// The mode selector value is passed as a second toXmlString argument only inside the
		// Task.moo condition; otherwise the boolean string is the only argument.
		out.println(
			indent
				+ "form."
				+ m_eDasName
				+ ".value = toXmlString((form._"
				+ m_eDasName
				+ ".checked?'true':'false'){IF Task.moo=='true'}, form._"
				+ m_encodedAttributeName
				+ "_mode.value{ENDIF});");
	}

	public void printUiCode(PrintWriter out, String indent) {
		// A read-only box is DISABLED and gets no m_eDasRightsStandard text.
		if (m_readOnly) {
			out.println(
				indent
					+ "<INPUT name='_"
					+ m_eDasName
					+ "' type=checkbox DISABLED>");
		}
		else {
			out.println(
				indent
					+ "<INPUT name='_"
					+ m_eDasName
					+ "' type=checkbox "
					+ m_eDasRightsStandard
					+ " >");
		}
		// Starts empty; only the exit script fills it.
		out.println(indent + "<INPUT name='" + m_eDasName + "' type=hidden>");
	}

	/**
	 * The same array instance is returned on every call, so callers must not change it.
	 */
	private static final String[] m_sharedCode = { "inc:dev/XmlScripts.inc" };

	public String[] getSharedHeaderCode() {
		return m_sharedCode;
	}

}

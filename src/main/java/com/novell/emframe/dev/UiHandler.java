package com.novell.emframe.dev;

import com.novell.admin.ns.AttributeDefinition;

import java.io.PrintWriter;

import org.jdom.Document;

/**
* This class wraps functionality that can be plugged into a task or page that displays UI.
*
* It provides a way to extend the UI for the Product to support the display of custom UI elements (in this case
* the label, our code for launching an extended UI and an indication for whether we are using this extended UI
* or we are using the default UI format)
*/
public class UiHandler 
{
	protected String m_syntaxName = null;
	protected String m_attributeName = null;
	protected String m_client = null;
	protected String m_objectTypeName = null;
	protected String m_eDasName = null;
	protected String m_encodedAttributeName =  null;
	protected String m_eDasRights = null;
	public  boolean m_readOnly = false;
	protected boolean m_singleValued = false;
	protected String m_eDasRightsStandard = null;
	
	public Document m_doc = null;
	protected AttributeDefinition m_attributeDefinition = null;
	
	/**
	 * Initialize the plugin.
	 *
	 * @param context Object containing context information
	 * @param doc The document with current template information
	 */
	public void init(UiHandlerContext context, Document doc)
	{
		// Every field is copied from the context once here, so the print methods only see what
		// init was given and must not be called before it.
		m_doc = doc;
		m_syntaxName = context.getSyntaxName();
		m_attributeName = context.getAttributeName();
		m_client = context.getClient();
		m_objectTypeName = context.getObjectTypeName();
		m_readOnly = context.getReadOnly();
		m_eDasName = context.getEdasName();
		m_singleValued = context.getSingleValued();
		m_encodedAttributeName = context.getEncodedAttributeName();
		m_attributeDefinition = context.getAttributeDefinition();
		m_eDasRights = context.getEdasRights();
		// The rights value is the name of a template variable, not its value, so the template
		// engine compares it at render time; the control comes out DISABLED when those rights are
		// 'R' or 'NONE'.
		m_eDasRightsStandard = 
		"{IF "+m_eDasRights+"=='R' || "+m_eDasRights+"=='NONE'}DISABLED{ENDIF}";
	}

	//********************************************************************************
	// Printing Related Functions/Methods
	//********************************************************************************

	public void printLabel(PrintWriter pw, String indent)
	{
		// The label is a template variable named after the encoded attribute name, for example
		// "{VAR cnDisplayName}" for the encoded name "cn", followed by a colon and a non-breaking
		// space.
		pw.println(indent +
			"{VAR " +
			m_encodedAttributeName +
			"DisplayName}"+
			":&nbsp;");
	}


	/**
	 * Print the label, control, and field options to jsp page
	 *
	 * @param pw PrintWriter containing file (this case, attribute.jsp)
	 * @param indent Indent string for formatting
	 */
	public void printLabelLeftOfControl(PrintWriter pw, String indent)
	{
		// This emits one table row of three cells (label, control, mode selector), so the caller
		// must supply the enclosing TABLE.
		pw.println(indent + "<TR>");
		pw.println(indent + "   <TD align=left>");
		printLabel(pw, indent + "      ");
		pw.println(indent + "   </TD>");
		pw.println(indent + "   <TD>");
		printUiCode(pw, indent + "      ");
		pw.println(indent + "   </TD>");
		pw.println(indent + "   <TD valign=top>");
		printModeSelectorCode(pw, indent + "      ");
		pw.println(indent + "   </TD>");
		pw.println(indent + "</TR>");
	}

	/**
	 * Print the label, control, and field options to jsp page - with label in higher row
	 *
	 * @param pw PrintWriter containing file (this case, attribute.jsp)
	 * @param indent Indent string for formatting
	 */
	public void printLabelAboveControl(PrintWriter pw, String indent) {
		// This emits two rows: the label spans two columns in the first, and the control and mode
		// selector share the second.
		pw.println(indent + "<TR>");
		pw.println(indent + "   <TD align=left colspan=2>");
		printLabel(pw, indent + "      ");
		pw.println(indent + "   </TD>");
		pw.println(indent + "</TR>\n");

		pw.println(indent + "<TR>");
		pw.println(indent + "   <TD>");
		printUiCode(pw, indent + "      ");
		pw.println(indent + "   </TD>");
		pw.println(indent + "   <TD valign=top>");
		printModeSelectorCode(pw, indent + "      ");
		pw.println(indent + "   </TD>");
		pw.println(indent + "</TR>\n");
	}
	
	/**
	 * Add any init() code that to the Task.
	 *
	 * @param pw PrintWriter containing file (this case, Task.jsp)
	 * @param indent Indent string for formatting
	 */
	public void printInitCode(PrintWriter pw, String indent)
	{
	}

	/**
	 * Add the mode selector for the attribute (single- or multi-valued) to the page.
	 *
	 * @param pw PrintWriter containing file (this case, attribute.jsp)
	 * @param indent Indent string for formatting
	 */
	public void printModeSelectorCode(PrintWriter pw, String indent)
	{
		// Single-valued and multi-valued attributes include different selector files, but both set
		// the same field name, "_" plus the encoded name plus "_mode", so the field name stays the
		// same when the attribute's valuedness changes.
		if (m_singleValued)
		{
			// The selector appears only when the template variable Task.moo is 'true' at render
			// time.
			pw.println(indent + 
			"{IF Task.moo=='true'}" +
			"{SET ModeSelector.name = '_"+ m_encodedAttributeName +"_mode'}" +
			"&nbsp;&nbsp;" +
			"{INCLUDE ../dev/ModeSelector.inc}" + 
			"{ENDIF}");
		}
		else
		{
			pw.println(indent + 
			"{IF Task.moo=='true'}" +
			"{SET ModeSelectorMV.name = '_"+ m_encodedAttributeName +"_mode'}" +
			"&nbsp;&nbsp;" +
			"{INCLUDE ../dev/ModeSelectorMV.inc}" + 
			"{ENDIF}");
		}
	}
	/**
	 * Add any exit code to the Task.
	 *
	 * @param pw PrintWriter containing file (this case, Task.jsp)
	 * @param indent Indent string for formatting
	 */
	public void printExitCode(PrintWriter pw, String indent)
	{
	}

	/**
	 * Add the UI used by the control to the jsp page.  By default adds nothing.  This should be overidded
	 * by the syntax-specific UI handlers to supply the correct UI.
	 *
	 * @param pw PrintWriter containing file (this case, attribute.jsp)
	 * @param indent Indent string for formatting
	 */
	public void printUiCode(PrintWriter pw, String indent)
	{
	}

	/**
	 * Return any header-level code (code that goes into the <head></head> section of the jsp page) that
	 * the UiHandler needs to specify.
	 * Return null if none goes here.
	 *
	 * @return header code lines, or null
	 */
	public String[] getSharedHeaderCode()
	{
		// Callers must accept null here as meaning there is no header code.
		return null;
	}

	/**
	 * Return any form-level code that the UiHandler needs to specify.
	 *
	 * Return null if none goes here.
	 *
	 * @return form code lines, or null
	 */
	public String[] getSharedFormCode()
	{
		return null;
	}

	/**
	 * Returns null unless a subclass overrides it.
	 */
	public String[] getSharedStringtables()
	{
		return null;
	}

	public String getAttributeName()
	{
		return m_attributeName;
	}

	public String getSyntaxName()
	{
		return m_syntaxName;
	}
}

/*
 * Builds advanced-selection type info for an NDS schema class. getInfo reads the class
 * definition's mandatory, naming and optional attributes through the namespace of the root entry
 * held by the context's authentication broker. It keeps only the attributes whose syntax appears
 * in the syntax-to-operators table and adds each one to an AdvSelTypeInfo that starts out with the
 * default operators. The constructor fills that table, which both filters attributes and picks
 * their operator lists. The collected pairs are held in an instance field that each call clears
 * and refills.
 */
package com.novell.emframe.fw;

import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AdvSelTypeInfo;
import com.novell.emframe.dev.AdvSelTypeInfoCallback;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;

import java.util.Enumeration;
import java.util.Hashtable;

/**
<BL><BB>
Supplies advanced selection type information (attributes and their operators)
for an NDS object class.
</BB>

<BH>NDSTypeInfoCallback Methods</BH>

<BNL><BLI>
  public NDSTypeInfoCallback()
</BLI><BLI>
  public AdvSelTypeInfo getInfo (TaskContext context, String type)
</BLI><BLI>
  private void getNameSyntaxPairs (AttributeDefinition[] attributes, Hashtable attribSyntaxPairs)
</BLI>
</BNL>
*/
public class NDSTypeInfoCallback extends AdvSelTypeInfoCallback
{
	/**
	 * Collected name-to-syntax pairs are kept in a field that getInfo clears before each
	 * collection, so each call reports only the attributes of its own type.
	 */
	private Hashtable		m_attribSyntaxPairs = new Hashtable();
	/**
	 * Maps an NDS Syntax to the operator array offered for attributes of that syntax; a syntax
	 * missing from this table is left out of the type info entirely.
	 */
	private Hashtable		m_syntaxOps = new Hashtable();
	private static final String[]	m_defaultOps = FwConsts.AS_NDS_defaultOps;
	private static final String[]	m_integerOps = FwConsts.AS_NDS_integerOps;
	private static final String[]	m_booleanOps = FwConsts.AS_NDS_booleanOps;
	/**
	 * Empty marker array: these syntaxes pass the filter, but getInfo turns the marker into null,
	 * so they get no operator list of their own.
	 */
	private static final String[]	m_useDefaultOps = new String[0];
	private static final String[]	m_booleanValues = {"true", "false"};
	
	public NDSTypeInfoCallback()
	{
		// String, name, address and telephone syntaxes get the empty marker; counter, integer and
		// interval get integer operators; boolean gets boolean operators.
		m_syntaxOps.put(NDSSyntax.SYN_CE_STRING,		m_useDefaultOps);
		m_syntaxOps.put(NDSSyntax.SYN_CI_STRING,		m_useDefaultOps);
		m_syntaxOps.put(NDSSyntax.SYN_CLASS_NAME,		m_useDefaultOps);
		m_syntaxOps.put(NDSSyntax.SYN_DIST_NAME,		m_useDefaultOps);
		m_syntaxOps.put(NDSSyntax.SYN_EMAIL_ADDRESS,	m_useDefaultOps);
		m_syntaxOps.put(NDSSyntax.SYN_NU_STRING,		m_useDefaultOps);
		m_syntaxOps.put(NDSSyntax.SYN_PR_STRING,		m_useDefaultOps);
		m_syntaxOps.put(NDSSyntax.SYN_TEL_NUMBER,		m_useDefaultOps);
		m_syntaxOps.put(NDSSyntax.SYN_COUNTER,			m_integerOps);
		m_syntaxOps.put(NDSSyntax.SYN_INTEGER,			m_integerOps);
		m_syntaxOps.put(NDSSyntax.SYN_INTERVAL,			m_integerOps);
		m_syntaxOps.put(NDSSyntax.SYN_BOOLEAN,			m_booleanOps);
	}

	public AdvSelTypeInfo getInfo (TaskContext context, String type)
	{
		AdvSelTypeInfo typeInfo = new AdvSelTypeInfo(m_defaultOps);
		AttributeDefinition[] mandatory = null;
		AttributeDefinition[] naming = null;
		AttributeDefinition[] optional = null;
		ClassDefinition cd;
		
		try
		{
			// Any exception in these steps, such as a failed cast or a missing class definition,
			// makes getInfo return null instead of a type info.
			ObjectEntry oeRoot = (ObjectEntry)context.getAuthenticationBroker().getAPIObject("NDSNamespace");
			NDSNamespace ns = (NDSNamespace)oeRoot.getNamespace();
			cd = ((AdminNamespace)ns).getClassDefinition(oeRoot, type);
			mandatory = cd.getMandatoryAttributes();
			naming = cd.getNamingAttributes();
			optional = cd.getOptionalAttributes();
		}
		catch (Exception e)
		{
			D.out("NDSTypeInfoCallback.getInfo: exception getting schema class definitions. e = " + e.toString());
			return null;
		}

		m_attribSyntaxPairs.clear();
		// Keys are attribute names, so an attribute listed in more than one group is stored once,
		// and a later group's put replaces the earlier entry.
		getNameSyntaxPairs (mandatory, m_attribSyntaxPairs);
		getNameSyntaxPairs (naming, m_attribSyntaxPairs);
		getNameSyntaxPairs (optional, m_attribSyntaxPairs);

		if (m_attribSyntaxPairs == null || m_syntaxOps == null)
		{
			return typeInfo;
		}

		String attrib = null;
		Syntax syntax = NDSSyntax.SYN_UNKNOWN;
		String[] ops = null;

		// Hashtable enumeration order is unspecified, so attributes are not added in schema order.
		for(Enumeration enumeration = m_attribSyntaxPairs.keys();
			enumeration.hasMoreElements();)
		{
			attrib = (String)enumeration.nextElement();
			if (attrib == null || attrib.length() <= 0)
			{
				continue;
			}
			
			syntax = (Syntax)m_attribSyntaxPairs.get(attrib);
			if (syntax == null)
			{
				D.out("getInfo:  skipping attrib="+attrib+". syntax is null...");
				continue;
			}

			ops = (String[])m_syntaxOps.get(syntax);
			// Example: SYN_CI_STRING maps to the empty marker, so ops becomes null; SYN_INTEGER
			// keeps the integer operator array.
			if (ops != null && ops.length == 0) ops = null;
			// Boolean attributes also get the fixed true/false value list.
			if (syntax == NDSSyntax.SYN_BOOLEAN)
			{
				typeInfo.addAttribute(attrib, ops, m_booleanValues);
			}
			else
			{
				typeInfo.addAttribute(attrib, ops);
			}
		}

		return typeInfo;
	}

	/**
	 * Puts name-to-syntax pairs into the given table for attributes whose syntax is a key of
	 * m_syntaxOps; a null array or table does nothing.
	 */
	private void getNameSyntaxPairs (AttributeDefinition[] attributes, Hashtable attribSyntaxPairs)
	{
		if (attributes == null || attribSyntaxPairs == null)
		{
			return;
		}

		String attrib = null;
		Syntax syntax = NDSSyntax.SYN_UNKNOWN;
		
		for (int i = 0; i < attributes.length; i++)
		{
			// Each attribute has its own try block, so one failing definition is logged and
			// skipped while the rest are still collected.
			try
			{
				attrib = attributes[i].getName();
				syntax = attributes[i].getSyntax();

				if (syntax != null && (m_syntaxOps.get(syntax) != null))//filter for which types we're interested in
				{
					attribSyntaxPairs.put(attrib, syntax);
				}
			}
			catch (Exception e)
			{
				D.out("NDSTypeInfoCallback.getNameSyntaxPairs: exception getting attribute name/syntax. e = " + e.toString());
			}
		}//for (int i = 0; i < attributes.length; i++)
	}
}

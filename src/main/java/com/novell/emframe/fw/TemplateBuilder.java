/*
 * Turns a set of directory attribute definitions into a generated HTML template.
 * getDefaultHandlers asks GlobalRegistry for a handler descriptor for each attribute, then loads
 * and initializes a UiHandler from it. createTempTemplate picks a skeleton file by type and writes
 * a temporary template under the product's template directory by calling printTemplate.
 * printTemplate copies the skeleton through and stops at each {MARKER} to add deduplicated shared
 * includes, per-handler init and exit code, and a table of controls. The reader only moves
 * forward, so the markers must appear in the skeleton in the order printTemplate asks for them.
 */
package com.novell.emframe.fw;

import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.GlobalRegistry;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.UiHandler;
import com.novell.emframe.dev.UiHandlerContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Vector;

import org.jdom.Document;

public class TemplateBuilder 
{
	/**
	 * Returns one handler per attribute, in input order. It returns null if the array is null or
	 * if any handler fails to load or initialize, so a partially filled array is never returned.
	 * Attributes that are not single-valued are passed to the registry as multi-valued.
	 */
	public static UiHandler[] getDefaultHandlers(PluginContext cxt,NDSAttributeDefinition[] attributeDefinitionArray, String productName, String className,String[] superClasses) throws IOException
	{
		Document doc = null;
		String attrType = null;

	   	if (attributeDefinitionArray == null)
		{
			return null;
		}

		// for each input attribute
		DirUtils du = cxt.getDirUtils();

		UiHandler[] handlerArray = new UiHandler[attributeDefinitionArray.length];

		for (int i=0; i<attributeDefinitionArray.length; i++)
		{
			// get the attribute type (syntax)
			attrType = ((AttributeDefinition)attributeDefinitionArray[i]).getSyntax().getName();
					
			// based on attr type, get default ui handler	
			doc = GlobalRegistry.getDefaultUiHandlerDoc(attrType, 
				((AttributeDefinition)attributeDefinitionArray[i]).getName(), className, superClasses, 
				!attributeDefinitionArray[i].isSingleValued(), attributeDefinitionArray[i].isReadOnly(),productName);

			// the registry must supply a handler doc for this syntax
			D.assert_(doc != null,"PluginBuilder: no uihandler doc for id; syntax=" + attrType);


			try
			{
				// instantiate the handler
				String handlerClassName = doc.getRootElement().getChildTextTrim("class-name");
				// The class named in the descriptor's class-name element must be on the classpath
				// and constructible with no arguments; otherwise the catch below returns null.
				Class c = Class.forName(handlerClassName);

				handlerArray[i] = (UiHandler) c.newInstance();

				// instantiate/init the UiHandlerContext 
				String tmp = ((AttributeDefinition)attributeDefinitionArray[i]).getName();
				
				// Both the raw attribute name and its DirUtils safe-name form are passed in.
				UiHandlerContext uhc = new UiHandlerContext(
					attributeDefinitionArray[i],
					tmp,
					du.getSafeName(tmp),
					((AttributeDefinition)attributeDefinitionArray[i]).getSyntax().getName(),
					className,
					productName,
                    false,
					false
				);
				uhc.makeLike(cxt);

				// init the handler
				handlerArray[i].init(uhc, doc);
			}
			catch(Exception e)
			{
				// log and give up instead of throwing
				D.out(e);
				// Any failure discards every handler in the array, including those already
				// initialized.
				return null;
			}
		}

		return handlerArray;
	}

	/**
	 * Returns the template name relative to the product directory, without its extension. For
	 * example, a temp file "temptemplate123.htt" yields "temp/temptemplate123". The type is
	 * matched case-insensitively, and any other value throws before any file is touched.
	 */
	public static String createTempTemplate(PluginContext cxt,UiHandler[] handlerArray,String productName, boolean labelAbove, String type)
		throws IOException
	{
		String templateDir = (String)cxt.getProviderProperties().get("Templates.path") + "/" + productName;
		String skeleton=null;
		
		if (type.equalsIgnoreCase("create"))
			skeleton = "templateBuilder_skeletonCreate.htt";
		else if (type.equalsIgnoreCase("auxExtension"))
			skeleton = "TemplateBuilder_skeletonAuxExtension.htt";
		else if (type.equalsIgnoreCase("page"))
			skeleton = "templateBuilder_skeletonPage.htt";
		else if (type.equalsIgnoreCase("task"))
			skeleton = "templateBuilder_skeleton.htt";
		else
			throw new RuntimeException("Unsupported type");
		
		File dir = new File(templateDir + "/temp");

		if (!dir.exists())
		{
			// mkdir creates only this last level, so templateDir itself must already exist for
			// createTempFile to succeed.
			dir.mkdir();
		}

		File outputTemplate = File.createTempFile("temptemplate", ".htt", dir);
		// The generated file lasts only as long as the JVM.
		outputTemplate.deleteOnExit();
	
		String tempName = "temp/" + outputTemplate.getName();
		// Strips the four characters of ".htt".
		tempName = tempName.substring(0, tempName.length() - 4);

		FileOutputStream fos = new FileOutputStream(outputTemplate);
		PrintWriter pw = new PrintWriter(fos);
	
		BufferedReader br = new BufferedReader(
			new FileReader(templateDir + "/fw/" + skeleton));

			printTemplate(pw, br, handlerArray, labelAbove, productName);

			pw.close();
			br.close();

			// The session cache must already hold a Vector under this key; the new file's path is
			// recorded there for download.
			Vector v = (Vector) cxt.getSessionCache().get("dev.DownloadableFiles");
			v.add("WEB-INF/classes/templates/" + productName + "/temp/" + outputTemplate.getName());

		return tempName;
	}

	/**
	 * Copies the skeleton from br to pw and fills each marker from the handlers. The caller owns
	 * both streams and closes them.
	 */
	public static void printTemplate(
		PrintWriter pw, 
		BufferedReader br, 
		UiHandler[] handlerArray,
		boolean labelAbove, 
		String product)
	{
		String spaces = null;

		ArrayList sharedHeader = new ArrayList();
		ArrayList sharedForm = new ArrayList();
		ArrayList sharedStrings = new ArrayList();

		// The DevResources string table and the eMFrameScripts include are always emitted first,
		// ahead of anything the handlers add.
		sharedStrings.add("DevResources");
		sharedHeader.add("inc:dev/eMFrameScripts.inc");

		for (int i=0; i<handlerArray.length; i++)
		{
			// handlers may share the same includes, so collect each one only once
			eMFrameUtils.addUnique(sharedHeader, handlerArray[i].getSharedHeaderCode());
			eMFrameUtils.addUnique(sharedForm, handlerArray[i].getSharedFormCode());
			eMFrameUtils.addUnique(sharedStrings, handlerArray[i].getSharedStringtables());
		}

		// The order of these skipTo calls must match the marker order in the skeleton:
		// SHARED_STRINGTABLES, SHARED_HEADER_CODE, ONINIT, ONEXIT, SHARED_FORM_CODE, CONTROLS. A
		// marker that appears earlier would be copied through as plain text.
		spaces = TemplateBuilder.skipTo(pw, br, "SHARED_STRINGTABLES");
		TemplateBuilder.printSharedStringtables(pw, sharedStrings, spaces);

		spaces = TemplateBuilder.skipTo(pw, br, "SHARED_HEADER_CODE");
		TemplateBuilder.printSharedCode(pw, sharedHeader, spaces,product);

		spaces = TemplateBuilder.skipTo(pw, br, "ONINIT");
		for (int i=0; i<handlerArray.length; i++)
		{
			handlerArray[i].printInitCode(pw, spaces);
		}

		spaces = TemplateBuilder.skipTo(pw, br, "ONEXIT");
		for (int i=0; i<handlerArray.length; i++)
		{
			handlerArray[i].printExitCode(pw, spaces);
		}

		spaces = TemplateBuilder.skipTo(pw, br, "SHARED_FORM_CODE");
		TemplateBuilder.printSharedCode(pw, sharedForm, spaces, product);

		spaces = TemplateBuilder.skipTo(pw, br, "CONTROLS");

		// print the header	 
		pw.println(spaces + "<TABLE border='0' bgcolor='#FFFFFF' cellpadding='0' cellspacing='0'>");
		
		// print the controls
		if (labelAbove)
		{
			// With labels above, each control is followed by a 9-pixel spacer row. With labels to
			// the left, controls get three extra spaces of indent and an 8-pixel spacer.
			for (int i=0; i< handlerArray.length; i++)
			{
				pw.println(spaces + "<!-- " + handlerArray[i].getAttributeName() + " -->");
				handlerArray[i].printLabelAboveControl(pw, spaces);
				pw.println(spaces + "<TR><TD height=9></TD></TR>");
			}
		}
		else
		{
			for (int i=0; i<handlerArray.length; i++)
			{
				pw.println(spaces + "   <!-- " + handlerArray[i].getAttributeName() + " -->");
				handlerArray[i].printLabelLeftOfControl(pw, spaces + "   ");
				pw.println(spaces + "<TR><TD height=8></TD></TR>");
			}
		}

		// print the footer
		pw.println(spaces + "</TABLE>");

		// Copies whatever follows the CONTROLS marker line to the end of the skeleton.
		TemplateBuilder.skipToEnd(pw, br); 
	}
	
	// Echoes skeleton lines up to the {tab} marker and returns the text preceding it on that line
	private static String skipTo(PrintWriter pw, BufferedReader br, String tab)
	{
		String line = null;
		int idx = 0;

		// For example, "ONINIT" becomes "{ONINIT}".
		tab = "{" + tab + "}";
		
		while(true)
		{
			try
			{
				line = br.readLine();
			}
			catch(IOException e)
			{
				D.out(e);
				return null;
			}

			// Reaching the end of the skeleton without finding the marker trips this assertion.
			D.assert_(line != null,"PluginBuilder: ERROR: didn't find tab " + tab);
			if ((idx = line.indexOf(tab)) != -1) 
			{
				// The text before the marker becomes the indent for injected lines. For example, "
				// {ONINIT}" gives four spaces. The marker line itself, including anything after
				// the marker, is not copied.
				return line.substring(0, idx);
			}
	
			// didn't find; just echo the line and continue
			pw.println(line);
		}
	}

	private static void skipToEnd(PrintWriter pw, BufferedReader br)
	{
		String line = null;
		int idx = 0;

		while(true)
		{
			try
			{
				line = br.readLine();
			}
			catch(IOException e)
			{
				D.out(e);
				return;
			}
			if (line == null) 
				return;
	
			pw.println(line);
	}
	}

	/**
	 * Each entry has the form "type:path". "js" becomes a script tag, or an inline include for
	 * pocket. "inc" becomes an include directive. "css" becomes a stylesheet link and is skipped
	 * for pocket. For example, "inc:dev/eMFrameScripts.inc" prints "{INCLUDE
	 * ../dev/eMFrameScripts.inc}".
	 */
	private static void printSharedCode(PrintWriter pw, ArrayList shared, String spaces, String product)
	{
		String s = null, typeArr[] = null;

		for (int i=0; i<shared.size(); i++)
		{
			s = (String) shared.get(i);

			if (s == null) continue;

			typeArr = eMFrameUtils.split(s, ":");	

			// Entries without a colon separator are logged and skipped rather than failing the
			// template.
			if ((typeArr == null) || (typeArr.length < 2))
			{
				D.out("PluginBuilder: invalid format of shared code: " + s);
				continue;
			}

			if (typeArr[0].equalsIgnoreCase("js"))
			{
				if (product.equalsIgnoreCase("pocket"))
				{
					pw.println(spaces + "<SCRIPT>\n" + "{INCLUDE ../" + typeArr[1] + "}\n</SCRIPT>");
				}
				else
				{
					pw.println(spaces + "<SCRIPT language=\"JavaScript\" src=\"{VAR Templates.JavaScripts.url}/" + typeArr[1] + "\"></SCRIPT>");
				}
			}
			else if (typeArr[0].equalsIgnoreCase("inc"))
			{
				pw.println(spaces + "{INCLUDE ../" + typeArr[1] + "}");
			}
			else if (typeArr[0].equalsIgnoreCase("css"))
			{
				if (product.equalsIgnoreCase("pocket"))
				{
					D.out("PluginBuilder: style sheets (css) not supported on pocketpc");
				}
				else
				{
					pw.println(spaces + "<LINK rel='stylesheet' href='{VAR Templates.StyleSheets.url}/" + typeArr[1] + "' >");
				}
			}
			else
			{
				D.out("PluginBuilder: unsupported shared code type");
				continue;
			}
		}
	}

	/**
	 * Writes one STRINGTABLE directive per non-null table name, in collection order.
	 */
	private static void printSharedStringtables(PrintWriter pw, ArrayList shared, String spaces)
	{
		String s = null;

		for (int i=0; i<shared.size(); i++)
		{
			s = (String) shared.get(i);

			if (s == null) continue;

			pw.println(spaces + "{STRINGTABLE " + s + "}");
		}
	}
}

package com.novell.emframe.fw.xmlinfos;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Writes a ModuleClassObject as the plug-in XML that XMLFileReader reads: a
 * plugins element holding the module, its roles, tasks and books.
 */
public class XMLFileWriter
{
	public String getString(ModuleClassObject module)
	{
		StringWriter w = new StringWriter();
		try
		{
			write(w, module);
		}
		catch (IOException e)
		{
			// a StringWriter does not fail
		}
		return w.toString();
	}

	public void writeFile(String fileName, ModuleClassObject module) throws IOException
	{
		// The file is closed in finally even when writing throws, and the exception still reaches
		// the caller.
		Writer w = new FileWriter(fileName);
		try
		{
			write(w, module);
		}
		finally
		{
			w.close();
		}
	}

	void write(Writer w, ModuleClassObject module) throws IOException
	{
		// Indents each level with two spaces and puts elements on new lines.
		new XMLOutputter("  ", true).output(toDocument(module), w);
	}

	Document toDocument(ModuleClassObject module)
	{
		Element root = new Element("plugins");
		Element m = new Element("module");
		add(m, "id", module.getModuleName());
		add(m, "version", module.getVersion());
		add(m, "resource-properties-file", module.getResourceBundle());
		add(m, "description", module.getDescData());
		root.addContent(m);

		for (int i = 0; i < module.getRoleCount(); i++)
		{
			RoleClassObject role = module.getRole(i);
			Element r = new Element("role");
			add(r, "id", role.getName());
			add(r, "version", role.getVersion());
			add(r, "display-name-key", role.getDisplayNameKey());
			add(r, "description", role.getDescData());
			add(r, "description-key", role.getDescKeyData());
			add(r, "resource-properties-file", role.getResourceBundle());
			root.addContent(r);
		}
		for (int i = 0; i < module.getTaskCount(); i++)
			root.addContent(taskElement(module.getTask(i), TaskClassObject.TASKTYPE_URL.equals(module.getTask(i).getType()) ? "url-task" : "task"));
		for (int i = 0; i < module.getBookCount(); i++)
		{
			BookClassObject book = module.getBook(i);
			Element b = taskElement(book, "book");
			String[] types = book.getObjectClassType();
			// The object-type array is read without a null check, so a book must return one; its
			// page list may be null.
			for (int j = 0; j < types.length; j++)
				add(b, "object-type-name", types[j]);
			String[] pages = book.getPageList();
			for (int j = 0; pages != null && j < pages.length; j++)
				add(b, "page-assignment", pages[j]);
			root.addContent(b);
		}
		return new Document(root);
	}

	Element taskElement(TaskClassObject task, String name)
	{
		Element t = new Element(name);
		add(t, "id", task.getName());
		// Books leave out type, required-version, both templates and rights assignments. The order
		// of the add calls fixes the order of the children in the output.
		if (!"book".equals(name))
			add(t, "type", task.getType());
		add(t, "version", task.getVersion());
		if (!"book".equals(name))
			add(t, "required-version", task.getRequiredVersion());
		add(t, "class-name", task.getClassPath());
		if (!"book".equals(name))
		{
			add(t, "merge-template", task.getMergeTemplateName());
			add(t, "error-template", task.getErrorTemplateName());
		}
		add(t, "description", task.getDescData());
		add(t, "description-key", task.getDescKeyData());
		add(t, "resource-properties-file", task.getResourceBundle());
		add(t, "display-name-key", task.getDisplayNameKey());
		String[] roles = task.getRoleList();
		for (int i = 0; roles != null && i < roles.length; i++)
			add(t, "role-assignment", roles[i]);
		if (!"book".equals(name))
		{
			String[] attrs = task.getAttrList();
			for (int i = 0; attrs != null && i < attrs.length; i++)
			{
				// Each attribute gets its own rights-assignment wrapper holding only an
				// attribute-name child.
				Element ra = new Element("rights-assignment");
				add(ra, "attribute-name", attrs[i]);
				t.addContent(ra);
			}
		}
		return t;
	}

	/** adds a child with the text, when there is a text */
	static void add(Element parent, String name, String text)
	{
		// Null and the empty string both count as no text, so neither one produces an empty
		// element.
		if (text != null && text.length() > 0)
			parent.addContent(new Element(name).setText(text));
	}
}

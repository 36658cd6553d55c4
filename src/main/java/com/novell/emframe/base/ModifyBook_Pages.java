/*
 * Edits which pages belong to an RBS book. show reads the book's target object type and current
 * page membership, then splits the pages registered for that type into selected and available
 * lists. save stores the posted comma-separated page ids on the book, and apply writes the book
 * back. The book is created in show and shared by the later calls, so show must run before save or
 * apply.
 */
package com.novell.emframe.base;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.GlobalRegistry;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.rbs.RBSBook;

import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;

public class ModifyBook_Pages extends DirPropertyBookPage {
	
	String m_strRoles = null;
	String m_initialRoles = null;

	RBSBook m_rbsBook = null;
	
	public ModifyBook_Pages() {
		super();
	}
	
	
	public void show(TaskContext taskc, Properties resultStrings) throws PageException {
		
		//Step#1 - read the target object type and the current page membership
   if (m_rbsBook == null) {
      // Built once per page instance from m_nsobj, so the membership set in save stays on this
      // same object until apply.
      m_rbsBook = new RBSBook(m_nsobj);
   }
		
		String strId = null;
		String strType[] = null;
		String aPages[] = null;
		try {
			strType = m_rbsBook.getTargetObjectType();
			aPages = m_rbsBook.getPageMemebership();
			// A book with no membership counts as having none selected, so every registered page
			// goes to the available list.
			if (aPages == null)
				aPages = new String[0];
		}
		catch (Exception e) {
			D.out(e);
			throw new PageException("Error", "Could not read object");
		}
				
		//Step#2 - get pages
		Vector vSelPages = GlobalRegistry.getPageDocs(strType[0]);

		// Only the first target object type picks the registered page documents; each one's
		// trimmed "id" child is matched against the membership.
		Document aSelPages[] = new Document[vSelPages.size()];
		vSelPages.copyInto(aSelPages);
				
		//Step#3 - select and unselect pages based on the pageMembership
		Vector vPages = new Vector();
		for (int i = 0; i < aPages.length; i++) {
			vPages.addElement(aPages[i]);
		}
	
		int availIndex = 0;
		int selectedIndex = 0;
		// Example: membership A with registered ids A, B and C gives selectedPages.0.name=A,
		// availablePages.0.name=B and availablePages.1.name=C, with selectedPages.count 1 and
		// availablePages.count 2.
		for (int i = 0; i < aSelPages.length; i++) {
			strId = aSelPages[i].getRootElement().getChildTextTrim("id");
			if (vPages.contains(strId)) {
				resultStrings.put("selectedPages." + selectedIndex + ".name", strId);
				selectedIndex++;
			}
			else {
				resultStrings.put("availablePages." + availIndex + ".name", strId);
				availIndex++;
			}
		}

		resultStrings.put("availablePages.count", "" + availIndex);
		resultStrings.put("selectedPages.count", "" + selectedIndex);
	}// end show
	
	
	public void save(TaskContext taskc, Properties resultStrings) throws PageException {
	
		String strPages = ((PluginContext)taskc).getHttpServletRequest().getParameter("pages");
		// An absent or empty "pages" value leaves the membership unchanged, so this path cannot
		// clear every page.
		if (strPages != null && strPages.length()>0) {
			Vector vPages = eMFrameUtils.tokenize(strPages, ",");
			String aPages[] = new String[vPages.size()];
			vPages.copyInto(aPages);
			try {
				m_rbsBook.setPageMembership(aPages);
			}
			catch (Exception e) {
				D.out(e);
				throw new PageException("Error", "Could not update pageMembership");
			}
		}
	} //end save
	
	public void apply(TaskContext taskc, Properties resultStrings) throws PageException {
		
		try {
			// Writes the membership set in save to the directory.
			m_rbsBook.update();
		}
		catch (Exception e) {
			D.out(e);
			throw new PageException("Error", "Could not update pageMembership");
		}
	}
}

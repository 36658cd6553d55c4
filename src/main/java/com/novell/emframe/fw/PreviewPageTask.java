/*
 * Previews a single property page by borrowing the page document held by another live TemplateTask
 * and running it through the DirPropertyBook machinery. On the initialState request, execute saves
 * the parent task's document and the requested object type on this instance before it delegates to
 * the superclass. instantiatePages turns that document into the only page, and getValidTargetTypes
 * reports the stored type as the one valid target.
 */
package com.novell.emframe.fw;

import com.novell.emframe.dev.BookException;
import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.PropertyBookPage;
import com.novell.emframe.dev.TaskContext;

import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

public class PreviewPageTask extends DirPropertyBook {
  private Document m_pageDocument = null;
  private String m_objectTypeName = null;

  public boolean execute(TaskContext context, Properties resultStrings) {
    String nextState = context.getHttpServletRequest().getParameter("nextState");
    // Only the initialState request refreshes the fields; later requests reuse the document and
    // type already saved on this instance.
    if (nextState != null && nextState.equals("initialState")) {
      String id = context.getHttpServletRequest().getParameter("parentId");
      m_objectTypeName = context.getHttpServletRequest().getParameter("objectTypeName");
      TemplateTask task = (TemplateTask)context.getLiveTask(id);
      m_pageDocument = task.m_document;
      m_mooEnabled = true;
    }
    return super.execute(context, resultStrings);
  }

  @Override
  public void instantiatePages() throws BookException {
    PropertyBookPage p = getInstance(m_pageDocument);
    // No page is added when getInstance returns null.
    if (p != null) {
      addPage(p);
    }
  }

  private static Element newElement(String name, String text) {
    Element ret = new Element(name);
    ret.setText(text);
    return ret;
  } // newElement

  public Vector getValidTargetTypes() {
    Vector v = new Vector();
    v.add(m_objectTypeName);
    return v;
  }

}

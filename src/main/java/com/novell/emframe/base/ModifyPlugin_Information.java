/*
 * Fills a directory object's information page, adding the object's type name as pluginType after
 * the base page's values.
 */
package com.novell.emframe.base;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.TaskContext;

import java.util.Properties;

public class ModifyPlugin_Information extends DirPropertyBookPage {

public void show(TaskContext context, Properties resultStrings) throws PageException {

    // First, call the superclass for the initial set of information
    super.show(context, resultStrings);
    String strType;
    strType = super.m_nsobj.getObjectEntry().getObjectType().getName();
    if (strType != null) {
      // Properties, being a Hashtable, throws on a null value, so a null type name is left out.
      resultStrings.put("pluginType", strType);
    }
  }


}

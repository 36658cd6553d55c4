package com.novell.rbs;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Vector;

/**
 * A module (rbsModule in a collection): the container of a product's tasks and books.
 */
public class RBSModule extends RBSObject
{
  public RBSModule(ObjectEntry objectEntry)
  {
    super(objectEntry);
  }

  public RBSModule(NSObject nsobject)
  {
    super(nsobject);
  }

  /**
   * The tasks and books of the module whose parameters give one of types as "type"
   * (all when types is null), or null.
   */
  public RBSObject[] getSpecifiedTasks(String[] types) throws SPIException
  {
    Vector v = new Vector();
    ObjectEntry[] tasks = RBSCollection.children((AdminNamespace)ns, oe, "rbsTask");
    ObjectEntry[] books = RBSCollection.children((AdminNamespace)ns, oe, "rbsBook");
    // One index runs over tasks, then books. An i below tasks.length picks a task and the rest
    // pick books[i - tasks.length]; e.g. 2 tasks and 3 books give books[0..2] at i 2..4.
    for (int i = 0; i < tasks.length + books.length; i++)
    {
      RBSTask task = (i < tasks.length) ? new RBSTask(tasks[i]) : new RBSBook(books[i - tasks.length]);
      String type = RBSUtil.parseParameters(task.getParameters()).getProperty("type");
      // Matches as in RBSCollection.getSpecifiedRoles: null types accepts every object, otherwise
      // the first equal type (case ignored) adds it once.
      for (int j = 0; types == null || j < types.length; j++)
        if (types == null || types[j].equalsIgnoreCase(type))
        {
          v.addElement(task);
          break;
        }
    }
    if (v.size() == 0)
      return null;
    return (RBSObject[])v.toArray(new RBSObject[v.size()]);
  }
}

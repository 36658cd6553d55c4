package com.novell.rbs;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.application.console.snapin.ObjectEntry;

/**
 * Checks that the directory's schema holds the role-based-services classes.
 */
public class RBSSchemaVerifier
{
  static final String[] CLASSES = {"rbsCollection", "rbsModule", "rbsRole", "rbsTask", "rbsBook", "rbsScope"};

  private ObjectEntry treeOE;

  public RBSSchemaVerifier(ObjectEntry treeOE)
  {
    this.treeOE = treeOE;
  }

  public boolean isSchemaValid() throws SPIException
  {
    SchemaDefinition schema = ((AdminNamespace)treeOE.getNamespace()).getSchemaDefinition(treeOE);
    for (int i = 0; i < CLASSES.length; i++)
      if (schema.getClassDefinition(CLASSES[i]) == null)
        return false;
    return true;
  }

  /**
   * The classes ship with the directory's schema: extending it succeeds only when they are there.
   */
  public void extendSchema() throws SPIException, RBSException
  {
    if (!isSchemaValid())
      throw new RBSException(1);
  }
}

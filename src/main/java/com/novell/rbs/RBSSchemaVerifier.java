/*
 * Checks and extends the directory schema for the role-based-services classes. isSchemaValid only
 * checks that each listed class has a definition. extendSchema reads rbs-schema.xml and adds the
 * attributes it lacks first, then the classes it lacks, because a class's optional attributes are
 * looked up by name and must already be defined.
 */
package com.novell.rbs;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSAttributeFlags;
import com.novell.admin.ns.nds.NDSClassDefinition;
import com.novell.admin.ns.nds.NDSClassFlags;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Iterator;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Checks that the directory's schema holds the role-based-services classes.
 */
public class RBSSchemaVerifier
{
  /**
   * isSchemaValid requires every one of these six classes. A single missing class makes the schema
   * invalid.
   */
  static final String[] CLASSES = {"rbsCollection", "rbsModule", "rbsRole", "rbsTask", "rbsBook", "rbsScope"};

  private ObjectEntry treeOE;

  public RBSSchemaVerifier(ObjectEntry treeOE)
  {
    this.treeOE = treeOE;
  }

  public boolean isSchemaValid() throws SPIException
  {
    SchemaDefinition schema = ((AdminNamespace)treeOE.getNamespace()).getSchemaDefinition(treeOE);
    try
    {
      for (int i = 0; i < CLASSES.length; i++)
        if (schema.getClassDefinition(CLASSES[i]) == null)
          return false;
    }
    catch (NamespaceException e)
    {
      // A lookup that throws is counted the same as a missing class.
      return false;
    }
    return true;
  }

  /**
   * Adds the attributes and classes of rbs-schema.xml that the directory's schema lacks.
   */
  public void extendSchema() throws SPIException, RBSException
  {
    NDSSchemaDefinition schema = (NDSSchemaDefinition)((AdminNamespace)treeOE.getNamespace()).getSchemaDefinition(treeOE);
    try
    {
      // The XML is read from the classpath beside this class without DTD validation.
      Element root = new SAXBuilder(false).build(RBSSchemaVerifier.class.getResourceAsStream("rbs-schema.xml")).getRootElement();
      for (Iterator i = root.getChildren("attribute").iterator(); i.hasNext(); )
      {
        Element a = (Element)i.next();
        try
        {
          // An attribute counts as present when this lookup returns; only a NamespaceException
          // leads to adding it.
          schema.getAttributeDefinition(a.getAttributeValue("name"));
        }
        catch (NamespaceException undefined)
        {
          schema.putAttributeDefinition(new NDSAttributeDefinition(a.getAttributeValue("name"),
            NDSSyntax.getSyntax(Integer.parseInt(a.getAttributeValue("syntax"))),
            new NDSAttributeFlags("true".equals(a.getAttributeValue("single-valued")) ? 1 : 0), 0, 0, null));
        }
      }
      AttributeDefinition[] cn = {schema.getAttributeDefinition("CN")};
      for (Iterator i = root.getChildren("class").iterator(); i.hasNext(); )
      {
        Element c = (Element)i.next();
        // Classes that are already defined are left as they are, even if the XML describes them
        // differently.
        if (schema.getClassDefinition(c.getAttributeValue("name")) != null)
          continue;
        // The optional attribute names are comma separated and taken as written. Each name must
        // resolve through the schema, including any attribute added by the first loop.
        String[] names = c.getAttributeValue("optional").split(",");
        AttributeDefinition[] optional = new AttributeDefinition[names.length];
        for (int j = 0; j < names.length; j++)
          optional[j] = schema.getAttributeDefinition(names[j]);
        schema.putClassDefinition(new NDSClassDefinition(c.getAttributeValue("name"),
          new NDSClassFlags("true".equals(c.getAttributeValue("container")) ? 1 : 0),
          c.getAttributeValue("containment").split(","), new String[] {"Top"}, cn, cn, optional, null));
      }
    }
    catch (Exception e)
    {
      // An SPIException passes through unchanged. Any other failure, such as a parse error or a
      // bad syntax number, becomes RBSException code 5.
      if (e instanceof SPIException)
        throw (SPIException)e;
      throw new RBSException(5);
    }
  }
}

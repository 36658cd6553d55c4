package com.novell.imanage.ndps;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.NDPSManager;
import com.novell.service.ndps.NDPSObjectFactory;
import com.novell.service.ndps.ObjIdent_PrtConfigObjId;
import com.novell.service.ndps.ObjIdentification;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.OidUtil;
import com.novell.service.ndps.PrinterAgent;
import com.novell.service.ndps.QualifiedName;

import java.util.Enumeration;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

/**
 * 
 * This class wraps the NDPS APIs on the PrinterAgent object.
 * It provides access to and methods for convenient manipulation of the java serialization
 * bindings. It uses the NSObjectWrapper as a way to obtain a Directory SPI management to
 * the underlying NSObject. 
 *
 */
public class PrinterAgentWrapper extends NSObjectWrapper
{
     private static final String PRINTER_STATUS   = "Printer Status";
     private static final String PRINTER_AGENT_NAME   = "Printer Agent Name";
    
    
    private static final int    INT_TRUE   = 1;
    
    private static final int    INT_FALSE  = 0;
    
    
    //Handle to the barebones NDPS API
    protected PrinterAgent pa = null;
    
    //this field is only explicitly set when PrinterAgent is not reachable.
    protected NDPSManager psm = null;
    
    //the name by which to lookup the printer agent.
    protected String paName = null;
    
    //handle to use the java serialization factory.
    protected NDPSObjectFactory factory = null;
    
    protected Attributes attrs = null;
    
    protected Oid oc = null;
    protected ObjIdentification id = null;
    
    protected OidUtil oidUtil = null;
    
    /**
     * Default constructor.  Requires an NSObject (on which it bases an NSObjectWrapper), 
     * and the current TaskContext for use in obtaining the 
     * NDPSObjectFactory.  Creates a handle to the underlying NDPS 
     * PrinterAgent serialization object using the tree and name of the NSObject,
     * and reads the Printer Agent Name attribute.
     * 
     * @param nsObj NSObject of a PrinterAgent
     * @param ctx Current TaskContext for obtaining the factory
     */
    public PrinterAgentWrapper(NSObject nsObj,TaskContext ctx)
    {
        super(nsObj);
        
        this.factory = NDPSUtil.getFactory(ctx);
        
        // The printer agent handle is addressed as "tree/name" of the directory object.
        pa = this.factory.createPrinterAgent(this.getTree() + "/" + this.getName());
        
        // The lookup name used with the NDPS Manager and for contained object IDs is read once
        // here, as a hex-string attribute.
        this.paName = this.readHexStringAttribute(PRINTER_AGENT_NAME);
                 

    }
    /**
     * @return the internal PrinterAgent
     */
    public PrinterAgent getPrinterAgent()
    {
        return(this.pa);
    }
    
    public String getPrinterAgentName()
    {
        return this.paName;
    }
        
    
    /**
     * @return the NDPSObjectFactory tied to this printer agent object
     */
    public NDPSObjectFactory getFactory()
    {
        return(this.factory);
    }
    
    public void createMODObject(Oid targetContainedMOD, ObjIdentification modObjectToCreateId)
    {
        try {
            // Failures are swallowed, so callers cannot tell whether the object was created.
            this.pa.createMODObject(targetContainedMOD, modObjectToCreateId, false, null);

        } catch (NDPSException ndpsEx) {

        }
    }
    
    /**
     * Loads the attribute set of the printer configuration object; creates the
     * object when it can't be loaded.
     */
    public void loadAttributeSet(Oid targetContainedMOD, Oid[] attrsToLoad)
    {
       
        // The configuration object is identified by the agent lookup name plus the qualified
        // directory name of this object.
        ObjIdent_PrtConfigObjId id =new ObjIdent_PrtConfigObjId(this.paName, new QualifiedName(this.getName(), this.getTree()));
        try {
            loadAttributeSet(targetContainedMOD, id, attrsToLoad);

        } catch (NDPSException ndpsEx) {

            // When loading fails the object is created, but nothing is loaded; attrs and the
            // target fields remain as they were before this call.
            this.createMODObject(targetContainedMOD, id);
        }
    }
   
    
    public void loadAttributeSet(Oid targetContainedMOD, ObjIdentification targetContainedMODID, Oid[] attrsToLoad)
    {
        // The target class and ID are remembered so that removeAttribute and saveAttributeSet
        // write back to the same contained object.
        Attributes loaded = this.pa.getAttributeSet(targetContainedMOD,targetContainedMODID,attrsToLoad);
        this.oc = targetContainedMOD;
        this.id = targetContainedMODID;
        this.attrs = loaded;
    }
    
    public void loadAttributeSet(Oid[] attrsToLoad)
    {
       // Clearing the target makes later writes go to the printer agent's own attributes.
       this.oc = null;
       this.id = null;
       this.attrs = this.pa.getAttributeSet(attrsToLoad);
    }
    
  
    /**
     * Obtains the first element in the values list and attempts to cast it to a String.
     * 
     * @param oid
     * @return String value of attribute
     * @throws NamingException
     */
    public String getAttributeValueString(Oid oid)throws NamingException
    {   
        // A value of another type causes a ClassCastException; a missing or empty attribute yields
        // "".
        String out = (String)getAttributeValue(oid);
        
        if (out == null)
        {
            out = "";
        }
        return(out);
    }
    
    /**
     * Obtains the first element in the values list and attempts to cast it to an
     * Integer.
     * 
     * @param oid
     * @return int value of the attribute, or 0 if there is none
     * @throws NamingException
     */
    
    public int getAttributeValueInt(Oid oid)throws NamingException
    {    
        int out = 0;
        
        // A missing or empty attribute yields 0; a non-Integer value causes a ClassCastException.
        Integer pv = (Integer)this.getAttributeValue(oid);
        if (pv != null)
        {
            out = pv.intValue();
        }
        return(out);
    }
    
    
    public String getAttributeValueQN(Oid oid)throws NamingException
    {    
        String out = "";
        
        QualifiedName qn = (QualifiedName)this.getAttributeValue(oid);
        if (qn != null)
        {
            // Formatted as "tree/name", matching the addressing used for the agent handle.
            out = qn.getTree() + "/" + qn.getName();
        }
        return(out);
    }
    
   
    public boolean getAttributeValueBoolean(Oid oid)throws NamingException
    {
       boolean out = false;
       
       // Any nonzero value counts as true, not only INT_TRUE.
       if(this.getAttributeValueInt(oid) != 0)
       {
           out = true;
       }
       return(out);
    }

    public NamingEnumeration getAttributeValues(Oid oid)throws NamingException
    {
        // Returns null, not an empty enumeration, when the attribute is absent or has no values.
        NamingEnumeration out = null;
        
        Attribute v = this.getAttribute(oid);
        
        if (v != null)
        {
            if (v.size() > 0)
            {
                out = v.getAll();
            }
        }
        return(out);
    }
    
    public Object getAttributeValue(Oid oid)throws NamingException
    {
       
        Object out = null;
        
        Attribute v = this.getAttribute(oid);
        
        if (v != null)
        {
            if (v.size() > 0)
            {
                out = v.get();
            }
        }
        return(out);
    }
    
    public Attribute getAttribute(Oid oid)
    {
      Attribute out = null;
      
      if(this.attrs != null)
      {
          // Attributes are keyed by the OID's string form; before any load this always returns
          // null.
          out =this.attrs.get(oid.getString());
      }
      return(out);
    }
    
    /**
     * a convenience method that sets a boolean value, replacing the existing values.
     * 
     * @param oid
     * @param boolVal
     */
     public void setAttributeValue(Oid oid,boolean boolVal)
     {
         Integer val = null;
         if (boolVal == true)
         {
             val = new Integer(this.INT_TRUE);
         } else {
            val = new Integer(this.INT_FALSE);
         }
         setAttributeValue(oid,val);
     }
    
     /**
      * a convenience method that sets an int value, replacing the existing values.
      * 
      * @param oid
      * @param intVal
      */
    public void setAttributeValue(Oid oid, int intVal)
    {
        setAttributeValue(oid, new Integer(intVal));
         
    }
      /**
      * a convenience method that sets an object, replacing the existing values.
      * 
      * @param oid
      * @param obj
      */
    public void setAttributeValue(Oid oid, Object obj)
    {
    
        //if no attribute set is loaded, this method 
        //is a no-op.
        if(this.attrs != null)
        {
            Attribute a = this.getAttribute(oid);
            //create the attribute if it isn't in the set yet
            if(a == null)
            {
                a = new BasicAttribute(oid.getString());
                this.attrs.put(a);
            }
            
            // Existing values are cleared first, so this replaces the values rather than adding to
            // them; a null obj leaves the attribute present but empty.
            a.clear();
            //pass in nulls is convenient (sometimes) but we can't actually add 
            //them
            if(obj != null)
            {
                a.add(obj);
            } 
        }
    }
    
    /**
     * removes the attribute from the cached set and from the printer agent.
     * 
     * @param oid
     */
    public void removeAttribute(Oid oid)
    {
        if(this.attrs != null)
        {
            Attribute tmp = this.getAttribute(oid);
            if(tmp != null)
            {
                //delete it from the cached attr set, then from the server
                this.attrs.remove(oid.getString());
                BasicAttributes delAttrs = new BasicAttributes();
                delAttrs.put(tmp);
                if (this.oc != null)
                {
                    // Operation code 3 is used for deletion here, and 2 for replacement in
                    // saveAttributeSet.
                    this.pa.modifyAttrs(this.oc, this.id, DirContext.REMOVE_ATTRIBUTE, delAttrs);
                } else {
                    this.pa.modifyAttrs(DirContext.REMOVE_ATTRIBUTE, delAttrs);
                }
            }
        }
    }
    
    /**
     * sends the attributes to the serialization API
     */
    public void saveAttributeSet()
    {
        if(this.attrs != null)
        {
            if (this.oc != null)
            {
                // The cast assumes the loaded set is a BasicAttributes; any other Attributes
                // implementation would cause a ClassCastException.
                this.pa.modifyAttrs(this.oc,this.id,DirContext.REPLACE_ATTRIBUTE, (BasicAttributes) this.attrs );
            } else {
                this.pa.modifyAttrs(DirContext.REPLACE_ATTRIBUTE, (BasicAttributes) this.attrs );
            }  
        }
    }
    
    /**
     * Reloads the NSObject and reads the Printer Status from it to determine
     * if the Printer is Started or not
     * 
     * @return true if the printer is started else false
     * @throws SPIException
     */
    public boolean isStarted() throws SPIException
    {
        boolean started = false;
        
     // Reconcile NSObject to get the latest Content
        this.nsObject = ((AdminNamespace) this.ns).getDetails(oe);
        ObjectAttribute printerStatus = nsObject.getAttribute(PRINTER_STATUS);

        if (printerStatus != null)
        {            
            Enumeration values = printerStatus.getValueComponents();
            if (values != null && values.hasMoreElements())
            {
                HexValue addr = (HexValue) values.nextElement();
                // The first value component is read as a hex-encoded OID; any state other than
                // shutdown counts as started.
                Oid status = new Oid(addr.getValue());

                if (status != null && (status.compareTo(Oid.ID_VAL_PSTATE_SHUTDOWN) != 0))
                {
                    started = true;
                }
            }
        }           

        return started;
    }
    
    String interpret(Oid behaviorOid)
    {
        // Created lazily and reused on later calls.
        if(this.oidUtil == null)
        {
            
           this.oidUtil = new OidUtil();
        }
        
        return(this.oidUtil.interpret(behaviorOid)); 
    }
}

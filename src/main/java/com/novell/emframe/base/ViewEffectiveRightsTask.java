/*
 * Reports the effective eDirectory rights one object holds over a target object and over each of
 * the target's attributes. execute chooses a branch from the nextState request parameter:
 * buildInitialPage resolves the ObjectR name as both the rights holder and the target, while
 * buildPropertiesList reads ObjectP and rebuilds the target's rights object only when a new object
 * was selected. Both branches then call buildPropertyList, which reads the rObj and
 * objectWhoHasRights fields and writes numbered Property rows of rights flags plus a
 * Property.Count key. The buildPropertiesList branch never sets objectWhoHasRights and uses
 * whatever value the field already holds.
 */
package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.rights.eDirObjectRightsData;
import com.novell.emframe.dev.rights.eDirPropertyRightsData;
import com.novell.emframe.dev.rights.eDirRightsObject;

import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

/**
 * A task to report the effective eDirectory rights of an object.
 * This task enables an object (the subject) to determine its rights (by way
 * of eDirectory security mechanisms) over an arbitrary object and that
 * arbitrary object's properties (or "attributes", as called by JNDI).
 */

public final class ViewEffectiveRightsTask extends Task
{
	/**
	 * Request parameter names: ObjectR names the object read by buildInitialPage, and ObjectP
	 * names the target read by buildPropertiesList and is also the result key that echoes it back
	 * to the page.
	 */
	public static final String HTMLPARAM_OBJECTR = "ObjectR";
	public static final String HTMLPARAM_OBJECTP = "ObjectP";
    /**
     * A value of "true" lists every visible schema attribute; any other value keeps only the
     * attributes the target's class uses.
     */
    public static final String HTMLPARAM_SHOWPROPERTIES = "showProperties";
    public static final String HTMLPARAM_NEWOBJECT =  "newObjectSelected";   	

	TaskContext context;
	Properties resultStrings;
	NDSNamespace namespace;
	
	
	/**
	 * Fetched again from the authentication broker on every execute call.
	 */
	ObjectEntry treeOE = null;
	
	// rights object of the selected object; replaced when a new object is selected
	eDirRightsObject rObj = null;

	// the object whose effective rights are reported
	ObjectEntry objectWhoHasRights = null;
	
	/**
	 * States other than the three handled ones fall through and return true with no result keys
	 * written.
	 */
	public boolean execute(TaskContext context, Properties resultStrings)
	{
		AuthenticationBroker broker = ((PluginContext)context).getAuthenticationBroker();
		HttpServletRequest  req = ((PluginContext)context).getHttpServletRequest();
		String nextState  = req.getParameter("nextState");

		treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
		this.context = context;
		this.resultStrings = resultStrings;

		namespace = (NDSNamespace)treeOE.getNamespace();		
		// *****************************************************************
		// Parse the optional states!
		// *****************************************************************

		// -----------------------------------------------------------------
		// Initial state, nothing to prepare
		// -----------------------------------------------------------------
		if (nextState == null || nextState.equalsIgnoreCase("initialState")) {
			return showInitialForm();
		}
		
		// ------------------------------------------------------------------
		// buildInitialPage provides a pre-selected object, so we get it 
		// immediately and begin the task, not requiring the tree view
		// ------------------------------------------------------------------
		else if ( nextState.equalsIgnoreCase("buildInitialPage") ) {
			String objectR = req.getParameter(HTMLPARAM_OBJECTR);
			try
			{
				// The same name resolves both the rights holder and the target, so the initial
				// page shows an object's effective rights over itself.
				objectWhoHasRights = ((AdminNamespace)namespace).getObjectEntry(treeOE, objectR);
				rObj = new eDirRightsObject(((AdminNamespace)namespace).getDetails(((AdminNamespace)namespace).getObjectEntry(treeOE, objectR)));

				// Echoing ObjectR under the ObjectP key lets the next buildPropertiesList request
				// identify the same target.
				resultStrings.put(HTMLPARAM_OBJECTP, objectR );
                String s = req.getParameter( HTMLPARAM_SHOWPROPERTIES );
                if ( s.equals( "true" ) ) {
                    resultStrings.put("ShowProperties", "true");
                    return buildPropertyList(true);
                } 
                else {
                    resultStrings.put("ShowProperties", "false");
                    return buildPropertyList(false);
                }
			}
			catch (SPIException spie)
			{
				// An SPI failure returns false with no message placed in the result properties.
				return false;
			}
		}
		// ------------------------------------------------------------------
		// In the case of selecting a new object from the tree view, then 
		// replace the old rObj with a new one
		//
		// In the case of selecting a new property from the PropertyList, 
		// then don't touch the rObject
		// 
		// We build a new property list anyway!
		//-------------------------------------------------------------------
		else if (nextState.equalsIgnoreCase("buildPropertiesList") ) {
			try
			{
				String objectP = req.getParameter(HTMLPARAM_OBJECTP);
				// Writes the target name to standard output on every request in this state.
				System.out.println("OBJECT_P == " + objectP );
				resultStrings.put(HTMLPARAM_OBJECTP, objectP );
				String s = req.getParameter( HTMLPARAM_SHOWPROPERTIES );
				String nobj = req.getParameter(HTMLPARAM_NEWOBJECT );
				// Only a newly selected object replaces rObj; choosing another property reuses the
				// rights object already held in the field.
				if (nobj.equals("true") )
				{
					rObj = new eDirRightsObject(((AdminNamespace)namespace).getDetails(((AdminNamespace)namespace).getObjectEntry(treeOE, objectP)));
				} 
                if ( s.equals( "true" ) )
                {
                    resultStrings.put("ShowProperties", "true");
                    return buildPropertyList(true);
                }
                else {
                    resultStrings.put("ShowProperties", "false");
                    return buildPropertyList(false);
                }
			}
			catch (SPIException spie)
			{
				return false;
			}
		}		

		return true;
	}
	
	private boolean showInitialForm()
	{
		return true;
		
	}
	
	/**
	 * Returns false when no rights object has been built yet, or when a schema or rights lookup
	 * throws, leaving whatever rows were already written.
	 */
	private boolean buildPropertyList(boolean allSchemaAttrs)
	{

		eDirPropertyRightsData pRights=null;
		eDirObjectRightsData oRights=null;
		
		if (rObj==null)
		{
			return false;
		}
		else
		{
			try {
		
				// The schema and class definition come from the target's own entry, so class
				// filtering uses the target's object type.
				SchemaDefinition sd = ((AdminNamespace)namespace).getSchemaDefinition(rObj.getNSObject().getObjectEntry());
				AttributeDefinition[] ads = sd.getAttributeDefinitions();
		
				String className = rObj.getNSObject().getObjectEntry().getObjectType().getName();
				ClassDefinition cd = sd.getClassDefinition(className);
		
				// TreeSet removes duplicates and orders names by plain String order, where '['
				// comes after uppercase letters and before lowercase ones, e.g. CN, Surname, [All
				// Attributes Rights], [Entry Rights].
				TreeSet set = new TreeSet();
				for (int i=0; i < ads.length; i++)
				{
					// Hidden attributes and the bracketed placeholder names [Nothing] and
					// [Anything] never get a row.
					if (ads[i].isHidden() || ads[i].getName().equals("[Nothing]") ||
					   ads[i].getName().equals("[Anything]"))
					{
						// don't enter it
					} 
					else {
						set.add(ads[i].getName());
					}
				}
				// These two pseudo-attributes are added so their rows appear for every target,
				// whichever filter is chosen.
				set.add("[Entry Rights]");
				set.add("[All Attributes Rights]");
		
				Iterator si = set.iterator();
				Object so;
		
				// Rows are numbered from 1 because the counter is incremented before each row's
				// keys are written.
				int propertyCount=0;
		
				if (allSchemaAttrs) {
					while (si.hasNext()) {
						so = si.next();
						propertyCount++;
						resultStrings.put( "Property." + propertyCount + ".Name", so.toString() );
						// The [Entry Rights] row gets object rights flags, with Create taken from
						// hasAddRights; every other row, [All Attributes Rights] included, gets
						// property rights flags.
						if (so.toString().equals("[Entry Rights]"))
						{
							oRights = rObj.getEffectiveObjectRights(objectWhoHasRights);
							resultStrings.put( "Property." + propertyCount + ".Create", String.valueOf(oRights.hasAddRights()) );
							resultStrings.put( "Property." + propertyCount + ".Browse", String.valueOf(oRights.hasBrowseRights()) );
							resultStrings.put( "Property." + propertyCount + ".Delete", String.valueOf(oRights.hasDeleteRights()) );
							resultStrings.put( "Property." + propertyCount + ".Rename", String.valueOf(oRights.hasRenameRights()) );
							resultStrings.put( "Property." + propertyCount + ".Supervisor", String.valueOf(oRights.hasSupervisorRights()) );
						} else {
								pRights = rObj.getEffectivePropertyRights(objectWhoHasRights, so.toString());
								resultStrings.put( "Property." + propertyCount + ".Compare", String.valueOf(pRights.hasCompareRights()) );
								resultStrings.put( "Property." + propertyCount + ".Read", String.valueOf(pRights.hasReadRights()) );
								resultStrings.put( "Property." + propertyCount + ".Write", String.valueOf(pRights.hasWriteRights()) );
								resultStrings.put( "Property." + propertyCount + ".Self", String.valueOf(pRights.hasSelfRights()) );				
								resultStrings.put( "Property." + propertyCount + ".Supervisor", String.valueOf(pRights.hasSupervisorRights()) );								
						}
					}
				} else {
					while (si.hasNext()) {
						so = si.next();
						String attr = so.toString();
						// The class filter keeps only attributes the class uses, but always keeps
						// both pseudo-attributes.
						if (cd.isClassUsingAttribute(attr) || attr.equals("[Entry Rights]") ||
							attr.equals("[All Attributes Rights]"))
						{
							propertyCount++;
							resultStrings.put( "Property." + propertyCount + ".Name", so.toString() );
							if (so.toString().equals("[Entry Rights]"))
							{
								oRights = rObj.getEffectiveObjectRights(objectWhoHasRights);
								resultStrings.put( "Property." + propertyCount + ".Create", String.valueOf(oRights.hasAddRights()) );
								resultStrings.put( "Property." + propertyCount + ".Browse", String.valueOf(oRights.hasBrowseRights()) );
								resultStrings.put( "Property." + propertyCount + ".Delete", String.valueOf(oRights.hasDeleteRights()) );
								resultStrings.put( "Property." + propertyCount + ".Rename", String.valueOf(oRights.hasRenameRights()) );
								resultStrings.put( "Property." + propertyCount + ".Supervisor", String.valueOf(oRights.hasSupervisorRights()) );
							} else {
									pRights = rObj.getEffectivePropertyRights(objectWhoHasRights, so.toString());
									resultStrings.put( "Property." + propertyCount + ".Compare", String.valueOf(pRights.hasCompareRights()) );
									resultStrings.put( "Property." + propertyCount + ".Read", String.valueOf(pRights.hasReadRights()) );
									resultStrings.put( "Property." + propertyCount + ".Write", String.valueOf(pRights.hasWriteRights()) );								
									resultStrings.put( "Property." + propertyCount + ".Self", String.valueOf(pRights.hasSelfRights()) );									
									resultStrings.put( "Property." + propertyCount + ".Supervisor", String.valueOf(pRights.hasSupervisorRights()) );															
							}
						}
					}
				}
		
				// The count equals the last row number written, so a reader walks Property.1
				// through Property.Count.
				resultStrings.put("Property.Count", Integer.toString(propertyCount));
			} catch (SPIException spie) {
				return false;
			} catch (NamespaceException nex){
				return false;
			}
		}
		return true;
	}
}

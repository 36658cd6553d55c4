package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.ObjectFlags;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.GlobalRegistry;
import com.novell.emframe.dev.Move;
import com.novell.emframe.dev.PluginException;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;
import org.jdom.Element;

/**
 * The class that handles the execution of the MoveObject Task.
 * This task enables the administrator to move one or more Objects
 * from a "source" container to a "destination" container
 * 
 */
public class MoveObjectTask extends Task
{
	/**
	 * Names of the form parameters the move form posts; execute reads the object and destination
	 * from the last three.
	 */
	public static final String HTMLPARAM_FORMNAME = "MoveObjectForm";
	public static final String HTMLPARAM_NEWCONTEXT = "MoveObjectContext";
	public static final String HTMLPARAM_SRCOBJECT = "MoveObjectName";
	public static final String HTMLPARAM_ENABLECREATEALIAS = "EnableCreateAlias";
	private final static String ALIAS_CLASS_NAME = "Alias";
		private final static String OBJECT_CLASS_ATTR_NAME = "Object Class";
			private final static String ALIAS_ATTR_NAME = "Aliased Object Name";
	HttpServletRequest req;
	TaskContext m_context;
	Properties m_resultStrings;
	/**
	 * Rows of {object name, failure title, reason}, one for each object that was not moved;
	 * setMooErrorMessage receives them.
	 */
	ArrayList m_errors = new ArrayList();

	public boolean execute(TaskContext c, Properties r)
	{
		D.out("MoveObjectTask::execute start");
		m_context = c;
		m_resultStrings = r;

		// Get a reference to the HttpServletRequest for use in several methods.
		req = m_context.getHttpServletRequest();

		// Get next state
		String nextState = req.getParameter("nextState");
		// Check for scripting
		String scripting = req.getParameter("scripting");
	
		// Were we invoked via scripting?
		if ( (null != scripting) && scripting.equalsIgnoreCase("true") )
		{
			//Get Parameters
			String sourceObj = req.getParameter("scriptParam1");
			// In scripting mode the first script parameter is the source object and the second is
			// the destination context.
			String destContext = req.getParameter("scriptParam2");
			String enableCreateAlias = req.getParameter(HTMLPARAM_ENABLECREATEALIAS);
			// execute the Move operation

			return doMoveObject( destContext, sourceObj, enableCreateAlias );
		}
		// End if(scripting)...

		else // not executed via scripting
		{
			// Decide which method to call, based on state.
			D.out("nextState = "+ nextState);
			// A non-scripting request that lacks nextState gets the initial form.
			if ( nextState == null || nextState.equalsIgnoreCase("initialState") )
			{
				eMFrameUtils.setupTargetChooser( m_context, m_resultStrings, null );
				return showInitialForm();
			}
			else if ( nextState.equalsIgnoreCase("doMoveObject") )
			{
				try
				{
					D.out("doMoveObject");
					String sourceObj = req.getParameter(HTMLPARAM_SRCOBJECT);
					String destContext = req.getParameter(HTMLPARAM_NEWCONTEXT);
					String enableCreateAlias = req.getParameter(HTMLPARAM_ENABLECREATEALIAS);
					// When the alias checkbox is not sent, this value is null, and null means no
					// alias is made.
					return doMoveObject ( destContext, sourceObj, enableCreateAlias );
				}
				catch (Exception e)
				{
					D.out(e);
					return false;
				}
			} // end move object
			else
			{
				// Set message to send to browser.
				D.out("Task received invalid state "+ nextState);
				return showInitialForm();
			}
		} // end else (without scripting)
	} // End method execute

	/*
	 * Build the show initial GUI form.
	 */
	private boolean showInitialForm()
	{
		return true;
	}
	 // end method showInitialForm


	/*
	 * Move the given objects into the destination container.
	 */
	private boolean doMoveObject(String strContext, String strObjectName, String enableCreateAlias )
	{

		//Set necessary veriables
		ObjectFlags of = null;
		ObjectEntry objectOE = null;
		long objFlags = 0;
		String displayName = "";
		String nonMovedDisplayName = "";
		boolean err = false;
		boolean success = false;
		String strException = null;
		AdminNamespace adminns=null;

		//Get reference to the current namespace, to be used as base for moving
		AuthenticationBroker authBroker = m_context.getAuthenticationBroker();
		ObjectEntry treeOE = (ObjectEntry)authBroker.getAPIObject("NDSNamespace");
		NDSNamespace namespace = (NDSNamespace)treeOE.getNamespace();

		// One request can name several objects; unpack splits them into the objects moved one at a
		// time below.
		String[] objArray = eMFrameUtils.unpack(strObjectName,m_context); // see if plural obj names are to be processed
		m_errors.clear(); // the reasons of this request only, as DeleteObjectTask does

		// A single leading backslash is removed so that the lookup is made relative to the tree
		// entry.
		if(0==strContext.indexOf("\\"))// strip a leading backslash
			strContext = strContext.substring(1);

		D.out("MoveObjectTask: Moving: Name: "+strObjectName+", To Context: "+strContext);

		ObjectEntry destOE = null;

		// Use this OE to refer to the dest object
		// We need to first get the object
		try
		{
			//Get this objectentry, since this will make it possible to build full name of new object
			destOE = ((AdminNamespace)namespace).getObjectEntry(treeOE, strContext);

			int totalObjects= 0;
			int notMovedObjects = 0;

			// Each object fails on its own: it is counted in notMovedObjects, a row is added to
			// m_errors, and the loop moves on to the next one.
			for (int i = 0; i < objArray.length; i++)
			{
				try
				{
					objectOE = ((AdminNamespace)namespace).getObjectEntry(treeOE, objArray[i]);
				}
				catch (SPIException ex)
				{
					notMovedObjects++;
					err = true;
					D.out(ex);
					m_errors.add(new String[]{objArray[i],eMFrameUtils.getLocalizedString("BaseResources","MoveObject.Failure", m_context), 
							new MessageFormat(eMFrameUtils.getLocalizedString("BaseResources","MoveObject.NotFound",m_context)).format(new String[]{objArray[i]})  });
					continue;
				}

				//Do some checking to see if it can be moved (partition etc..)
				try
				{
					adminns = (AdminNamespace)objectOE.getObjectType().getNamespace();
					ClassDefinition cd = adminns.getClassDefinition(objectOE, objectOE.getObjectType().getName());

					objFlags = objectOE.getObjectFlags();


					// Objects whose class may not be held by the destination's class are refused
					// before any move is tried.
					if ( !cd.canBeContainedBy(destOE.getObjectType().getName()) )
					{
						notMovedObjects++;
						err = true;
						m_errors.add(new String[]{objArray[i],eMFrameUtils.getLocalizedString("BaseResources","MoveObject.Failure",m_context), 
								new MessageFormat(eMFrameUtils.getLocalizedString("BaseResources","MoveObject.NotContainment",m_context)).format(new String[]{objArray[i]})  });
						continue;
					}

					// Container objects are never moved here; they are reported with the partition
					// message.
					if(objectOE.getObjectType().isContainer() == true)
					{
						notMovedObjects++;
						err = true;
						m_errors.add(new String[]{objArray[i],eMFrameUtils.getLocalizedString("BaseResources","MoveObject.Failure",m_context), 
								new MessageFormat(eMFrameUtils.getLocalizedString("BaseResources","MoveObject.NotPartition",m_context)).format(new String[]{objArray[i]})  });
						continue;
					}

					// A move class registered for the object type takes over; DirUtils.MoveObject
					// runs only when there is none.
					if (false == moveIfRegistered(objectOE, destOE)
						&& false == DirUtils.MoveObject(objectOE, destOE, false))
					{
						notMovedObjects++;
						err = true;
						m_errors.add(new String[]{objArray[i],eMFrameUtils.getLocalizedString("BaseResources","MoveObject.Failure",m_context), 
								eMFrameUtils.getLocalizedString("BaseResources","MoveObject.Failure",m_context)  });
						continue;
					}
					success = true;
				}

				catch (NamespaceException nse)
				{
					notMovedObjects++;
					err = true;
					D.out(nse);
					strException = eMFrameUtils.getExceptionMessage(nse, m_context);
					m_errors.add(new String[]{objArray[i],eMFrameUtils.getLocalizedString("BaseResources","MoveObject.Failure",m_context), 
							strException  });
					continue;
				}
				catch (SPIException spie)
				{
					notMovedObjects++;
					err = true;
					D.out(spie);
					strException = eMFrameUtils.getExceptionMessage(spie, m_context);
					m_errors.add(new String[]{objArray[i],eMFrameUtils.getLocalizedString("BaseResources","MoveObject.Failure",m_context), 
							strException  });
					continue;
				}
				catch(SnapinVetoException sve)
				{
					notMovedObjects++;
					err = true;
					D.out(sve);
					strException = eMFrameUtils.getExceptionMessage(sve, m_context);
					m_errors.add(new String[]{objArray[i],eMFrameUtils.getLocalizedString("BaseResources","MoveObject.Failure",m_context), 
							strException  });
					continue;
				}
								catch(ClassNotFoundException cn)
								{
												notMovedObjects++;
												err = true;
												D.out(cn);
												strException = "Wrong package name is being used in move.xml!!!";
												m_errors.add(new String[]{objArray[i],eMFrameUtils.getLocalizedString("BaseResources","MoveObject.Failure",m_context), 
															strException  });
													continue;
								}
												catch(PluginException pe)
												{
																notMovedObjects++;
																err = true;
																D.out(pe);
																strException = pe.getHeader() + ":"+pe.getBody();
																m_errors.add(new String[]{objArray[i],eMFrameUtils.getLocalizedString("BaseResources","MoveObject.Failure",m_context), 
																			strException  });
																continue;
												}

				// Builds the new full name by putting the moved object's name in front of the
				// destination's full name.
				String strNewObject = objectOE.getName()+"."+((AdminNamespace)namespace).getUnrootedName(destOE);
				totalObjects++;
				displayName = buildDisplayName( displayName, strNewObject );
				// If the checkbox is clicked create an alias
				boolean createAliasFailed = false;
				if ( null != enableCreateAlias )
				{
					// A failed alias is recorded in a local flag that is not read; it does not
					// change the move result or the message.
					if ( !createAlias ( strNewObject, objectOE, adminns ) ) 
					{
						createAliasFailed = true; 
					}
				}
			}
			// Success is reported only when no object failed and success is true; success is set
			// when an object is moved by a registered move class or by DirUtils.MoveObject.
			if ( !err && success )
			{
				String strTitle = eMFrameUtils.getLocalizedString("BaseResources","MoveObject.Success",m_context);
				String strBody = eMFrameUtils.getLocalizedString("BaseResources","MoveObject.SuccessForObject",m_context);

				eMFrameUtils.setSuccessMessage(m_resultStrings, strTitle, new MessageFormat(strBody).format(new String[]{Integer.toString(totalObjects), displayName}));
				D.out("MoveObjectTask::Move Object succeeded");
				return true;
			}
			//Something failed
			String strTitle = eMFrameUtils.getLocalizedString("BaseResources","MoveObject.Failure",m_context);
			// {0} is replaced with the count of moved objects; for example, "2" when two of three
			// objects moved.
			String strBody = "\nTotal of {0} objects have been moved but the following object(s) could not be moved:\n";
			eMFrameUtils.setMooErrorMessage(m_resultStrings, strTitle, new MessageFormat(strBody).format(new String[]{Integer.toString(totalObjects)}), m_errors);
			return false;
		}

		// See if the dest container is even around
		catch (SPIException e)
		{
			D.out(e);
			String strTitle = eMFrameUtils.getLocalizedString("BaseResources","MoveObject.Failure",m_context);
			String strBody = eMFrameUtils.getLocalizedString("BaseResources","MoveObject.ContainerNotFound",m_context);

			eMFrameUtils.setErrorMessage(m_resultStrings, strTitle, new MessageFormat(strBody).format(new String[]{strContext}));
			return false;
		}
	}

	/**
	 * Builds a String with all the names of the successfully moved objects
	 */
	public String buildDisplayName( String dispName, String objName )
	{
		// Reference comparison: this branch is taken only for the "" literal that doMoveObject
		// passes on the first call.
		if ( dispName == "" )
			dispName = objName;
		else
			dispName = dispName + "\n " + objName;

		return ( dispName );
	}
	// end method buildDisplayName


	/*
	 * Moves the object with the Move class registered for its object type, if any.
	 * Returns false when no registration exists.
	 */
	public boolean moveIfRegistered(ObjectEntry srcOE, ObjectEntry destOE) throws ClassNotFoundException, PluginException
	{
		String objectClass = srcOE.getObjectType().getName();
		String oeFullName = srcOE.getFullName();
		try
		{
			Document moveDoc = GlobalRegistry.getMoveDoc(objectClass);

			// see if they are registered for moving
			if (moveDoc != null)
			{

				// get name of the object's move class
				Element el = moveDoc.getRootElement();
				// The class named in the registration's class-name element must have a no-argument
				// constructor and must implement Move.
				String moveClass =el.getChild("class-name").getTextTrim();

				Move newMove = new Move();
				Class c = Class.forName(moveClass); 
				newMove = (Move) c.newInstance();

				// we found a move class, so call the Move.

					newMove.doMove(srcOE, destOE,  m_context);

					D.out("This object type is registered in move.xml : "+ oeFullName + "("+srcOE.getObjectType().getName()+")" );
					return true;
			}
			else
			{
				D.out("No registration found for renaming the selected object type: "+srcOE.getObjectType().getName());
				return false;
			}
		}
		catch (InstantiationException e)
		{
			D.out(e);
			return false;
		}
		catch (IllegalAccessException e)
		{
			D.out(e);
			return false;
		}
	}
	// end method moveIfRegistered


	/**
	 * This method is used to create alias objects
	 * It takes the new object name, the old ObjectEntry, and the namespace to which we want to save them  
	 */
	private boolean createAlias ( String newObjectName, ObjectEntry oldOE, AdminNamespace adminns )
	{
	
		ObjectEntry newOE = null;
		try
		{
			AuthenticationBroker authBroker = m_context.getAuthenticationBroker();
			ObjectEntry treeOE = (ObjectEntry)authBroker.getAPIObject("NDSNamespace");
			NDSNamespace ns = (NDSNamespace)treeOE.getNamespace();
			newOE = ((AdminNamespace)ns).getObjectEntry( newObjectName );
	
			// create Value for objectClass attribute of the alias obj
			ValueComponent[] aliasNameVals = new ValueComponent[1];
			ValueComponent aliasNameVal =  ((Syntax)NDSSyntax.SYN_CLASS_NAME).createValueComponent( ALIAS_CLASS_NAME );
			aliasNameVals[0] = aliasNameVal;
			// Create attribute for the objectclass alias
			NDSObjectAttribute objClassAttr = new NDSObjectAttribute( (NDSAttributeDefinition)((AdminNamespace)ns).getAttributeDefinition(newOE, OBJECT_CLASS_ATTR_NAME) , aliasNameVals);
			// create Value for alias name attribute
			ValueComponent[] distNameVals = new ValueComponent[1];
			ValueComponent distNameVal =  ((Syntax)NDSSyntax.SYN_DIST_NAME).createValueComponent( ns.getUnrootedName( newOE ) );
			distNameVals[0] = distNameVal;
			// Create attribute for the actual object alias
			NDSObjectAttribute aliasNameAttr = new NDSObjectAttribute( (NDSAttributeDefinition)((AdminNamespace)ns).getAttributeDefinition(newOE, ALIAS_ATTR_NAME ) , distNameVals);
			// Create a vector with all attributes needed
			Vector attrNDSOV = new Vector();
			attrNDSOV.addElement(aliasNameAttr);
			attrNDSOV.addElement(objClassAttr);
			// Create the object entry
			ObjectEntry aliasObjectEntry = ((AdminNamespace)ns).createObjectEntry (oldOE.getParent(), oldOE.getName() , ALIAS_CLASS_NAME  ) ;
			// create Nsobject
			NSObject aliasObj = adminns.createNSObject( aliasObjectEntry,  attrNDSOV );
			// Save the alias object into the namespace
			((AdminNamespace)ns).create( aliasObj );
		
		}
		catch (SPIException e)
		{
			D.out(e);
			return false;
		}	
		catch (SnapinVetoException e)
		{
			D.out(e);
			return false;
		}
		catch (ComponentCreationException e)
		{
			D.out(e);
			return false;
		}
		catch (NamespaceException e)
		{
			D.out(e);
			return false;
		}

		return true;
	}
	// end method createAlias
}
// End class MoveObjectTask

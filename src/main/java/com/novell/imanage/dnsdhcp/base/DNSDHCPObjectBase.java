/*
 * Base class that wraps one NDS directory object. It holds the object's attributes as a list of
 * DNSDHCPAttribute properties, a cached NSObject with the object's details, and a small state
 * machine. Constructors either bind to an existing entry (state OBJ_STATE_NONE) or to a parent
 * container for an object still to be created (OBJ_STATE_TOBECREATED). createInDirectory, update
 * and move first advance the state through STATE_TRANSITION and roll it back when the namespace
 * call fails, mapping each failure to a numeric DNSDHCPException code. Read methods copy values
 * from the cached NSObject into the properties, and empty protected hooks such as
 * createAdditional, add_References, readAdditional and setFilter let subclasses add their own
 * steps.
 */
package com.novell.imanage.dnsdhcp.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectRights;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;

import java.util.Enumeration;
import java.util.Vector;

public class DNSDHCPObjectBase {
	protected static final int	OBJ_STATE_TOBECREATED =	0;
	protected static final int	OBJ_STATE_NONE        =	1;
	protected static final int	OBJ_STATE_DIRTY       =	2;
	protected static final int	OBJ_STATE_TOBEMOVED   =	3;
	protected static final int	OBJ_STATE_TOBERENAMED =	4;

	protected static final int	OBJ_STATE_ERROR =	-1;

	protected static final int	OBJ_EVENT_UPDATED =1;
	protected static final int	OBJ_EVENT_MD = 2;
	protected static final int	OBJ_EVENT_MTBM = 3;
	protected static final int	OBJ_EVENT_MTBR = 4;

	/**
	 * Indexed as STATE_TRANSITION[currentState][event]: rows follow the OBJ_STATE_* values 0 to 4
	 * and columns the event number, and an OBJ_STATE_ERROR entry means the event is refused.
	 * Example: from OBJ_STATE_NONE (row 1) the update event 1 gives OBJ_STATE_DIRTY, while from
	 * OBJ_STATE_TOBECREATED (row 0) the same event keeps OBJ_STATE_TOBECREATED.
	 */
	protected static final int[][] STATE_TRANSITION = {
	   	{OBJ_STATE_NONE, OBJ_STATE_TOBECREATED,OBJ_STATE_ERROR,OBJ_STATE_TOBECREATED},
	  	{OBJ_STATE_NONE, OBJ_STATE_DIRTY,OBJ_STATE_TOBEMOVED,OBJ_STATE_TOBERENAMED},
	  	{OBJ_STATE_NONE, OBJ_STATE_DIRTY,OBJ_STATE_TOBEMOVED,OBJ_STATE_TOBERENAMED},
	  	{OBJ_STATE_NONE, OBJ_STATE_TOBEMOVED,OBJ_STATE_TOBEMOVED,OBJ_STATE_ERROR},
	  	{OBJ_STATE_NONE, OBJ_STATE_TOBERENAMED,OBJ_STATE_ERROR,OBJ_STATE_TOBERENAMED},
	};

	/**
	 * Not assigned in this class; its first value is taken as the object class name when the entry
	 * is created and when validity is checked, so subclasses must fill it before those calls.
	 */
	public DNSDHCPAttribute mObjectClassName;
	public DNSDHCPAttribute mCN;

	/**
	 * Properties walked by create, update, read and copy; copyToObject pairs the properties of two
	 * objects by position in this list, so its order matters.
	 */
	Vector mArrProperties;
	protected NDSObjectRights mNDSObjectRights;
	protected String mStrObjectName; // Object's DN
	/**
	 * Set only by the constructors that take a parent DN; createInDirectory and checkForExistence
	 * work against it.
	 */
	protected ObjectEntry mParentOE;
	/**
	 * When true, createInDirectory skips createAdditional.
	 */
	protected boolean		mIsBeingImported = false;

	/**
	 * Row index into STATE_TRANSITION; the methods that change it restore the saved value when
	 * their namespace call fails.
	 */
	int 	mState = OBJ_STATE_NONE;
	protected NDSNamespace mNS = null;
	protected ObjectEntry mOE = null;
	/**
	 * Cached details of the entry; the read methods take values from here without going back to
	 * the directory, and update and setACLRights write this whole object back.
	 */
	protected NSObject mNSObject = null;
	protected TaskContext mTaskContext;

	protected static final int OBJBASE_MACADDRESS_PARTSIZE_RRSET          = 2;
	protected static final int OBJBASE_MACADDRESS_PARTSIZE_IPADDRESSCONFIG= 2;
	protected static final int OBJBASE_CLIENTADDRESS_PARTSIZE_IPADDRESSCONFIG = 2;

	protected static final int OBJBASE_MACADDRESS_PARTSIZE_LOCATOR        = 2;
	//	get the object entry from the NDS tree and then populate the object members
	///get everything from the NDSNamespace, and populate the class members for the Object Base class
	public DNSDHCPObjectBase(TaskContext taskContext,String objectName)
		throws DNSDHCPException {

		// The entry is looked up by DN and its details are read at once; any failure of either
		// step becomes code 3.
		this.mStrObjectName = objectName;
		initObjBaseMembers(taskContext);
		// get object entry from NDS
		try {
			mOE = ((AdminNamespace)mNS).getObjectEntry(mStrObjectName);
			mNSObject = ((AdminNamespace)mNS).getDetails(mOE);
			mState = OBJ_STATE_NONE;
		} catch ( SPIException e) {
			throw new DNSDHCPException(3);
		}
	}
	///populate the object in memory and set the state to be created in the directory
	public DNSDHCPObjectBase(String parentObjectEntry,TaskContext taskContext)
		throws DNSDHCPException
	{
		boolean result;
		// throw an exception if the object is not valid or ObjEntry is bad with the parent information.
		initObjBaseMembers(taskContext);
		try {
			// The parent must be a container (else code 1) and pass isContextValid (else code 2);
			// an SPI failure during the lookup gives code 0.
			mParentOE = ((AdminNamespace)mNS).getObjectEntry(parentObjectEntry);
			result = canBeParent(mParentOE);

			if(!result) {
				throw new DNSDHCPException(1);
			} else if(!isContextValid(mParentOE)) {
				throw new DNSDHCPException(2);
			}
		} catch (SPIException e) {
			throw new DNSDHCPException(0);
		}
		// No entry or NSObject exists yet, and mStrObjectName is still null until
		// createInDirectory builds it from the CN and this parent.
		mState = OBJ_STATE_TOBECREATED;
	}
	///populate the object in memory and set the state to be created in the directory
	public DNSDHCPObjectBase(String parentObjectEntry,TaskContext taskContext,boolean isBeingImported)
	    throws DNSDHCPException
	{
		// All checks of the two-argument constructor run first; the flag only matters later, when
		// it stops createAdditional.
		this(parentObjectEntry, taskContext);
		mIsBeingImported = isBeingImported;
	}

	///populate the object in memory but will not attempt to create the object
	///in the directory
	public DNSDHCPObjectBase(ObjectEntry parentOE,String dn,TaskContext taskContext)
		throws DNSDHCPException
	{
		this.mStrObjectName = dn;
		initObjBaseMembers(taskContext);
		// create object entry
		try {
			// The given entry becomes this object's own entry, not its parent; a failure reading
			// its details gives code 3.
			mOE = parentOE;
			mNSObject = ((AdminNamespace)mNS).getDetails(mOE);
			mState = OBJ_STATE_NONE;
		} catch ( SPIException e) {
			throw new DNSDHCPException(3);
		}
	}
	///the object entry should be of the same type as the object class of this object,
	///otherwise an exception is thrown
	protected void checkObjectValidity()
		throws DNSDHCPException
	{
		String type1 = mOE.getTypeName();
		String type2 = (String)mObjectClassName.getVectorValue().elementAt(0);

		// Exact, case-sensitive match of the entry's type name against the first object class
		// value; a mismatch gives code 13.
		if (0 != type1.compareTo(type2)) {
			throw new DNSDHCPException(13);
		}
	}

	//////////////////////////////////////////////////////////////////////////
	/////// PROTECTED MEMBERS ////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////
	protected boolean StateTransition(int event)
	{
		// Returns false and leaves mState alone when the table entry is OBJ_STATE_ERROR; otherwise
		// moves to that entry's state and returns true. Example: mState OBJ_STATE_TOBEMOVED (3)
		// with event OBJ_EVENT_MTBM (3) hits OBJ_STATE_ERROR, so that move is refused.
		boolean result = true;
		if (STATE_TRANSITION[mState][event] == OBJ_STATE_ERROR) {
			result = false;
		} else {
			mState = STATE_TRANSITION[mState][event];
		}
		return(result);
	}
	//////////////////////////////////////////////////////////////////////////
	///// PRIVATE MEMBERS ////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////
	private void initObjBaseMembers(TaskContext taskContext)
	{
		mTaskContext = taskContext;
		mArrProperties = new Vector();
		// The CN property is built for every object, since createInDirectory and checkForExistence
		// take its first value as the entry name.
		mCN = new DNSDHCPAttribute( this, "CN" , NDSSyntax.SYN_CI_STRING);
		// The namespace comes from the task context's authentication broker, so the context must
		// also be a PluginContext or this cast fails.
		mNS =  (NDSNamespace)(((ObjectEntry)( ((PluginContext)mTaskContext).getAuthenticationBroker()
								.getAPIObject("NDSNamespace"))).getNamespace());
		if(null == mNS) {
		}
	}
	private void initializeAccessRights()
	{
	}
	//////////////////////////////////////////////////////////////////////////

	protected void finalize()
	{
		mArrProperties.clear();
	}

	protected boolean isContextValid(ObjectEntry parent)
	{
		// Base version accepts any parent; a subclass that returns false here makes the
		// parent-based constructor throw code 2.
		return(true);
	}

	protected void checkAttributesForCreation() throws DNSDHCPException
	{
	}

	protected boolean checkForExistence()
		throws DNSDHCPException, SPIException
	{
		// A child with the CN's name under the parent gives code 7, so this base version only ever
		// returns false; an override returning true makes createInDirectory return without
		// creating anything.
		if(  ((AdminNamespace)mNS).doesExist(mParentOE, (String)mCN.getVectorValue().elementAt(0))) {
			throw new DNSDHCPException(7);
		}
		return(false);
	}

	public void createInDirectory()
		throws DNSDHCPException
	{
		// Saved so that each failure below can undo the state change made by the transition.
		int previousState = mState;

		// A refused transition returns quietly, creating nothing and throwing nothing. From
		// OBJ_STATE_TOBECREATED the state stays OBJ_STATE_TOBECREATED, so a second call is allowed
		// and, with the base checkForExistence, fails with code 7 because the name now exists.
		if( StateTransition(OBJ_EVENT_UPDATED) ) {
			String cn = "";
			// A CN is required to name the entry; without one the method throws code 4.
			if (mCN.getVectorValue().size() != 0) {
				cn = (String)mCN.getVectorValue().elementAt(0);
			} else {
				throw new DNSDHCPException(4);
			}
			// The DN is the CN joined to the parent's unrooted name with a dot, e.g. CN zone1
			// under parent dns.org gives zone1.dns.org; it is set before the checks and stays set
			// if they fail.
			mStrObjectName = cn + "." + mNS.getUnrootedName(mParentOE);
			try {
				boolean alreadyExists = checkForExistence();
				if(alreadyExists) {
					return;
				}
				checkAttributesForCreation();
				// Attribute definitions come from the parent's schema definition, as this object's
				// own entry does not exist yet on this path.
				NDSSchemaDefinition schemaDefinition = (NDSSchemaDefinition)((AdminNamespace)mNS).getSchemaDefinition(mParentOE);

				int nProperties = mArrProperties.size();
				Vector definitions = new Vector();
				// Only dirty properties that yield at least one value component go into the new
				// entry; clean or empty ones are left out.
				for(int i=0; i<nProperties; i++) {
					DNSDHCPAttribute prop = (DNSDHCPAttribute)mArrProperties.get(i);
					if(prop.isDirty()) {
						ValueComponent[] components = prop.getValueComponents((short) 0);
						if(components.length > 0) {
							definitions.addElement(new ObjectAttribute((NDSAttributeDefinition)schemaDefinition.getAttributeDefinition(prop.mStrPropertyName),components));
						}
					}
				}

				if(mNS == null) {

				}
				// Entry, details object and directory create run in this order; references and
				// then, unless importing, the subclass's extra objects are added only after the
				// entry exists.
				mOE = ((AdminNamespace)mNS).createObjectEntry(mParentOE, cn, (String)mObjectClassName.getVectorValue().elementAt(0));
				mNSObject = ((AdminNamespace)mNS).createNSObject(mOE, definitions);
				((AdminNamespace)mNS).create(mNSObject);
				add_References();
				if (!mIsBeingImported) {
					this.createAdditional();
				}
				return;
			} catch (NamespaceException e) {
				// Each failure restores the saved state and maps to a code: namespace 6, SPI 8,
				// veto 9, component creation 10.
				mState = previousState;
				throw new DNSDHCPException(6);
			}
			catch (SPIException e) {
				mState = previousState;
				throw new DNSDHCPException(8);
			}
			catch (SnapinVetoException e) {
				mState = previousState;
				throw new DNSDHCPException(9);
			} catch (ComponentCreationException e) {
				mState = previousState;
				throw new DNSDHCPException(10);
			}
		} else {
			// invalid state change. Unable to create the object
		}
	}
	/// perform creation operation with the dependencies also! Derived classes should override it.
	protected void createAdditional()
		throws DNSDHCPException
	{
		return;
	}
	protected void add_References()
		throws DNSDHCPException
	{
		// Hook run right after the entry is created and before createAdditional; the base does
		// nothing.
		return;
	}
	////////////////////////////////////////////////////////////////////////
	public boolean hasChildren()
	{
		// False for non-containers, for containers with no children and for any error during
		// enumeration, since all exceptions are swallowed.
		boolean result = false;
		try {
			if( canBeParent(mOE) ) {
				ObjectEntryEnumeration oe = (ObjectEntryEnumeration)((AdminNamespace)mNS).getChildren(mOE);
				if(oe.hasMoreElements()) {
					result = true;
				}
			}
		} catch (Exception e) {
			//TODO
			//handle the exception
		}
		return(result);
	}
	////////////////////////////////////////////////////////////////////////
	public boolean hasChildContainers()
	{
		// Same as hasChildren but counts only child containers.
		boolean result = false;
		try {
			if( canBeParent(mOE) ) {
				Enumeration oe = mNS.getChildContainers( mOE, new ResultModifier(0));
				if(oe.hasMoreElements()) {
					result = true;
				}
			}
		} catch (Exception e) {
			//TODO
			//handle the exception
		}
		return(result);
	}
	////////////////////////////////////////////////////////////////////////
	private boolean canBeParent(ObjectEntry parentOE)
	{
		// Container status comes from the entry's object type; every child listing and the child
		// deletion in delete depend on this check.
		return(parentOE.getObjectType().isContainer());
	}
	/////////////////////////////////////////////////////////////////////
	public void delete()
		throws DNSDHCPException
	{
		try {
			// Only direct children are listed. Each pass lists them again, and the loop stops as
			// soon as a pass finds none or after four passes, so at least two passes run when
			// children exist; the entry itself is deleted afterwards even if children remain.
			if( canBeParent(mOE)) {
				// if children exist, delete them also, in up to 4 passes
				int maxIters = 4;
				boolean children = true;
				for (int count = 0 ; ((count < maxIters) && (children)); count ++) {
					ObjectEntryEnumeration e = (ObjectEntryEnumeration)((AdminNamespace)mNS).getChildren(mOE);
					children = e.hasMoreElements();
					while(e.hasMoreElements()) {
						((AdminNamespace)mNS).delete(((ObjectEntry)e.next()));
					}
				}
			} // can be parent Container
			// References are removed before the entry; SPI failures give code 8, vetoes code 9,
			// and any other exception is discarded so the method returns normally.
			delete_References();
			((AdminNamespace)mNS).delete(mOE);
		} catch (SPIException e) {
			throw new DNSDHCPException(8);
		} catch (SnapinVetoException e) {
			throw new DNSDHCPException(9);
		} catch (Exception e) {
		}
	}
	protected void delete_References()
	{
	}
	protected void updateDependencies()
		throws DNSDHCPException
	{
	}

	/////////////////////////////////////////////////////////////////////
	public void move(String newParentObjectName)
		throws DNSDHCPException
	{
		// From OBJ_STATE_NONE, event 3 yields OBJ_STATE_TOBERENAMED in the table, and the update
		// event after a successful move keeps that state.
		int previousState = mState;
		if( StateTransition(OBJ_EVENT_MTBM) ) {
			try {
				// The moved entry returned by the namespace replaces mOE; mStrObjectName is not
				// changed here.
				mOE = (ObjectEntry)((AdminNamespace)mNS).move(mOE,((AdminNamespace)mNS).getObjectEntry(newParentObjectName));
				StateTransition(OBJ_EVENT_UPDATED);
			} catch (SPIException e) {
				mState = previousState;
				throw new DNSDHCPException(8);
			} catch (SnapinVetoException e) {
				mState = previousState;
				throw new DNSDHCPException(9);
			} catch (Exception e) {
				// Other exceptions only restore the state, so the caller sees no error.
				mState = previousState;
			}
		} else {
			// TODO invalid state. Unable to set the state to move.
		}
	}
	/////////////////////////////////////////////////////////////////////
	public void update()
		throws DNSDHCPException
	{
		int previousState = mState;

		// As in createInDirectory, a refused transition does nothing and throws nothing.
		// updateDependencies runs before any attribute is written and outside the try, so its
		// exceptions leave the new state in place.
		if(StateTransition(OBJ_EVENT_UPDATED) ) {
			updateDependencies();
			try {
				int size = 	mArrProperties.size();
				DNSDHCPAttribute prop = null;
				// Schema comes from this object's own entry, so update needs an object that was
				// read from or created in the directory.
				NDSSchemaDefinition schemaDefinition = (NDSSchemaDefinition)((AdminNamespace)mNS).getSchemaDefinition(mOE);
				// All dirty properties are applied to the cached NSObject first, and a single
				// namespace update after the loop writes them together.
				for(int i=0; i<size; i++) {
					prop = (DNSDHCPAttribute)mArrProperties.get(i);
					if(prop.isDirty()) {
						AttributeDefinition attDef = schemaDefinition.getAttributeDefinition(prop.mStrPropertyName);
						ObjectAttribute attribute = mNSObject.getAttribute( prop.mStrPropertyName);
						// An attribute missing from the cached object is added only if the
						// property yields values; an existing one is rewritten in place, as
						// single- or multi-valued per its schema definition.
						if(null == attribute) {
							ValueComponent[] components = prop.getValueComponents((short) 0);
							if(components.length > 0) {
								mNSObject.addAttribute(new ObjectAttribute((NDSAttributeDefinition)attDef, components));
							}
						} else {
							prop.setValueInObjectAttribute(attribute, attDef.isSingleValued());
						}
					}
				}// for(int i...
				((AdminNamespace)mNS).update( mNSObject);
			}catch (NamespaceException e) {
				mState = previousState;
				throw new DNSDHCPException(6);
			} catch (SPIException e) {
				mState = previousState;
				throw new DNSDHCPException(8);
			} catch (SnapinVetoException e) {
				mState = previousState;
				throw new DNSDHCPException(9);
			} catch (ComponentCreationException e) {
				mState = previousState;
				throw new DNSDHCPException(10);
			}
		} // state transition
	} // update
	///////////////////////////////////////////////////////////////////////////
	public static void addAttribute(String attrName,NDSSyntax syntax)
	{
	}
	///////////////////////////////////////////////////////////////////////////
	public static  void deleteAttribute(String attrName)
	{
	}
	///////////////////////////////////////////////////////////////////////////
	protected void readAdditional(boolean readAllAttributes)
		throws DNSDHCPException
	{
		return;
	}
	public void readAttributes()
	{
		// Only properties marked to be read are loaded, and only from the cached NSObject; a
		// property whose attribute is absent keeps its current value.
		int size = mArrProperties.size();
		for(int i=0; i<size; i++) {
			DNSDHCPAttribute prop = (DNSDHCPAttribute)mArrProperties.get(i);
			if(prop.markedToBeRead()) {
				ObjectAttribute object = mNSObject.getAttribute( prop.mStrPropertyName);
				if(null != object) {
					prop.getValueFromObjectAttribute(object);
				}
			}
		}
		// readAdditional(false) runs afterwards, and any DNSDHCPException it throws is discarded.
		try {
			readAdditional(false);
		} catch (DNSDHCPException e) {
		}
	}
	//Read ALL  the Attributes!
	public void readAllAttributes()
	{
		// Same as readAttributes but ignores the read marks and passes true to readAdditional.
		int size = mArrProperties.size();
		for(int i=0; i<size; i++) {
			DNSDHCPAttribute prop = (DNSDHCPAttribute)mArrProperties.get(i);
			ObjectAttribute object = mNSObject.getAttribute( prop.mStrPropertyName);
			if(null != object) {
				prop.getValueFromObjectAttribute(object);
			}
		}
		try {
			readAdditional(true);
		} catch (DNSDHCPException e) {
		}
	}
	///////////////////////////////////////////////////////////////////////////
	public String getDN()
	{
		return(mStrObjectName);
	}
	///////////////////////////////////////////////////////////////////////////
	protected void setACLRights(String userDN)
		throws DNSDHCPException
	{
		// A null user leaves the ACL untouched. Otherwise two ACL values for userDN, one for entry
		// rights and one for all-attribute rights, are appended to the existing ACL attribute or
		// to a new one built from its schema definition.
		if(null != userDN) {
			ValueList[] valueLists = new ValueList[2];
	                AttributeDefinition ACLAttribute = null;

	                ObjectAttribute aclAttribute = (ObjectAttribute) mNSObject.getAttribute("ACL");
					valueLists[0] = ObjectACLFacade.createValueList("[Entry Rights]", userDN, 7L);
		
					valueLists[1] = ObjectACLFacade.createValueList("[All Attributes Rights]", userDN, 32L);
			
	                // The whole cached object is written back after the change; namespace, SPI and
	                // veto failures give codes 6, 8 and 9.
	                try {
	                	if(null == aclAttribute)
		                {
			                ACLAttribute = ((AdminNamespace)mNS).getAttributeDefinition(mOE, "ACL");
	                		ObjectAttribute object = new ObjectAttribute(ACLAttribute);
			                object.addComponents(valueLists);
			                mNSObject.addAttribute(object);
			        	}
            			else
				        	aclAttribute.addComponents(valueLists);
			        	((AdminNamespace)mNS).update(mNSObject);
					} catch (NamespaceException e){
	    					throw new DNSDHCPException(6);
					} catch (SPIException e){
		    				throw new DNSDHCPException(8);
					} catch (SnapinVetoException e) {
		    				throw new DNSDHCPException(9);	
					}
			}
	}
	///////////////////////////////////////////////////////////////////////////
	protected Vector getChildren() throws DNSDHCPException
	{
		// Unrooted names of the direct children, in enumeration order; empty for a non-container,
		// and SPI failures give code 8.
		Vector children = new Vector();
		if(canBeParent(mOE)) {
			try {
				ObjectEntryEnumeration e = (ObjectEntryEnumeration)((AdminNamespace)mNS).getChildren(mOE);
				while(e.hasMoreElements()) {
					ObjectEntry oe = (ObjectEntry)e.next();
					String name = mNS.getUnrootedName(oe);
					children.addElement(name);
				}
				return(children);
			} catch (SPIException e) {
				throw new DNSDHCPException(8);
			}
		}
		return(children);
	}
	///////////////////////////////////////////////////////////////////////////
	// get the children whose first value of each listed attribute equals the matching value
	protected Vector getChildren(Vector attributeList, Vector attributeValue) throws DNSDHCPException
	{
		// A child matches when, for each index i, its attribute attributeList[i] exists and the
		// string form of its first value equals attributeValue[i], case-sensitively; checking
		// stops at the first mismatch. Example: names {A, B} with values {x, y} reject a child
		// whose A is x but whose B is z. A null attributeList matches every child, and
		// attributeValue needs at least as many entries as attributeList.
		Vector children = new Vector();
		boolean foundMatch;
		if(canBeParent(mOE)) {
			try {
				ObjectEntryEnumeration e = (ObjectEntryEnumeration)((AdminNamespace)mNS).getChildren(mOE);
				while(e.hasMoreElements()) {
					ObjectEntry oe = (ObjectEntry)e.next();
					// Details are read for every child, one directory read each.
					NSObject object = (NSObject)((AdminNamespace)mNS).getDetails(oe);
					foundMatch = true;
					for(int i=0; ((foundMatch) && (attributeList != null) && (i<attributeList.size())); i++) {
						ObjectAttribute attribute = object.getAttribute(((String)attributeList.elementAt(i)));
						if(attribute != null) {
							Enumeration components = attribute.getValueComponents();
							if(components.hasMoreElements()) {
								ValueComponent vComp = (ValueComponent) components.nextElement();
								foundMatch = vComp.toString().equals((String)attributeValue.elementAt(i));
							}
							else {
								foundMatch = false;
							}
						}
						else {
							foundMatch = false;
						}
					}
					if(foundMatch) {
						String name = mNS.getUnrootedName(oe);
						children.addElement(name);
					}
				}
			} catch (SPIException e) {
				throw new DNSDHCPException(8);
			}
		}
		return(children);
	}
	///////////////////////////////////////////////////////////////////////////
	// get the children of the given object class
	///////////////////////////////////////////////////////////////////////////
	protected Vector getChildren(String objClass) throws DNSDHCPException
	{
		Vector children = new Vector();
		if(canBeParent(mOE)) {
			try {
				ObjectEntryEnumeration e = (ObjectEntryEnumeration)((AdminNamespace)mNS).getChildren(mOE);
				while(e.hasMoreElements()) {
					ObjectEntry oe = (ObjectEntry)e.next();
					// Exact, case-sensitive comparison of each child's type name.
					if(oe.getTypeName().equals(objClass)) {
						String name = mNS.getUnrootedName(oe);
						children.addElement(name);
					}
				}
				return(children);
			} catch (SPIException e) {
				throw new DNSDHCPException(8);
			}
		}
		return(children);
	}
	TaskContext getTaskContext() {
		return mTaskContext;
	}
	protected void copyToObject(DNSDHCPObjectBase obj)
	{
		// Properties are paired by position, so obj must hold its properties in the same order as
		// this object; the object class property is never copied.
		DNSDHCPAttribute prop1 = null, prop2 = null;
		int size = 	mArrProperties.size();
		for(int i=0; i<size; i++) {
			prop1 = (DNSDHCPAttribute)mArrProperties.get(i);
			if( (!prop1.mStrPropertyName.equals("Object Class")) && ( prop1.isDirty())) {
				prop2 = (DNSDHCPAttribute)obj.mArrProperties.get(i);
				// Each dirty property except the object class marks its counterpart in obj to be
				// read.
				prop2.markAttributeToBeRead();
			}
		}
		// obj loads its stored values for every marked property, including any it had marked
		// before, and runs its readAdditional(false) before the overwrite below.
		obj.readAttributes();
		for(int i = 0;i < size;i++) {
			prop1 = (DNSDHCPAttribute)mArrProperties.get(i);
			if( (!prop1.mStrPropertyName.equals("Object Class")) && ( prop1.isDirty())) {
				prop2 = (DNSDHCPAttribute)obj.mArrProperties.get(i);
				// The counterpart then takes this object's value.
				prop2.setVectorValue(prop1.getVectorValue());
			}
		}
	}
	protected boolean isPropertyRestrictedByScope(String propName)
	{
		// Base version restricts nothing, so the scoped read methods behave like the unscoped
		// ones.
		return(false);
	}
	//////////////////////////////////////////////////////////////////////
	public void readAttributes(String scope)
	{
		int size = mArrProperties.size();
		for(int i=0; i<size; i++) {
			DNSDHCPAttribute prop = (DNSDHCPAttribute)mArrProperties.get(i);
			if(prop.markedToBeRead()) {
				ObjectAttribute object = mNSObject.getAttribute( prop.mStrPropertyName);
				if(null != object) {
					// The scope is passed only to properties that a subclass restricts.
					if( isPropertyRestrictedByScope( prop.mStrPropertyName)) {
						prop.getValueFromObjectAttribute(object, scope);
					} else {
						prop.getValueFromObjectAttribute(object);
					}
				}
			}
		}
		try {
			readAdditional(false);
		} catch (DNSDHCPException e) {
		}
	}
	//////////////////////////////////////////////////////////////////////
	public void readAllAttributes(String scope)
	{
		// Unmarked variant of readAttributes(String), passing true to readAdditional.
		int size = mArrProperties.size();
		for(int i=0; i<size; i++) {
			DNSDHCPAttribute prop = (DNSDHCPAttribute)mArrProperties.get(i);
			ObjectAttribute object = mNSObject.getAttribute( prop.mStrPropertyName);
			if(null != object) {
				if( isPropertyRestrictedByScope( prop.mStrPropertyName)) {
					prop.getValueFromObjectAttribute(object, scope);
				} else {
					prop.getValueFromObjectAttribute(object);
				}
			}
		}
		try {
			readAdditional(true);
		} catch (DNSDHCPException e) {
		}
	}
	//////////////////////////////////////////////////////////////////////
	protected String getAttributeValue(ObjectEntry oe, String attrName)
	    throws SPIException
	{
		// Reads the entry's details from the directory and returns the string form of the
		// attribute's first value, or an empty string if the attribute is missing or has no
		// values.
		String value = "";
		NSObject obj = ((AdminNamespace)mNS).getDetails(oe);
		ObjectAttribute objAttr = obj.getAttribute(attrName);
		if (objAttr == null) {
			return value;
		}
		Enumeration vComps = objAttr.getValueComponents();
		if(vComps != null && vComps.hasMoreElements()) {
			value = ((ValueComponent)(vComps.nextElement())).toString();
		}
		return value;
	}
	//////////////////////////////////////////////////////////////////////
	protected int getIndex(Vector sortedVector, long val) {
		// Binary search for the insertion point after any equal values; the vector must hold Long
		// values in ascending order. Example with [10, 20, 30]: val 20 returns 2, val 5 returns 0,
		// val 35 returns 3, and an empty vector returns 0.
		int i = 0;
		int j = sortedVector.size()-1;
		int index = 0; // returned as is for an empty vector

		while (i<=j) {
			index = (i+j)/2;
			if (val < ((Long)sortedVector.elementAt(index)).longValue()) {
				j = index-1;
			} else {
				i = index+1;
				// Moving right records i as the candidate, and a left move ends the loop with i
				// equal to mid, so the result is the first position whose value is greater than
				// val.
				index = i;
			}
		}
		return index;
	}
	//////////////////////////////////////////////////////////////////////
	protected int getIndex(Vector sortedVector, String val) {
		// Same search for Strings, compared case-insensitively through toLowerCase, so the vector
		// must be sorted by that lowercase order. Example with [a, C]: b returns 1.
		int i = 0;
		int j = sortedVector.size()-1;
		int index = 0; // returned as is for an empty vector

		while (i<=j) {
			index = (i+j)/2;
			String indexVal = (String)sortedVector.elementAt(index);
			if (val.toLowerCase().compareTo(indexVal.toLowerCase()) < 0) {
				j = index-1;
			} else {
				i = index+1;
				index = i;
			}
		}
		return index;
	}
	//////////////////////////////////////////////////////////////////////
	protected void markAppropriateAttributesToBeRead(Vector childrenDNs, boolean viewOnly) {
		// Nothing to do here;
	}
	protected void setFilter(Vector childrenDNs, boolean viewOnly) {
		// Nothing to do here;
	}
	//////////////////////////////////////////////////////////////////////
	public void prepareToFilterData(Vector childrenDNs, boolean viewOnly) {
		// Order matters: marks must be set before readAttributes loads values, and setFilter runs
		// only after they are loaded.
		markAppropriateAttributesToBeRead(childrenDNs, viewOnly);
		readAttributes();
		setFilter(childrenDNs, viewOnly);
	}
	//////////////////////////////////////////////////////////////////////
	public int getDataToDisplay(Vector childrenDNs, boolean viewOnly) throws DNSDHCPException {
		// Nothing to do here
		return 0;

	}
	//////////////////////////////////////////////////////////////////////
} // EOF

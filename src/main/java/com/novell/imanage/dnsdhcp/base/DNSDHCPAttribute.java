package com.novell.imanage.dnsdhcp.base;

import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.DateValue;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.emframe.dev.TaskContext;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One attribute of a <i>DNSDHCPObjectBase</i>: its directory name, its syntax and
 * its values held as strings (Dates for the time syntax). The attribute adds
 * itself to the owner's list of properties, which the owner reads, creates and
 * updates in the directory.
 *
 * @see <i>DNSDHCPObjectBase</i>
 */
public class DNSDHCPAttribute {
	/** States: nothing to do, to be read from the directory, changed in memory, read. */
	protected static final int ATTR_STATE_NONE       = 0;
	protected static final int ATTR_STATE_TOBEREAD   = 1;
	protected static final int ATTR_STATE_DIRTY      = 2;
	protected static final int ATTR_STATE_READ       = 3;

	/** Events: marked to be read, value set, reset, read from the directory. */
	protected static final int ATTR_EVENT_MARKTOBEREAD = 1;
	protected static final int ATTR_EVENT_SET          = 2;
	protected static final int ATTR_EVENT_RESET        = 3;
	protected static final int ATTR_EVENT_READ         = 4;

	public String mStrPropertyName;
	protected NDSSyntax mSyntax;
	/**
	 * Strings, or Dates for the time syntax. Adding does not check for duplicates.
	 */
	protected Vector mObjVal = new Vector();
	protected int mState = ATTR_STATE_NONE;
	/** Values added to or deleted from a list that was not read: written as changes to the directory's list. */
	protected boolean mIncremental = false;
	protected Vector mDeletedVal = new Vector();
	protected DNSDHCPObjectBase mDNSDHCPObjectBase;
	protected TaskContext mTaskContext;

	public DNSDHCPAttribute(DNSDHCPObjectBase obj, String propName, NDSSyntax syntaxType)
	{
		mDNSDHCPObjectBase = obj;
		mStrPropertyName = propName;
		mSyntax = syntaxType;
		if (null != obj) {
			mTaskContext = obj.getTaskContext();
			// Registering in the owner's list is what gets the attribute read and written. With a
			// null owner it is neither registered nor given a task context.
			obj.mArrProperties.addElement(this);
		}
	}

	public DNSDHCPAttribute(DNSDHCPObjectBase obj, String propName, String defaultValue, NDSSyntax syntaxType)
	{
		// Only the argument order differs from the other constructor that takes a default.
		this(obj, propName, syntaxType, defaultValue);
	}

	/** The default value counts as a change, so it is written when the object is created. */
	public DNSDHCPAttribute(DNSDHCPObjectBase obj, String propName, NDSSyntax syntaxType, String defaultValue)
	{
		this(obj, propName, syntaxType);
		// A null default adds nothing and leaves the state NONE. Otherwise the state is NONE, so
		// the list is marked incremental. A multi-valued update then adds the default to the
		// directory's values instead of replacing them.
		addStringValue(defaultValue);
	}

	/**
	 * A value read from the directory never overwrites a value changed in memory.
	 */
	protected boolean StateTransition(int event)
	{
		switch (event) {
		case ATTR_EVENT_MARKTOBEREAD:
			// Marking a pending change to be read is refused. false means the state was kept.
			if (mState == ATTR_STATE_DIRTY) {
				return(false);
			}
			mState = ATTR_STATE_TOBEREAD;
			return(true);
		case ATTR_EVENT_SET:
			mState = ATTR_STATE_DIRTY;
			return(true);
		case ATTR_EVENT_RESET:
			mState = ATTR_STATE_NONE;
			return(true);
		case ATTR_EVENT_READ:
			if (mState == ATTR_STATE_DIRTY) {
				return(false);
			}
			mState = ATTR_STATE_READ;
			// A read list is complete, so pending incremental adds and deletes are dropped.
			mIncremental = false;
			mDeletedVal.clear();
			return(true);
		default:
			return(false);
		}
	}

	public void markAttributeToBeRead()
	{
		StateTransition(ATTR_EVENT_MARKTOBEREAD);
	}

	public boolean markedToBeRead()
	{
		return(mState == ATTR_STATE_TOBEREAD);
	}

	public boolean isDirty()
	{
		return(mState == ATTR_STATE_DIRTY);
	}

	public Vector getVectorValue()
	{
		// This is the live vector, not a copy. Changing it changes what is written without
		// changing the state.
		return(mObjVal);
	}

	public void setVectorValue(Vector newValues)
	{
		// The list is cloned, so the caller's later changes do not reach the attribute, and null
		// gives an empty list. The whole list is replaced, so nothing stays incremental.
		mObjVal = (null == newValues) ? new Vector() : (Vector)newValues.clone();
		mIncremental = false;
		mDeletedVal.clear();
		StateTransition(ATTR_EVENT_SET);
	}

	public void addStringValue(String newValue)
	{
		if (null != newValue) {
			markIncremental();
			// Adding a value again undoes a pending delete of it.
			mDeletedVal.removeElement(newValue);
			mObjVal.addElement(newValue);
			StateTransition(ATTR_EVENT_SET);
		}
	}

	public void addStringValues(String[] newValues)
	{
		if (null == newValues) {
			return;
		}
		for (int i = 0; i < newValues.length; i++) {
			addStringValue(newValues[i]);
		}
	}

	public void deleteStringValues(String[] values)
	{
		if (null == values) {
			return;
		}
		markIncremental();
		for (int i = 0; i < values.length; i++) {
			// removeElement takes out only the first equal value: deleting "a" from ["a", "a"]
			// leaves ["a"].
			mObjVal.removeElement(values[i]);
			// Deletes are remembered only when incremental, because otherwise the list in memory
			// is written whole. Null entries are skipped.
			if (mIncremental && null != values[i]) {
				mDeletedVal.addElement(values[i]);
			}
		}
		// An empty array still marks the attribute dirty.
		StateTransition(ATTR_EVENT_SET);
	}

	/** A change to values that were neither read nor set is a change to the directory's values. */
	private void markIncremental()
	{
		// Once read or set, the list in memory is complete, so later changes are whole-list
		// changes. A mark set before that stays until a read or setVectorValue clears it.
		if (mState != ATTR_STATE_DIRTY && mState != ATTR_STATE_READ) {
			mIncremental = true;
		}
	}

	/** Forgets a change, so the value is neither written nor kept from being read. */
	public void resetAttributeState()
	{
		StateTransition(ATTR_EVENT_RESET);
	}

	public TaskContext getTaskContext()
	{
		return(mTaskContext);
	}

	public void setTaskContext(TaskContext taskContext)
	{
		mTaskContext = taskContext;
	}

	public String getStringValue()
	{
		// Returns only the first value, or "" when there is none. A Date comes back through
		// String.valueOf.
		return(mObjVal.size() > 0 ? String.valueOf(mObjVal.elementAt(0)) : "");
	}

	/** The value as it is shown, from the value held in the directory. */
	protected String getValueFromOctet(byte[] val, int startIndex, int len)
	{
		// Decodes with the platform default charset.
		return(new String(val, startIndex, len));
	}

	/** The value as the directory holds it, from the value as it is shown. */
	protected byte[] makeOctetFromString(String value)
	{
		// Encodes with the platform default charset. It undoes getValueFromOctet only for text
		// that charset can hold.
		return(null == value ? null : value.getBytes());
	}

	public void getValueFromObjectAttribute(ObjectAttribute objAttr)
	{
		// A refused read (the attribute is dirty) keeps the values changed in memory.
		if (StateTransition(ATTR_EVENT_READ)) {
			mObjVal = valuesOf(objAttr);
		}
	}

	/** The attribute's values in the directory, as this attribute holds them. */
	protected Vector valuesOf(ObjectAttribute objAttr)
	{
		Vector values = new Vector();
		Enumeration components = objAttr.getValueComponents();
		while (components.hasMoreElements()) {
			ValueComponent component = (ValueComponent)components.nextElement();
			if (component instanceof HexValue) {
				byte[] val = ((HexValue)component).getValue();
				// Octet values go through getValueFromOctet, so subclasses decide how they are
				// shown.
				values.addElement(getValueFromOctet(val, 0, val.length));
			} else if (component instanceof DateValue) {
				values.addElement(((DateValue)component).getValue());
			} else {
				values.addElement(component.toString());
			}
		}
		return(values);
	}

	/** The scope only narrows the values of attributes that keep one per scope. */
	public void getValueFromObjectAttribute(ObjectAttribute objAttr, String scope)
	{
		// Here the scope is ignored.
		getValueFromObjectAttribute(objAttr);
	}

	public ValueComponent[] getValueComponents(short flags)
		throws ComponentCreationException
	{
		// The flags are ignored here.
		return(getValueComponents(mObjVal));
	}

	protected ValueComponent[] getValueComponents(Vector objVal)
		throws ComponentCreationException
	{
		Vector values = new Vector();
		for (int i = 0; i < objVal.size(); i++) {
			Object value = objVal.elementAt(i);
			// a null or empty value (e.g. "none" picked in a form, a field left empty) stands for no value
			if (value == null || "".equals(value))
				continue;
			// Only string values of the octet syntax are converted. Other values go to the syntax
			// as they are.
			if (mSyntax == NDSSyntax.SYN_OCTET_STRING && value instanceof String) {
				value = makeOctetFromString((String)value);
			}
			values.addElement(mSyntax.createValueComponent(value));
		}
		// Skipped values make the array shorter than the list of values.
		ValueComponent[] components = new ValueComponent[values.size()];
		values.copyInto(components);
		return(components);
	}

	/**
	 * Replaces the attribute's components with this attribute's values; values only added
	 * or deleted (the list was not read) are added to or deleted from the directory's list.
	 */
	public void setValueInObjectAttribute(ObjectAttribute objAttr, boolean singleValued)
		throws ComponentCreationException, NamespaceException
	{
		Vector objVal = mObjVal;
		if (mIncremental && !singleValued) {
			// Merge: the directory's values, minus the deleted ones, plus the added ones not
			// already there. Example: directory {a, b}, deleted {b} and added {c} give {a, c}.
			objVal = valuesOf(objAttr);
			objVal.removeAll(mDeletedVal);
			for (int i = 0; i < mObjVal.size(); i++) {
				if (!objVal.contains(mObjVal.elementAt(i))) {
					objVal.addElement(mObjVal.elementAt(i));
				}
			}
		}
		// The components are built before the old ones are removed, so a failure while creating
		// them leaves objAttr as it was.
		ValueComponent[] components = getValueComponents(objVal);
		objAttr.removeAllComponents();
		// For a single-valued attribute only the first component is kept, and the others are
		// dropped without notice.
		for (int i = 0; i < components.length && !(singleValued && i > 0); i++) {
			objAttr.addComponent(components[i]);
		}
	}
} // EOF

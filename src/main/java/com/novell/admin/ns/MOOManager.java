package com.novell.admin.ns;

import com.novell.application.console.snapin.ObjectEntryCollection;

import java.util.Hashtable;

/**
 * Holds named operations to apply across a collection of object entries; subclasses perform the
 * run in updateObjects.
 */
public abstract class MOOManager
{
	protected ObjectEntryCollection oeCollection;
	protected Hashtable m_operations;

	/**
	 * Adds an operation to be executed, keyed by its name.
	 * Each operation specifies what will be done by the MultipleObjectOperation.
	 * An existing operation with the same name is replaced.
	 * @param operation The operation to perform against each object.
	 * @see #deleteObjectOperation(String operationName)
	 */
	public void addObjectOperation(ObjectOperation operation)
	{
		// Operations are keyed by name, so adding one with an existing name replaces it; a null
		// name or operation throws, as Hashtable permits neither.
		m_operations.put(operation.getName(), operation);
	}

	/**
	 * Deletes the ObjectOperation with the specified name from the list of operations to execute.
	 * Each operation specifies what will be done by the MultipleObjectOperation.
	 * This single delete method should be used in combination with the add method to effectively
	 * change an ObjectOperation.
	 * @param attrName The name of the object operation to delete from the collection.
	 * @see #addObjectOperation(ObjectOperation operation)
	 * @see ObjectOperation#getName()
	 */
	public void deleteObjectOperation(String attrName)
	{
		// The parameter is the operation name, despite its name; removing an absent name does
		// nothing.
		m_operations.remove(attrName);
	}

	/**
	 * Gets the ObjectOperation with the specified name from the list of operations to execute.
	 * Each operation specifies what will be done by the MultipleObjectOperation.
	 * @param attrName The name of the object operation to retrieve from the collection.
	 * @return The ObjectOpertion to get.
	 * @see ObjectOperation#getName()
	 */
	public ObjectOperation getObjectOperation(String attrName)
	{
		return (ObjectOperation)m_operations.get(attrName);
	}

	/**
	 * Gets the complete list of ObjectOperations.
	 * Each operation specifies what will be done by the MultipleObjectOperation.
	 * @return An array of all object operations contained in this collection. 
	 */
	public ObjectOperation[] getAllObjectOperations()
	{
		// Hashtable values come back in no defined order, so the operations may not be returned in
		// the order they were added.
		return (ObjectOperation[])m_operations.values().toArray(new ObjectOperation[m_operations.size()]);
	}

	/**
	 * Deletes all ObjectOperations from the list of operations to execute.
	 */
	public void clearAllObjectOperations()
	{
		m_operations.clear();
	}

	/**
	 * Sets the ObjectEntryCollection to use with the MultipleObjectOperation.
	 * @param inoeCollection The collection of objects to operate on.
	 */
	public void setObjectEntryCollection(ObjectEntryCollection inoeCollection)
	{
		oeCollection = inoeCollection;
	}

	/**
	 * Gets the collection of ObjectEntries to operate on.
	 * @return The underlying collection of ObjectEntries to operate on.
	 */
	public ObjectEntryCollection getObjectEntryCollection()
	{
		return oeCollection;
	}

	/**
	 * Runs the operations on the ObjectEntries of the collection,
	 * reporting progress and exceptions to the given callback.
	 *
	 * @param moom Implements the necessary callback methods required by the MOOManager.
	 */
	public abstract void updateObjects(MOOManagerCallBack moom);

	protected MOOManager(ObjectEntryCollection inoeCollection)
	{
		// Operations start empty; the collection may be replaced later through the setter.
		m_operations = new Hashtable();	
		oeCollection = inoeCollection;
	}
}

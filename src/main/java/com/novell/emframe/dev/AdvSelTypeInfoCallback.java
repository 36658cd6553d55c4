package com.novell.emframe.dev;

/**
 * Supplies the advanced selection with the searchable attributes and their
 * operators of an object type.
 */
public abstract class AdvSelTypeInfoCallback
{
	/**
	 * Implementations answer for one object type name per call.
	 */
	public abstract AdvSelTypeInfo getInfo(TaskContext context, String type);
}

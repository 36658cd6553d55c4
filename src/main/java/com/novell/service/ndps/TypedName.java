package com.novell.service.ndps;

/**
 * This object contains three data elements:
 * <br>a) A String object representing the name.
 * <br>b) An int representing the level.
 * <br>c) An int representing the interval.
 */
public class TypedName
{
	private String name;
	private int level;
	private int interval;

	/**
	* Constructor for typed name object
	* @param name the name.
	* @param level the level.
	* @param interval the interval.
	*/
	public TypedName(String name, int level, int interval)
	{
		// The name is copied, so a null name throws NullPointerException here.
		this.name = new String(name);
		this.level = level;
		this.interval = interval;
	}

	/**
	* Print the attributes of the object.
	* @param oidUtil the oidUtil instance used to process the object.
	*/
	public void display(OidUtil oidUtil)
	{
		System.out.println("Name: " + name);
		System.out.println("Level: " + level);
		System.out.println("Interval: " + interval);
	}

	/**
	* Get the interval.
	* @return The interval.
	*/
	public int getInterval()
	{
    	return interval;
	}

	/**
	* Get the level.
	* @return The level.
	*/
	public int getLevel()
	{
		return level;
	}

	/**
	* Get the name.
	* @return The name.
	*/
	public String getName()
	{
		return name;
	}

}

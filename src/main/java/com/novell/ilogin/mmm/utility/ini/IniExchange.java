package com.novell.ilogin.mmm.utility.ini;

/**
 * check and convert data inside enumerator
 */
public abstract class IniExchange {
	/**
	 * Maps each raw element to the value handed out. postCheck returning false makes the
	 * enumerator skip it.
	 */
	public abstract Object exchange( Object value);
	
	public boolean preCheck( Object value){
		return true;
	}
	
	public boolean postCheck( Object value){
		return true;
	}
}

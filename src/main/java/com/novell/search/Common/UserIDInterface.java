package com.novell.search.Common;

/**
 * User authorization info.
 *
 */
public interface UserIDInterface
{
	/**
	 * @return id the user ID
	 */
	public String getUserID(); 
	/**
	 * @return pwd the user password
	 */
	public String getPassword();
	/**
	 * @param id the user ID
	 */
	public void setUserID(String id); 
	/**
	 * @param pwd the user password
	 */
	public void setPassword(String pwd);
}

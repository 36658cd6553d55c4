/*
 * Looks up localized text and objects for the package in nwwaResourceBundle, which is loaded once
 * when the class initialises.
 */
package com.novell.nwwa;

import com.novell.admin.common.exceptions.AdminError;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

class nwwa
{
  public final static String NAME = new String("com.novell.nwwa");

  final static ResourceBundle res = ResourceBundle.getBundle("com.novell.nwwa.nwwaResourceBundle");

  private final static int MISSING_RESOURCE = 1;
  
  public final static String CANCEL = "CANCEL";
  public final static String CLOSE = "CLOSE";

  /**
   * A missing key is printed to standard output and turned into an AdminError carrying code 1 and
   * the package name; getObject throws the same error without printing.
   */
  static String getString( String key )
  {
    String value = "";
    
    try
    {
      value = res.getString(key);
    }
    catch (MissingResourceException e)
    {
      System.out.println("Missing string: " + key);
      throw new AdminError(MISSING_RESOURCE, nwwa.NAME);
    }
    
    return value;
  }


  static Object getObject(String objKey)
  {
    Object obj = null;
    
    try
    {
      obj =  res.getObject(objKey);
    }
    catch (MissingResourceException e)
    {
      throw new AdminError(MISSING_RESOURCE, nwwa.NAME);
    }
      
    return obj;
  }
}

package com.novell.service.ndps;

public class ExtendedErrorInfoString extends ExtendedErrorInfo {

   public String otherErrorStr;

   /**
    * constructor:
    * ExtendedErrorInfoString
    * This constructor accepts 2 parameters:
    * @param	int	otherError
    * @param	String	otherErrorStr,
    */
   public ExtendedErrorInfoString( int otherError, String otherErrorStr )
   {
      super(otherError);
      // A null otherErrorStr throws NullPointerException here.
      this.otherErrorStr = new String(otherErrorStr);
   }

   public String getString()
   {

      String errmsg1 = Integer.toHexString(otherError);

      // A missing key for otherError is not caught. The string is appended as it was given.
      return NDPSException.getString(errmsg1.toUpperCase()) + "\n" + otherErrorStr;
      
   }
}

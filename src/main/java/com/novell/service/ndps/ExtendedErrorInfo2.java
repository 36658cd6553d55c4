package com.novell.service.ndps;

public class ExtendedErrorInfo2 extends ExtendedErrorInfo {

   public int otherError2;

   /**
    * constructor:
    * ExtendedErrorInfo2
    * This constructor accepts 2 parameters:
    * @param	int	otherError
    * @param	int	otherError2,
    */
   public ExtendedErrorInfo2( int otherError, int otherError2 )
   {
      super(otherError);
      this.otherError2 = otherError2; 
   }

   /**
    * A missing resource key is not caught here, unlike in the base class. otherError2 is shown in
    * decimal, e.g. 26 stays "26".
    */
   public String getString()
   {

      String errmsg1 = Integer.toHexString(otherError);
      String errmsg3 = Integer.toString(otherError2);

      return NDPSException.getString(errmsg1.toUpperCase()) + "\n" + errmsg3; 
      
   }
}

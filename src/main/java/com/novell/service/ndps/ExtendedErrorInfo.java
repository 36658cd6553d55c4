/*
 * Keeps an error code and renders it, with a category the caller supplies, as two looked-up
 * message lines.
 */
package com.novell.service.ndps;

import java.util.MissingResourceException;

public class ExtendedErrorInfo {

   public int otherError;

   /**
    * constructor:
    * ExtendedErrorInfo
    * This constructor accepts 1 parameter:
    * @param	int	otherError
    */
   public ExtendedErrorInfo( int otherError )
   {
      this.otherError = otherError;
   }

   public String getString( int errorCategory )
   {

      String errmsg1 = Integer.toHexString(errorCategory);
      String errmsg2 = Integer.toHexString(otherError);

      // The uppercase hex of the value is the message key. If the lookup throws
      // MissingResourceException, a label plus the hex and "h" is used instead, e.g. category 26
      // tries key "1A" and falls back to text ending "1Ah".
      try { errmsg1 = NDPSException.getString(errmsg1.toUpperCase());
      }
      catch (MissingResourceException mre)
      { errmsg1 = NDPSException.getString("ERROR_CATEGORY")+
                  errmsg1.toUpperCase()+"h"; }

      try { errmsg2 = NDPSException.getString(errmsg2.toUpperCase());
      }
      catch (MissingResourceException mre)
      { errmsg2 = NDPSException.getString("OTHER_ERROR")+
                  errmsg2.toUpperCase()+"h"; }

      return "\n" + errmsg1 + "\n" + errmsg2; 
      
   }
}

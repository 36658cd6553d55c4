package com.novell.admin.rwiz;

/*****************************************************************************
 ** Utility methods for the replica wizard.
 **
 *****************************************************************************/

public class RWizUtil
{
   private final static String fileName = "snapins.rwiz.RWizUtil" ;
   

   /**************************************************************************
    * Check whether the specified string has any content.
    *
    * @return <tt>true</tt> if the string is not null and not empty
    *        
    * @param s - the string to check
    *************************************************************************/

   public static boolean
   hasString( final String s )
   {
      // Null and the zero-length string both count as having no content; a string of only blanks
      // counts as having content.
      return s != null && s.length() > 0 ; 
   }
}

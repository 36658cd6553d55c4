/*
 * Error codes passed, together with a file name string, to AdminError by classes in this package;
 * the values 1 to 8 are distinct.
 */
package com.novell.admin.rwiz;

public class RWizExceptions {
   //****************************************************************************
   // Fields
   //****************************************************************************

   // fields

   private static final String fileName = "snapins.rwiz.RWizExceptions";

   // constants

   public static final int BAD_VALIDATION = 1;
   public static final int BOGUS_PBOOK_PAGE_EXCEPTION = 2;
   public static final int BOGUS_SNAPIN_EXCEPTION = 3;
   public static final int BOGUS_WIZARD_PAGE_ADD = 4;
   public static final int BOGUS_WIZARD_PAGE_EXCEPTION = 5;
   public static final int BOGUS_WIZARD_PAGE_SETLAYOUT = 6;
   public static final int CANT_FINISH = 7;
   /**
    * Raised by RWizCommon.getString and getObject when a resource key is missing from the bundle.
    */
   public static final int MISSING_RESOURCE_EXCEPTION = 8;

}

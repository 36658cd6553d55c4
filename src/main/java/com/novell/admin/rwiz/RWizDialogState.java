/*
 * Integer codes for a dialog's lifecycle, from INITIALIZING and ACTIVE to disposal by OK, by
 * Cancel or by an unknown path, plus UNKNOWN; the six values 0 to 5 are distinct.
 */
package com.novell.admin.rwiz;

public class RWizDialogState {
   //****************************************************************************
   // Fields
   //****************************************************************************

   // fields

   private static final String fileName = "snapins.rwiz.RWizDialogState";

   // constants

   public static final int ACTIVE = 0;
   public static final int DISPOSED_CANCEL = 1;
   public static final int DISPOSED_OK = 2;
   public static final int DISPOSED_UNKNOWN = 3;
   public static final int INITIALIZING = 4;
   public static final int UNKNOWN = 5;

}

/*
 * Defines one public constant, RWIZARD_HELP, a help identifier string; the class has no methods.
 */
package com.novell.admin.rwiz;

public class RWizHelp {
   //****************************************************************************
   // Fields
   //****************************************************************************

   // fields

   private static final String fileName = "snapins.rwiz.RWizHelp";

   // constants

   public static final String RWIZARD_HELP = "novellvrwiz";

}

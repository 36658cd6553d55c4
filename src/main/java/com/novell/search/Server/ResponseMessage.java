/*
 * Holds one message to show a user: its text, a number, a description, and two parallel arrays
 * pairing each button code with its response string. Every constructor first resets all fields
 * through InitializeVars and then applies the given values through the public setters, so the
 * checks in those setters also run at construction. Any setter that succeeds clears isDefault.
 * getButtonResponse and isButtonIncluded read the two arrays, which setButtons keeps the same
 * length.
 */
package com.novell.search.Server;

import java.io.Serializable;

public class ResponseMessage implements Serializable
   {
    
   /**
    * Equal to btnHELP and btnYES, so all ten button codes lie inside the range that setButtons
    * accepts; a code outside -10..-1 would need these bounds moved.
    */
   protected static final int btnLOW = -10;   // used internally to determine valid range
   protected static final int btnHIGH = -1;   // used internally to determine valid range
   /**
    * Button codes are negative so getButtonResponse can tell a code apart from a non-negative
    * array position.
    */
   public static final int btnYES = -1;       // yes
   public static final int btnNO = -2;        // no
   public static final int btnOK = -3;        // OK
   public static final int btnCANCEL = -4;    // cancel
   public static final int btnCONTINUE = -5;  // continue
   public static final int btnIGNORE = -6;    // ignore
   public static final int btnRETRY = -7;     // retry
   public static final int btnPREV = -8;      // previous
   public static final int btnNEXT = -9;      // next
   public static final int btnHELP = -10;     // help
   
   // Text labels corresponding to the button values above
   public static final String btnYESText = "Yes";       // yes
   public static final String btnNOText = "No";        // no
   public static final String btnOKText = "OK";        // OK
   public static final String btnCANCELText = "Cancel";    // cancel
   public static final String btnCONTINUEText = "Continue";  // continue
   public static final String btnIGNOREText = "Ignore";    // ignore
   public static final String btnRETRYText = "Retry";     // retry
   public static final String btnPREVText = "Prev";      // previous
   public static final String btnNEXTText = "Next";      // next
   public static final String btnHELPText = "Help";     // help
   
   // Define the default message to be displayed when none is provided
   public static final String DEFAULTResponseMessage = "OK to continue?";
   public static final int DEFAULTResponseNumber = 0;
   /**
    * Zero-length by default, so a fresh message includes no buttons, isButtonIncluded returns
    * false and a lookup by code returns "".
    */
   public static final int[] DEFAULTResponseButtons = {};
   public static final String[] DEFAULTButtonsResponses = {};
   
   /**
    * Stays true only for the no-argument constructor, since every other constructor calls
    * setResponseMessage, which clears it.
    */
   private boolean isDefault = true;       // Are we set to all defaults
   private String responseMessage = "";    // String describing the error (default if nothing passed)
   private int responseNumber = 0;         // Error# for use by the error message handler (not required)
   private String responseDescription = "";       // String describing the type of error
   private int[] responseButtons = {};     // Array of btnXXX's
   private String[] buttonResponses = {};  // Corresponding pointers to responses

   /**
    * Leaves the text as "OK to continue?", the number 0 and isDefault true.
    */
   public ResponseMessage()
   {
      InitializeVars();
   }
   
   public ResponseMessage(String newResponseMessage)
   {
      InitializeVars();
      setResponseMessage(newResponseMessage);
   }
   public ResponseMessage(String newResponseMessage, int newResponseNumber)
   {
      InitializeVars();
      setResponseMessage(newResponseMessage);
      setResponseNumber(newResponseNumber);
   }
   public ResponseMessage(String newResponseMessage, int newResponseNumber, String newResponseDescription)
   {
      InitializeVars();
      setResponseMessage(newResponseMessage);
      setResponseNumber(newResponseNumber);
      setResponseDescription(newResponseDescription);
   }
   /**
    * The setters run in order, so a null message or description throws NullPointerException before
    * the arrays are checked, and a length or range failure in setButtons aborts construction.
    */
   public ResponseMessage(String newResponseMessage, int newResponseNumber, String newResponseDescription, int[] newResponseButtons, String[] newButtonsResponses) throws ArraysNotSameSizeException, ArrayIndexOutOfBoundsException
   {
      InitializeVars();
      setResponseMessage(newResponseMessage);
      setResponseNumber(newResponseNumber);
      setResponseDescription(newResponseDescription);
      setButtons(newResponseButtons, newButtonsResponses);
   }
   public ResponseMessage(String newResponseMessage, int newResponseNumber, int[] newResponseButtons, String[] newButtonsResponses) throws ArraysNotSameSizeException, ArrayIndexOutOfBoundsException
   {
      InitializeVars();
      setResponseMessage(newResponseMessage);
      setResponseNumber(newResponseNumber);
      setButtons(newResponseButtons, newButtonsResponses);
   }
   public ResponseMessage(String newResponseMessage, String newResponseDescription)
   {
      InitializeVars();
      setResponseMessage(newResponseMessage);
      setResponseDescription(newResponseDescription);
   }
   public ResponseMessage(String newResponseMessage, String newResponseDescription, int[] newResponseButtons, String[] newButtonsResponses) throws ArraysNotSameSizeException, ArrayIndexOutOfBoundsException
   {
      InitializeVars();
      setResponseMessage(newResponseMessage);
      setResponseDescription(newResponseDescription);
      setButtons(newResponseButtons, newButtonsResponses);
   }
   public ResponseMessage(String newResponseMessage, int[] newResponseButtons, String[] newButtonsResponses) throws ArraysNotSameSizeException, ArrayIndexOutOfBoundsException
   {
      InitializeVars();
      setResponseMessage(newResponseMessage);
      setButtons(newResponseButtons, newButtonsResponses);
   }

   /**
    * Sets isDefault back to true, so the setters called after it decide whether the object still
    * counts as default.
    */
   private void InitializeVars()
   {
      isDefault = true;
      responseMessage = DEFAULTResponseMessage;
      responseNumber = DEFAULTResponseNumber;
      responseDescription = "";
      responseButtons = DEFAULTResponseButtons;
      buttonResponses = DEFAULTButtonsResponses;
   }

   /**
    * Example: with buttons {-3,-4} and responses {"a","b"}, a call with -4 scans to position 1 and
    * returns "b", and a call with -1 finds no match and returns "". A call with 1 indexes position
    * 1 directly and returns "b", and a call with 5 throws ArrayIndexOutOfBoundsException.
    */
   public String getButtonResponse(int whichButton) throws ArraysNotSameSizeException, ArrayIndexOutOfBoundsException
   {
      // The length check runs before either branch, so a matching position found in
      // responseButtons always exists in buttonResponses.
      if (responseButtons.length != buttonResponses.length)
         throw new ArraysNotSameSizeException("Buttons and ButtonResponses arrays are not the same size");
      if (whichButton < 0)
      {
         // If a code appears twice, the first match wins.
         for(int x=0; x < responseButtons.length; x++)
            if (responseButtons[x] == whichButton)
               try{ return buttonResponses[x]; }
               catch (ArrayIndexOutOfBoundsException e){ throw new ArrayIndexOutOfBoundsException("Button value outside of valid range"); }
         return "";
      }
      // A non-negative argument is treated as a position, not a button code.
      return buttonResponses[whichButton];  // this will throw an ArrayIndexOutOfBoundsException if not valid
   }

   /**
    * Returns the stored array itself, so writing into it changes this message.
    */
   public String[] getButtonResponses()
   { return buttonResponses; }

   public int[] getResponseButtons()
   { return responseButtons; }

   public String getResponseDescription()
   { return responseDescription; }

   public String getResponseMessage()
   { return responseMessage; }

   public int getResponseNumber()
   { return responseNumber; }

   /**
    * A linear scan that returns false when there are no buttons.
    */
   public boolean isButtonIncluded(int whichButton) throws ArrayIndexOutOfBoundsException
   {
      for(int x=0; x < responseButtons.length; x++)
         if (responseButtons[x] == whichButton)
            return true;
      return false;
   }
   
   public boolean isDefault()
   { return isDefault; }

   /**
    * Both checks finish before any field is assigned, so a rejected call leaves the earlier
    * buttons in place. Example: {-3, 0} fails because 0 is greater than btnHIGH (-1).
    */
   public void setButtons(int[] newResponseButtons, String[] newButtonsResponses) throws ArraysNotSameSizeException, ArrayIndexOutOfBoundsException
   {
      if (newResponseButtons.length != newButtonsResponses.length)
         throw new ArraysNotSameSizeException("Buttons and ButtonResponses arrays are not the same size");
      for(int x=0; x < newResponseButtons.length; x++)
         if (newResponseButtons[x] < btnLOW || newResponseButtons[x] > btnHIGH)
            throw new ArrayIndexOutOfBoundsException("Button value outside of valid range");
      // Stores the caller's arrays by reference, not as copies.
      responseButtons = newResponseButtons;
      buttonResponses = newButtonsResponses;
      isDefault = false;
   }

   public void setResponseDescription(String newResponseDescription) throws NullPointerException
   {
      // Only null is rejected; an empty string is accepted and still clears isDefault.
      if (newResponseDescription == null)
         throw new NullPointerException("Response Message description not initialized");
      responseDescription = newResponseDescription;
      isDefault = false;
   }

   public void setResponseMessage(String newResponseMessage) throws NullPointerException
   {
      if (newResponseMessage == null)
         throw new NullPointerException("Response Message string not initialized");
      responseMessage = newResponseMessage;
      isDefault = false;
   }

   public void setResponseNumber(int newResponseNumber) throws NullPointerException
   {
      // Any int is accepted, and isDefault is cleared even when the value equals the default 0.
      responseNumber = newResponseNumber;
      isDefault = false;
   }

}// end of ResponseMessage

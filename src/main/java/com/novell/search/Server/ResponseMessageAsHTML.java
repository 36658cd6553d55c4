package com.novell.search.Server;

import com.novell.search.Common.I18N.I18N;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/**
 * Renders a ResponseMessage through a template. Button variables such as $$Yes select the current
 * button, and a later $$URL then outputs that button's response.
 */
public class ResponseMessageAsHTML extends TemplateRenderer
{
   // Template with which to render ResponseMessage
   public static final String DEFAULTTemplateName = "ResponseMessageTemplate.html";
   // Template Variables
   protected static final int $$VAR_ResponseNumberHash = "$$ResponseNumber".hashCode();
   protected static final int $$VAR_ResponseMessageHash = "$$ResponseMessage".hashCode();
   protected static final int $$VAR_ResponseDescriptionHash = "$$ResponseDescription".hashCode();
   protected static final int $$VAR_YesHash = "$$Yes".hashCode();
   protected static final int $$VAR_NoHash = "$$No".hashCode();
   protected static final int $$VAR_OKHash = "$$OK".hashCode();
   protected static final int $$VAR_CancelHash = "$$Cancel".hashCode();
   protected static final int $$VAR_ContinueHash = "$$Continue".hashCode();
   protected static final int $$VAR_IgnoreHash = "$$Ignore".hashCode();
   protected static final int $$VAR_RetryHash = "$$Retry".hashCode();
   protected static final int $$VAR_NextHash = "$$Next".hashCode();
   protected static final int $$VAR_PrevHash = "$$Prev".hashCode();
   protected static final int $$VAR_HelpHash = "$$Help".hashCode();
   // Template Custom Variables
   protected static final int $$VAR_URLHash = "$$URL".hashCode();  // Replaced by the response of the current button
   // No Buttons defined
   public static final int NoBUTTONS = ResponseMessage.btnLOW-1; // just a value below the lowest value (should be -11) 
   
   private ResponseMessage currentMessage = null;
   /**
    * This is state carried between callbacks. It keeps its value until another included button
    * token changes it, so a $$URL after several buttons uses the last one set.
    */
   private int currentButton = 0;          // Button whose response is substituted for $$URL
   private I18N nsrchMsgs = null;

   public ResponseMessageAsHTML(WebSearchServletRequest aServletRequest)
   {
      super(aServletRequest);
      InitializeVars();
   }
   
   public ResponseMessageAsHTML(WebSearchServletRequest aServletRequest, ResponseMessage newResponseMessage)
   {
      super(aServletRequest);
      InitializeVars();
      setResponseMessageObject(newResponseMessage);
   }
   
   public ResponseMessageAsHTML(WebSearchServletRequest aServletRequest, ResponseMessage newResponseMessage, TemplateParser aTemplateParser, Writer aWriter) throws FileNotFoundException, IOException, NullPointerException
   {
      super(aServletRequest, aTemplateParser, aWriter);
      InitializeVars();
      setResponseMessageObject(newResponseMessage);
   }
   
   public ResponseMessageAsHTML(WebSearchServletRequest aServletRequest, ResponseMessage newResponseMessage, String templateToUse, Writer aWriter) throws FileNotFoundException, IOException, NullPointerException
   {
      super(aServletRequest, templateToUse, aWriter);
      InitializeVars();
      setResponseMessageObject(newResponseMessage);
   }
   
   /**
    * Builds a message with the default number and description, then sets its text and buttons.
    */
   public ResponseMessageAsHTML(WebSearchServletRequest aServletRequest, String newResponseMessageString, int[] newResponseButtons, String[] newButtonsResponses) throws ArraysNotSameSizeException, ArrayIndexOutOfBoundsException
   {
      super(aServletRequest);
      InitializeVars();
      setResponseMessage(newResponseMessageString);
      setResponseButtons(newResponseButtons, newButtonsResponses);
   }

   // Default handler for starting the parsing
   protected String HandleBeginParse()
   { return ""; }

   // Default handler for ending the parsing
   protected String HandleEndParse()
   { return ""; }

   // Default handler for turning BodyOFF
   protected String HandleBodyOff()
   { return ""; }

   // Default handler for turning BodyON
   protected String HandleBodyOn()
   { return ""; }

   // Default handler for turning Conditional Text off and on
   protected String HandleConditionalTextOff()
   { return ""; }
   protected String HandleConditionalTextOn()
   { return ""; }

   // Default handler for Template errors handling
   protected String HandleError(int ErrorNumber)
   {
      // The message bundle is loaded lazily, only when an error is actually reported.
      loadMessages();
      Object[] args = {new Integer(ErrorNumber)};
      return nsrchMsgs.getString("300", args, clientLocale);
   }

   // Default handlers for turning Header and Footer off and on
   protected String HandleFooterOff()
   { return ""; }
   protected String HandleFooterOn()
   { return ""; }
   protected String HandleHeaderOff()
   { return ""; }
   protected String HandleHeaderOn()
   { return ""; }
   
   // Default handler which substitutes actual strings for the template variables
   protected String HandleTemplateVariable(String TemplateVariable)
   {
      // With no message, every variable renders as empty text.
      if (currentMessage == null)
         return "";
      // $$URL must come after a button token in the template. Before any button is chosen,
      // currentButton is still NoBUTTONS and this outputs "".
      if ($$TokenHash == $$VAR_URLHash)
         switch (currentButton)
         {
            case NoBUTTONS:  // No button defined because the button wasn't selected
               return "";
            default:
               // currentButton is always a negative code here, so getButtonResponse searches by
               // value rather than by index.
               try{ return currentMessage.getButtonResponse(currentButton); }catch (ArraysNotSameSizeException e){ return ""; }  // shouldn't happen since it uses the same check
         }
      else if ($$TokenHash == $$VAR_ResponseMessageHash)
         return currentMessage.getResponseMessage();
      else if ($$TokenHash == $$VAR_ResponseDescriptionHash)
         return currentMessage.getResponseDescription();
      else if ($$TokenHash == $$VAR_ResponseNumberHash)
         return Integer.toString(currentMessage.getResponseNumber());
      else if ($$TokenHash == $$VAR_YesHash)
      {
         // If the message lacks this button, the surrounding bracket block is removed from the
         // output and currentButton stays as it was.
         if (currentMessage.isButtonIncluded(ResponseMessage.btnYES))
            currentButton = ResponseMessage.btnYES;
         else
            this.removeBracketBlock();
         return "";
      }
      else if ($$TokenHash == $$VAR_NoHash)
      {
         if (currentMessage.isButtonIncluded(ResponseMessage.btnNO))
            currentButton = ResponseMessage.btnNO;
         else
            this.removeBracketBlock();
         return "";
      }
      else if ($$TokenHash == $$VAR_OKHash)
      {
         if (currentMessage.isButtonIncluded(ResponseMessage.btnOK))
            currentButton = ResponseMessage.btnOK;
         else
            this.removeBracketBlock();
         return "";
      }
      else if ($$TokenHash == $$VAR_CancelHash)
      {
         if (currentMessage.isButtonIncluded(ResponseMessage.btnCANCEL))
            currentButton = ResponseMessage.btnCANCEL;
         else
            this.removeBracketBlock();
         return "";
      }
      else if ($$TokenHash == $$VAR_ContinueHash)
      {
         if (currentMessage.isButtonIncluded(ResponseMessage.btnCONTINUE))
            currentButton = ResponseMessage.btnCONTINUE;
         else
            this.removeBracketBlock();
         return "";
      }
      else if ($$TokenHash == $$VAR_IgnoreHash)
      {
         if (currentMessage.isButtonIncluded(ResponseMessage.btnIGNORE))
            currentButton = ResponseMessage.btnIGNORE;
         else
            this.removeBracketBlock();
         return "";
      }
      else if ($$TokenHash == $$VAR_RetryHash)
      {
         if (currentMessage.isButtonIncluded(ResponseMessage.btnRETRY))
            currentButton = ResponseMessage.btnRETRY;
         else
            this.removeBracketBlock();
         return "";
      }
      else if ($$TokenHash == $$VAR_NextHash)
      {
         if (currentMessage.isButtonIncluded(ResponseMessage.btnNEXT))
            currentButton = ResponseMessage.btnNEXT;
         else
            this.removeBracketBlock();
         return "";
      }
      else if ($$TokenHash == $$VAR_PrevHash)
      {
         if (currentMessage.isButtonIncluded(ResponseMessage.btnPREV))
            currentButton = ResponseMessage.btnPREV;
         else
            this.removeBracketBlock();
         return "";
      }
      else if ($$TokenHash == $$VAR_HelpHash)
      {
         if (currentMessage.isButtonIncluded(ResponseMessage.btnHELP))
            currentButton = ResponseMessage.btnHELP;
         else
            this.removeBracketBlock();
         return "";
      }

      return "";
   }

   // Default handler which doesn't do encoding
   protected String HandleText(String aChunkOfText)
   { return aChunkOfText; }

   /**
    * NoBUTTONS makes sure that a $$URL before any button token outputs nothing.
    */
   private void InitializeVars()
   {
      currentMessage = null;
      currentButton = NoBUTTONS;
   }

   // Main routine which parses the template
   public void RenderAsHTML() throws IOException, NullPointerException
   {
      // Binds the message before parsing, creating a default one if none was set, so the null
      // guard in HandleTemplateVariable does not blank the output.
      currentMessage = getResponseMessageObject();
      super.parse();
   }

   
   // Routine to return the friendly error message
   public String getErrorMessage()
   { return getResponseMessageObject().getResponseMessage(); }

   
   // Routine to get the error number
   public int getErrorNumber()
   { return getResponseMessageObject().getResponseNumber(); }

   // Routine to get the responses that the ResponseMessageAsHTML class will display the URLs for (same order as Buttons)
   public int[] getResponseButtons()
   { return getResponseMessageObject().getResponseButtons(); }

   /**
    * Created lazily, so the getters and setters below always work on a real object; the message
    * text starts as "OK to continue?".
    */
   public ResponseMessage getResponseMessageObject()
   {
      if (currentMessage == null)
         currentMessage = new ResponseMessage();
      return currentMessage;
   }

   private void loadMessages()
   {
      if (nsrchMsgs == null)
      {
         nsrchMsgs = new I18N("com.novell.search.Server.I18N.ServerMessages");
      }
   }

   // Routine to set the actions the user can take along with the responses that correspond to them (same order)
   public void setResponseButtons(int[] newResponseButtons, String[] newButtonsResponses) throws ArraysNotSameSizeException, ArrayIndexOutOfBoundsException
   { getResponseMessageObject().setButtons(newResponseButtons, newButtonsResponses); }

   
   // Routine to set the friendly error message
   public void setResponseMessage(String newResponseMessage) throws NullPointerException
   {
      // Checked here as well so this method reports its own exception message; ResponseMessage
      // would also reject null.
      if (newResponseMessage == null)
         throw new NullPointerException("Message string not initialized");
      getResponseMessageObject().setResponseMessage(newResponseMessage);
   }
   
   // Routine to set the response message object to render
   public void setResponseMessageObject(ResponseMessage newResponseMessage)
   {
      // Null is rejected because a null here would be silently replaced by a default message the
      // next time it is read.
      if (newResponseMessage == null)
         throw new NullPointerException("Response Message object not initialized");
      currentMessage = newResponseMessage;
   }
   
   // Routine to set the error number
   public void setResponseNumber(int newResponseNumber) throws NullPointerException
   { getResponseMessageObject().setResponseNumber(newResponseNumber); }
   
}// end of ResponseMessageAsHTML

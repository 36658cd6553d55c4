package com.novell.search.Server;

import com.novell.search.Common.ErrorMessage;
import com.novell.search.Common.I18N.I18N;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * ErrorMessageAsHTML object converts all messages
 * returned by the server to a nice HTML message.
 * @see ErrorMessage
 * @see TemplateRenderer
 * @see TemplateParser
 */
public class ErrorMessageAsHTML extends TemplateRenderer {

	// Constants
	public static final String DEFAULTTemplateName = "ErrorMessageTemplate.html";
	// Private Constants
	protected static final int $$VAR_ErrorNumberHash = "$$ErrorNumber".hashCode();
	protected static final int $$VAR_ErrorMessageHash = "$$ErrorMessage".hashCode();
	protected static final int $$VAR_ErrorDescriptionHash = "$$ErrorDescription".hashCode();

	// Local vars
	private Vector listErrorMessages = null;
	private ErrorMessage currentMessage = null;
	private int iMsgIndex = -1;			// index to messages vector
	private int iNumMessages = 0;		// number of messages in list
	private I18N nsrchMsgs	= null;		// string name -> value map

	/**
	 * Default constructor
	 */
	public ErrorMessageAsHTML(WebSearchServletRequest pClientRequest) {
		super(pClientRequest);		// initialize parent
		InitializeVars();			// initialize the rest
	}

	/**
	 * A way to parse the template, and replace tokens as needed.
	 *
	 * @param pErrorInfo the object to replace any embedded strings with.
	 * @param pHTMLParser the parser that this object "contains" for parsing.
	 * @param pOutput is sent the stream of bytes as the template is being parsed.
	 */
	public ErrorMessageAsHTML(
			WebSearchServletRequest	pClientRequest,
			ErrorMessage       pErrorInfo,
			TemplateParser     pHTMLParser,
			Writer             pOutput)
		throws FileNotFoundException, IOException, NullPointerException
	{
		super(pClientRequest, pHTMLParser, pOutput);		// initialize parent
		InitializeVars();				// initialize the rest
		setErrorMessageObject(pErrorInfo);		// set the ErrorMessage object
	}

	/**
	 * A way to parse the default template, and replace tokens as needed.
	 *
	 * @param pErrorInfo the object to replace any embedded strings with.
	 * @param pOutput is sent the stream of bytes as the template is being parsed.
	 */
	public ErrorMessageAsHTML(
			WebSearchServletRequest	pClientRequest,
			ErrorMessage       pErrorInfo,
			Writer             pOutput)
		throws FileNotFoundException, IOException, NullPointerException
	{
		super(pClientRequest, DEFAULTTemplateName, pOutput);		// initialize parent
		InitializeVars();				// initialize the rest
		setErrorMessageObject(pErrorInfo);		// set the error object to the first element
	}

	/**
	 * A way to parse the default template, and replace tokens as needed.
	 * Builds an ErrorMessage instance object to hold the message.
	 *
	 * @param pMessage a string that goes into a ErrorMessage object.
	 * @param pNumber an integer that goes into a ErrorMessage object.
	 * @param pOutput is sent the stream of bytes as the template is being parsed.
	 */
	public ErrorMessageAsHTML(
			WebSearchServletRequest	pClientRequest,
			String             pMessage,
			int                pNumber,
			Writer             pOutput)
		throws FileNotFoundException, IOException, NullPointerException
	{
		super(pClientRequest, DEFAULTTemplateName, pOutput);		// initialize parent
		InitializeVars();				// initialize the rest
		setErrorMessage(pMessage);		// set the string object in the error message
		setErrorNumber(pNumber);		// set the number object in the error message
	}

	/**
	 * A way to parse the default template, and replace tokens as needed.
	 *
	 * @param pErrorInfo Vector of ErrorMessage objects to replace any embedded strings with.
	 * @param pOutput is sent the stream of bytes as the template is being parsed.
	 */
	public ErrorMessageAsHTML(
			WebSearchServletRequest	pClientRequest,
			Vector        pErrorInfo,
			Writer             pOutput)
		throws FileNotFoundException, IOException, NullPointerException
	{
		super(pClientRequest, DEFAULTTemplateName, pOutput);		// initialize parent
		InitializeVars();				// initialize the rest
		setErrorMessages(pErrorInfo);	// set the list of ErrorMessage objects
	}


	/**
	 * handle start of HTML tag parsing
	 */
	protected String HandleBeginParse()
	{
		return("");
	}

	/**
	 * handle end of Body tag
	 */
	protected String HandleBodyOff()
	{
		// Resets the parser for another pass of the template body while messages remain, so each
		// message gets its own body block.
		if (iMsgIndex < iNumMessages - 1) {
			try {
				super.reset();
			} catch (Exception e) {}
		}
		return("");
	}

	/**
	 * handle start of Body tag
	 */
	protected String HandleBodyOn()
	{
		// Each body start moves to the next message; past the end the current message becomes
		// null, and HandleText then drops the text.
		iMsgIndex++;
		try {
			currentMessage = (ErrorMessage)(
					listErrorMessages.elementAt(iMsgIndex));
		} catch (ArrayIndexOutOfBoundsException e) {
			currentMessage = null;
		}
		return("");
	}

	/**
	 * handle end of conditional text block
	 */
	protected String HandleConditionalTextOff()
	{
		return("");
	}

	/**
	 * handle start of conditional text block
	 */
	protected String HandleConditionalTextOn()
	{
		return("");
	}

	/**
	 * handle end of parsing of a tag
	 */
	protected String HandleEndParse()
	{
		return("");
	}

	/**
	 * handle server error codes
	 */
	protected String HandleError(int pErrorCode)
	{
		// Initialize local vars
		loadMessages();

		Object arlObjects[] = {
			new Integer(pErrorCode)};
		// Key "290" is a message in the ServerMessages bundle, given the error code as its
		// argument.
		return(nsrchMsgs.getString("290", arlObjects, this.clientLocale));
	}

	/**
	 * handle end of FORM tag
	 */
	protected String HandleFooterOff()
	{
		return("");
	}

	/**
	 * handle start of Form tag
	 */
	protected String HandleFooterOn()
	{
		return("");
	}

	/**
	 * handle end of head tag
	 */
	protected String HandleHeaderOff()
	{
		return("");
	}

	/**
	 * handle start of head tag
	 */
	protected String HandleHeaderOn()
	{
		return("");
	}

	/**
	 * handle Embedded strings within template
	 */
	protected String HandleTemplateVariable(String $$Token)
	{
		// initialize local vars
		int iTokenHash = 0;
		String strValue = "";
		String strBracketSubstring = null;

		// does this string match a known $$Token?
		if ($$TokenHash == $$VAR_ErrorMessageHash) {
			// Assumes HandleBodyOn already set currentMessage; a token outside a body would find
			// it null.
			strValue = currentMessage.getErrorMessage();
		}
		else if ($$TokenHash == $$VAR_ErrorDescriptionHash) {
			strValue = currentMessage.getErrorDescription();
		}
		else if ($$TokenHash == $$VAR_ErrorNumberHash) {
			strBracketSubstring = removeBracketBlock();
			if ((strBracketSubstring == null) || (strBracketSubstring.length() == 0)) {
				strBracketSubstring = "";
			} else {
				strBracketSubstring = TemplateParser.removeBrackets(strBracketSubstring);
				if (strBracketSubstring.length() == 0) {
					strBracketSubstring = "";
				}
			}
			// A number of 0 or below prints nothing, even the bracket text.
			if (currentMessage.getErrorNumber() > 0) {
				strValue = Integer.toString(currentMessage.getErrorNumber())
					+ strBracketSubstring;
			} else {
				strValue = "";
			}
		}
		else {	// otherwise, return an empty string
			strValue = "";
		}

		return(strValue);
	}

	/**
	 * handle text of template
	 */
	protected String HandleText(String pText)
	{
		// State -4 with no current message hides the text.
		if (   (parseState == STATE_InBody)
			&& (currentMessage == null)
			) {
			return("");
		} else {
			return(pText);
		}
	}

	/**
	 * Initialize the local variables
	 */
	private void InitializeVars()
	{
		this.listErrorMessages = null;
		this.currentMessage = null;
		this.iMsgIndex = -1;
		this.iNumMessages = 0;
	}

	/**
	 * Render all messages to the output stream; an empty
	 * message is rendered if there are none.
	 */
	public void RenderAsHTML()
		throws IOException, NullPointerException
	{
        // if no error messages, then fill up with empty message object
        if (this.getErrorMessages().size() == 0) {
            // Ensures at least one body pass, so the template always renders once.
            this.listErrorMessages.addElement(new ErrorMessage());
        }

		// initialize message parsing vars
		this.iNumMessages = this.listErrorMessages.size();

		// send messages to output
		super.parse();
	}

	/**
	 * Add an ErrorMessage object to the list
	 */
	public void addErrorMessageObject(ErrorMessage pMessage)
		throws NullPointerException
	{
		if (pMessage == null) {
			throw new NullPointerException("Message object not initialized");
		}
        Vector list = getErrorMessages();
		try {
			list.addElement(pMessage);
		} catch (Throwable e) {
		}
	}

	/**
	 * Get just the first text string value in the ErrorMessage object
	 */
	public String getErrorMessage()
	{
        Vector list = getErrorMessages();
		// An empty list gives the default of a fresh ErrorMessage rather than null.
		return (list.size() == 0) ?
				new ErrorMessage().getErrorMessage() :
				((ErrorMessage)list.firstElement()).getErrorMessage();
	}

	/**
	 * Get a list of all ErrorMessage objects
	 */
	public Vector getErrorMessages()
	{
		if (this.listErrorMessages == null) {
			this.listErrorMessages = new Vector();
		}
		return this.listErrorMessages;
	}

	/**
	 * Get just the first ErrorMessage object number
	 */
	public int getErrorNumber()
	{
        Vector list = getErrorMessages();
		return (list.size() == 0) ?
				new ErrorMessage().getErrorNumber() :
				((ErrorMessage)list.firstElement()).getErrorNumber();
	}

	/**
	 * Initialize I18N vars.
	 */
	private void loadMessages()
	{
		if (this.nsrchMsgs == null) {
			this.nsrchMsgs = new I18N("com.novell.search.Server.I18N.ServerMessages");
		}
	}

	/**
	 * Set the error message to the string given
	 */
	public void setErrorMessage(String pMessage)
		throws NullPointerException
	{
		if (pMessage == null) {
			throw new NullPointerException("Message string not initialized");
		}
		Vector list = getErrorMessages();
		// firstElement throws on an empty list, and that case appends a new message instead.
		try {
			((ErrorMessage)list.firstElement()).setErrorMessage(pMessage);
		} catch (NoSuchElementException e) {
			list.addElement(new ErrorMessage(pMessage));
		}
	}

	/**
	 * Replace the first ErrorMessage object, or
	 * if the list is empty, add the
	 * ErrorMessage object given.
	 */
	public void setErrorMessageObject(ErrorMessage pMessage)
		throws NullPointerException
	{
		if (pMessage == null) {
			throw new NullPointerException("Message object not initialized");
		}
		Vector list = getErrorMessages();
		try {
			if (list.size() == 0) {
				list.addElement(pMessage);
			} else {
				list.setElementAt(pMessage, 0);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			list.addElement(pMessage);
		}
	}

	/**
	 * Set a list of ErrorMessage objects
	 * @param pListMessages a list of ErrorMessage objects
	 */
	public void setErrorMessages(Vector pListMessages)
		throws NullPointerException
	{
		if (pListMessages == null) {
			throw new NullPointerException("Message list not initialized");
		}
		// The caller's Vector is kept by reference, so later changes to either side are shared.
		this.listErrorMessages = pListMessages;
	}

	/**
	 * Set the error number to the integer given
	 */
	public void setErrorNumber(int pNumber)
		throws NullPointerException
	{
		Vector list = getErrorMessages();
		try {
			((ErrorMessage)list.firstElement()).setErrorNumber(pNumber);
		} catch (NoSuchElementException e) {
			list.addElement(new ErrorMessage(pNumber));
		}
	}

}

package com.novell.service.licensing;

/**
  Novell Licensing Services Exception Class

  This class presents to the user a localized error message based on the
  message resource bundles.
*/
public class NLSException extends Exception {

	/**
	 * One shared message file for all exceptions; the no-argument constructor loads no bundle, so
	 * the keys themselves are used as messages.
	 */
	private static NLSPropertiesMsgFile mf = new NLSPropertiesMsgFile();


    /** Used to construct a NLSException object */
	public NLSException() {
	    super();
			}

	/**
	  @param s is a string containing the token name
	  (EnvelopeFileNotFoundException, for example) from the message resource
	  bundle
	 */
	public NLSException(String s ) {

			super(mf.getMessage(s));
			}

	/**
	  @param s is a string containing the token name
	  (EnvelopeFileNotFoundException, for example) from the message file in the
	  message resource bundle
	  @param a possible argument(s) for the exception error message (i.e.,
	  variables in the message to be replaced with the argument(s)
	 */
    public NLSException(String s, Object[] a) {
			super( mf.getMessage(s, a) );
			}

	/**
	  @param NLSCode is the licensing status code whose message is looked up
	  in the message resource bundle
	 */
	public NLSException(int NLSCode) {
			super( mf.getMessage(NLSCode) );
			}

	/**
	  @param e is the exception that occurred
	 */
	public NLSException(Exception e) {
			 // The message is built from the cause's class name and its message, for example
			 // "(java.io.IOException) disk full".
			 super("(" + e.getClass().getName() + ") " + e.getMessage());
			 super.printStackTrace();
	}

	/**
	  Used when the NLSException is the result of a locally caught lower level exception.
	  @param s is a string containing the token name
	  (EnvelopeFileNotFoundException, for example) from the message resource
	  bundle
	 */
	public NLSException(String s, Exception e) throws NLSException {
			// This constructor always throws; a new NLSException carrying the formatted cause is
			// thrown in place of the object being built, so "new" never returns normally.
			String temp = "(" + e.getClass().getName() + ") " + e.getMessage();
			Object x[] = new Object[1];
			x[0] = temp;
			throw new NLSException(s, x);
	}
}

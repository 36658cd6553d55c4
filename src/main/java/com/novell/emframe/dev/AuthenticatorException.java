package com.novell.emframe.dev;

/**
 * AuthenticatorException extendes Exception to signal a problem with the
 * authentication process.
 * This can be for problems with the protocol, the name, the password or
 * possibly others.
 */

public final class AuthenticatorException extends Exception {
  	/**
  	 * Holds the constructor's message so getLocalizedMessage returns exactly that text, including
  	 * null.
  	 */
  	String localizedMessage = "";

  	public AuthenticatorException(String message) {
  		super(message);
  		localizedMessage = message;
  	}

  	public String getLocalizedMessage() {
  		return localizedMessage;
  	}
  }

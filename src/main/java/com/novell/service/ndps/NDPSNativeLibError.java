/*
 * An Error subclass that carries a native library code in libError and an optional
 * ExtendedErrorInfo, which stays null in the constructors that take none. The String constructors
 * also set the message.
 */
package com.novell.service.ndps;

public class NDPSNativeLibError extends Error {

  public int libError;
  public ExtendedErrorInfo extended;

  public NDPSNativeLibError(int jncpError) {
    libError = jncpError;
    extended = null;
  }

  public NDPSNativeLibError(int jncpError, ExtendedErrorInfo info) {
    libError = jncpError;
    extended = info;
  }

  public NDPSNativeLibError(int jncpError, ExtendedErrorInfo info, String s) {
    super(s);
    libError = jncpError;
    extended = info;
  }

  public NDPSNativeLibError(int jncpError, String s) {
    super(s);
    libError = jncpError;
    extended = null;
  }

}

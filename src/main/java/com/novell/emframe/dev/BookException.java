/*
 * Declares a PluginException subtype built from a header and a body.
 */
package com.novell.emframe.dev;

public class BookException extends PluginException {
  /**
   * Hands both strings unchanged to the PluginException constructor.
   */
  public BookException(String header, String body) {
    super (header, body);
  }
}

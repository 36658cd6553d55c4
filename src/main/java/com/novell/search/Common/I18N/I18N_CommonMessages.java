/*
 * Creates one shared I18N object for the CommonMessages base name when the class initializes, and
 * exposes it through a public static field.
 */
package com.novell.search.Common.I18N;

/**
 * Holds the I18N object for this namespace.
 */
public class I18N_CommonMessages {

  public static I18N i18n = null;

  static {
    i18n = new I18N("com.novell.search.Common.I18N.CommonMessages");
    if (i18n == null) {
      System.out.println("Unable to load " + "com.novell.search.Common.I18N.CommonMessages" +
          " resource bundles");
    }
  }
}

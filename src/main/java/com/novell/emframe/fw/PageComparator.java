/*
 * Orders page definition documents by their integer page-order child. A missing or unparsable
 * value falls back to 300 for pages whose id starts with "base" and to 500 for all others, so
 * unnumbered base pages sort before other unnumbered pages.
 */
package com.novell.emframe.fw;

import java.util.Comparator;

import org.jdom.Document;
import org.jdom.Element;

public class PageComparator implements Comparator {
  public static final int ORDER_MAX = 1000;
  public static final int ORDER_DEFAUTL = 500;
  public static final int BASE_DEFAULT = 300;

  public int compare(Object o1, Object o2) {
    return valueOf((Document)o1) - valueOf((Document)o2);
  }

  public static final int valueOf(Document doc) {
    Element root = doc.getRootElement();
    String id = root.getChildTextTrim("id");
    int defaultNumber = (id == null || !id.startsWith("base")) ? ORDER_DEFAUTL : BASE_DEFAULT;
    return parseInt(root.getChildTextTrim("page-order"), defaultNumber);
  }
  
  /**
   * Any parse failure returns the default, including null, since Integer.parseInt throws
   * NumberFormatException for null.
   */
  public static final int parseInt(String s, int defaultNumber) {
    try {
      return Integer.parseInt(s);
    } catch (Exception e) {
      return defaultNumber;
    }
  }
}

/*
 * A pop-up notification address aimed at a user or container QualifiedName. The destination is
 * cloned on construction and again in clone, so callers and copies do not share it.
 */
package com.novell.service.ndps;

public class NotifyDeliveryAddr_Popup extends NotifyDeliveryAddress {

  private QualifiedName userOrContainer;
  
  public NotifyDeliveryAddr_Popup(QualifiedName destination) {
    methodId = new NameOrOid(Oid.NTFY_METHOD_ID_POP_UP);
    userOrContainer = (QualifiedName)destination.clone();
  }

  public Object clone() {
    NotifyDeliveryAddr_Popup copy = (NotifyDeliveryAddr_Popup)super.clone();
    copy.userOrContainer  = (QualifiedName)userOrContainer.clone();
    return copy;
  }

  public QualifiedName getDeliveryAddress() {
    return userOrContainer;
  }

}

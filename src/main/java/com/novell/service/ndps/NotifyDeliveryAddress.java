/*
 * Abstract base for notification addresses. It holds the method id that each subclass constructor
 * assigns. clone copies methodId through the NameOrOid copy constructor, and subclasses call it
 * before copying their own fields.
 */
package com.novell.service.ndps;

public abstract class NotifyDeliveryAddress implements Cloneable {

  /**
   * The field is package-visible so subclass constructors can assign it directly.
   */
  NameOrOid methodId;

  public NotifyDeliveryAddress() { }

  public Object clone() {
    NotifyDeliveryAddress copy = null;
    try {
      copy = (NotifyDeliveryAddress)super.clone();
    } catch (CloneNotSupportedException e) {
    }
    copy.methodId = new NameOrOid(methodId);
    return copy;
  }

  public NameOrOid getMethodId() {
    return methodId;
  }

}

/*
 * Holds either a name or an Oid, with designator recording which one is set. The getters return
 * null for the side that is not set. Constructors and clone copy the held value instead of sharing
 * it, so two NameOrOid objects never share an Oid.
 */
package com.novell.service.ndps;

public class NameOrOid implements Cloneable {

  private int designator;
  private String name;
  private Oid oid;

  public static final int NWDP_DESIGNATOR_OID = 1;
  public static final int NWDP_DESIGNATOR_NAME = 2;

  public NameOrOid(Oid value) {
    designator = NWDP_DESIGNATOR_OID;
    oid = new Oid(value);
  }

  public NameOrOid(String value) {
    designator = NWDP_DESIGNATOR_NAME;
    name = new String(value);
  }

  /**
   * Any designator other than NWDP_DESIGNATOR_NAME is treated as an Oid when copying.
   */
  public NameOrOid(NameOrOid value) {
    designator = value.designator;
    if (designator == NWDP_DESIGNATOR_NAME)
      name = new String(value.name);
    else
      oid = new Oid(value.oid);
  }

  /**
   * super.clone copies the references, and the lines below replace name or oid with fresh copies.
   * The catch stays empty because this class implements Cloneable.
   */
  public Object clone() {
    NameOrOid copy = null;
    try {
      copy = (NameOrOid)super.clone();
    } catch (CloneNotSupportedException e) {
    }
    copy.designator = designator;
    if (designator == NWDP_DESIGNATOR_NAME)
      copy.name = new String(name);
    else
      copy.oid = new Oid(oid);
    return copy;
  }

  /**
   * Prints without a trailing newline. If interpret throws, nothing is printed for the Oid case.
   */
  public void display(OidUtil oidUtil) {
    if (designator == NWDP_DESIGNATOR_NAME) {
      System.out.print("NameOrOid - (Name): " + name);
    } else {
      try {
        System.out.print("NameOrOid - (Oid): " + oidUtil.interpret(oid));
      } catch (NDPSException e) { }
    }
  }

  /**
   * A name is encoded with String.getBytes() and the platform default charset. An Oid supplies its
   * own bytes.
   */
  public byte[] getBytes() {
    if (designator == NWDP_DESIGNATOR_OID)
      return oid.getBytes();
    else
      return name.getBytes();
  }

  public String getName() {
    if (designator == NWDP_DESIGNATOR_NAME)
      return name;
    else
      return null;
  }

  public Oid getOid() {
    if (designator == NWDP_DESIGNATOR_OID)
      return oid;
    else
      return null;
  }

  public int getType() {
    return designator;
  }

}

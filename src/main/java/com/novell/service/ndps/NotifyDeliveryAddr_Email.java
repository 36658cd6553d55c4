/*
 * A notification address for e-mail. The method Oid is chosen from emailType: 0 and 1 select their
 * own Oids, and any other value falls back to the SMTP Oid. emailType itself is stored unchanged,
 * so 7 gives the SMTP method id while getEmailType still returns 7.
 */
package com.novell.service.ndps;

import com.novell.service.nds.NdsEMailAddress;

public class NotifyDeliveryAddr_Email extends NotifyDeliveryAddress {

  private NdsEMailAddress netAddress;
  private int emailType;

  public static final int NWDP_EMAIL_TYPE_GROUPWISE = 0;
  public static final int NWDP_EMAIL_TYPE_MHS = 1;
  public static final int NWDP_EMAIL_TYPE_SMTP = 2;

  public NotifyDeliveryAddr_Email(int emailType, NdsEMailAddress email_address) {
    if (emailType == NWDP_EMAIL_TYPE_GROUPWISE)
      methodId = new NameOrOid(Oid.NTFY_METHOD_ID_GROUPWISE_EMAIL);
    else if (emailType == NWDP_EMAIL_TYPE_MHS)
      methodId = new NameOrOid(Oid.NTFY_METHOD_ID_MHS_EMAIL);
    else
      methodId = new NameOrOid(Oid.NTFY_METHOD_ID_SMTP_EMAIL);
    this.emailType = emailType;
    netAddress = new NdsEMailAddress(email_address.getType(), email_address.getAddress());
  }

  /**
   * This rebuilds the address from type and value, as the constructor does.
   */
  public Object clone() {
    NotifyDeliveryAddr_Email copy = (NotifyDeliveryAddr_Email)super.clone();
    copy.emailType = emailType;
    copy.netAddress = new NdsEMailAddress(netAddress.getType(), netAddress.getAddress());
    return copy;
  }

  public NdsEMailAddress getDeliveryAddress() {
    return netAddress;
  }

  public int getEmailType() {
    return emailType;
  }
}

/*
 * A notification address for a direct pop-up to a network address, identified by the direct pop-up
 * method Oid. The address is rebuilt from its type and address value both when constructed and
 * when cloned.
 */
package com.novell.service.ndps;

import com.novell.service.nds.NdsNetAddress;

public class NotifyDeliveryAddr_DirectPopup extends NotifyDeliveryAddress {

  private NdsNetAddress netAddress;

  public NotifyDeliveryAddr_DirectPopup(NdsNetAddress value) {
    methodId = new NameOrOid(Oid.NTFY_METHOD_ID_DIRECT_POP_UP);
    netAddress = new NdsNetAddress(value.getType(), value.getAddress());
  }

  /**
   * The base clone has already copied methodId, so only the address is rebuilt here.
   */
  public Object clone() {
    NotifyDeliveryAddr_DirectPopup copy = (NotifyDeliveryAddr_DirectPopup)super.clone();
    copy.netAddress = new NdsNetAddress(netAddress.getType(), netAddress.getAddress());
    return copy;
  }

  public NdsNetAddress getDeliveryAddress() {
    return netAddress;
  }

}

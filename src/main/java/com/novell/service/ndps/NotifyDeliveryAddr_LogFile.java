/*
 * A notification address that writes to a log file on a volume. The volume name is cloned and the
 * file name is copied, both at construction and in clone. A null argument throws
 * NullPointerException in the constructor.
 */
package com.novell.service.ndps;

public class NotifyDeliveryAddr_LogFile extends NotifyDeliveryAddress {

  private QualifiedName volumeName;
  private String fileName;

  public NotifyDeliveryAddr_LogFile(QualifiedName volumeName, String fileName) {
    methodId = new NameOrOid(Oid.NTFY_METHOD_ID_LOG_FILE);
    this.volumeName = (QualifiedName)volumeName.clone();
    this.fileName = new String(fileName);
  }

  public Object clone() {
    NotifyDeliveryAddr_LogFile copy = (NotifyDeliveryAddr_LogFile)super.clone();
    copy.fileName = new String(fileName);
    copy.volumeName = (QualifiedName)volumeName.clone();
    return copy;
  }

  public String getFileName() {
    return fileName;
  }

  public QualifiedName getVolumeName() {
    return volumeName;
  }

}

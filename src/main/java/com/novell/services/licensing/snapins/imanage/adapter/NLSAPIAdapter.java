package com.novell.services.licensing.snapins.imanage.adapter;

import com.novell.admin.common.util.EndianInputStream;
import com.novell.admin.common.util.EndianOutputStream;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSNCPExtension;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.services.licensing.snapins.imanage.NLSAPI;
import com.novell.services.licensing.snapins.imanage.NLSAPIException;
import com.novell.services.licensing.snapins.imanage.NLSCertificateInfo;
import com.novell.services.licensing.snapins.imanage.NLSContainerInfo;
import com.novell.services.licensing.snapins.imanage.NLSLSPInfo;
import com.novell.services.licensing.snapins.imanage.NLSUserInfoList;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class provides remote access to the NLSAPI Novell Services methods.
 *
 */

public class NLSAPIAdapter implements NLSAPI
{
  /**
   * Name passed to NCPExtensionAdapter to pick the server-side extension; every request below
   * relies on it, so it must stay the same as the name that extension was registered under.
   */
  private static final String NCPExtensionName 
    = "NLSAPI Java Remote Adapter v1.02";

  /**
   * Request code for ping. It is negative, so it can never collide with the positive operation
   * codes 1 to 15 used by the other requests.
   */
  private static final int PING_REQUEST = -5;

  private NCPExtensionAdapter adapter;
  private NDSNCPExtension ncpext;
  private NDSNamespace ns;
  private TaskContext context;
  private String treeName;

  /**
   * Constructor of the NLSAPIAdapter class.
   */
  public NLSAPIAdapter(TaskContext context)
  {
    // save the TaskContext in case we need to report errors
    adapter = new NCPExtensionAdapter(context, NCPExtensionName);
    // Resolved on first use by getNCPExtension, so building the adapter never contacts a server.
    ncpext = null;

    // get the NCPNamespace and save it for later
    ObjectEntry toi = (ObjectEntry)((PluginContext)context).
      getAuthenticationBroker().getAPIObject("NDSNamespace");
    // The tree name and namespace are captured once here. Every request sends this treeName, so
    // the adapter stays bound to the tree that was authenticated when it was built.
    ns = (NDSNamespace)toi.getNamespace();
    treeName = toi.getName();
    this.context = context;
  }

  /**
   * Performs the deletion of a container object or a certificate object.
   * When a container is deleted, the certificates under that container
   * are deleted first.
   *
   * @param delObj - ObjectEntry for either a container or a certificate image
   * @return       - List of the objects that were actually deleted from
   *                 the tree.
   */
  public Iterator deleteLicenseObject(ObjectEntry delObj)
    throws NLSAPIException
  {
    // Only the exact type name "NLS:Product Container" is treated as a container. Any other type
    // goes down the certificate path.
    String objType = delObj.getTypeName();
    ArrayList deletedObjects = new ArrayList();

    if (objType.compareTo("NLS:Product Container") == 0)
      deleteContainer(delObj, deletedObjects);
    else
      deleteCertificate(delObj, deletedObjects);

    // For a container the container's name is put at index 0, ahead of its certificates, because
    // deleteContainer adds it only after they have been deleted.
    return deletedObjects.iterator();
  }

  /**
   * Deletes a certificate.
   *
   * @param cert ObjectEntry of a certificate object
   */
  public void deleteCertificate(ObjectEntry cert)
    throws NLSAPIException
  {
    // A null list means the caller does not want the deleted names recorded.
    deleteCertificate(cert, null);
  }

  /**
   * Deletes a certificate and populates a list with the certificate names.
   *
   * @param cert ObjectEntry of a certificate object
   */
  public void deleteCertificate(ObjectEntry cert, ArrayList deletedObjects)
    throws NLSAPIException
  {
    // Default failure code, kept if the reply cannot be read. An exception in the try block throws
    // before checkReturnValue is reached, so this value is not reported in that case.
    int rc = -1073725440;

    // delete the certificate

    try
    {
      // Certificates sit directly under a product container. The request identifies the container
      // by its parent DN plus the name split into publisher, product and version.
      ObjectEntry product = cert.getParent();
      String containerDN = ns.getUnrootedName(product.getParent());

      // construct the request message

      ByteArrayOutputStream messageStream = new ByteArrayOutputStream();
      EndianOutputStream os = new EndianOutputStream(messageStream);

      // write out the request code

      os.writeLoHiInt(1);

      // write out the tree name

      os.writeLoHiChars(treeName);

      // write the product context

      os.writeLoHiChars(containerDN);
      // A null result, when the name lacks two '+' separators, fails on the next line. The catch
      // below turns that into NLSAPIException.
      ContainerParts ci = getContainerNameInfo(product);
      os.writeLoHiChars(ci.publisher);
      os.writeLoHiChars(ci.product);
      os.writeLoHiChars(ci.version);

      // write out the certificate name

      os.writeLoHiChars(cert.getName());

      // now, send off the NCP and get back the reply

      byte[] reply = getNCPExtension().sendNCPRequest
        (messageStream.toByteArray(), 4);
      // Every 4-byte reply holds one little-endian int status code, where 0 means success.
      EndianInputStream is = new EndianInputStream(reply);
      rc = is.readLoHiInt();
    } catch (Exception e)
    {
      throw new NLSAPIException(e.getMessage());
    }

    // check the return code

    checkReturnValue(rc);

    // The name is recorded only after a zero return code, so the list holds only objects that were
    // really deleted.
    if (deletedObjects != null)
      deletedObjects.add(cert.getFullName());
  }

  /**
   * Moves a certificate.
   *
   * @param cert            - ObjectEntry of a certificate object
   * @param destinContainer - ObjectEntry of an NLSProduct container
   */
  public void moveCertificate(ObjectEntry cert, ObjectEntry destinContainer)
    throws NLSAPIException
  {
    // Default failure code used if no reply status is read.
    int rc = -1073725440;

    // move the certificate

    try
    {
      ObjectEntry product = cert.getParent();
      String containerDN = ns.getUnrootedName(product.getParent());
      // The destination is sent as its own unrooted DN. It is not split into name parts the way
      // the source container is.
      String destContainerDN = ns.getUnrootedName(destinContainer);

      // construct the request message

      ByteArrayOutputStream messageStream = new ByteArrayOutputStream();
      EndianOutputStream os = new EndianOutputStream(messageStream);

      // write out the request code

      os.writeLoHiInt(12);

      // write out the tree name

      os.writeLoHiChars(treeName);

      // write the product context

      os.writeLoHiChars(containerDN);
      ContainerParts ci = getContainerNameInfo(product);
      os.writeLoHiChars(ci.publisher);
      os.writeLoHiChars(ci.product);
      os.writeLoHiChars(ci.version);

      // write out the certificate name

      os.writeLoHiChars(cert.getName());

      // write out the destination container

      os.writeLoHiChars(destContainerDN);

      // now, send off the NCP and get back the reply

      byte[] reply = getNCPExtension().sendNCPRequest
        (messageStream.toByteArray(), 4);
      EndianInputStream is = new EndianInputStream(reply);
      rc = is.readLoHiInt();
    } catch (Exception e)
    {
      throw new NLSAPIException(e.getMessage());
    }

    // check the return code

    checkReturnValue(rc);
  }

  /**
   *  Extracts publisher, product & version from a container name.
   */
  public ContainerParts getContainerNameInfo(ObjectEntry product)
  {
    // Splits a name of the form publisher+product+version. For example, "Acme+Suite+2.0" gives
    // "Acme", "Suite" and "2.0". Any '+' after the second one stays in version.
    ContainerParts ret = null;

    try
    {
      ret = new ContainerParts();
      String containerName = product.getName();
      int plusPos = 0;
      // With no '+', indexOf returns -1 and substring throws, so the method returns null instead
      // of partial parts.
      plusPos = containerName.indexOf('+', plusPos);
      ret.publisher = containerName.substring(0, plusPos);

      int plusPos1 = plusPos + 1;
      plusPos = containerName.indexOf('+', plusPos1);
      ret.product = containerName.substring(plusPos1, plusPos);

      ret.version = containerName.substring(plusPos + 1);
    } catch (Exception e)
    {
      // Callers read fields from the result without checking it, so a malformed name ends up as an
      // exception inside their own try blocks.
      ret = null;
    }

    return ret;
  }

  /**
   * Performs the deletion of a product container object.
   *
   * @param product ObjectEntry of a target product container
   */
  public void deleteContainer(ObjectEntry product)
    throws NLSAPIException
  {
    deleteContainer(product, null);
  }

  /**
   * Performs the deletion of a product container object.
   * Adds all certificates.
   *
   * @param product ObjectEntry of a target product container
   */
  public void deleteContainer(ObjectEntry product, ArrayList deletedObjects)
    throws NLSAPIException
  {
    // Starts at 0, unlike the other methods, but it is always replaced by the reply's code once
    // the request is sent.
    int rc = 0;

    // get all objects under the container and delete all certificates

    try
    {
      // enumerate over all the children of the container

      ObjectEntryEnumeration children = ((AdminNamespace)ns).getChildren(product);
      // Children are deleted one at a time, and the first failure throws out of the loop.
      // Certificates deleted before that stay deleted and the container stays. The names recorded
      // so far are left in the caller's list.
      while (children.hasMoreElements())
      {
        ObjectEntry cert = children.next();
        // Every child is assumed to be a certificate, since each one is sent a certificate delete
        // request.
        deleteCertificate(cert, deletedObjects);
      }

      // delete the container

      // construct the request message

      ByteArrayOutputStream messageStream = new ByteArrayOutputStream();
      EndianOutputStream os = new EndianOutputStream(messageStream);

      // write out the request code

      os.writeLoHiInt(2);

      // write out the tree name

      os.writeLoHiChars(treeName);

      // write out the product context

      String parentDN = ns.getUnrootedName(product.getParent());
      os.writeLoHiChars(parentDN);
      ContainerParts ci = getContainerNameInfo(product);
      os.writeLoHiChars(ci.publisher);
      os.writeLoHiChars(ci.product);
      os.writeLoHiChars(ci.version);

      // now, send off the NCP and get back the reply

      byte[] reply = getNCPExtension().sendNCPRequest
        (messageStream.toByteArray(), 4);
      EndianInputStream is = new EndianInputStream(reply);
      rc = is.readLoHiInt();
    } catch (Exception e)
    {
      throw new NLSAPIException(e.getMessage());
    }

    // check the return code

    checkReturnValue(rc);

    // add the container to the list as well as all of the certificates

    if (deletedObjects != null)
      deletedObjects.add(0, product.getFullName());
  }

  /**
   * Install a certificate into the target product container.
   *
   * @param buffer    - Certificate buffer
   * @param length    - Number of valid bytes in the buffer
   * @param shortName - User specified short name of the certificate
   * @param prodObj   - Target product container
   */
  public void installCertificate(byte[] buffer, int length, String shortName,
                                 ObjectEntry prodObj)
    throws NLSAPIException
  {
    // Default failure code used if no reply status is read.
    int rc = -1073725440;

    // install the certificate

    try
    {
      String objectDN = ns.getUnrootedName(prodObj);

      // construct the request message

      ByteArrayOutputStream messageStream = new ByteArrayOutputStream();
      EndianOutputStream os = new EndianOutputStream(messageStream);

      // write out the request code

      os.writeLoHiInt(3);

      // write out the tree name

      os.writeLoHiChars(treeName);

      // write out the target product container

      os.writeLoHiChars(objectDN);

      // write out the certificate

      os.writeLoHiInt(length);
      // Only the first length bytes of buffer are sent, with length written before them as their
      // size prefix.
      os.write(buffer, 0, length);

      // write out the user specified name

      int nameLength = 0;
      // A null short name is sent as length 0 with no bytes, the same as an empty name.
      if (shortName != null)
        nameLength = shortName.length();
      os.writeLoHiInt(nameLength);
      // writeBytes writes only the low byte of each char, so the prefix counts chars and each one
      // takes one byte.
      if (nameLength > 0)
        os.writeBytes(shortName);

      // now, send off the NCP and get back the reply

      byte[] reply = getNCPExtension().sendNCPRequest
        (messageStream.toByteArray(), 4);
      EndianInputStream is = new EndianInputStream(reply);
      rc = is.readLoHiInt();
    } catch (Exception e)
    {
      throw new NLSAPIException(e.getMessage());
    }

    // check the return code

    checkReturnValue(rc);
  }

  /**
   * Obtains the name of the server assigned to a certificate
   *
   * @param cert - ObjectEntry of a certificate
   */
  public String getServerAssignment(ObjectEntry cert)
    throws NLSAPIException
  {
    String licPool = null;
    // Set only on failure. On success the call returns the reply string with no status check.
    int rc;

    // get the server assignment

    try
    {
      // construct the request message

      ByteArrayOutputStream messageStream = new ByteArrayOutputStream();
      EndianOutputStream os = new EndianOutputStream(messageStream);

      // write out the request code

      os.writeLoHiInt(4);

      // write out the tree name

      os.writeLoHiChars(treeName);

      // write the product context

      ObjectEntry containerObj = cert.getParent();
      String containerDN = ns.getUnrootedName(containerObj.getParent());
      os.writeLoHiChars(containerDN);
      ContainerParts ci = getContainerNameInfo(containerObj);
      os.writeLoHiChars(ci.publisher);
      os.writeLoHiChars(ci.product);
      os.writeLoHiChars(ci.version);

      // write out the certificate name

      os.writeLoHiChars(cert.getName());

      // now, send off the NCP and get back the reply

      byte[] reply = getNCPExtension().sendNCPRequest
        (messageStream.toByteArray(), 1024);
      // The reply is a single string, up to the 1024-byte size requested.
      EndianInputStream is = new EndianInputStream(reply);
      licPool = is.readLoHiChars();
    } catch (Exception e)
    {
      // Any failure, including a malformed container name, is reported under this fixed code, and
      // checkReturnValue always throws for it.
      rc = -1073725405;

      // check the return code

      checkReturnValue(rc);
    }

    return licPool;
  }

  /**
   * Assigns the certificate to the target server.
   *
   * @param cert     - ObjectEntry of a certificate
   * @param readyObj - ObjectEntry of a target server
   */
  public void setServerAssignment(ObjectEntry cert, ObjectEntry readyObj)
    throws NLSAPIException
  {
    int rc = -1073725440;

    // assign the certificate

    try
    {
      // construct the request message

      ByteArrayOutputStream messageStream = new ByteArrayOutputStream();
      EndianOutputStream os = new EndianOutputStream(messageStream);

      // write out the request code

      os.writeLoHiInt(5);

      // write out the tree name

      os.writeLoHiChars(treeName);

      // write the product context

      ObjectEntry containerObj = cert.getParent();
      String containerDN = ns.getUnrootedName(containerObj.getParent());
      os.writeLoHiChars(containerDN);
      ContainerParts ci = getContainerNameInfo(containerObj);
      os.writeLoHiChars(ci.publisher);
      os.writeLoHiChars(ci.product);
      os.writeLoHiChars(ci.version);

      // write out the certificate name

      os.writeLoHiChars(cert.getName());

      // write out the full name of the target server.

      // if no target server is given, an empty name is sent

      String targetSrv;
      {
        // A null server object is sent as an empty name instead of being skipped, so the message
        // layout stays fixed.
        targetSrv = "";
        if (readyObj != null)
          targetSrv = ns.getUnrootedName(readyObj);
      }

      // write out the target server

      os.writeLoHiChars(targetSrv);

      // now, send off the NCP and get back the reply

      byte[] reply = getNCPExtension().sendNCPRequest
        (messageStream.toByteArray(), 4);
      EndianInputStream is = new EndianInputStream(reply);
      rc = is.readLoHiInt();
    } catch (Exception e)
    {
      throw new NLSAPIException(e.getMessage());
    }

    // check the return code

    checkReturnValue(rc);
  }

  /**
   * Assigns the certificate to the target server.
   *
   * @param containerDN - Unrooted DN of the container that holds the
   *                      product container
   * @param publisher   - Publisher name
   * @param product     - Product name
   * @param version     - Version string
   * @param cert        - Certificate name
   * @param readyObj    - ObjectEntry of a target server
   */
  public void setServerAssignment(String containerDN, String publisher,
                                  String product, String version, String cert,
                                  ObjectEntry readyObj)
    throws NLSAPIException
  {
    // The same request code 5 as the ObjectEntry overload, for callers that already hold the split
    // name parts and do not need a directory lookup.
    int rc = -1073725440;

    // assign the certificate

    try
    {
      // construct the request message

      ByteArrayOutputStream messageStream = new ByteArrayOutputStream();
      EndianOutputStream os = new EndianOutputStream(messageStream);

      // write out the request code

      os.writeLoHiInt(5);

      // write out the tree name

      os.writeLoHiChars(treeName);

      // write the product context

      os.writeLoHiChars(containerDN);
      os.writeLoHiChars(publisher);
      os.writeLoHiChars(product);
      os.writeLoHiChars(version);

      // write out the certificate name

      os.writeLoHiChars(cert);

      // write out the full name of the target server.

      // if no target server is given, an empty name is sent

      String targetSrv;
      {
        targetSrv = "";
        if (readyObj != null)
          targetSrv = ns.getUnrootedName(readyObj);
      }

      // write out the target server

      os.writeLoHiChars(targetSrv);

      // now, send off the NCP and get back the reply

      byte[] reply = getNCPExtension().sendNCPRequest
        (messageStream.toByteArray(), 4);
      EndianInputStream is = new EndianInputStream(reply);
      rc = is.readLoHiInt();
    } catch (Exception e)
    {
      throw new NLSAPIException(e.getMessage());
    }

    // check the return code

    checkReturnValue(rc);
  }

  /**
   * Get general information for an eDirectory certificate.
   *
   * @param cert - Certificate object to get info about
   * @return NLSCertificateInfo wrapper object.
   */
  public NLSCertificateInfo getCertificateInfo(ObjectEntry cert)
    throws NLSAPIException
  {
    NLSCertificateInfo certinfo = null;
    // Reported only when parseReply rejects the reply. The exception it throws is caught below and
    // wrapped again, keeping the message.
    int rc = -1073725405;

    // get the NDS object for the certificate

    try
    {
      ObjectEntry containerObj = cert.getParent();
      String containerDN = ns.getUnrootedName(containerObj.getParent());

      // construct the request message

      ByteArrayOutputStream messageStream = new ByteArrayOutputStream();
      EndianOutputStream os = new EndianOutputStream(messageStream);

      // write out the request code

      os.writeLoHiInt(6);

      // write out the tree name

      os.writeLoHiChars(treeName);

      // write the container context

      os.writeLoHiChars(containerDN);
      ContainerParts ci = getContainerNameInfo(containerObj);
      os.writeLoHiChars(ci.publisher);
      os.writeLoHiChars(ci.product);
      os.writeLoHiChars(ci.version);

      // write out the certificate that was selected

      String certID = cert.getName();
      os.writeLoHiChars(certID);

      // now, send off the NCP and get back the reply

      byte[] reply = getNCPExtension().sendNCPRequest
        (messageStream.toByteArray(), 1052);
      // The name parts and id come from the request, not from the reply. parseReply fills in the
      // rest.
      certinfo = new NLSCertificateInfo();
      certinfo.publisher = ci.publisher;
      certinfo.product = ci.product;
      certinfo.version = ci.version;
      certinfo.id = certID;
      if (!certinfo.parseReply(reply))
        checkReturnValue(rc);
    } catch (Exception e)
    {
      throw new NLSAPIException(e.getMessage());
    }

    return certinfo;
  }

  /**
   * Get the data for an eDirectory certificate.
   *
   * @param cert        - Certificate object to get info about
   * @param bodySize    - Size of the certificate body
   * @return - Certificate data
   */
  public byte[] getCertificateData(ObjectEntry cert, int bodySize)
    throws NLSAPIException
  {
    byte[] cdata = null;
    int rc = -1073725405;

    // get the NDS object for the certificate

    try
    {
      ObjectEntry containerObj = cert.getParent();
      String containerDN = ns.getUnrootedName(containerObj.getParent());

      // construct the request message

      ByteArrayOutputStream messageStream = new ByteArrayOutputStream();
      EndianOutputStream os = new EndianOutputStream(messageStream);

      // write out the request code

      os.writeLoHiInt(7);

      // write out the tree name

      os.writeLoHiChars(treeName);

      // write the container path for the license image's product

      os.writeLoHiChars(containerDN);
      ContainerParts ci = getContainerNameInfo(containerObj);
      os.writeLoHiChars(ci.publisher);
      os.writeLoHiChars(ci.product);
      os.writeLoHiChars(ci.version);

      // write out the certificate that was selected

      os.writeLoHiChars(cert.getName());

      // now, send off the NCP and get back the reply

      byte[] reply = getNCPExtension().sendNCPRequest
        (messageStream.toByteArray(), bodySize);
      // A null reply means failure. The caller's bodySize is the reply size asked for, and no
      // status int is read first.
      if (reply != null)
        cdata = reply;
      else
        checkReturnValue(rc);
    } catch (Exception e)
    {
      throw new NLSAPIException(e.getMessage());
    }

    return cdata;
  }

  /**
   * Get general information for an eDirectory product container.
   *
   * @param container - Product container object to get info about
   * @return - Container information
   */
  public NLSContainerInfo getContainerInfo(ObjectEntry container)
    throws NLSAPIException
  {
    NLSContainerInfo assignInfo = null;
    int rc = -1073725405;

    // get the NDS object for the product container

    try
    {
      String containerDN = ns.getUnrootedName(container.getParent());

      // construct the request message

      ByteArrayOutputStream messageStream = new ByteArrayOutputStream();
      EndianOutputStream os = new EndianOutputStream(messageStream);

      // write out the request code

      os.writeLoHiInt(8);

      // write out the tree name

      os.writeLoHiChars(treeName);

      // write out the parent container path for the product

      os.writeLoHiChars(containerDN);
      ContainerParts ci = getContainerNameInfo(container);
      os.writeLoHiChars(ci.publisher);
      os.writeLoHiChars(ci.product);
      os.writeLoHiChars(ci.version);

      // now, send off the NCP and get back the reply

      byte[] reply = getNCPExtension().sendNCPRequest
        (messageStream.toByteArray(), 24);

      // extract the information from the reply, and add it to this return

      assignInfo = new NLSContainerInfo();
      assignInfo.publisher = ci.publisher;
      assignInfo.product = ci.product;
      assignInfo.version = ci.version;
      if (!assignInfo.parseReply(reply))
        checkReturnValue(rc);
    } catch (Exception e)
    {
      throw new NLSAPIException(e.getMessage());
    }

    return assignInfo;
  }

  /**
   * Returns the user list for a product container or a certificate.
   *
   * @param  licObj - ObjectEntry of a certificate or a product container
   * @return        - User list, NLSUserInfoList
   */
  public NLSUserInfoList getUsers(ObjectEntry licObj)
    throws NLSAPIException
  {
    NLSUserInfoList users = new NLSUserInfoList();

    // get the usage count for the container

    int userCount = getUserCount(licObj);

    // check for a container object

    boolean isContainer =
      (licObj.getTypeName().compareTo("NLS:Product Container") == 0);

    // get the list of usage entries under the container

    try
    {
      String containerDN;
      String certName;
      ObjectEntry container;

      if (isContainer)
      {
        container = licObj;
        // An empty certificate name asks for the users of the whole container.
        certName = "";
      }
      else
      {
        container = licObj.getParent();
        certName = licObj.getName();
      }
      containerDN = ns.getUnrootedName(container.getParent());

      // construct the request message

      ByteArrayOutputStream messageStream = new ByteArrayOutputStream();
      EndianOutputStream os = new EndianOutputStream(messageStream);

      // write out the request code

      os.writeLoHiInt(10);

      // write out the tree name

      os.writeLoHiChars(treeName);

      // write the product container's DN

      os.writeLoHiChars(containerDN);
      ContainerParts ci = getContainerNameInfo(container);
      os.writeLoHiChars(ci.publisher);
      os.writeLoHiChars(ci.product);
      os.writeLoHiChars(ci.version);

      // write the certificate name

      os.writeLoHiChars(certName);

      // write the number of user info blocks to retrieve

      os.writeLoHiInt(userCount);

      // now, send off the NCP and get back the reply

      byte[] reply = getNCPExtension().sendNCPRequest
        (messageStream.toByteArray(), 1140 * userCount);

      // extract the information from the reply, and add it to this return

      if (!users.parseReply(reply, userCount))
        checkReturnValue(-1073725405);
    } catch (Exception e)
    {
      throw new NLSAPIException(e.getMessage());
    }

    // return the user list

    return users;
  }

  /**
   * Releases the licenses held by a user in a product container.
   *
   * @param incomingObj - ObjectEntry of a certificate or a product container
   * @param userId      - User id owning the licenses being released
   */
  public void release(ObjectEntry incomingObj, int userId)
    throws NLSAPIException
  {
    ObjectEntry container;
    String certName, objectDN;
    int rc = -1073725440;

    // check for a container object

    boolean isContainer =
      (incomingObj.getTypeName().compareTo("NLS:Product Container") == 0);

    // release the user's licenses

    try
    {
      if (isContainer)
      {
        container = incomingObj;
        // An empty certificate name marks the release as covering the whole container. The name is
        // not sent, though, so the request carries only the container parts and userId.
        certName = "";
      }
      else
      {
        container = incomingObj.getParent();
        certName = incomingObj.getName();
      }
      objectDN = ns.getUnrootedName(container.getParent());

      // construct the request message

      ByteArrayOutputStream messageStream = new ByteArrayOutputStream();
      EndianOutputStream os = new EndianOutputStream(messageStream);

      // write out the request code

      os.writeLoHiInt(11);

      // write out the tree name

      os.writeLoHiChars(treeName);

      // write the product container's DN

      os.writeLoHiChars(objectDN);
      ContainerParts ci = getContainerNameInfo(container);
      os.writeLoHiChars(ci.publisher);
      os.writeLoHiChars(ci.product);
      os.writeLoHiChars(ci.version);

      // write the user id

      os.writeLoHiInt(userId);

      // now, send off the NCP and get back the reply

      byte[] reply = getNCPExtension().sendNCPRequest
        (messageStream.toByteArray(), 4);
      EndianInputStream is = new EndianInputStream(reply);
      rc = is.readLoHiInt();
    } catch (Exception e)
    {
      throw new NLSAPIException(e.getMessage());
    }

    // check the return code

    checkReturnValue(rc);
  }

  /**
   * Pings the remote server using the available management connection.
   *
   * @param magicNumber - The magic number to be placed in the reply
   * @return Integer
   */
  public int ping(int magicNumber)
    throws NLSAPIException
  {
    int reply = 0;

    try
    {
      // construct the request message

      ByteArrayOutputStream messageStream = new ByteArrayOutputStream();
      EndianOutputStream os = new EndianOutputStream(messageStream);

      // write out the request code

      os.writeLoHiInt(PING_REQUEST);

      // write out the user's magic number

      os.writeLoHiInt(magicNumber);

      // send the request off and get the response

      byte[] replyStream = getNCPExtension().sendNCPRequest
        (messageStream.toByteArray(), 4);
      EndianInputStream is = new EndianInputStream(replyStream);
      // Returns the int the server put in the reply, without checking it. The caller compares it
      // against magicNumber.
      reply = is.readLoHiInt();
    } catch (Exception e)
    {
      throw new NLSAPIException(e.getMessage());
    }

    return reply;
  }

  /**
   * Returns the user count for a product container or a certificate.
   *
   * @param  incomingObj - ObjectEntry of a certificate or a product container
   * @return             - count is returned
   */
  private int getUserCount(ObjectEntry incomingObj)
    throws NLSAPIException
  {
    int userCount = 0;

    // check for a container object

    boolean isContainer =
      (incomingObj.getTypeName().compareTo("NLS:Product Container") == 0);

    // get the user count for the product container

    try
    {
      String containerDN;
      ObjectEntry container;
      String certName;

      if (isContainer)
      {
        container = incomingObj;
        certName = "";
      }
      else
      {
        container = incomingObj.getParent();
        certName = incomingObj.getName();
      }
      containerDN = ns.getUnrootedName(container.getParent());

      // construct the request message

      ByteArrayOutputStream messageStream = new ByteArrayOutputStream();
      EndianOutputStream os = new EndianOutputStream(messageStream);

      // write out the request code

      os.writeLoHiInt(9);

      // write out the tree name

      os.writeLoHiChars(treeName);

      // write the product container's DN

      os.writeLoHiChars(containerDN);
      ContainerParts ci = getContainerNameInfo(container);
      os.writeLoHiChars(ci.publisher);
      os.writeLoHiChars(ci.product);
      os.writeLoHiChars(ci.version);

      // write the certificate name

      os.writeLoHiChars(certName);

      // write the number of user info blocks to retrieve

      os.writeLoHiInt(0);

      // now, send off the NCP and get back the reply

      byte[] reply = getNCPExtension().sendNCPRequest
        (messageStream.toByteArray(), 4);
      EndianInputStream is = new EndianInputStream(reply);
      userCount = is.readLoHiInt();
    } catch (Exception e)
    {
      throw new NLSAPIException(e.getMessage());
    }

    return userCount;
  }

  /**
   * Checks the error code for a non-zero value, and if it is not zero, throws
   * an NLSAPIException carrying the NLSAPIAdapterException message.
   *
   * @param rc
   * @throws NLSAPIException
   */
  private void checkReturnValue(int rc)
    throws NLSAPIException
  {
    // check if the function returned anything unexpected
    if (rc != 0)
    {
      NLSAPIAdapterException nlsex = new NLSAPIAdapterException
        (context, rc, adapter.getCurrentNCPServer());
      throw new NLSAPIException(nlsex.getMessage());
    }
  }

  /**
   * Returns the NCP extension, obtaining it from the adapter on first use.
   *
   * @return The NCP extension used to send requests.
   * @throws NLSAPIAdapterException
   */
  public NDSNCPExtension getNCPExtension()
    throws NLSAPIAdapterException
  {
    // Cached after the first successful lookup. If the lookup throws, it is tried again on the
    // next call.
    if (ncpext == null)
      ncpext = adapter.getNCPExtension();

    return ncpext;
  }

  /**
   * Gets the LSP information for a location profile.
   *
   * @return An LSPInfo class containing all of the LSP information for this
   *         location profile.
   * @param objToTarget The location profile object.
   */
  public NLSLSPInfo getLSPInfo(ObjectEntry objToTarget)
    throws NLSAPIException
  {
    NLSLSPInfo lspInfo = null;
    // Reported only when parseReply rejects the 1032-byte reply.
    int rc = -1073725405;

    // get the NCP extension to be used for sending messages

    try
    {
      String objectDN = ns.getUnrootedName(objToTarget);

      // construct the request message

      ByteArrayOutputStream messageStream = new ByteArrayOutputStream();
      EndianOutputStream os = new EndianOutputStream(messageStream);

      // write out the request code

      os.writeLoHiInt(14);

      // write out the tree name

      os.writeLoHiChars(treeName);

      // write out the location profile's name

      os.writeLoHiChars(objectDN);

      // send off the NCP and get back the reply

      byte[] reply = getNCPExtension().sendNCPRequest
        (messageStream.toByteArray(), 1032);

      // extract the information from the reply, and add it to this return

      lspInfo = new NLSLSPInfo();
      if (!lspInfo.parseReply(reply))
        checkReturnValue(rc);
    } catch (Exception e)
    {
      throw new NLSAPIException(e.getMessage());
    }

    return lspInfo;
  }

  /**
   * Sets the LSP's NDS search method
   *
   * @param objToTarget - ObjectEntry of an NLSLSP entry object
   * @param method      - New method value
   */
  public void setSearchMethod(ObjectEntry objToTarget, int method)
    throws NLSAPIException
  {
    int rc = -1073725440;

    // set the search method

    try
    {
      // construct the request message

      ByteArrayOutputStream messageStream = new ByteArrayOutputStream();
      EndianOutputStream os = new EndianOutputStream(messageStream);

      // write out the request code

      os.writeLoHiInt(15);

      // write out the tree name

      os.writeLoHiChars(treeName);

      // write out the lsp's object name

      os.writeLoHiChars(ns.getUnrootedName(objToTarget));

      // write out the new search method

      os.writeLoHiInt(method);

      // now, send off the NCP and get back the reply

      byte[] reply = getNCPExtension().sendNCPRequest
        (messageStream.toByteArray(), 4);
      EndianInputStream is = new EndianInputStream(reply);
      rc = is.readLoHiInt();
    } catch (Exception e)
    {
      throw new NLSAPIException(e.getMessage());
    }

    // check the return code

    checkReturnValue(rc);
  }

//--------
//--- Nested class for container name info
//--------

  class ContainerParts
  {
    public String publisher;
    public String product;
    public String version;
  }

}

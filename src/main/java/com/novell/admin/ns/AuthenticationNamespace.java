package com.novell.admin.ns;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.application.console.snapin.ObjectEntry;

/**
 * Authentication operations a namespace may implement; an implementation that does not need an
 * operation may throw an unsupported-operation SPIException.
 */
public interface AuthenticationNamespace 
{
	/**
	 * Obtains the authenticated identity for the given object entry.
	 * This could be for the same object or for an aliased identity.
	 * Depending on the implementation of the namespace extensions, an eDirectory
	 * connection may be needed to obtain this identity mapping.  If this method
	 * is not needed in the implementation, then an UnsupportedOperation
	 * SPIException could be thrown.
	 * @param oe 			ObjectEntry is used by the following mobject types: LDAP.
	 * @return The fully distinguished name of the authenticated entity 
	 * 			that maps to this object entry or null if the two are the same.
	 * @throws SPIException  General SPIException errors.
	 */
	public ObjectEntry getAuthenticatedIdentity(ObjectEntry oe) throws SPIException;

	/**
	 * Changes the authentication password for the specified
	 * entry. This method does not set the password attributes like
	 * {nspmPassword, nspmAdministratorPassword},but changes the actual
	 * authentication. For nspmPassword, this method performs a hash of the 
	 * password before hand before setting with the generated hash value.  This 
	 * method is similar to setPassword(ObjectEntry oe, String password), but 
	 * setPassword may have more constraints depending on the namespace 
	 * implementation.  For example, by itself, changePassword may be allowed to
	 * set any password, but setPassword may have controls and allow them to be 
	 * set only according to policies.
	 * Depending on the implementation of the namespace extensions, an eDirectory
	 * connection may be needed to use this method.  If this method is not 
	 * needed in the implementation, then an UnsupportedOperation SPIException 
	 * could be thrown.
	 * @param oe			ObjectEntry is used by the following mobject types: LDAP.
	 * @param oldPassword	The current/existing password used for authentication.
	 * @param newPassword	The new password that will be used for authentication.
	 * @throws SPIException  General SPIException errors.
	 **/
	public void changePassword(ObjectEntry oe, String oldPassword, String newPassword) throws SPIException;
	
	/**
	 * Displays a changePassword dialog and executes the operation.		
	 * Typically the changePassword utility will override this method. This 
	 * generic method may be used somewhere.
	 * 
	 * @param oe 			ObjectEntry is used by the following mobject types: LDAP.
	 * @throws SPIException  General SPIException errors.
	 * @see #changePassword(ObjectEntry oe, String oldPassword, String newPassword)
	 **/
	public void changePassword(ObjectEntry oe) throws SPIException;

	/**
	 * Displays a changePassword dialog and executes the operation.
	 * Does not support setting one of the ndspm password attributes.
	 * Typically the changePassword utility will override this method. This 
	 * generic method may be used somewhere.
	 * 
	 * @param oe 			ObjectEntry is used by the following mobject types: LDAP.
	 * @throws SPIException  General SPIException errors.
	 * @see #setPassword(ObjectEntry oe, String newPassword)
	 **/
	public void setPassword(ObjectEntry oe) throws SPIException;

	/**
	 * Executes the setPassword operation.
	 * Typically the SetPassword utility will override this method. This 
	 * generic method may be used somewhere.
	 * 
	 * @param oe			ObjectEntry is used by the following mobject types: LDAP.
	 * @param newPassword	The new password that will be used for authentication.
	 * @throws SPIException  General SPIException errors.
	 **/
	public void setPassword(ObjectEntry oe, String newPassword) throws SPIException;
	
	/**
	 * Use Hello Command to attempt to authenticate the current eDirectory connection. This
	 * is because the getConfiguration method requires authentication and
	 * queries replica attributes that are part of the 'Hello' command. Even
	 * if the getConfiguration is not used for this operation it makes sense
	 * to incorporate this in this way so that cached connection information
	 * can be updated during the authentication process.
	 * @param oe 			ObjectEntry is used by the following mobject types: LDAP.
	 * @throws SPIException  General SPIException errors.
	 **/
	public void authenticate(ObjectEntry oe) throws SPIException;

	/**
	 * Use Hello Command to attempt to authenticate the specified eDirectory
	 * connection. This is because the getConfiguration method requires
	 * authentication and queries replica attributes that are part of the
	 * 'Hello' command. Even if the getConfiguration is not used for this
	 * operation it makes sense to incorporate this in this way so that cached
	 * connection information can be updated during the authentication process.
	 * 
	 * @param dn 	Used by the following mobject types: LDAP.
	 * @param passwd Used by the following mobject types: LDAP.
	 * @param hostKey Used by the following mobject types: LDAP.
	 * @throws SPIException  General SPIException errors.
	 **/
	public void authenticate(String dn, String passwd, String hostKey) throws SPIException;

	/**
	 * Use Hello Command to attempt to authenticate the specified server
	 * connection. This is because the getConfiguration method requires
	 * authentication and queries replica attributes that are part of the
	 * 'Hello' command. Even if the getConfiguration is not used for this
	 * operation it makes sense to incorporate this in this way so that cached
	 * connection information can be updated during the authentication process.
	 * 
	 * @param hostKey Used by the following mobject types: LDAP.
	 * @throws SPIException  General SPIException errors.
	 **/
	public void authenticateServer(String hostKey) throws SPIException;
	
	/**
	 * Unauthenticates the current connection. If using LDAP then you will end
	 * up with a local only LDAP authenticated connection as a result of this
	 * operation.
	 * Depending on the implementation of the namespace extensions, an eDirectory
	 * connection may be needed to use this method.  If this method is not 
	 * needed in the implementation, then an UnsupportedOperation SPIException 
	 * could be thrown.
	 * @param oe 			ObjectEntry is used by the following mobject types: LDAP.
	 * @throws SPIException  General SPIException errors.
	 **/
	public void unAuthenticate(ObjectEntry oe) throws SPIException;
	
	/**
	 * Unauthenticate the current local eDirectory session, the Hello Command
	 * is used to do so which unauthenticates the current connection if the
	 * authentication information was null. This only applies to eDirectory
	 * when using the ACS.
	 * 
	 * @param hostKey Used by the following mobject types: LDAP.
	 * @throws SPIException  General SPIException errors.
	 **/
	public void unAuthenticate(ObjectEntry oe, String hostKey) throws SPIException;
}

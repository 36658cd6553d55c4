/*
 * Installs and removes an NMAS login method object in an NDS directory tree, and adds or removes
 * the matching value in the login policy's "SAS:Login Sequence" attribute. installLoginMethod and
 * removeLoginMethod each run getNDSNameSpace and then getLoginMethodParms. These two fill instance
 * fields (serverOE, treeOE, ns, securityOE, loginMethodContainerOE, nObj) that the later steps
 * read. myRemoveLoginMethod does no lookups of its own and depends on fields left by an earlier
 * run of those setup methods on the same instance. addServerAsTrusteeToLoginMethod works only with
 * the namespace and entry passed to it, and getUserWithAdminRights is a separate login prompt
 * step.
 */
package com.novell.application.install.nativefs;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.DefaultSchemaDefinition;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.jndi.JNDIUtility;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.admin.ns.nds.jndi.NDSNamespaceImpl;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.install.Driver;
import com.novell.application.install.InstallLocationProxy;
import com.novell.application.install.InstallProduct;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.NSIAuthenticator;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.Util;
import com.novell.security.japi.nmas.LoginMethodModel;
import com.novell.security.japi.nmas.NMASDSUtil;
import com.novell.security.japi.nmas.NMASUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Directory handles stay in instance fields between calls, so each instance carries the state left
 * by its most recent lookup.
 */
public class NativeFSLoginMethods
{
	static final long serialVersionUID = -4256670529571786086L;
	private InstallProduct productNode;
    private transient ToolKit tk;
    /**
     * Message file whose "NativeFSLoginMethods.loginPrompt" text is shown by
     * getUserWithAdminRights.
     */
    private transient PropertiesMsgFile mf;

    /**
     *  Name Space to the directory
     */
    private transient NDSNamespaceImpl nameSpace;

    /**
     *  Name Space of the tree the server belongs to
     */
    private transient NDSNamespaceImpl ns;

	/**
	 * getNDSNameSpace looks up serverOE and treeOE only while they are null. A second call on the
	 * same instance therefore keeps the entries from the first call, whatever names it is given.
	 */
	private transient ObjectEntry serverOE = null;
	private transient ObjectEntry treeOE = null;
	/**
	 * The "Security" container under the tree root; the login policy object is found from it.
	 */
	private transient ObjectEntry securityOE = null;
	/**
	 * Container that holds login method objects; new objects are created in it and the policy
	 * update counter is bumped on it.
	 */
	private transient ObjectEntry loginMethodContainerOE = null;
	/**
	 * The existing login method object, or null when none was found; getLoginMethodParms sets it,
	 * install and remove branch on it, and a successful delete clears it.
	 */
	private transient ObjectEntry nObj = null;




	/**
	 * Constructor
	 *
	 * @param node InstallProduct reference
	 */
	public NativeFSLoginMethods(InstallProduct node)
	{
System.out.println("NativeFSLoginMethods constructor: NativeFSLoginMethods Entry");		
	
		// The message file loaded next is read by getUserWithAdminRights for its prompt text.
		productNode = node;
		/*
		 * Load the locale dependent message file
		 */
		mf = new PropertiesMsgFile(Driver.getInstance().getLocale(), "NativeFSMsg", null);

	}


	/**
	 *  Ask for a user with admin rights.
	 *  Return true if such a user was obtained, or if the OS type
	 *  does not require a login; otherwise return false
	 */
	public boolean getUserWithAdminRights()
	{
		System.out.println("NativeFSLoginMethods.getUserWithAdminRights: Entry");
	
		String userName = null;

		NSIAuthenticator nsi = new NSIAuthenticator();
		if (Util.getOSType() != 1 )
		{
			// only OS type 1 requires a login - just return success otherwise
			return true;
		}

		// Any exception from the prompt is logged and swallowed, so userName stays null and the
		// method returns false instead of propagating the error.
		try
			{ 
			userName = nsi.getUserWithAdminRights(null, mf.getMessage("NativeFSLoginMethods.loginPrompt"));
		}
	    catch ( Exception e )
	    {
System.out.println("NativeFSLoginMethods.getUserWithAdminRights: Exception occurred");		    	
	    }
		
		if ( userName != null )
			return true;
		return false;
		
	}



	/**
	* Install a Login Method 

	* @param serverName NetWare Server name in Server .Context format
	* @param serverContext NetWare Server context in Server .Context format
	* @param serverTree NetWare Server Tree
	* @param loginMethod Login Method Name
	* @param loginConfigFile Login Method Configuration File
	* @param loginValueComponent Login Sequence value to add to the login policy
	* @param replace unused
	*/
	public boolean installLoginMethod( String serverName, 
										String serverContext, 
										String serverTree, 
										String loginMethod,
										String loginConfigFile, 
										String loginValueComponent, 
										boolean replace )
	{
System.out.println("NativeFSLoginMethods.installLoginMethod: Entry");	
System.out.println("NativeFSLoginMethods.installLoginMethod: Installing login method " + loginMethod);	


		// rc receives each setup step's result through the assignments inside the if conditions;
		// retVal receives the createLoginMethodObject result.
		boolean rc = true;
		boolean retVal = true;
		
		// getNDSNameSpace must succeed first, because getLoginMethodParms reads the treeOE and ns
		// fields it sets.
		if ( rc = getNDSNameSpace( serverName, serverContext, serverTree) )
		{
System.out.println("NativeFSLoginMethods.installLoginMethod: Name Space was retrieved");					
			if ( rc = getLoginMethodParms( serverName, serverContext, serverTree, loginMethod) )
			{
System.out.println("NativeFSLoginMethods.installLoginMethod: Login methods Parms were retrieved");					
				// A non-null nObj means the object already exists. The method returns true without
				// adding the sequence value or bumping the update counter, so rerunning install
				// leaves the policy as it is.
				if ( nObj != null )
				{
System.out.println("NativeFSLoginMethods.installLoginMethod: Login method already exist.");					
					return true;
				}
				else
				{	
					if ( nObj == null )
					{
						try
						{
							System.out.println("NativeFSLoginMethods.installLoginMethod: Install " + loginMethod + " login method");
							LoginMethodModel lsmModel = new LoginMethodModel();
							boolean debug = true;

            				int result = 0;
           					try
            				{
System.out.println("NativeFSLoginMethods.installLoginMethod: loginConfigFile: " + loginConfigFile );					            				
								// The read returns an int status, and any nonzero value is treated
								// as failure below; debug is passed as true.
								result = NMASUtil.readMethodConfigurationFile( lsmModel, loginConfigFile, debug);
						}
						catch ( FileNotFoundException e )	
            			{
							// FileNotFoundException is caught ahead of IOException, its
							// superclass, as Java requires. Each of the three read failures ends
							// install with false before any directory change is made.
							e.printStackTrace();
							System.out.println("NativeFSLoginMethods.installLoginMethod: readMethodConfigurationFile exception - File not Found");	
							return false;
						}
            			catch ( IOException e )	
            			{
							e.printStackTrace();
							System.out.println("NativeFSLoginMethods.installLoginMethod: readMethodConfigurationFile exception - IOException");	
							return false;
						}
						catch ( Exception e )
						{
							e.printStackTrace();
							System.out.println("NativeFSLoginMethods.installLoginMethod: readMethodConfigurationFile exception - Exception");	
							return false;
						}
            	
						if (result != 0 )
						{
System.out.println("NativeFSLoginMethods.installLoginMethod: readMethodConfigurationFile error");					
							return false;
						}
                  
        					// Creates the object named loginMethod under the login method
        					// container from the filled model. A false result returns before the
        					// login policy is touched.
        					retVal = NMASDSUtil.createLoginMethodObject(
                        				ns, 
                        				loginMethodContainerOE, 
                        				loginMethod, 
                        				lsmModel, 
                        				true); 
    
        					if (retVal == false) 
        					{
System.out.println("NativeFSLoginMethods.installLoginMethod: createLoginMethodObject failed");					        	
								return false;
							}

System.out.println("NativeFSLoginMethods.installLoginMethod: Login method object was created");					
												
							System.out.println("NativeFSLoginMethods.installLoginMethod: Install " + loginValueComponent + " login sequence");
							/*
							 * Add a Login Sequence
							 */
							//Get the Login Policy object.
							ObjectEntry loginPolicyOE = null;
							// The login policy object is reached through the Security container
							// found by getLoginMethodParms.
							loginPolicyOE = NMASDSUtil.getLoginPolicyObject( ns, securityOE);

							NSObject nsObj = ns.getDetails( loginPolicyOE );
							NDSObjectAttribute lsmpObjAtt = (NDSObjectAttribute) nsObj.getAttribute( "SAS:Login Sequence" );
							NDSAttributeDefinition attr = (NDSAttributeDefinition) ns.getAttributeDefinition(loginPolicyOE, "SAS:Login Sequence");
							// The attribute read from the details is replaced by a new one built
							// from the schema definition, so the attribute passed to setAttribute
							// carries only the component added here.
							lsmpObjAtt = new NDSObjectAttribute( attr );
		
							// The sequence value is built with the case-insensitive string syntax.
							ValueComponent lsmSeqVal = ((Syntax)NDSSyntax.SYN_CI_STRING).createValueComponent( loginValueComponent );

							
							try 
							{
								// A failure to add the component is logged and ignored, and
								// setAttribute still runs.
								lsmpObjAtt.addComponent( lsmSeqVal );
System.out.println("NativeFSLoginMethods.installLoginMethod: Add login sequence was successful");					
							}
							catch (Exception ie)
							{
								ie.printStackTrace();
System.out.println("NativeFSLoginMethods.installLoginMethod: Adding login sequence failed - ignore");					
								// ignore
							}


							try
							{
								// Only SPIException is ignored here. Any other exception type
								// reaches the outer catch and makes install return false.
								ns.setAttribute( loginPolicyOE, lsmpObjAtt );
System.out.println("NativeFSLoginMethods.installLoginMethod: Update login sequence attribute was successful");					
							}
							catch ( SPIException ie)
							{
								ie.printStackTrace();
System.out.println("NativeFSLoginMethods.installLoginMethod: Update login sequence attribute failed");					
								// ignore
							}
		
						}
						catch ( Exception ie)
						{
							// Any exception from building the model through the policy update
							// returns false. The login method object may already have been created
							// at that point.
							ie.printStackTrace();
System.out.println("NativeFSLoginMethods.installLoginMethod: Installing login method failed - Description.. " + ie.toString());					
							return false;
						}
					}
					
					// Increment Login Policy Update Counter
					try
					{
						// Passes a null first argument and the container entry. A failure returns
						// false even though the object and the sequence value were already
						// written.
						NMASDSUtil.incrementLoginPolicyUpdateCounter( null, loginMethodContainerOE); 
System.out.println("NativeFSLoginMethods.installLoginMethod: Login policy update counter incremented.");							
					}
					catch (Exception ue)
					{
						ue.printStackTrace();

System.out.println("NativeFSLoginMethods.installLoginMethod: Failed to increment login policy update counter.");							
						return false;
						
					}
					


					System.out.println("NativeFSLoginMethods.installLoginMethod: Login method was successfully installed");					

				}

			}
			else
			{
System.out.println("NativeFSLoginMethods.installLoginMethod: getLoginMethodParms failed");					
				return false;
			}
		}
		else
		{
System.out.println("NativeFSLoginMethods.installLoginMethod: getNDSNameSpace failed");					
			return false;
		}
		
		// Reached only after the object was created and the counter incremented.
		return true;
	}

 
	
	/**
	 * <code>getNDSNameSpace</code>
	 * 
	 * Get the NameSpace 
	 * 
	 * @param NWServer NetWare Server name
	 * @param NWServerContext NetWare Server context
	 * @param NWTree NetWare Server Tree
	 * @return boolean true if the NameSpace was retrieved
	 */
	private boolean getNDSNameSpace ( String NWServer, String NWServerContext, String NWTree)
	{
System.out.println("NativeFSLoginMethods.getNDSNameSpace: Entry");			
		InstallLocationProxy destFileLocation = null;
		FileLocation fileLocation = null;

		// Example: tree "TREE", server "FS1", context "ORG" give "TREE/FS1.ORG".
		String	objEntryStr = NWTree + "/" + NWServer + "." + NWServerContext;
System.out.println("NativeFSLoginMethods.getNDSNameSpace:" + objEntryStr);			
 
        /*
         * Create the Name Space
         */
        nameSpace = new NDSNamespaceImpl();
        // Each lookup below retries at once, with no delay. The check comes before the increment,
        // so failures with tryCount 0 through 50 retry and the 52nd failure, at 51, returns false.
        int tryCount = 0;
        while (serverOE == null)
        {
            /*
             * Find the server object
             */
            try
            {
				serverOE = nameSpace.getObjectEntry( objEntryStr ); 
			}
			catch ( Exception ie )
			{
				if (tryCount>50)
				{
					ie.printStackTrace();
					return false;
				}
           		tryCount++;
             	System.err.println("NativeFSLoginMethods.getNDSNameSpace: getObjectEntry Caught: " + ie );
                System.err.println("NativeFSLoginMethods.getNDSNameSpace: getObjectEntry Trying again...");
                serverOE = null;
			}
        }
        
        tryCount = 0;
        while (treeOE == null)
        {
            /* 
             * Find the root of the Directory tree in which the server resides
             */
		   try
		   {
	          	// The tree root is derived from the server entry and uses the same retry count
	          	// scheme.
	          	treeOE = serverOE.getRoot();
		   }
		   catch ( Exception ie )
		   {
				if (tryCount>50)
				 {
					ie.printStackTrace();
					return false;
				 }
           		tryCount++;
             	System.err.println("NativeFSLoginMethods.getNDSNameSpace: getRoot Caught: " + ie );
                System.err.println("NativeFSLoginMethods.getNDSNameSpace: getRoot Trying again...");
                treeOE = null;
		   }
        }
        
        tryCount = 0;
        // ns comes from the tree root's object type and is distinct from nameSpace, which only
        // serves the server lookup. The loop re-queries immediately.
        ns = (NDSNamespaceImpl)treeOE.getObjectType().getNamespace();
        while ( ns == null )
        {
             System.err.println("NativeFSLoginMethods.getNDSNameSpace: Error, unable to get namespace, trying again..");
             ns = (NDSNamespaceImpl)treeOE.getObjectType().getNamespace();
             if (tryCount>50)
 				 return false;
           	tryCount++;
        }

System.out.println("NativeFSLoginMethods.getNDSNameSpace: Retrieved ns Namespace");	        

        
        return true;
	}



	/**
	 * <code>getLoginMethodParms</code>
	 * 
	 * @param serverName NetWare Server name in Server .Context format
	 * @param serverContext NetWare Server context in Server .Context format
	 * @param serverTree Native FS Tree
	 * @param loginMethod Nativefs Login Method
	 * @return boolean true if successful
	 */
	private boolean getLoginMethodParms ( String serverName, 
										String serverContext, 
										String serverTree, 
										String loginMethod)
	{	
System.out.println("NativeFSLoginMethods.getLoginMethodParms: Entry");

		boolean rc = true;	
 
		String	objEntryStr = serverName + "." + serverContext;
		
		try
		{
			// Both ns and treeOE come from getNDSNameSpace, so that method must have succeeded
			// first. A null result or an SPIException returns false.
			securityOE = ns.getObjectEntry(treeOE, "Security");
			if ( securityOE == null )
			{
System.out.println("NativeFSLoginMethods.getLoginMethodParms: Could not locate NDS Security Container. Check if NMAS is properly installed");
				return false;
			}
		}
		catch (SPIException ie)
		{
			ie.printStackTrace();
System.out.println("NativeFSLoginMethods.getLoginMethodParms: Error accessing NDS Security Container");				    		
			return false;
		}
		
System.out.println("NativeFSLoginMethods.getLoginMethodParms: Got securityOE");			
		//  Retry with a growing wait until maxRetryTime is exceeded
        int maxRetryTime = 120;
        // Retry schedule: each null name adds 5 to retryTime and sleeps that many seconds (5, 10,
        // 15 ... 120). The 25th null raises it to 125, which exceeds 120, so the loop ends without
        // sleeping after about 1500 seconds of waits in total.
        int retryWait = 5;
		int retryTime = 0;
		boolean done = false;
		String lmcName = null;
		while (!done)
		{
			try
			{
				// An SPIException ends the method with false at once; only a null name is retried.
				lmcName = NMASDSUtil.getLoginMethodContainerName(ns, securityOE);
			}
			catch (SPIException ie)
			{
				ie.printStackTrace();
System.out.println("NativeFSLoginMethods.getLoginMethodParms: getLoginMethodContainerName failed");
				return false;
			}
			if (lmcName != null)
			{
				// successful - get out
				done = true;
System.out.println("NativeFSLoginMethods.getLoginMethodParms: Got lmcName = " + lmcName);			
		        try
		        {
				         // A non-null name is resolved under the tree root, and a failing lookup
				         // returns false.
				         loginMethodContainerOE = ns.getObjectEntry(treeOE, lmcName);
		        }
		        catch (SPIException ie)
		        {
                               ie.printStackTrace();
System.out.println("NativeFSLoginMethods.getLoginMethodParms: Get Login Method Container Object failed");						    		
		                return false;
		        }
			}
			else
			{
				// wait and try again
System.out.println("NativeFSLoginMethods.getLoginMethodParms: getLoginMethodContainerName returned null - error");
				retryTime = retryTime + retryWait;
			}




			if (retryTime>maxRetryTime)
			{
                                // we tried..
                                done = true;
                        }
			
			if (!done)
			{
				try
				{
System.out.println("Failed to get lmcName, gotta try again");
					// The sleep uses the accumulated retryTime, so each wait is 5 seconds longer
					// than the last. An interrupted sleep is logged and the loop continues.
					Thread.sleep(retryTime*1000L);
				}
				catch (Exception ie)
				{
					ie.printStackTrace();
System.out.println("NativeFSLoginMethods.getLoginMethodParms: wait failed");	
				}
			} 
			

		}
		

        
        // Reached when the retries run out without a container name.
        if ( loginMethodContainerOE == null )						    		
        {		
          System.out.println("NativeFSLoginMethods.getLoginMethodParms: Login Method Container Object was not retrieved");
                return false;
        }
		
System.out.println("NativeFSLoginMethods.getLoginMethodParms: Got loginMethodContainerOE");			

		// Reset so that a value from an earlier call on this instance does not survive a failed
		// lookup.
		nObj = null;
		
		try
		{
			// Any exception is treated as the object being absent and the method still returns
			// true, so callers tell installed from not installed by nObj alone.
			nObj = ns.getObjectEntry( loginMethodContainerOE, loginMethod );
		}
		catch (com.novell.admin.common.exceptions.SPIException e)
		{
System.out.println("NativeFSLoginMethods.getLoginMethodParms: SPIException from ns.getObjectEntry - Object not found - Continue");			
			nObj = null;
		}
		catch (Exception ie)
		{
			// Need to continue
			ie.printStackTrace();
System.out.println("NativeFSLoginMethods.getLoginMethodParms: Exception from ns.getObjectEntry from loginMethodContainer");			
			nObj = null;
		}

System.out.println("NativeFSLoginMethods.getLoginMethodParms: Login method parameters were successfully retrieved");			

		return true;
	}
	

	/**
	* Remove a Login Method 

	* @param serverName NetWare Server name in Server .Context format
	* @param serverContext NetWare Server context in Server .Context format
	* @param serverTree NetWare Server Tree
	* @param loginMethod Login Method Name
	* @param loginValueComponent Login Sequence value to remove from the login policy
	*/
	public boolean removeLoginMethod( String serverName, 
										String serverContext, 
										String serverTree, 
										String loginMethod,
										String loginValueComponent )
	{	
System.out.println("NativeFSLoginMethods.removeLoginMethod: Entry");	
System.out.println("NativeFSLoginMethods.removeLoginMethod: Removing login method " + loginMethod);	
		// Uses the same two setup steps as installLoginMethod, which fill ns, securityOE and nObj.
		if ( getNDSNameSpace( serverName, serverContext, serverTree) )
		{
System.out.println("NativeFSLoginMethods.removeLoginMethod: Name Space was retrieved");					
			if ( getLoginMethodParms( serverName, serverContext, serverTree, loginMethod) )
			{
System.out.println("NativeFSLoginMethods.removeLoginMethod: Login methods Parms were retrieved");					

				if ( nObj != null )
				{
					// Failures at each sequence removal step are logged and ignored, so deleting
					// the object still proceeds.
					try
					{
						System.out.println("NativeFSLoginMethods.removeLoginMethod: Remove login sequence " + loginValueComponent);
						
						/*
						* Remove  a Login Sequence
						*/
						//Get the Login Policy object.
						ObjectEntry loginPolicyOE = null;
						loginPolicyOE = NMASDSUtil.getLoginPolicyObject( ns, securityOE);

						NSObject nsObj = ns.getDetails( loginPolicyOE );
						NDSObjectAttribute lsmpObjAtt = (NDSObjectAttribute) nsObj.getAttribute( "SAS:Login Sequence" );
						NDSAttributeDefinition attr = (NDSAttributeDefinition) ns.getAttributeDefinition(loginPolicyOE, "SAS:Login Sequence");
						lsmpObjAtt = new NDSObjectAttribute( attr );

						ValueComponent lsmSeqVal = ((Syntax)NDSSyntax.SYN_CI_STRING).createValueComponent( loginValueComponent );
						
						
						try 
						{
							lsmpObjAtt.removeComponent( lsmSeqVal );
							System.out.println("NativeFSLoginMethods.removeLoginMethod: Remove login sequence was successful");					
						}
						catch (Exception ie)
						{
							ie.printStackTrace();
							System.out.println("NativeFSLoginMethods.removeLoginMethod: Remove login sequence failed - ignore");					
							// ignore
						}
							

						try
						{
							ns.setAttribute( loginPolicyOE, lsmpObjAtt );
							System.out.println("NativeFSLoginMethods.removeLoginMethod: Update login sequence attribute was successful");					
						}
						catch ( Exception ie)
						{
							ie.printStackTrace();
							System.out.println("NativeFSLoginMethods.removeLoginMethod: Update login sequence attribute failed - ignore");					
							// ignore
						}
					
					}
					catch ( Exception ie)
					{
						ie.printStackTrace();
						System.out.println("NativeFSLoginMethods.removeLoginMethod: Exception from Login Sequence code");					
						// ignore exceptions - lets proceed
					}
					
					System.out.println("NativeFSLoginMethods.removeLoginMethod: " + loginMethod + " login method found");					
					System.out.println("NativeFSLoginMethods.removeLoginMethod: Delete login method object");					
					
					try
					{
						((JNDIUtility)ns).delete(nObj);
						// Cleared so that later calls on this instance do not act on the deleted
						// entry.
						nObj = null; // need to nullify it
						System.out.println("NativeFSLoginMethods.removeLoginMethod: " + loginMethod + " login method was deleted");					
					}
					catch (Exception ie)
					{
						ie.printStackTrace();
						System.out.println("NativeFSLoginMethods.removeLoginMethod: Error deleting NDS object");					
						// A failed delete is the only failure after setup that makes removal
						// return false.
						return false;
					}	
				}
				else
				{
					// An absent object counts as success, so removal can be repeated.
					System.out.println("NativeFSLoginMethods.removeLoginMethod: " + loginMethod + " login method was not found - Continue");					
					// not a failure
				}

	    		System.out.println("NativeFSLoginMethods.removeLoginMethod: Exit");
				return true;
			}
			else
			{
System.out.println("NativeFSLoginMethods.removeLoginMethod: getLoginMethodParms failed");					
				return false;
			}
		}
		else
		{
System.out.println("NativeFSLoginMethods.removeLoginMethod: getNDSNameSpace failed");					
			return false;
		}
	}



	/**
	* Remove a Login Method 

	* @param loginMethod Login Method Name
	* @param loginValueComponent Login Sequence value to remove from the login policy
	*/
	public boolean myRemoveLoginMethod( String loginMethod,
										String loginValueComponent )
	{	
		// Reads ns, securityOE and nObj as left by an earlier getLoginMethodParms run on this
		// instance. Unlike removeLoginMethod, every failure returns false, and a failed sequence
		// update stops before the delete.
		System.out.println("NativeFSLoginMethods.myRemoveLoginMethod: Removing login method " + loginMethod);	
		try
		{
			System.out.println("NativeFSLoginMethods.myRemoveLoginMethod: Remove login sequence " + loginValueComponent);
						
			ObjectEntry loginPolicyOE = null;
			loginPolicyOE = NMASDSUtil.getLoginPolicyObject( ns, securityOE);

			NSObject nsObj = ns.getDetails( loginPolicyOE );
			NDSObjectAttribute lsmpObjAtt = (NDSObjectAttribute) nsObj.getAttribute( "SAS:Login Sequence" );
			NDSAttributeDefinition attr = (NDSAttributeDefinition) ns.getAttributeDefinition(loginPolicyOE, "SAS:Login Sequence");
			lsmpObjAtt = new NDSObjectAttribute( attr );

			ValueComponent lsmSeqVal = ((Syntax)NDSSyntax.SYN_CI_STRING).createValueComponent( loginValueComponent );
						
						
			try 
			{
				// A failure here returns false and skips both the attribute update and the delete.
				lsmpObjAtt.removeComponent( lsmSeqVal );
				System.out.println("NativeFSLoginMethods.myRemoveLoginMethod: Remove login sequence was successful");					
			}
			catch (Exception ie)
			{
				ie.printStackTrace();
				System.out.println("NativeFSLoginMethods.myRemoveLoginMethod: Remove login sequence failed");					
				return false;
			}
							

			try
			{
				ns.setAttribute( loginPolicyOE, lsmpObjAtt );
				System.out.println("NativeFSLoginMethods.myRemoveLoginMethod: Update login sequence attribute was successful");					
			}
			catch ( SPIException ie)
			{
				ie.printStackTrace();
				System.out.println("NativeFSLoginMethods.myRemoveLoginMethod: Update login sequence attribute failed");					
				return false;
			}
		}
		catch ( Exception ie)
		{
			ie.printStackTrace();
			System.out.println("NativeFSLoginMethods.myRemoveLoginMethod: Exception from Login Sequence code");					
			return false;
		}
					
		System.out.println("NativeFSLoginMethods.myRemoveLoginMethod: Delete login method object");					
					
		// Deletes the entry held in nObj from the earlier lookup, then clears the field.
		try
		{
			((JNDIUtility)ns).delete(nObj);
			nObj = null; // need to nullify it
			System.out.println("NativeFSLoginMethods.myRemoveLoginMethod: " + loginMethod + " login method was deleted");					
		}
		catch (Exception ie)
		{
			ie.printStackTrace();
			System.out.println("NativeFSLoginMethods.myRemoveLoginMethod: Error removing NDS object, Exception from ns.delete(nObj)");					
			return false;
		}	


    	System.out.println("NativeFSLoginMethods.myRemoveLoginMethod: Exit");
		return true;
	}



    /**
     * The ns parameter shadows the field, so only the namespace passed in is used, independent of
     * the setup methods. Any exception is rethrown unchanged.
     */
    public void addServerAsTrusteeToLoginMethod (NDSNamespace ns, ObjectEntry oe, 
        String serverDN)  throws Exception
    {
        try
        {
    System.out.println("NativeFSLoginMethods.addServerAsTrusteeToLoginMethod: serverDN: " + serverDN);                    

        
        ((AdminNamespace)ns).getObjectEntry ( serverDN);
        // The server entry lookup just above keeps no result; an exception from it propagates out.
        // The schema of oe supplies the ACL attribute definition when the object has no ACL yet.
        NDSSchemaDefinition schema = (NDSSchemaDefinition)((AdminNamespace)ns).getSchemaDefinition(oe);

        NSObject nsobj = ((AdminNamespace)ns).getDetails( oe );
        // The ACL value protects the "[Entry Rights]" attribute for serverDN, and the privileges
        // value 16 is passed to the facade as is.
        String protectedAttrName = "[Entry Rights]";


        String subjectName = serverDN;
        long privileges = 16L;
        ValueComponent[] vals = new ValueComponent[1];
        
System.out.println("NativeFSLoginMethods.addServerAsTrusteeToLoginMethod: Ready to createValueList for ACL in ObjectACLFacade");


           // A single ACL value is built, naming serverDN as its subject.
           ValueList aclValList = ObjectACLFacade.createValueList ( protectedAttrName, serverDN,
                    privileges );

        vals[0] = aclValList;
        
        ObjectAttribute acl = nsobj.getAttribute( "ACL" );
System.out.println("NativeFSLoginMethods.addServerAsTrusteeToLoginMethod: Ready to modify/add ACL = " + acl);
        // Without an ACL a new attribute holding the value is added. With one, the value is
        // appended unless serverDN is already a trustee. In both cases the object is then written
        // back with update.
        if ( acl == null )
        {
               NDSObjectAttribute newACLAttr = new
                   NDSObjectAttribute( (NDSAttributeDefinition) ((DefaultSchemaDefinition)schema).getAttributeDefinition( "ACL" ),
                vals );
System.out.println("NativeFSLoginMethods.addServerAsTrusteeToLoginMethod: Created ACL");
                nsobj.addAttribute( newACLAttr );
        }
        else
        {
                  // is this server already a trustee?
                  if (parseForTrustee(serverDN, acl))
                  {
                    // The server is already a trustee, so the method returns without calling
                    // update.
                    return;
                  }
                  else
                  {
                  // we need to add...
                    acl.addComponents( vals );
System.out.println("NativeFSLoginMethods.addServerAsTrusteeToLoginMethod: Modified existing ACL");
                  }
        }
        
        ((AdminNamespace)ns).update( nsobj );
        }
        catch ( Exception e )
        {
        	// Rethrows the caught exception as is, so callers see the original failure.
        	throw (e);
        }
	}

	/**
	 * Returns true when any ACL value names trusteeCandidate as its subject. Each value is read as
	 * a ValueList through its facade and compared ignoring case, so "FS1.ORG" matches "fs1.org".
	 * An ACL with no values returns false.
	 */
	private boolean parseForTrustee(String trusteeCandidate, ObjectAttribute acl)
	{
		Enumeration aclComponents = acl.getValueComponents();
		while (aclComponents.hasMoreElements())
		{
			ValueList vl = (ValueList)aclComponents.nextElement();
			ObjectACLFacade fac = (ObjectACLFacade)vl.createFacade();
			String subjectName = fac.getSubjectName();
System.out.println("NativeFSLoginMethods.addServerAsTrusteeToLoginMethod: Parse for Trustee: " + subjectName);			
			if (trusteeCandidate.equalsIgnoreCase(subjectName))
			{
				// got it!
				return true;
			}
			
		}

		// not found
		return false;
	}



}

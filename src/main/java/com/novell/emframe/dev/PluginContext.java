package com.novell.emframe.dev;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.fw.ObjectNameHistory;
import com.novell.emframe.fw.PrincipalRoleList;
import com.novell.emframe.fw.eMFrameProvider;
import com.novell.emframe.fw.util.D;
import com.novell.emframe.servlet.eMFrameServlet;
import com.novell.webaccess.common.Browser;
import com.novell.webaccess.common.I18NLocale;
import com.novell.webaccess.common.I18NServletRequest;
import com.novell.webaccess.common.Log;
import com.novell.webaccess.common.UserInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;

public class PluginContext
{
	protected HttpServletRequest httpServletRequest;
	protected eMFrameProvider provider;
	protected Hashtable sessionCache;
	protected Properties configProperties;
	protected Log webAccessLog;

	protected UserInfo userInfo;
	protected Properties resultStrings;
	protected AuthenticationBroker broker;
	protected Browser browser;

	/**
	 * Copies references, not contents: both contexts then share the same request, cache,
	 * properties and lazily filled broker and browser.
	 */
	public void makeLike(PluginContext context)
	{
		this.httpServletRequest = context.httpServletRequest;
		this.provider = context.provider;
		this.sessionCache = context.sessionCache;
		this.configProperties = context.configProperties;
		this.webAccessLog = context.webAccessLog;
		this.userInfo = context.userInfo;
		this.resultStrings = context.resultStrings;
		this.broker = context.broker;
		this.browser = context.browser;
	}

	/**
	 * The broker and browser are not set here; they are filled on first use.
	 */
	public void init(
		Properties configProperties,
		HttpServletRequest httpServletRequest, 
		UserInfo userInfo,
		Log webAccessLog,
		eMFrameProvider provider,
		Hashtable sessionCache,
		Properties resultStrings)
	{
		this.configProperties = configProperties;
		this.httpServletRequest = httpServletRequest;
		this.userInfo = userInfo;
		this.webAccessLog = webAccessLog;
		this.provider = provider;
		this.sessionCache = sessionCache;
		this.resultStrings = resultStrings;
	}

	// ===========================================================
	// PUBLIC DEV METHODS
	// ===========================================================

	/**
	* This method returns the information about the current user.
	*/
	public UserInfo getUserInfo()
	{
		return userInfo;
	}

	/**
	* This method returns the eMFrame config properties.
	* Same as geteMFrameConfigProperties().
	*/
	public Properties getProviderProperties()
	{
		return geteMFrameConfigProperties();
	}

	/**
	* This method returns the eMFrame config properties.
	*/
	public Properties geteMFrameConfigProperties()
	{
		return configProperties;
	}

	/**
	* This method stores <key>=<value> in the eMFrame config file.                             <br>
	* If a line for <key> already exists its value is replaced, otherwise the line is appended  <br>
	* at the end of the file, commented by <header> as follows:                                 <br>
	* #------------------------------------------------------------------------------------- <br>
	* # <header>																				 <br>
	* #------------------------------------------------------------------------------------- <br>
	* <key>=<value>																			 <br>
	*																							 <br>
	* <value> only gets resolved if you specify evalAndUse as true.					         <br>
	* The <value> may contain property keys wrapped by $() that are already in the config properties. <br>
	* ie. $(MY_PATH)								                                             <br>
	*																							 <br>
	* @param header - will be inserted as a comment in the config file						 <br>
	* @param key - will be inserted as a property key in the config file						 <br>
	* @param value - will be inserted as a property value in the config file					 <br>
	* @param evalAndUse - true if value is to be evaluated and available as 					 <br>
	*	being returned by  geteMFrameConfigProperties(), false if not                           <br>
	*
	* @return true if success, false if not
	*/
	public boolean storeeMFrameConfigProperty(String header, String key, String value, boolean evalAndUse)
	{
		String configFileLoc = eMFrameServlet.getConfigFileLocation(); 
		if (configFileLoc == null)
		{
			D.out("PluginContext::changeConfigProperty() Config file location is not available, not changing property.");
			return false;
		}
		File configFile = new File(configFileLoc);
		File parentDir = new File(configFile.getParent());
		// Backup sits beside the config file as "Old.cfg"; any existing file of that name may
		// block the rename on some platforms.
		File oldConfigFile = new File(parentDir,"Old.cfg");

		// The existing file is moved aside first so the rewrite reads from the copy; if the rename
		// fails nothing has been touched and false is returned.
		if (configFile.renameTo(oldConfigFile) == false)
		{
			D.out("PluginContext::changeConfigProperty() Could not rename config file, not changing property.");
			return false;
		}

		configFile = new File(configFileLoc);

		BufferedReader in = null;
		BufferedWriter out = null;
		boolean ioexception=false;
		try
		{
			in  = new BufferedReader(new FileReader(oldConfigFile));
			out = new BufferedWriter(new FileWriter(configFile));

			String line = null;
			boolean found=false;
			boolean firstPass = true;
			while ((line = in.readLine()) != null)
			{
				// A newline is written before every line except the first, so the file's original
				// last-line ending is not reproduced.
				if (firstPass == false)
				{
					out.newLine();
				}
				else
				{
					firstPass = false;
				}
				// Matches only when the line starts exactly with key followed by "="; "key =
				// value" or a leading space is not matched and leads to an append. Every matching
				// line is replaced, not just the first.
				if (line.startsWith(key + "="))
				{
					out.write(key + "=" + value);
					found = true;
				}
				else
				{
					out.write(line);
				}
			}
			// Appended block starts with two newlines because the copy loop leaves the cursor at
			// the end of the last line.
			if (found == false)
			{
				out.newLine();
				out.newLine();
				out.write("#------------------------------------------------------------------------------");
				out.newLine();
				out.write("# " + header);
				out.newLine();
				out.write("#------------------------------------------------------------------------------");
				out.newLine();
				out.write(key + "=" + value);
				out.newLine();
			}
			// The in-memory properties change only after the whole file was copied without error,
			// and only when evalAndUse is true.
			if (evalAndUse)
			{
				configProperties.put(key,expandMacros(value));
			}
		}
		catch (IOException e)
		{
			D.out(e);
			ioexception=true;
		}
		finally
		{
			try
			{
				// If the reader or writer was never opened these calls throw on null; the catch
				// blocks absorb that.
				out.close();
			}
			catch (Exception e)
			{
				D.out(e);
				if (out != null)
				{
					ioexception = true;
				}
			}

			try
			{
				in.close();
			}
			catch (Exception e)
			{
				D.out(e);
			}

			// On failure the partial new file is removed and the backup renamed back; the method
			// returns false from inside finally.
			if (ioexception)
			{
				try
				{
					configFile.delete();
				}
				catch (Exception e)
				{
					D.out(e);
				}
				configFile = new File(configFileLoc);
				if (oldConfigFile.renameTo(configFile) == false)
				{
					D.out("PluginContext::changeConfigProperty() Could not revert back to old config file.");
				}
				return false;
			}
			else
			{
				try
				{
					// On success the backup is deleted, leaving only the rewritten file.
					if (oldConfigFile != null)
					{
						oldConfigFile.delete();
					}
				}
				catch (Exception e)
				{
					D.out(e);
				}
			}
		}
		return true;
	}

	/**
	 * Replaces each $(NAME) with the config property NAME. Unknown names are kept verbatim, and an
	 * unclosed "$(" ends expansion, copying the rest as is. Substituted text is not expanded
	 * again. Example with MY_PATH=/opt: "$(MY_PATH)/x$(NOPE)" gives "/opt/x$(NOPE)".
	 */
	private String expandMacros(String sValue)
	{
		int iMacroStart = 0;
		int iIdx = 0;
		int iMacroStop = 0;

		StringBuffer sb = new StringBuffer();

		// The loop normally exits through one of the returns inside; this condition only stops it
		// once the last search start reached the end.
		while ( iMacroStart < sValue.length() )
		{
			iMacroStart = sValue.indexOf("$(", iIdx);
			// no more macros
			if (iMacroStart == -1)
			{
				sb.append(sValue.substring(iIdx));
				return sb.toString();
			}
			iMacroStop = sValue.indexOf(")", iMacroStart);
			// no closing ) found
			if (iMacroStop == -1)
			{
				sb.append(sValue.substring(iIdx));
				return sb.toString();
			}
			String sMacroName = sValue.substring(iMacroStart+2, iMacroStop);
			String s = (String)configProperties.get(sMacroName);
			if (s != null)
			{
				sb.append(sValue.substring(iIdx, iMacroStart));
				sb.append(s);
			}
			else
			{
				sb.append(sValue.substring(iIdx, iMacroStop+1));
			}
			iIdx = iMacroStop+1;
		}
		return sb.toString();
	}

	/**
	* This method returns the sessionCache of objects located on the server for a particular session. <br>
	*
	* @return The sessionCache.
	*/
	public Hashtable getSessionCache()
	{
		return sessionCache;
	}

	/**
	* This method returns the server logging object.
	*
	* @return The logging object for the running application (server).
	*/
	public Log getLog()
	{
		return webAccessLog;
	}

	/**
	* This method returns the servlet request object for the running application (server).
	*
	* @return The servlet request object for the running application (server).
	*/
	public I18NServletRequest getHttpServletRequest()
	{
		// Callers get the request cast to I18NServletRequest, so init must receive that type or
		// this throws ClassCastException.
		return (I18NServletRequest) httpServletRequest;	
	}

	/**
	* This method returns the authentication broker stored in the sessionCache.
	*
	* @return The authentication broker.
	*/
	public AuthenticationBroker getAuthenticationBroker()
	{
		// Looked up once from the session cache and then kept; a later change in the cache is not
		// seen by this context.
		if (broker == null)
		{
			broker = (AuthenticationBroker) getSessionCache().get("authentication.authbroker");
		}
		return broker;
	}

	/**
	* This method returns information about the currently running browser program.
	*
	* @return Object holding information about the currently running browser program,
	*	or null if the request has no user-agent header.
	*/
	public Browser getBrowser()
	{
		// Stays null and is retried on each call when the request has no user-agent header.
		if (browser == null)
		{
			String sUA = httpServletRequest.getHeader("user-agent");
			if (sUA != null)
				browser = new Browser(sUA);
		}
		return browser;
	}

	/**
	* This method returns the UI locale of the provider.
	*
	* @return A locale object which holds the variables specific to the 
	*	locale currently being employed.
	*/
	public I18NLocale getBrowserLocale()
	{
		return provider.getUILocale();
	}

	/**
	* This method returns the directory of the running application.
	*
	* @return The directory of the running application.
	*/
	public File getWebappHome() 
	{
		return eMFrameProvider.getWebappHome();
	}

	/**
	* This method returns the live task for the given taskId from the provider's executor.
	*
	* @return The live task for the taskId.
	*/
	public Task getLiveTask(String taskId)
	{
		return provider.m_executor.getLiveTask(taskId);	
	}

	/**
	* Use this method to see if the user has ability to run the task. If the user has ability, returns true, otherwise false.
	*/
	public boolean isTaskAvailable(String taskId)
	{
		// A task is looked up first in the global registry, then in the session's authenticated
		// roles; with neither present it is unavailable.
		Document doc = GlobalRegistry.getPluginDocument(taskId);	
		if (doc == null)
		{
			PrincipalRoleList roleList = (PrincipalRoleList)getSessionCache().get("authentication.authenticatedroles");
			if (roleList != null)
				doc = roleList.getTask(taskId);
		}
		if (doc == null)
			return false;
		try
		{
			// A document without a class-name child throws here and is treated as unavailable.
			String classname = doc.getRootElement().getChild("class-name").getTextTrim();
			return eMFrameUtils.callVerifyForDeviceMethod(this, classname, doc);
		}
		catch (Exception e)
		{
			D.out(e);
			return false;
		}
	}

	/**
	* This method returns the DirUtils object stored in the sessionCache. <br>
	*
	* @return The DirUtils object. <br>
	*/
	public DirUtils getDirUtils()
	{
		return (DirUtils) getSessionCache().get("fw.DirUtils");
	}

	/**
	 * use to add object names to the history list.
	 */
	public void addToHistory(ObjectEntry oe)
	{
		// The history list is created lazily in the session cache under the same key that
		// getHistory reads.
		ObjectNameHistory history = (ObjectNameHistory)getSessionCache().get("fw.ObjectNameHistory");
		if (history == null)
		{
			history = new ObjectNameHistory();
			getSessionCache().put("fw.ObjectNameHistory", history);
		}
		history.add(oe);
	}

	public void addToHistory(String objectTypeName, String objectName)
	{
		// Same lazy creation as the ObjectEntry overload; both must use this key.
		ObjectNameHistory history = (ObjectNameHistory)getSessionCache().get("fw.ObjectNameHistory");
		if (history == null)
		{
			history = new ObjectNameHistory();
			getSessionCache().put("fw.ObjectNameHistory", history);
		}
		history.add(objectTypeName, objectName);
	}

	/**
	* use to get names from the history list
	*/
	public String[] getHistory(String[] objectTypeNames)
	{
		ObjectNameHistory history = (ObjectNameHistory)getSessionCache().get("fw.ObjectNameHistory");
		if (history == null)
		{
			// Empty array rather than null when nothing has been recorded yet.
			return new String[0];
		}
		return history.getHistory(objectTypeNames, this);
	}

	/**
	 * Global variables are the user's properties, so they live as long as the UserInfo object.
	 */
	public String getGlobalVar(String varName)
	{
		return userInfo.getProperties().getProperty(varName);
	}

	public void setGlobalVar(String varName, String val)
	{
		userInfo.setProperty(varName, val);
	}

	public void removeGlobalVar(String varName)
	{
		userInfo.removeProperty(varName);
	}

}

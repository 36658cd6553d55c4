package com.novell.admin.nfs;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Helpers for the NFS configuration files on the server's volume.
 */
public class GeneralConfig
{
	/**
	 * Deletes the file name in the directory path (server/volume/path) through the server's file
	 * system, so that it can be written anew.
	 */
	public static void deleteFile(String path, String name) throws NamingException
	{
		// A new context is built for each call with path as its root, so name is taken relative to
		// that directory; the context is closed after the delete.
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.novell.service.file.nw.naming.FileSystemInitialContextFactory");
		env.put(Context.PROVIDER_URL, path);
		InitialContext ctx = new InitialContext(env);
		ctx.destroySubcontext(name);
		ctx.close();
	}
}

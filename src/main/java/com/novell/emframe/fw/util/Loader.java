package com.novell.emframe.fw.util;

import com.novell.emframe.dev.GlobalRegistry;
import com.novell.emframe.dev.Handler;
import com.novell.emframe.dev.Plugin;
import com.novell.emframe.dev.RegistryHandler;

import java.util.Hashtable;

import org.jdom.Document;

/**
 * Find and load a plugin handler. Handler instances are shared in this implementation
 * and instantiated as they are needed.
 *
 */
public class Loader
{
	//List of handler instances. These are singletons.
	public static Hashtable liveHandlers = new Hashtable();
	/**
	 * Registry handlers are cached apart from attribute and syntax handlers, keyed by document id.
	 */
	public static Hashtable liveRegistryHandlers = new Hashtable();

	/**
	 * Given a string token, finds and instantiates the corresponding attribute-specific
	 * Handler class. Normally, the calling code would use the plugin to perform
	 * some processing duties, but internally, the method can use a singleton model
	 * to share plugins.
	 *
	 * @param attributeName the name of the attribute
	 * @param reuse true if one handler instance can be shared.
	 *              false if a separate handler is required for each attribute.
	 * @return the attribute handler instance, or null if an attribute handler cannot be found.
	 */
	public static Handler getAttributeHandler(String attributeName, boolean reuse)
	{
		Document doc = GlobalRegistry.getAttributeHandlerDoc(attributeName);
		if (doc != null)
		{
			final String javaClass = doc.getRootElement().getChild("class-name").getTextTrim();
			final String id = doc.getRootElement().getChild("id").getTextTrim();
			// Attribute and syntax handlers share one cache, so their ids must not collide.
			Object obj = getInstance(id, javaClass, doc, reuse);
			return (Handler)obj;
		}
		return null;
	}

	/**
	 * Given a string token, finds and instantiates the corresponding syntax-specific
	 * Handler class. Normally, the calling code would use the plugin to perform
	 * some processing duties, but internally, the method uses a singleton model
	 * to share plugins. For example, 10 CaseIgnoreList attribute instances
	 * will share one CaseIgnoreListSyntaxHandler instance.
	 *
	 * @param syntaxName the attribute syntax, e.g. "CaseIgnoreList"
	 * @param reuse true if one handler can be used by all attributes of a given syntax.
	 *              false if a separate handler is required for each attribute.
	 * @return the syntax handler instance, or null if a syntax handler cannot be found.
	 */
	public static Handler getSyntaxHandler(String syntaxName, boolean reuse)
	{
		Document doc = GlobalRegistry.getSyntaxHandlerDoc(syntaxName);
		if (doc != null)
		{
			final String javaClass = doc.getRootElement().getChild("class-name").getTextTrim();
			final String id = doc.getRootElement().getChild("id").getTextTrim();
			Object obj = getInstance(id, javaClass, doc, reuse);
			return (Handler)obj;
		}
		return null;
	}

	/**
	 * Load and instantiate the Java handler.
	 */
	private static Object getInstance(String handlerId, String javaClass, Document doc, boolean reuse)
	{
		Object handler = null;
		synchronized (liveHandlers)
		{
			if (reuse)
			{
				// With reuse false, a fresh instance is always made and is not stored in the
				// cache, so any cached one under that id stays in place.
				handler = liveHandlers.get(handlerId);
			}
			if (handler == null)
			{
				try
				{
					Class objClass = Class.forName(javaClass);
					// On any failure in loading, creating or init, the error is logged and null is
					// returned; nothing is cached then.
					handler = objClass.newInstance();
					((Plugin) handler).init(null, doc);

					if (reuse)
						liveHandlers.put(handlerId, handler);
				}
				catch (Throwable t)
				{
					D.out(t);
				}
			}
		}
		return handler;
	}

	/**
	 * Returns the cached registry handler for the document's id, or loads,
	 * initializes and caches a new one.
	 */
	public static Object getRegistryHandlerInstance(Document doc)
	{
		Object handler = null;

		final String javaClass = doc.getRootElement().getChild("class-name").getTextTrim();
		final String id = doc.getRootElement().getChild("id").getTextTrim();

		// This lookup and the later put are not synchronized, so concurrent callers may each
		// create and cache an instance.
		handler = (RegistryHandler) liveRegistryHandlers.get(id);
		if (handler != null)
		{
			D.out("Loader::Using cached handler for " + id);
		}

		if (handler == null)
		{
			try
			{
				D.out("Loader::Creating new registry handler for " + id);
				Class objClass = Class.forName(javaClass);
				handler = objClass.newInstance();
				((Plugin) handler).init(null, doc);
				liveRegistryHandlers.put(id, handler);
			}
			catch (Throwable t)
			{
				D.out(t);
			}
		}
		return handler;
	}
}

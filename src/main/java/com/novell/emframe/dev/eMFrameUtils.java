package com.novell.emframe.dev;

import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.Rights;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectType;
import com.novell.emframe.fw.util.D;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Helpers of the framework and its plug-ins: localized strings, messages for the
 * result pages, URL coding, NDS names and plug-in descriptors.
 */
public class eMFrameUtils
{
	/**
	 * Advanced only by getUniqueString in this file, under the class lock, so no two callers get
	 * the same number; numbering starts at 0 each time the class is loaded.
	 */
	static int uniqueCounter = 0;

	// ===========================================================
	// Localized strings
	// ===========================================================

	/**
	 * Returns the string of key from the resource bundle (a class path bundle name such as
	 * "FwResources") in the UI language of the context, or null when there is none.
	 */
	public static String getLocalizedString(String bundleName, String key, PluginContext context)
	{
		if (bundleName == null || key == null)
			return null;
		Locale locale = Locale.getDefault();
		try
		{
			// Any failure of the context's locale provider is caught, so the lookup falls back to
			// the default locale rather than failing.
			if (context != null && context.getBrowserLocale() != null)
				locale = context.getBrowserLocale().getLocale();
		}
		catch (Exception e)
		{
			// no provider: default locale
		}
		try
		{
			// MissingResourceException comes both for a missing bundle and for a missing key, so
			// either case gives null.
			return ResourceBundle.getBundle(bundleName, locale).getString(key);
		}
		catch (MissingResourceException e)
		{
			D.out("eMFrameUtils::No string " + key + " in " + bundleName);
			return null;
		}
	}

	/**
	 * The display name of a plug-in descriptor: its display-name-key in its
	 * resource-properties-file, else its display-name, else its id.
	 */
	public static String getDisplayName(Document doc, PluginContext context)
	{
		return getDisplayName(doc.getRootElement(), context);
	}

	public static String getDisplayName(Element root, PluginContext context)
	{
		// A descriptor without resource-properties-file or display-name-key passes null here and
		// gets null back, so it falls through to display-name.
		String name = getLocalizedString(root.getChildTextTrim("resource-properties-file"),
			root.getChildTextTrim("display-name-key"), context);
		if (name == null)
			name = root.getChildTextTrim("display-name");
		if (name == null)
			name = root.getChildTextTrim("id");
		return name;
	}

	/**
	 * The message of an exception as shown to the user.
	 */
	public static String getExceptionMessage(Throwable e, PluginContext context)
	{
		if (e instanceof PluginException)
			return ((PluginException)e).getHeader() + ": " + ((PluginException)e).getBody();
		String s = e.getLocalizedMessage();
		// An empty message falls back to the class name, so the user always sees some text.
		if (s == null || s.length() == 0)
			s = e.getClass().getName();
		return s;
	}

	// ===========================================================
	// Result page messages (GeneralMsg.*)
	// ===========================================================

	public static void setErrorMessage(Properties resultStrings, String title, String body)
	{
		// Null title or body is stored as "" because Properties, a Hashtable, rejects null values.
		resultStrings.put("GeneralMsg.Mode", "error");
		resultStrings.put("GeneralMsg.MsgTitle", title == null ? "" : title);
		resultStrings.put("GeneralMsg.MsgBody", body == null ? "" : body);
	}

	public static void setErrorMessage(Properties resultStrings, PluginException e)
	{
		setErrorMessage(resultStrings, e.getHeader(), e.getBody());
	}

	public static void setSuccessMessage(Properties resultStrings, String title, String body)
	{
		resultStrings.put("GeneralMsg.Mode", "success");
		resultStrings.put("GeneralMsg.MsgTitle", title == null ? "" : title);
		resultStrings.put("GeneralMsg.MsgBody", body == null ? "" : body);
	}

	/**
	 * An error of a multiple object operation: errors holds String[]{objectName, header,
	 * message}, one per object that failed.
	 */
	public static void setMooErrorMessage(Properties resultStrings, String title, String body, List errors)
	{
		setErrorMessage(resultStrings, title, body);
		// count is incremented by the loop header after each element, so with two errors the keys
		// are Errors.0.* and Errors.1.* and count is "2". Each array needs three non-null entries,
		// since Properties rejects null.
		int count = 0;
		for (Iterator i = errors.iterator(); i.hasNext(); count++)
		{
			String[] error = (String[])i.next();
			resultStrings.put("GeneralMsg.Errors." + count + ".objectName", error[0]);
			resultStrings.put("GeneralMsg.Errors." + count + ".header", error[1]);
			resultStrings.put("GeneralMsg.Errors." + count + ".message", error[2]);
		}
		resultStrings.put("GeneralMsg.Errors.count", Integer.toString(count));
	}

	/**
	 * Selects the template merged for this request ("module.name").
	 */
	public static void setMergeTemplate(PluginContext context, String template)
	{
		context.getHttpServletRequest().setParameter("merge", template);
	}

	/**
	 * Puts the object types a task takes and the session's history of object names
	 * of those types, for the target chooser of its form.
	 */
	public static void setupTargetChooser(PluginContext context, Properties resultStrings, String[] objectTypes)
	{
		// Null types give an empty ObjectTypes string; getHistory still receives objectTypes as
		// given.
		String[] types = (objectTypes == null) ? new String[0] : objectTypes;
		resultStrings.put("TargetChooser.ObjectTypes", concatStrings(types, ","));
		String[] history = context.getHistory(objectTypes);
		for (int i = 0; i < history.length; i++)
			resultStrings.put("TargetChooser.History." + i, history[i]);
		resultStrings.put("TargetChooser.History.count", Integer.toString(history.length));
	}

	// ===========================================================
	// Devices and plug-in descriptors
	// ===========================================================

	/**
	 * True when the template ("module.name") exists for the interface (device) of the
	 * session, or when there is no template to check.
	 */
	public static boolean verifyTemplateExistsForDevice(PluginContext context, String template)
	{
		if (template == null || template.length() == 0)
			return true;
		String templatesPath = context.geteMFrameConfigProperties().getProperty("Templates.path");
		String device = context.getUserInfo().getHtmlDirectory();
		// Example: template "user.create" with device directory "d" gives
		// <Templates.path>/d/user/create.htt.
		return new File(templatesPath + "/" + device + "/" + template.replace('.', '/') + ".htt").exists();
	}

	/**
	 * Calls the static isDeviceSupported(PluginContext, Document) of the plug-in class.
	 */
	public static boolean callVerifyForDeviceMethod(PluginContext context, String classname, Document doc)
	{
		try
		{
			// The method must be public and static, since it is invoked with no receiver. Any
			// throwable gives false, so a plug-in that cannot be checked counts as unsupported.
			// This covers a missing class or method, an exception inside it, or a null result.
			Method m = Class.forName(classname).getMethod("isDeviceSupported",
				new Class[] {PluginContext.class, Document.class});
			return ((Boolean)m.invoke(null, new Object[] {context, doc})).booleanValue();
		}
		catch (Throwable t)
		{
			D.out(t);
			return false;
		}
	}

	/**
	 * The url-param elements (param-key, param-value) of a descriptor.
	 */
	public static Properties getUrlParams(Document doc)
	{
		Properties params = new Properties();
		Iterator i = doc.getRootElement().getChildren("url-param").iterator();
		while (i.hasNext())
		{
			Element param = (Element)i.next();
			String key = param.getChildTextTrim("param-key");
			String value = param.getChildTextTrim("param-value");
			// A url-param without param-key is skipped; a missing param-value is stored as "".
			if (key != null)
				params.put(key, value == null ? "" : value);
		}
		return params;
	}

	/**
	 * Splits "key=value" pairs separated by delims; a null string gives no pairs.
	 */
	public static Properties parseParameters(String paramStr, String delims)
	{
		Properties parameters = new Properties();
		if (paramStr == null)
			return parameters;
		StringTokenizer st = new StringTokenizer(paramStr, delims);
		while (st.hasMoreTokens())
		{
			String pair = st.nextToken();
			int eq = pair.indexOf('=');
			// eq > 0 skips tokens without '=' and tokens with an empty key such as "=x". The value
			// keeps any further '=': "a=1;b=x=y" gives a=1 and b=x=y.
			if (eq > 0)
				parameters.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
		}
		return parameters;
	}

	public static Properties parseParameters(String paramStr)
	{
		return parseParameters(paramStr, ";");
	}

	public static synchronized String getUniqueString(String prefix, String suffix)
	{
		// Example: ("id", "_") gives "id0_", then "id1_".
		return prefix + (uniqueCounter++) + suffix;
	}

	// ===========================================================
	// URL coding
	// ===========================================================

	static String charsetOf(HttpServletRequest req)
	{
		String charset = (req == null) ? null : req.getCharacterEncoding();
		// No request, or no declared encoding, means UTF-8.
		return (charset == null) ? "UTF-8" : charset;
	}

	public static String URLEncode(String s, HttpServletRequest req)
	{
		return URLEncode(s, charsetOf(req));
	}

	public static String URLEncode(String s, String charset)
	{
		if (s == null)
			return null;
		try
		{
			return URLEncoder.encode(s, charset);
		}
		catch (UnsupportedEncodingException e)
		{
			// With an unknown charset this falls back to the platform default encoding.
			return URLEncoder.encode(s);
		}
	}

	public static String URLUnEncode(String s, HttpServletRequest req)
	{
		return URLUnEncode(s, charsetOf(req));
	}

	public static String URLUnEncode(String s, String charset)
	{
		if (s == null)
			return null;
		try
		{
			return URLDecoder.decode(s, charset);
		}
		catch (Exception e)
		{
			// not URL encoded (e.g. a lone '%'): kept as it is
			return s;
		}
	}

	public static String URLEncode(String s, PluginContext context)
	{
		return URLEncode(s, context.getHttpServletRequest());
	}

	public static String URLUnEncode(String s, PluginContext context)
	{
		return URLUnEncode(s, context.getHttpServletRequest());
	}

	public static String urlEncode(String s, PluginContext context)
	{
		return URLEncode(s, context.getHttpServletRequest());
	}

	public static String urlDecode(String s, PluginContext context)
	{
		return URLUnEncode(s, context.getHttpServletRequest());
	}

	/**
	 * Joins the parts, each URL encoded, with ','.
	 */
	public static String pack(String[] parts, PluginContext context)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < parts.length; i++)
		{
			if (i > 0)
				sb.append(',');
			// Encoding turns ',' into %2C, so commas in the result only separate parts:
			// {"a,b","c"} gives "a%2Cb,c".
			sb.append(urlEncode(parts[i], context));
		}
		return sb.toString();
	}

	/**
	 * The parts of a string made by pack; a null string has none.
	 */
	public static String[] unpack(String packed, PluginContext context)
	{
		if (packed == null || packed.length() == 0)
			return new String[0];
		// Limit -1 keeps trailing empty parts, so "a," gives {"a",""}. An empty string gives no
		// parts, so a single packed empty part comes back as none.
		String[] parts = packed.split(",", -1);
		for (int i = 0; i < parts.length; i++)
			parts[i] = urlDecode(parts[i], context);
		return parts;
	}

	// ===========================================================
	// Strings
	// ===========================================================

	public static String replaceSubString(String s, String oldSub, String newSub)
	{
		// An empty oldSub leaves s unchanged; otherwise the search below would never advance.
		if (s == null || oldSub.length() == 0)
			return s;
		StringBuffer sb = new StringBuffer();
		int from = 0;
		int at;
		while ((at = s.indexOf(oldSub, from)) != -1)
		{
			sb.append(s.substring(from, at)).append(newSub);
			// Scanning resumes after the match, so replaced text is not searched again: "aaa" with
			// "aa" -> "b" gives "ba".
			from = at + oldSub.length();
		}
		return sb.append(s.substring(from)).toString();
	}

	public static Vector tokenize(String s, String delims)
	{
		Vector v = new Vector();
		if (s == null)
			return v;
		// Adjacent delimiters yield no empty tokens.
		StringTokenizer st = new StringTokenizer(s, delims);
		while (st.hasMoreTokens())
			v.addElement(st.nextToken());
		return v;
	}

	public static String[] split(String s, String delims)
	{
		Vector v = tokenize(s, delims);
		return (String[])v.toArray(new String[v.size()]);
	}

	public static String concatStrings(String[] strings, String separator)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strings.length; i++)
		{
			if (i > 0)
				sb.append(separator);
			sb.append(strings[i]);
		}
		return sb.toString();
	}

	public static void sortStringArray(String[] strings)
	{
		Arrays.sort(strings, String.CASE_INSENSITIVE_ORDER);
	}

	/**
	 * Removes the quotes around a text ("_text_" -> _text_).
	 */
	public static String trimQuotes(String s)
	{
		// length >= 2 keeps a lone '"', which both starts and ends with a quote, from reaching
		// substring(1, 0).
		if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
			return s.substring(1, s.length() - 1);
		return s;
	}

	/**
	 * Adds the elements (a Collection or an array) that the collection does not hold yet.
	 */
	public static void addUnique(Collection c, Collection elements)
	{
		if (elements != null)
			addUnique(c, elements.toArray());
	}

	public static void addUnique(Collection c, Object[] elements)
	{
		if (elements == null)
			return;
		// contains sees each element added before it, so duplicates inside elements are added once
		// too.
		for (int i = 0; i < elements.length; i++)
			if (!c.contains(elements[i]))
				c.add(elements[i]);
	}

	public static int byteToDecimal(byte b)
	{
		// Example: (byte)0xF0 is -16 and gives 240.
		return b & 0xff;
	}

	public static byte[] hexStringToByteArray(String hex)
	{
		// Two hex digits per byte, so "0aff" gives {0x0a, (byte)0xff}. An odd trailing digit is
		// dropped, and a non-hex digit throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}

	// ===========================================================
	// NDS names ("cn.ou.o", '.' escaped as "\.")
	// ===========================================================

	/**
	 * The name as shown to the user: escapes removed ("10\.0\.0\.0" -> "10.0.0.0").
	 */
	public static String toDisplay(String name)
	{
		if (name == null)
			return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			// The escaped character is kept without its backslash; a backslash at the very end is
			// kept as it is.
			if (c == '\\' && i + 1 < name.length())
				c = name.charAt(++i);
			sb.append(c);
		}
		return sb.toString();
	}

	/** index of the first '.' that is not escaped, or -1 */
	static int firstDot(String name)
	{
		for (int i = 0; i < name.length(); i++)
		{
			// Skipping the escaped character keeps "\." from counting as a separator: in
			// "10\.0.novell" the first dot is at index 5.
			if (name.charAt(i) == '\\')
				i++;
			else if (name.charAt(i) == '.')
				return i;
		}
		return -1;
	}

	/** index of the last '.' that is not escaped, or -1 */
	static int lastDot(String name)
	{
		int last = -1;
		for (int i = 0; i < name.length(); i++)
		{
			if (name.charAt(i) == '\\')
				i++;
			else if (name.charAt(i) == '.')
				last = i;
		}
		return last;
	}

	/**
	 * The first name component: "admin.novell" -> "admin".
	 */
	public static String getLeftMostName(String name)
	{
		if (name == null)
			return null;
		int dot = firstDot(name);
		return (dot == -1) ? name : name.substring(0, dot);
	}

	/**
	 * The name without its last component (the tree): "admin.novell.TREE." -> "admin.novell";
	 * a full name "TREE/admin.novell" gives "admin.novell".
	 */
	public static String removeRightMostName(String name)
	{
		if (name == null)
			return null;
		if (name.indexOf('/') != -1)
			return name.substring(name.indexOf('/') + 1);
		// A trailing unescaped dot marks the root; it is dropped first so "admin.novell.TREE."
		// gives "admin.novell".
		if (name.endsWith(".") && !name.endsWith("\\."))
			name = name.substring(0, name.length() - 1);
		int dot = lastDot(name);
		return (dot == -1) ? name : name.substring(0, dot);
	}

	/**
	 * The full name without the tree name of treeOE: "admin.novell.TREE." or "TREE/admin.novell"
	 * -> "admin.novell".
	 */
	public static String removeTreeFromFullName(ObjectEntry treeOE, String fullName)
	{
		if (fullName.indexOf('/') != -1)
			return fullName.substring(fullName.indexOf('/') + 1);
		String tree = treeOE.getName();
		// Dots around the tree name are stripped before matching. A name that does not end in
		// ".<tree>" comes back with only its trailing dot removed.
		if (tree.startsWith("."))
			tree = tree.substring(1);
		if (tree.endsWith("."))
			tree = tree.substring(0, tree.length() - 1);
		String name = fullName;
		if (name.endsWith("."))
			name = name.substring(0, name.length() - 1);
		if (name.endsWith("." + tree))
			return name.substring(0, name.length() - tree.length() - 1);
		return name;
	}

	/**
	 * True when the type is the named type or, with checkParents, one of its parent types.
	 */
	public static boolean isOfType(ObjectType type, String typeName, boolean checkParents)
	{
		if (type == null)
			return false;
		// Names compare case-insensitively; the parent search recurses through every ancestor.
		if (type.getName().equalsIgnoreCase(typeName))
			return true;
		if (checkParents && type.getParentTypes() != null)
		{
			ObjectType[] parents = type.getParentTypes();
			for (int i = 0; i < parents.length; i++)
				if (isOfType(parents[i], typeName, true))
					return true;
		}
		return false;
	}

	/**
	 * The rights of user to each attribute of target: "RW", "R" or "NONE".
	 */
	public static String[] getRights(ObjectEntry target, ObjectEntry user, String[] attribNames)
	{
		String[] rights = new String[attribNames.length];
		// Every attribute starts as NONE, so a failing lookup or a short result leaves NONE for
		// the rest.
		Arrays.fill(rights, "NONE");
		try
		{
			Rights[] r = ((AdminNamespace)target.getNamespace()).getPropertyEffectiveRights(target, user, attribNames);
			for (int i = 0; i < rights.length && r != null && i < r.length; i++)
			{
				// canModify is checked first, so write access reports RW even when read is also
				// set.
				if (r[i] != null && r[i].canModify())
					rights[i] = "RW";
				else if (r[i] != null && r[i].canRead())
					rights[i] = "R";
			}
		}
		catch (Exception e)
		{
			D.out(e);
		}
		return rights;
	}
}

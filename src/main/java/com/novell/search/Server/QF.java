package com.novell.search.Server;

import com.novell.search.Admin.Collection;
import com.novell.search.Admin.Config;
import com.novell.search.Admin.PathInfo;
import com.novell.search.Admin.Indexer.IndexingJobInfo;
import com.novell.search.Admin.Indexer.URLInfo;
import com.novell.search.Common.InvalidArgumentException;
import com.novell.search.Common.QueryItem;
import com.novell.search.Common.QueryList;
import com.novell.search.Common.ResultItem;
import com.novell.search.Common.ResultList;
import com.novell.search.Common.SequenceDocumentID;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import quickfinder.Engine;

/**
 * The Java face of the QuickFinder search engine: config handles, indexing a collection's
 * directories and running a query list over a site's collections into a ResultList.
 */
public class QF
{
	private static final Hashtable configs = new Hashtable();
	private static int nextConfigID = 1;

	protected String host = null;

	public QF(String host)
	{
		this.host = host;
	}

	/** The engine is linked in, so it is always there. */
	public static boolean isAvailable()
	{
		return true;
	}

	/** Opens a config file; returns its handle, 0 when it can't be read. */
	public static synchronized int nativeCreateAConfig(String configFile)
	{
		if (!new File(configFile).isFile())
			return 0;
		configs.put(new Integer(nextConfigID), configFile);
		return nextConfigID++;
	}

	public static synchronized void nativeReleaseAConfig(int configID)
	{
		configs.remove(new Integer(configID));
	}

	/** The index directory of a collection, ending with a separator. */
	public static String getIndexDirectory(Collection col)
	{
		String dir = col.getBracketedIndexLocation();
		if (dir.trim().length() == 0)
			dir = col.getDefaultBracketedIndexLocation();
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	/**
	 * Indexes the files under the collection's directories (with their extension and exclude
	 * rules) and records each file in info. Returns the number of files indexed.
	 */
	public static int indexCollection(Collection col, IndexingJobInfo info) throws IOException
	{
		ArrayList files = new ArrayList();
		ArrayList urls = new ArrayList();
		for (Enumeration en = col.pathInfoElements(); en.hasMoreElements(); )
		{
			PathInfo pi = (PathInfo)en.nextElement();
			File root = new File(com.novell.search.Admin.AdmUtil.getBracketedPath(pi.getPath()));
			collect(root, root, pi, files, urls);
		}
		// A cancelled job's thread is interrupted; it stops here, before the engine writes the
		// index, so the old index stays.
		if (Thread.interrupted())
			throw new InterruptedIOException("Indexing cancelled");
		long start = System.currentTimeMillis();
		long bytes = Engine.index(new File(getIndexDirectory(col)), col.getName(), files, urls);
		for (int i = 0; i < files.size(); i++)
			info.MessageList.addItem(new URLInfo((String)urls.get(i), i + 1, ((File)files.get(i)).length(), 0));
		info.num = files.size();
		info.bytesStr = Long.toString(bytes);
		info.MessageList.addItem(new URLInfo("Indexed " + files.size() + " files in "
			+ (System.currentTimeMillis() - start) / 1000 + " seconds", 0, bytes, 0));
		return files.size();
	}

	private static void collect(File root, File f, PathInfo pi, List files, List urls)
	{
		for (Enumeration en = pi.excludePathElements(); en != null && en.hasMoreElements(); )
		{
			File ex = new File(com.novell.search.Admin.AdmUtil.getBracketedPath((String)en.nextElement()));
			if (f.getPath().equalsIgnoreCase((ex.isAbsolute() ? ex : new File(root, ex.getPath())).getPath()))
				return;
		}
		if (f.isDirectory())
		{
			File[] list = f.listFiles();
			if (list == null)
				return;
			java.util.Arrays.sort(list);
			for (int i = 0; i < list.length; i++)
				collect(root, list[i], pi, files, urls);
			return;
		}
		String ext = f.getName().lastIndexOf('.') < 0 ? "" : f.getName().substring(f.getName().lastIndexOf('.') + 1);
		String exts = pi.getExtensions();
		if (exts != null && exts.length() > 0 && pi.getIncludeOrExclude() != -1)
		{
			boolean listed = false;
			for (StringTokenizer st = new StringTokenizer(exts, " ,;."); st.hasMoreTokens(); )
				listed |= st.nextToken().equalsIgnoreCase(ext);
			if (listed != (pi.getIncludeOrExclude() == 1))
				return;
		}
		String rel = root.toURI().relativize(f.toURI()).toString();
		String alias = pi.getUrlAlias();
		files.add(f);
		urls.add((alias != null && alias.length() > 0) ? (alias.endsWith("/") ? alias : alias + "/") + rel : f.toURI().toString());
	}

	/**
	 * Runs the engine queries of the query list over the asked-for collections of the site (all
	 * searchable ones when none are asked for) and returns the asked-for page of hits.
	 */
	public ResultList query(QueryList queryList, SearchSite site)
		throws QFSearchException
	{
		Config config = (site == null) ? null : site.getConfig();
		if (config == null)
			throw new QFIndexNotFoundException(Integer.toHexString(Engine.ERR_NOIDXFILE));

		String[] names = queryList.getCollections();
		ArrayList dirs = new ArrayList();
		for (int i = 0; i < config.getNumCollections(); i++)
		{
			Collection col = config.getCollection(i);
			boolean asked = (names == null) || (names.length == 0);
			for (int n = 0; !asked && n < names.length; n++)
				asked = col.getName().equalsIgnoreCase(names[n]);
			if (asked && col.isSearchable())
				dirs.add(new File(getIndexDirectory(col)));
		}
		if (dirs.isEmpty())
			throw new QFIndexNotFoundException(Integer.toHexString(Engine.ERR_NOIDXFILE));

		ArrayList queries = new ArrayList();
		for (Enumeration en = queryList.getQueryItems(); en != null && en.hasMoreElements(); )
		{
			String q = ((QueryItem)en.nextElement()).getSearchEngineQuery();
			if (q != null && q.trim().length() > 0)
				queries.add(q);
		}

		List hits;
		try
		{
			hits = Engine.search(dirs, queries, queryList.doSortByDate());
		}
		catch (Engine.EngineException e)
		{
			if (e.code == Engine.ERR_NOIDXFILE)
				throw new QFIndexNotFoundException(Integer.toHexString(e.code));
			throw new QFSearchException(Integer.toHexString(e.code));
		}

		// The list names the fields the query asked for (they include document_number, on which
		// the print and the tree sort), else the default ones.
		ResultList results = (queryList.getReturnFields() == null) ? new ResultList() : new ResultList(queryList.getReturnFields());
		int first = Math.max(1, queryList.getStartHitNumber());
		int last = Math.min(hits.size(), first - 1 + queryList.getNumberHits());
		results.setTotalHits(hits.size());
		results.setFirstHitNum(first);
		for (int i = first - 1; i < last; i++)
		{
			Engine.Hit hit = (Engine.Hit)hits.get(i);
			ResultItem item = new ResultItem(true);
			item.setFieldValue(ResultItem.TITLE, hit.doc.title);
			item.setFieldValue(ResultItem.URL, hit.doc.url);
			item.setFieldValue(ResultItem.SUMMARY, hit.doc.summary);
			item.setFieldValue(ResultItem.COLLECTION, hit.doc.collection);
			item.setFieldValue(ResultItem.RELEVANCE, new Integer(hit.relevance));
			item.setFieldValue(ResultItem.CHANGE_DATE, new Date(hit.doc.date));
			item.setFieldValue(ResultItem.FILE_LENGTH, new Integer((int)hit.doc.size));
			item.setFieldValue(ResultItem.FORMAT, FileFormats.getDisplayNameFromPropertyString(
				hit.doc.path.substring(hit.doc.path.lastIndexOf('.') + 1).toUpperCase()));
			String language = hit.doc.fields.get(ResultItem.LANGUAGE);
			Locale locale = (language == null) ? Locale.ENGLISH : new Locale(language);
			item.setFieldValue(ResultItem.LANGUAGE, locale);
			item.setFieldValue(ResultItem.IMAGE, hit.doc.fields.get(ResultItem.IMAGE));
			item.setFieldValue(ResultItem.EXP_IMAGE, hit.doc.fields.get(ResultItem.EXP_IMAGE));
			String number = hit.doc.fields.get(ResultItem.DOCUMENT_NUMBER);
			try
			{
				if (number != null)
					item.setFieldValue(ResultItem.DOCUMENT_NUMBER, new SequenceDocumentID(number, locale, true));
			}
			catch (InvalidArgumentException e)
			{
			}
			results.addResultItem(item);
		}
		results.setHitsExhausted(last >= hits.size());
		return results;
	}
}

/*
 * Stands in for the native QuickFinder search engine (NSrch21 indexes) behind
 * com.novell.search.Server.QF: builds an index file from a collection's documents and evaluates
 * the engine's query syntax (& | ! and parentheses, "phrases", * and ? wildcards,
 * /summary=field value, /titlestream=pattern, /within=n) against it.
 */
package quickfinder;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

public class Engine
{
	/** engine error codes, as the native engine reports them */
	public static final int ERR_MISPAREN = 0xf008;
	public static final int ERR_MISOPER = 0xf009;
	public static final int ERR_EMPTYQUOTE = 0xf01d;
	public static final int ERR_NOIDXFILE = 0xf013;

	public static final String INDEX_FILENAME = "NSrch21.idx";

	/** a query or index error carrying the engine's error code */
	public static class EngineException extends Exception
	{
		public final int code;
		public EngineException(int code, String msg) { super(msg); this.code = code; }
	}

	/** one indexed document */
	public static class Doc implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String url, path, title, summary, collection;
		public long date, size;
		public String[] words;
		public HashMap<String, String> fields = new HashMap<>();
	}

	/** one hit: the document and its relevance, 1..100 */
	public static class Hit
	{
		public Doc doc;
		public int relevance;
	}

	private static final HashMap<String, Object[]> cache = new HashMap<>();

	/**
	 * Indexes the given files (each with the URL it is served under) into indexDir/NSrch21.idx.
	 * Returns the number of bytes read.
	 */
	public static long index(File indexDir, String collection, List<File> files, List<String> urls) throws IOException
	{
		ArrayList<Doc> docs = new ArrayList<>();
		long bytes = 0;
		for (int i = 0; i < files.size(); i++)
		{
			File f = files.get(i);
			String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
			Doc d = new Doc();
			d.url = urls.get(i);
			d.path = f.getPath();
			d.collection = collection;
			d.date = f.lastModified();
			d.size = f.length();
			bytes += d.size;
			String lower = text.toLowerCase();
			int t = lower.indexOf("<title>"), te = lower.indexOf("</title>");
			d.title = (t >= 0 && te > t) ? text.substring(t + 7, te).trim() : f.getName();
			int m = 0;
			while ((m = lower.indexOf("<meta ", m)) >= 0)
			{
				int e = lower.indexOf('>', m);
				if (e < 0) break;
				String tag = text.substring(m, e);
				String name = attr(tag, "name"), content = attr(tag, "content");
				if (name != null && content != null)
					d.fields.put(name.toLowerCase(), content);
				m = e;
			}
			String plain = text.replaceAll("(?s)<[^>]*>", " ").replaceAll("&[a-zA-Z]+;", " ");
			d.words = words(plain);
			String sum = String.join(" ", Arrays.copyOf(plain.trim().split("\\s+"), Math.min(30, plain.trim().split("\\s+").length)));
			d.summary = d.fields.containsKey("description") ? d.fields.get("description") : sum;
			docs.add(d);
		}
		indexDir.mkdirs();
		File out = new File(indexDir, INDEX_FILENAME);
		try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(out)))
		{
			os.writeObject(docs);
		}
		synchronized (cache) { cache.remove(out.getPath()); }
		return bytes;
	}

	private static String attr(String tag, String name)
	{
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(tag);
		return m.find() ? m.group(1) : null;
	}

	private static String[] words(String text)
	{
		ArrayList<String> list = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= text.length(); i++)
		{
			char c = (i < text.length()) ? text.charAt(i) : ' ';
			if (Character.isLetterOrDigit(c)) sb.append(Character.toLowerCase(c));
			else if (sb.length() > 0) { list.add(sb.toString()); sb.setLength(0); }
		}
		return list.toArray(new String[0]);
	}

	@SuppressWarnings("unchecked")
	static List<Doc> load(File indexDir) throws EngineException
	{
		File f = new File(indexDir, INDEX_FILENAME);
		synchronized (cache)
		{
			Object[] c = cache.get(f.getPath());
			if (c != null && ((Long)c[0]) == f.lastModified())
				return (List<Doc>)c[1];
			try (ObjectInputStream is = new ObjectInputStream(new FileInputStream(f)))
			{
				List<Doc> docs = (List<Doc>)is.readObject();
				cache.put(f.getPath(), new Object[] { f.lastModified(), docs });
				return docs;
			}
			catch (Exception e)
			{
				throw new EngineException(ERR_NOIDXFILE, f.getPath());
			}
		}
	}

	/**
	 * Evaluates each query (all must match) over the indexes in the given directories. Hits come
	 * back by relevance, or newest first when byDate.
	 */
	public static List<Hit> search(List<File> indexDirs, List<String> queries, boolean byDate) throws EngineException
	{
		ArrayList<Node> nodes = new ArrayList<>();
		for (String q : queries)
			nodes.add(new Parser(q).parse());
		ArrayList<Hit> hits = new ArrayList<>();
		if (nodes.isEmpty())
			return hits;
		for (File dir : indexDirs)
			for (Doc d : load(dir))
			{
				int score = 0;
				boolean all = true;
				for (Node n : nodes)
				{
					int s = n.score(d);
					if (s <= 0) { all = false; break; }
					score += s;
				}
				if (!all) continue;
				Hit h = new Hit();
				h.doc = d;
				h.relevance = score;
				hits.add(h);
			}
		int max = 1;
		for (Hit h : hits) max = Math.max(max, h.relevance);
		for (Hit h : hits) h.relevance = Math.max(1, h.relevance * 100 / max);
		if (byDate)
			hits.sort((a, b) -> Long.compare(b.doc.date, a.doc.date));
		else
			hits.sort((a, b) -> b.relevance - a.relevance);
		return hits;
	}

	/** a query node; score is 0 when the document does not match */
	interface Node { int score(Doc d); }

	static boolean wild(String pattern, String s)
	{
		return s.matches(java.util.regex.Pattern.quote(pattern).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"));
	}

	static int countWord(Doc d, String w)
	{
		int n = 0;
		boolean hasWild = w.indexOf('*') >= 0 || w.indexOf('?') >= 0;
		for (String x : d.words)
			if (hasWild ? wild(w, x) : x.equals(w)) n++;
		return n;
	}

	static int countPhrase(String[] words, String[] p)
	{
		int n = 0;
		if (p.length == 0) return 0;
		outer:
		for (int i = 0; i + p.length <= words.length; i++)
		{
			for (int j = 0; j < p.length; j++)
				if (!words[i + j].equals(p[j])) continue outer;
			n++;
		}
		return n;
	}

	/** recursive-descent parser of the engine's query syntax */
	static class Parser
	{
		private final String q;
		private int pos = 0;

		Parser(String q) { this.q = q; }

		private void skip() { while (pos < q.length() && Character.isWhitespace(q.charAt(pos))) pos++; }
		private char peek() { skip(); return pos < q.length() ? q.charAt(pos) : 0; }

		Node parse() throws EngineException
		{
			if (peek() == 0) throw new EngineException(ERR_MISOPER, "empty query");
			Node n = or();
			if (peek() == ')') throw new EngineException(ERR_MISPAREN, "unmatched )");
			if (peek() != 0) throw new EngineException(ERR_MISOPER, q.substring(pos));
			return n;
		}

		private Node or() throws EngineException
		{
			Node l = and();
			while (peek() == '|')
			{
				pos++;
				Node a = l, b = and();
				l = d -> Math.max(a.score(d), b.score(d)) + Math.min(a.score(d), b.score(d));
			}
			return l;
		}

		private Node and() throws EngineException
		{
			Node l = unary();
			while (true)
			{
				char c = peek();
				if (c == 0 || c == ')' || c == '|') return l;
				Node a = l;
				if (c == '!')
				{
					pos++;
					Node b = unary();
					l = d -> (b.score(d) > 0) ? 0 : a.score(d);
				}
				else
				{
					if (c == '&') pos++;
					Node b = unary();
					l = d -> { int x = a.score(d), y = b.score(d); return (x > 0 && y > 0) ? x + y : 0; };
				}
			}
		}

		private Node unary() throws EngineException
		{
			char c = peek();
			if (c == '!')
			{
				pos++;
				Node b = unary();
				return d -> (b.score(d) > 0) ? 0 : 1;
			}
			if (c == '(')
			{
				pos++;
				Node n = or();
				if (peek() != ')') throw new EngineException(ERR_MISPAREN, "unmatched (");
				pos++;
				return n;
			}
			if (c == '"')
			{
				int e = q.indexOf('"', pos + 1);
				if (e < 0) throw new EngineException(ERR_MISPAREN, "unmatched quote");
				String[] p = words(q.substring(pos + 1, e));
				pos = e + 1;
				if (p.length == 0) throw new EngineException(ERR_EMPTYQUOTE, "empty quote");
				return d -> countPhrase(d.words, p);
			}
			if (c == 0 || c == ')' || c == '&' || c == '|')
				throw new EngineException(ERR_MISOPER, "operand missing");
			if (c == '/')
			{
				pos++;
				String sw = word().toLowerCase();
				if (sw.startsWith("summary="))
				{
					String field = sw.substring(8);
					if (field.length() == 0) field = word().toLowerCase();
					String f = field, value = term().toLowerCase();
					return d -> {
						String v = d.fields.get(f);
						if (v == null && f.equals("title")) v = d.title;
						return (v != null && (wild(value + "*", v.toLowerCase()) || Arrays.asList(words(v)).contains(value))) ? 1 : 0;
					};
				}
				if (sw.startsWith("titlestream="))
				{
					String p = sw.length() > 12 ? sw.substring(12) : term().toLowerCase();
					return d -> (wild(p, new File(d.path).getName().toLowerCase()) || wild(p, d.title.toLowerCase())) ? 1 : 0;
				}
				if (sw.startsWith("within="))
				{
					// the words' distance is not kept: the switch matches every document
					if (sw.length() == 7) word();
					return d -> 1;
				}
				return unary();
			}
			String w = term().toLowerCase();
			return d -> countWord(d, w);
		}

		private String term() throws EngineException
		{
			if (peek() == '"')
			{
				int e = q.indexOf('"', pos + 1);
				if (e < 0) throw new EngineException(ERR_MISPAREN, "unmatched quote");
				String t = q.substring(pos + 1, e);
				pos = e + 1;
				return t;
			}
			String w = word();
			if (w.length() == 0) throw new EngineException(ERR_MISOPER, "operand missing");
			return w;
		}

		private String word()
		{
			skip();
			int s = pos;
			while (pos < q.length() && !Character.isWhitespace(q.charAt(pos)) && "()|&\"".indexOf(q.charAt(pos)) < 0)
				pos++;
			return q.substring(s, pos);
		}
	}
}

package com.novell.webaccess.common;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * One run of a compiled template: executes its byte code, taking values from the variables and
 * string tables and writing the page to a stream.
 * <p>
 * The stack holds symbol indices. Values computed during the run (sums, joined strings, function
 * results, names built for subscripts) are added to this run's copy of the symbol table as
 * runtime symbols, whose slots are used again once nothing on the stack refers to them. Symbols
 * 0 to 3 hold "0" to "3", so truth values and compare results are pushed as those indices.
 */
class Template
{
	/**
	 * Indices of the symbols holding "1" and "0". A truth value is pushed as one of these symbols,
	 * and OP_TST, BAND, BOR and NOT read it back as that text.
	 */
	private static final int TRUE = 1;
	private static final int FALSE = 0;

	private TemplateSource m_source;
	private Vector m_vSymbols;
	/**
	 * Indices of runtime symbols whose reference count has fallen to zero. allocate takes slots
	 * from here before it grows the table.
	 */
	private Stack m_free = new Stack();
	private IntStack m_stack;
	private VariableList m_variables;
	private StringTable m_strings;
	private OutputStream m_os;
	private String m_sCharset;
	private I18NLocale m_uiLocale;
	private HttpServletResponse m_res;
	private String m_sServletName;
	private TemplateDebugger m_debugger;

	Template(TemplateSource source)
	{
		m_source = source;
		// This is a new Vector, so runtime symbols appended during this run do not go into the
		// source's symbol array.
		m_vSymbols = new Vector(Arrays.asList(source.getSymbols()));
		m_stack = new IntStack(source);
	}

	SymbolTableEntry getSymbol(int i)
	{
		if (i < 0 || i >= m_vSymbols.size())
			return null;
		return (SymbolTableEntry)m_vSymbols.elementAt(i);
	}

	/**
	 * Runs the template. Text is written in the browser locale's charset; string tables are
	 * read in the UI locale's language, from the template's folder, named "servlet.table".
	 * res (may be null) receives the template's headers and cookies.
	 */
	void merge(OutputStream os, VariableList variables, StringTable strings, I18NLocale browserLocale,
			I18NLocale uiLocale, HttpServletResponse res, String sServletName) throws IOException
	{
		m_os = os;
		m_variables = variables;
		m_strings = strings;
		m_sCharset = browserLocale.getCharset();
		m_uiLocale = uiLocale;
		m_res = res;
		m_sServletName = sServletName;
		// A debugger is created for each run, and only for templates compiled in debug mode, whose
		// byte code carries the OP_LINE text.
		if (m_source.isDebug())
			m_debugger = new TemplateDebugger(this, m_source.getPath(), os, m_source.getSymbols(), variables, strings);
		// An abort ends the run quietly, and the output written so far is still flushed below. Any
		// other exception propagates and skips the flush.
		try
		{
			run();
		}
		catch (TemplateAbortException e)
		{
		}
		os.flush();
	}

	private void run() throws IOException, TemplateAbortException
	{
		byte[] code = m_source.getByteCode();
		Stack includes = new Stack();
		int pc = 0;
		// Every opcode is four bytes, so fewer than four trailing bytes end the run just as
		// OP_QUIT would.
		while (pc + 4 <= code.length)
		{
			int iOp = readInt(code, pc);
			pc += 4;
			switch (iOp)
			{
			case TemplateCompiler.iOP_NOP:
				break;
			case TemplateCompiler.iOP_OUT:
			{
				// Operand layout is a four-byte length followed by that many raw bytes, which go
				// to the page without charset conversion.
				int n = readInt(code, pc);
				m_os.write(code, pc + 4, n);
				pc += 4 + n;
				break;
			}
			case TemplateCompiler.iOP_PUSH:
				push(readInt(code, pc));
				pc += 4;
				break;
			case TemplateCompiler.iOP_ADD:
			case TemplateCompiler.iOP_SUB:
			case TemplateCompiler.iOP_MULT:
			case TemplateCompiler.iOP_DIV:
			case TemplateCompiler.iOP_MOD:
			{
				// The right operand was pushed last, so it is popped first. The order matters for
				// -, / and %.
				String sRight = popValue();
				String sLeft = popValue();
				// The opcodes ADD to MOD are consecutive, so the offset from iOP_ADD picks the
				// operator. DIV (6) gives index 3, which is '/'.
				pushValue(arithmetic(sLeft, "+-*/%".charAt(iOp - TemplateCompiler.iOP_ADD), sRight));
				break;
			}
			case TemplateCompiler.iOP_SET:
			case TemplateCompiler.iOP_SETG:
			{
				// The compiler pushes the value first and the target name last, so the target
				// comes off first. An undefined value is stored as "".
				SymbolTableEntry target = pop();
				Variable value = new Variable(str(popValue()));
				if (iOp == TemplateCompiler.iOP_SET)
					m_variables.put(target.getValue(), value);
				else
					m_variables.putGlobal(target.getValue(), value);
				break;
			}
			case TemplateCompiler.iOP_PRN:
				print(popValue());
				break;
			case TemplateCompiler.iOP_CAT:
			{
				String sRight = popValue();
				pushValue(str(popValue()) + str(sRight));
				break;
			}
			case TemplateCompiler.iOP_LINE:
			{
				// Operand layout is the line number, then the text length, then the source text of
				// the piece. The compiler writes all three only in debug mode.
				int iLine = readInt(code, pc);
				int n = readInt(code, pc + 4);
				String sText = new String(code, pc + 8, n, "ISO-8859-1");
				pc += 8 + n;
				if (m_debugger != null)
					debug(iLine, sText);
				break;
			}
			case TemplateCompiler.iOP_INCL:
			{
				int n = readInt(code, pc);
				String sPath = new String(code, pc + 4, n, "ISO-8859-1");
				pc += 4 + n;
				if (m_debugger != null)
				{
					// Names are stacked so that OP_EOIN can restore the including template's name.
					// Nested includes unwind in order.
					includes.push(m_debugger.getTemplateName());
					m_debugger.setTemplateName(sPath);
				}
				break;
			}
			case TemplateCompiler.iOP_EOIN:
				if (m_debugger != null && !includes.empty())
					m_debugger.setTemplateName((String)includes.pop());
				break;
			case TemplateCompiler.iOP_QUIT:
				return;
			case TemplateCompiler.iOP_FLSH:
				m_os.flush();
				break;
			case TemplateCompiler.iOP_DUMP:
				print(m_variables.toString() + m_strings.toString());
				break;
			case TemplateCompiler.iOP_REPL:
			{
				// The n replacement arguments sit above the string they fill in, so they are
				// popped before it.
				String[] args = popValues(readInt(code, pc));
				pc += 4;
				pushValue(replace(str(popValue()), args));
				break;
			}
			case TemplateCompiler.iOP_INC:
			case TemplateCompiler.iOP_DEC:
			{
				String sName = pop().getValue();
				Variable v = m_variables.get(sName);
				// The result is stored with put, the same call OP_SET uses.
				m_variables.put(sName, new Variable(arithmetic(v == null ? null : v.getStringValue(),
						iOp == TemplateCompiler.iOP_INC ? '+' : '-', "1")));
				break;
			}
			case TemplateCompiler.iOP_STAB:
			{
				// String tables are searched in the folder of the compiled template's path. This
				// also applies to code that came from an included file.
				String sFolder = new njFile(m_source.getPath()).getAbsoluteFile().getParent();
				m_strings.addStringTable(str(popValue()), m_uiLocale.getLanguage(), m_uiLocale.getCountry(),
						m_uiLocale.getVariant(), m_sServletName, sFolder, false);
				break;
			}
			case TemplateCompiler.iOP_DEF:
				push(popValue() != null ? TRUE : FALSE);
				break;
			case TemplateCompiler.iOP_JZ:
			case TemplateCompiler.iOP_JNZ:
				// Jumps when the truth of the value matches the opcode: JZ jumps on false and JNZ
				// on true. Targets are absolute offsets into code.
				if (isTrue(popValue()) == (iOp == TemplateCompiler.iOP_JNZ))
					pc = readInt(code, pc);
				else
					pc += 4;
				break;
			case TemplateCompiler.iOP_JMP:
				pc = readInt(code, pc);
				break;
			case TemplateCompiler.iOP_CMP:
			{
				String sRight = popValue();
				// Pushes index 1 for equal, 2 for greater or 3 for less. Those slots hold "1", "2"
				// and "3", and OP_TST matches that text against the expected code.
				long l = new Variable(str(popValue())).compare(new Variable(str(sRight)));
				push(TemplateCompiler.fourByteToInt(l == 0 ? TemplateCompiler.BC_EQUAL
						: (l > 0 ? TemplateCompiler.BC_GREATER : TemplateCompiler.BC_LESS)));
				break;
			}
			case TemplateCompiler.iOP_BAND:
			case TemplateCompiler.iOP_BOR:
			{
				boolean bRight = isTrue(popValue());
				boolean bLeft = isTrue(popValue());
				push((iOp == TemplateCompiler.iOP_BAND ? bLeft && bRight : bLeft || bRight) ? TRUE : FALSE);
				break;
			}
			case TemplateCompiler.iOP_FNC:
				pushValue(function(TemplateCompiler.getFunctionName(readInt(code, pc))));
				pc += 4;
				break;
			case TemplateCompiler.iOP_IDXV:
			{
				// The count was pushed as the symbol index equal to it. Each subscript left its
				// value and the position it was cut from; put back last cut first they rebuild
				// the name, a[i][j] with i=2, j=4 giving "a.2.4".
				SymbolTableEntry base = getSymbol(readInt(code, pc));
				pc += 4;
				int n = popIndex();
				StringBuffer sb = new StringBuffer(base.getValue());
				for (int i = 0; i < n; i++)
				{
					int iOffset = toInt(popValue());
					sb.insert(Math.min(iOffset, sb.length()), "." + str(popValue()));
				}
				// The new symbol names the element. It is a string-table name when the base was
				// one and a variable name otherwise, so popValue looks it up.
				allocate(((base.getFlags() & SymbolTableEntry.SYM_FLAG_STRING_NAME) != 0
						? SymbolTableEntry.SYM_FLAG_STRING_NAME : SymbolTableEntry.SYM_FLAG_VAR), sb.toString());
				break;
			}
			case TemplateCompiler.iOP_NOT:
				push(isTrue(popValue()) ? FALSE : TRUE);
				break;
			case TemplateCompiler.iOP_TST:
				// The operand is compared as decimal text with the value on top. A compare result
				// of "3" matches operand 3 (BC_LESS).
				push(String.valueOf(readInt(code, pc)).equals(popValue()) ? TRUE : FALSE);
				pc += 4;
				break;
			case TemplateCompiler.iOP_DREF:
				// Operand 0 reads the popped text as a variable name, and any other operand reads
				// it as a string-table name.
				allocate(readInt(code, pc) == 0 ? SymbolTableEntry.SYM_FLAG_VAR
						: SymbolTableEntry.SYM_FLAG_STRING_NAME, str(popValue()));
				pc += 4;
				break;
			case TemplateCompiler.iOP_HDR:
			{
				String sValue = str(popValue());
				String sName = str(popValue());
				if (m_res != null)
					m_res.setHeader(sName, sValue);
				break;
			}
			case TemplateCompiler.iOP_COOK:
				cookie(popValues(6));
				break;
			default:
				// An unknown opcode stops the run. pc - 4 is the offset where that opcode started.
				throw new IOException("Bad template byte code " + iOp + " at " + (pc - 4) + " in " + m_source.getPath());
			}
		}
	}

	private void debug(int iLine, String sText) throws TemplateAbortException
	{
		// Only an abort from the debugger ends the run. Any other failure is printed and execution
		// continues.
		try
		{
			m_debugger.debug(iLine, sText);
		}
		catch (TemplateAbortException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Needs four bytes at iPos; with fewer, arraycopy throws IndexOutOfBoundsException.
	 */
	static int readInt(byte[] code, int iPos)
	{
		byte[] b = new byte[4];
		System.arraycopy(code, iPos, b, 0, 4);
		return TemplateCompiler.fourByteToInt(b);
	}

	// Stack of symbol indices; runtime symbols count the references the stack holds to them.

	private void push(int iSymbol)
	{
		// iSymbol must name an existing slot, because getSymbol gives null for any other index.
		SymbolTableEntry ste = getSymbol(iSymbol);
		if ((ste.getFlags() & SymbolTableEntry.SYM_FLAG_RUNTIME_VAR) != 0)
			ste.addReference();
		m_stack.push(iSymbol);
	}

	private int popIndex()
	{
		int i = m_stack.pop();
		SymbolTableEntry ste = getSymbol(i);
		if ((ste.getFlags() & SymbolTableEntry.SYM_FLAG_RUNTIME_VAR) != 0)
		{
			ste.removeReference();
			// The slot joins the free list before the caller reads its value. The value must
			// therefore be read before the next allocate can reuse the slot.
			if (!ste.hasReferences())
				m_free.push(new Integer(i));
		}
		return i;
	}

	private SymbolTableEntry pop()
	{
		return getSymbol(popIndex());
	}

	/**
	 * Value of the symbol on top, null for a variable or string that is not defined.
	 */
	private String popValue()
	{
		return valueOf(pop());
	}

	private String[] popValues(int n)
	{
		String[] values = new String[n];
		// Filled from the end, so values[0] is the operand that was pushed first. Undefined values
		// become "".
		for (int i = n - 1; i >= 0; i--)
			values[i] = str(popValue());
		return values;
	}

	private void pushValue(String sValue)
	{
		// null becomes "", so a pushed result is never undefined and OP_DEF on it gives true.
		allocate(SymbolTableEntry.SYM_FLAG_LITERAL, str(sValue));
	}

	/**
	 * Pushes a new runtime symbol, in a free slot if there is one.
	 */
	private void allocate(int iFlags, String sValue)
	{
		iFlags |= SymbolTableEntry.SYM_FLAG_RUNTIME_VAR;
		int i;
		if (m_free.empty())
		{
			// Every runtime symbol has the name "*r_", so only its index identifies it.
			m_vSymbols.addElement(new SymbolTableEntry("*r_", iFlags, sValue));
			i = m_vSymbols.size() - 1;
		}
		else
		{
			i = ((Integer)m_free.pop()).intValue();
			SymbolTableEntry ste = getSymbol(i);
			ste.setFlags(iFlags);
			ste.setValue(sValue);
		}
		push(i);
	}

	/**
	 * Literals and constants stand for themselves; STRING names are looked up in the string
	 * tables, VAR names in the variables.
	 */
	private String valueOf(SymbolTableEntry ste)
	{
		int iFlags = ste.getFlags() & ~SymbolTableEntry.SYM_FLAG_RUNTIME_VAR;
		if ((iFlags & (SymbolTableEntry.SYM_FLAG_LITERAL | SymbolTableEntry.SYM_FLAG_CONSTANT
				| SymbolTableEntry.SYM_FLAG_ISNUMERIC)) != 0 || iFlags == SymbolTableEntry.SYM_FLAG_CMPLR_VAR)
			return ste.getValue();
		if ((iFlags & SymbolTableEntry.SYM_FLAG_STRING_NAME) != 0)
			return m_strings.getString(ste.getValue());
		Variable v = m_variables.get(ste.getValue());
		return (v == null) ? null : v.getStringValue();
	}

	private static String str(String s)
	{
		return (s == null) ? "" : s;
	}

	private static int toInt(String s)
	{
		try
		{
			// Parsed as a double and truncated toward zero: "3.9" gives 3 and "-3.9" gives -3.
			// null and non-numbers give 0.
			return (int)Double.parseDouble(s);
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * False for an undefined or empty value and for a number equal to 0; true otherwise.
	 */
	private static boolean isTrue(String s)
	{
		if (s == null || s.length() == 0)
			return false;
		try
		{
			// "-0" and "0.00" are false, while "abc" and "00x" are true.
			return Double.parseDouble(s) != 0;
		}
		catch (NumberFormatException e)
		{
			return true;
		}
	}

	/**
	 * Whole results are written without a decimal point: 6/2 gives "3", 7/2 gives "3.5".
	 */
	private static String arithmetic(String sLeft, char cOp, String sRight)
	{
		double d = Variable.doArithmetic(sLeft == null ? null : new Variable(sLeft), cOp,
				sRight == null ? null : new Variable(sRight));
		// NaN never equals rint(NaN), so it prints "NaN". Infinities fail the size test and print
		// "Infinity". Whole values from 1e15 upward keep the double form, for example "1.0E15".
		if (d == Math.rint(d) && Math.abs(d) < 1e15)
			return String.valueOf((long)d);
		return String.valueOf(d);
	}

	private void print(String s) throws IOException
	{
		// Undefined values print nothing. Text is encoded in the browser charset.
		if (s != null)
			m_os.write(s.getBytes(m_sCharset));
	}

	/**
	 * Replaces {0} to {9} in s by the arguments.
	 */
	private static String replace(String s, String[] args)
	{
		// Placeholders are replaced in order, so an argument that contains "{1}" is itself
		// replaced by the next pass.
		for (int i = 0; i < args.length; i++)
			s = replaceWith(s, "{" + i + "}", args[i]);
		return s;
	}

	private static String replaceWith(String s, String sOld, String sNew)
	{
		// An empty pattern would match at every position, so the text is returned unchanged.
		if (sOld.length() == 0)
			return s;
		StringBuffer sb = new StringBuffer();
		int iStart = 0;
		int iPos;
		// Matches do not overlap and the scan resumes after each match, so "aaa" with "aa"
		// replaced by "b" gives "ba".
		while ((iPos = s.indexOf(sOld, iStart)) != -1)
		{
			sb.append(s.substring(iStart, iPos)).append(sNew);
			iStart = iPos + sOld.length();
		}
		return sb.append(s.substring(iStart)).toString();
	}

	/**
	 * {COOKIE name value path domain maxAge secure}: the last four may be left out.
	 */
	private void cookie(String[] args)
	{
		if (m_res == null)
			return;
		// The servlet Cookie constructor rejects reserved or invalid names with
		// IllegalArgumentException, and that exception leaves merge.
		Cookie c = new Cookie(args[0], args[1]);
		if (args[2].length() != 0)
			c.setPath(args[2]);
		if (args[3].length() != 0)
			c.setDomain(args[3]);
		if (args[4].length() != 0)
			c.setMaxAge(toInt(args[4]));
		// Only exactly "true" or "1" sets the secure flag.
		c.setSecure(args[5].equals("true") || args[5].equals("1"));
		m_res.addCookie(c);
	}

	// Functions. Dates are numbers of milliseconds; days and months count from 1 (Sunday is 1).

	private String function(String sName) throws UnsupportedEncodingException
	{
		String[] a;
		// The calendar uses the UI locale and the default time zone.
		Calendar cal = Calendar.getInstance(m_uiLocale.getLocale());
		if (sName.equals("substring"))
		{
			a = popValues(3);
			int iEnd = toInt(a[2]);
			// A negative or too large end means the end of the string, and the start is clamped
			// into 0..end. substring("hello", 1, 3) gives "el" and substring("hello", 4, 2) gives
			// "".
			if (iEnd < 0 || iEnd > a[0].length())
				iEnd = a[0].length();
			int iBegin = Math.max(0, Math.min(toInt(a[1]), iEnd));
			return a[0].substring(iBegin, iEnd);
		}
		if (sName.equals("toLower"))
			return popValues(1)[0].toLowerCase();
		if (sName.equals("toUpper"))
			return popValues(1)[0].toUpperCase();
		if (sName.equals("length"))
			return String.valueOf(popValues(1)[0].length());
		if (sName.equals("findLast"))
		{
			a = popValues(2);
			// Gives -1 when the text is not found. An empty search text gives the length for
			// findLast and 0 for find.
			return String.valueOf(a[0].lastIndexOf(a[1]));
		}
		if (sName.equals("find"))
		{
			a = popValues(2);
			return String.valueOf(a[0].indexOf(a[1]));
		}
		if (sName.equals("date"))
		{
			a = popValues(2);
			// The first argument is milliseconds and the second a SimpleDateFormat pattern. A bad
			// pattern throws IllegalArgumentException.
			return new SimpleDateFormat(a[1], m_uiLocale.getLocale()).format(new Date(toLong(a[0])));
		}
		if (sName.equals("createDate"))
		{
			a = popValues(3);
			// clear zeroes the time fields, so the result is midnight of that day. The month
			// argument counts from 1, and out-of-range fields roll over because Calendar is
			// lenient by default.
			cal.clear();
			cal.set(toInt(a[0]), toInt(a[1]) - 1, toInt(a[2]));
			return String.valueOf(cal.getTimeInMillis());
		}
		if (sName.equals("firstWeekDayOfMonth"))
		{
			cal.setTimeInMillis(toLong(popValues(1)[0]));
			// Moves to day 1 of the same month and returns its weekday, 1 for Sunday to 7 for
			// Saturday.
			cal.set(Calendar.DAY_OF_MONTH, 1);
			return String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
		}
		if (sName.equals("firstDayOfWeek"))
		{
			a = popValues(2);
			cal.setTimeInMillis(toLong(a[0]));
			// Counts the days back to the requested weekday. A Wednesday (4) with start Monday (2)
			// goes back 2 days, and the time of day is kept.
			int iBack = (cal.get(Calendar.DAY_OF_WEEK) - toInt(a[1]) + 7) % 7;
			cal.add(Calendar.DAY_OF_MONTH, -iBack);
			return String.valueOf(cal.getTimeInMillis());
		}
		if (sName.equals("daysInMonth"))
		{
			cal.setTimeInMillis(toLong(popValues(1)[0]));
			return String.valueOf(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
		if (sName.equals("today") || sName.equals("todayTZ"))
		{
			// todayTZ: midnight in UTC rather than in the server's time zone
			if (sName.equals("todayTZ"))
				cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			return String.valueOf(cal.getTimeInMillis());
		}
		if (sName.equals("addToDate"))
		{
			// field: y years, M months, w weeks, d days, h hours, m minutes, s seconds
			a = popValues(3);
			cal.setTimeInMillis(toLong(a[0]));
			int iField = "yMwdhms".indexOf(a[1]);
			int[] fields = { Calendar.YEAR, Calendar.MONTH, Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_MONTH,
					Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND };
			// The length test stops an empty or multi-letter field from matching, since
			// "yMwdhms".indexOf("") is 0. An unknown field returns the date unchanged.
			if (a[1].length() == 1 && iField != -1)
				cal.add(fields[iField], toInt(a[2]));
			return String.valueOf(cal.getTimeInMillis());
		}
		if (sName.equals("escape"))
		{
			// as JavaScript's escape(), which the request decodes (%XX and %uXXXX)
			String s = popValues(1)[0];
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < s.length(); i++)
			{
				char c = s.charAt(i);
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "@*_+-./".indexOf(c) != -1)
					sb.append(c);
				else if (c < 256)
					sb.append('%').append(Integer.toHexString(0x100 | c).substring(1).toUpperCase());
				else
					sb.append("%u").append(Integer.toHexString(0x10000 | c).substring(1).toUpperCase());
			}
			return sb.toString();
		}
		if (sName.equals("replaceWith"))
		{
			a = popValues(3);
			return replaceWith(a[0], a[1], a[2]);
		}
		if (sName.equals("linkURLs"))
		{
			// linkURLs(text, before, middle, after, schemes): each URL u starting with one of the
			// comma separated schemes becomes before + u + middle + u + after
			a = popValues(5);
			StringBuffer sb = new StringBuffer(a[0]);
			StringTokenizer st = new StringTokenizer(a[4], ", ");
			while (st.hasMoreTokens())
			{
				String sScheme = st.nextToken();
				int iPos = 0;
				// The search resumes after the inserted link, so the two copies of the URL inside
				// it are not linked again by the same scheme.
				while ((iPos = sb.toString().indexOf(sScheme, iPos)) != -1)
				{
					int iEnd = iPos;
					// A URL ends at whitespace, '<', '>', a quote, or the end of the text.
					while (iEnd < sb.length() && " \t\r\n<>\"'".indexOf(sb.charAt(iEnd)) == -1)
						iEnd++;
					String sUrl = sb.substring(iPos, iEnd);
					String sLink = a[1] + sUrl + a[2] + sUrl + a[3];
					sb.replace(iPos, iEnd, sLink);
					iPos += sLink.length();
				}
			}
			return sb.toString();
		}
		if (sName.equals("toHTML"))
			return replaceWith(replaceWith(toXML(popValues(1)[0], false), "\r", ""), "\n", "<br>");
		if (sName.equals("toScript"))
		{
			String s = popValues(1)[0];
			// Backslashes are doubled first. Doing it later would double the backslashes added for
			// quotes and line breaks.
			s = replaceWith(replaceWith(s, "\\", "\\\\"), "'", "\\'");
			s = replaceWith(replaceWith(replaceWith(s, "\"", "\\\""), "\r", "\\r"), "\n", "\\n");
			// '<' and '>' become \x3C and \x3E, so the result never holds a literal "</script>".
			return replaceWith(replaceWith(s, "<", "\\x3C"), ">", "\\x3E");
		}
		if (sName.equals("urlEncode"))
			return URLEncoder.encode(popValues(1)[0], m_sCharset);
		if (sName.equals("urlEncodePath"))
			return replaceWith(URLEncoder.encode(popValues(1)[0], m_sCharset), "%2F", "/");
		if (sName.equals("listToArray") || sName.equals("listToSortedArray"))
		{
			// listToArray(list, delimiters, name) sets name.0, name.1, ... and gives their count;
			// listToSortedArray takes a fourth argument, "d" sorting descending
			boolean bSort = sName.equals("listToSortedArray");
			a = popValues(bSort ? 4 : 3);
			// StringTokenizer skips empty items. "a,,b" with "," sets name.0 = "a" and name.1 =
			// "b" and returns "2".
			StringTokenizer st = new StringTokenizer(a[0], a[1]);
			String[] items = new String[st.countTokens()];
			for (int i = 0; i < items.length; i++)
				items[i] = st.nextToken();
			if (bSort)
			{
				// Sorted with the UI locale's collation. Reversing the asList view reverses the
				// array itself.
				Arrays.sort(items, Collator.getInstance(m_uiLocale.getLocale()));
				if (a[3].equalsIgnoreCase("d"))
					java.util.Collections.reverse(Arrays.asList(items));
			}
			for (int i = 0; i < items.length; i++)
				m_variables.put(a[2] + "." + i, new Variable(items[i]));
			return String.valueOf(items.length);
		}
		if (sName.equals("trim"))
			return popValues(1)[0].trim();
		if (sName.equals("startsWith"))
		{
			a = popValues(2);
			return a[0].startsWith(a[1]) ? "1" : "0";
		}
		if (sName.equals("endsWith"))
		{
			a = popValues(2);
			return a[0].endsWith(a[1]) ? "1" : "0";
		}
		if (sName.equals("toSpellerText"))
		{
			// toSpellerText(html, separator): the text without its tags, each tag replaced by the
			// separator, and the common entities decoded
			a = popValues(2);
			// quoteReplacement keeps any '$' or '\' in the separator literal.
			String s = a[0].replaceAll("<[^>]*>", java.util.regex.Matcher.quoteReplacement(a[1]));
			s = replaceWith(replaceWith(replaceWith(s, "&lt;", "<"), "&gt;", ">"), "&quot;", "\"");
			// &amp; is decoded last, so "&amp;lt;" gives "&lt;" and not "<".
			return replaceWith(replaceWith(s, "&nbsp;", " "), "&amp;", "&");
		}
		if (sName.equals("getHeader"))
			return m_variables.getHeader(popValues(1)[0]);
		if (sName.equals("toHTMLExt"))
		{
			// as toHTML, keeping runs of spaces and tabs
			String s = replaceWith(toXML(popValues(1)[0], false), "\r", "");
			// Tabs are replaced first so the space that ends their replacement joins a following
			// space. Tab plus space gives "&nbsp;&nbsp;&nbsp;&nbsp; ", and four spaces give
			// "&nbsp; &nbsp; ".
			s = replaceWith(replaceWith(s, "\t", "&nbsp;&nbsp;&nbsp; "), "  ", "&nbsp; ");
			return replaceWith(s, "\n", "<br>");
		}
		if (sName.equals("toDisplay"))
			return toXML(popValues(1)[0], false);
		if (sName.equals("toXML"))
			return toXML(popValues(1)[0], false);
		if (sName.equals("xmlEncode"))
			return toXML(popValues(1)[0], true);
		return "";
	}

	private static long toLong(String s)
	{
		try
		{
			// Uses the same truncation as toInt; null and non-numbers give 0.
			return (long)Double.parseDouble(s);
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * Escapes the markup characters; with bAscii also every character beyond ASCII, as &amp;#n;.
	 */
	private static String toXML(String s, boolean bAscii)
	{
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default:
				// With bAscii set, 'é' becomes "&#233;".
				if (bAscii && c > 127)
					sb.append("&#").append((int)c).append(';');
				else
					sb.append(c);
			}
		}
		return sb.toString();
	}
}

/*
 * Compiles small templates written into a temporary folder and merges them through a
 * TemplateManager whose Templates.path is that folder. The tests cover variables, conditionals,
 * string tables, loops, arithmetic, expressions, built-in functions, aliases and includes, plus
 * compile errors for an unclosed IF, a self-include and a file outside the path. setUp gives each
 * test a fresh manager and value set. merge rewrites t.htt and raises its modification time, so
 * successive merges in one test see the new text. The config also supplies Provider.default, whose
 * value Test is the prefix of the string-table file, and Site.name, which VAR can read.
 */
package com.novell.webaccess.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The template compiler and its runtime: templates are compiled from files under Templates.path
 * and merged by TemplateManager, as BaseServlet.render does.
 */
public class TemplateCompilerTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TemplateManager manager;
    private Properties values;
    /**
     * This counter gives each merge a distinct, rising timestamp: the first is 1000000001000 ms,
     * the second 1000000002000.
     */
    private int writes;

    @Before
    public void setUp()
    {
        Properties cfg = new Properties();
        cfg.setProperty("Templates.path", tmp.getRoot().getPath());
        cfg.setProperty("Provider.default", "Test");
        cfg.setProperty("Site.name", "Novell");
        manager = new TemplateManager();
        manager.init(cfg);
        values = new Properties();
    }

    private File write(String name, String text) throws Exception
    {
        File f = new File(tmp.getRoot(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return f;
    }

    private String merge(String text) throws Exception
    {
        File f = write("t.htt", text);
        // a new time each write, so the manager sees the change
        f.setLastModified(1000000000000L + 1000 * ++writes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // values supplies the variables that the template reads.
        manager.mergeDoc(f.getPath(), out, null, null, new Properties(), values, null, null);
        return out.toString("UTF-8");
    }

    @Test
    public void compilesAndRunsVariablesConditionalsAndStrings() throws Exception
    {
        write("Test.page_en.properties", "Page.title=Welcome\nPage.hello=Hello {0}, you have {1} items\n");
        values.setProperty("User.id", "admin");
        values.setProperty("Items.count", "3");
        // With Items.count at 3 the IF branch wins. STRING Page.hello fills {0} and {1} from its
        // two VAR arguments. Site.name comes from the manager's config, not from values.
        String out = merge("{STRINGTABLE page}<h1>{STRING Page.title}</h1>\n"
                + "{IF Items.count > 2}many{ELSEIF Items.count = 2}two{ELSE}few{ENDIF}\n"
                + "{STRING Page.hello {VAR User.id} {VAR Items.count}} at {VAR Site.name}\n"
                + "{IFDEF Missing}defined{ELSE}undefined{ENDIF}");
        assertEquals("<h1>Welcome</h1>\nmany\nHello admin, you have 3 items at Novell\nundefined", out);
    }

    @Test
    public void reportsCompileErrorWithLine() throws Exception
    {
        File f = write("bad.htt", "line one\n{IF x = 1}\nno end\n");
        try
        {
            new TemplateSource(tmp.getRoot().getPath(), f.getPath(), null, null, false);
            fail("compiled");
        }
        catch (CompileException e)
        {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Template error: bad.htt: line 4: IF without ENDIF"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Through the manager the same error does not throw; it is written into the output
        // instead.
        manager.mergeDoc(f.getPath(), out, null, null, new Properties(), values, null, null);
        assertTrue(out.toString(), out.toString().contains("IF without ENDIF"));
    }

    @Test
    public void loopsSetAndArithmetic() throws Exception
    {
        values.setProperty("List.0", "a");
        values.setProperty("List.1", "b");
        values.setProperty("List.2", "c");
        // List[i] reads List.<i>, and the loop stops at List.3, which is unset. Arithmetic runs
        // left to right with no precedence, so 1 + 2 * 2 - 1 is ((1 + 2) * 2) - 1 = 5. 7 / 2 gives
        // 3.5, not 3, and 7 % 3 gives 1.
        assertEquals("0:a 1:b 2:c |5 3.5 1|", merge("{IGNOREWHITE}{SET i = 0}{WHILE DEF List[i]}{VAR i}:{VAR List[i]} {INC i}{ENDWHILE}"
                + "|{SET n = 1 + 2 * 2 - 1}{VAR n} {SET h = 7 / 2}{VAR h} {SET m = 7 % 3}{VAR m}|"));
    }

    @Test
    public void expressions() throws Exception
    {
        values.setProperty("a", "10");
        values.setProperty("b", "9");
        values.setProperty("s", "abc");
        values.setProperty("name", "s");
        // a > b compares 10 and 9 as numbers, while the quoted "a10" < "a9" compares as strings.
        // {VAR {VAR name}} reads the variable that name holds, which is s. Both 0 and the empty
        // string count as false, so the last IF gives Z.
        assertEquals("num str and or not ind Z", merge("{IF a > b}num{ENDIF} {IF \"a10\" < \"a9\"}str{ENDIF} "
                + "{IF a = 10 && s = \"abc\"}and{ENDIF} {IF a = 1 || b = 9}or{ENDIF} {IF NOTDEF zz}not{ENDIF} "
                + "{IF {VAR {VAR name}} = \"abc\"}ind{ENDIF} {IF 0}X{ELSEIF \"\"}Y{ELSE}Z{ENDIF}"));
    }

    @Test
    public void functionsAliasesIncludes() throws Exception
    {
        write("inc.htt", "[{VAR x}]");
        values.setProperty("x", "<a&b>");
        // toHTML escapes the value, but the included template prints it raw. listToArray fills L
        // and returns the count 3, so L[2] is z. ALIAS X makes {X} expand to x's value, and
        // urlEncode percent-encodes it.
        assertEquals("&lt;a&amp;b&gt; AB 2 [<a&b>] 3 <a&b>z %3Ca%26b%3E",
                merge("{VAR toHTML({VAR x})} {VAR toUpper(\"ab\")} {VAR length(\"ab\")} {INCLUDE inc.htt} "
                + "{VAR listToArray(\"x,y,z\", \",\", \"L\")} {ALIAS X={VAR x}}{X}{VAR L[2]} {VAR urlEncode({VAR x})}"));
    }

    @Test
    public void dashIsNotANumber() throws Exception
    {
        values.setProperty("d", "-");
        // A lone "-" is compared as the string "-", not parsed as a number.
        assertEquals("dash", merge("{IF d = \"-\"}dash{ENDIF}"));
    }

    @Test
    public void chainedAlias() throws Exception
    {
        values.setProperty("x", "v");
        // One alias may name another, and the second case shows that names resolve at use, so Y
        // defined before X still gives v.
        assertEquals("v and v", merge("{ALIAS X={VAR x}}{ALIAS Y=X}{Y} and {VAR x}"));
        assertEquals("v and v", merge("{ALIAS Y={X}}{ALIAS X={VAR x}}{Y} and {VAR x}"));
    }

    /**
     * The timeout ends the test if a self-include is followed without end.
     */
    @Test(timeout = 20000)
    public void selfIncludeIsACompileError() throws Exception
    {
        File f = write("self.htt", "a{INCLUDE self.htt}");
        try
        {
            new TemplateSource(tmp.getRoot().getPath(), f.getPath(), null, null, false);
            fail("compiled");
        }
        catch (CompileException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("Recursive include: self.htt"));
        }
    }

    @Test
    public void recompilesChangedTemplateAndRefusesOutsidePath() throws Exception
    {
        assertEquals("one", merge("one"));
        // Same file, later timestamp: the manager recompiles and prints the new text.
        assertEquals("two", merge("two"));
        File outside = File.createTempFile("out", ".htt");
        outside.deleteOnExit();
        try
        {
            // The file lies in the system temp directory, outside the root given as the first
            // argument, so it is refused as "Could not open file".
            new TemplateSource(tmp.getRoot().getPath(), outside.getPath(), null, null, false);
            fail("compiled");
        }
        catch (CompileException e)
        {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Could not open file"));
        }
    }
}

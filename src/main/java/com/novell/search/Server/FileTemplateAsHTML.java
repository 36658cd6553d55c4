package com.novell.search.Server;

import com.novell.search.Admin.Collection;
import com.novell.search.Admin.Config;
import com.novell.search.Server.I18N.I18N_ServerMessages;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Renders a template to HTML, repeating the text between a begin and end collections (or indexes)
 * loop marker once per enabled collection of the request's site configuration. Header, footer,
 * body and conditional markers all expand to nothing.
 */
public class FileTemplateAsHTML extends TemplateRenderer
{
    public static final String DEFAULTTemplateName = "SearchTemplate.html";
    /**
     * Template variables are matched by the String hash of their name against the parser's
     * $$TokenHash, so each name here must be spelled exactly as it appears in the template, "$$"
     * prefix included.
     */
    private static final int $$VAR_BeginServerCollectionsLoopHash = "$$BeginServerCollectionsLoop".hashCode();
    private static final int $$VAR_EndServerCollectionsLoopHash = "$$EndServerCollectionsLoop".hashCode();
    private static final int $$VAR_ServerCollectionNameHash = "$$ServerCollectionName".hashCode();
    private static final int $$VAR_ServerCollectionDescriptionHash = "$$ServerCollectionDescription".hashCode();
    private static final int $$VAR_BeginServerIndexesLoopHash = "$$BeginServerIndexesLoop".hashCode();
    private static final int $$VAR_EndServerIndexesLoopHash = "$$EndServerIndexesLoop".hashCode();
    private static final int $$VAR_ServerIndexNameHash = "$$ServerIndexName".hashCode();
    private static final int $$VAR_ServerIndexDescriptionHash = "$$ServerIndexDescription".hashCode();
    private Config config = null;
    private Enumeration configEnum = null;
    private Collection currentCollection = null;
    private boolean inCollectionsLoop = false;

    public FileTemplateAsHTML(WebSearchServletRequest srequest)
    {
        super(srequest);
        InitializeVars();
    }

    public FileTemplateAsHTML(WebSearchServletRequest srequest, TemplateParser parser, Writer output)
        throws FileNotFoundException, IOException, NullPointerException
    {
        super(srequest, parser, output);
        InitializeVars();
    }

    public FileTemplateAsHTML(WebSearchServletRequest srequest, Writer output)
        throws FileNotFoundException, IOException, NullPointerException
    {
        super(srequest, DEFAULTTemplateName, output);
        InitializeVars();
    }

    public FileTemplateAsHTML(WebSearchServletRequest srequest, String template, Writer output)
        throws FileNotFoundException, IOException, NullPointerException
    {
        super(srequest, template, output);
        InitializeVars();
    }

    protected String HandleBeginParse()
    {
        return "";
    }

    protected String HandleBodyOff()
    {
        return "";
    }

    protected String HandleBodyOn()
    {
        return "";
    }

    protected String HandleConditionalTextOff()
    { // Ignored.
        return "";
    }

    protected String HandleConditionalTextOn()
    { // Ignored.
        return "";
    }

    protected String HandleEndParse()
    {
        return "";
    }

    protected String HandleError(int lineNumber)
    {
        Object[] b = { new Integer(lineNumber), new String(getTemplateFullFilename()) };

        return I18N_ServerMessages.i18n.getString("310", b,
                clientLocale);
    }

    protected String HandleFooterOff()
    { // Ignored.
        return "";
    }

    protected String HandleFooterOn()
    { // Ignored.
        return "";
    }

    protected String HandleHeaderOff()
    { // Ignored.
        return "";
    }

    protected String HandleHeaderOn()
    { // Ignored.
        return "";
    }

    /**
     * Returns the text that replaces a template variable. Loop markers always return "" and only
     * move the loop state; name and description return "" when no collection is current.
     * Collections and indexes variables share one branch, so both spellings behave identically.
     */
    protected String HandleTemplateVariable(String name)
    {
        // Handle the Begin Collections Loop.
        if ($$TokenHash == $$VAR_BeginServerCollectionsLoopHash
                || $$TokenHash == $$VAR_BeginServerIndexesLoopHash)
        {
            inCollectionsLoop = true;

            if (config != null)
            { // We have a configuration so set up for default processing.
                // The mark is set only on the first pass through the begin marker, when no
                // collection is current yet; later passes arrive here through reset() and must
                // keep the same mark. 4096 is passed as the mark limit, so the loop body probably
                // must fit within it for reset() to get back here.
                if (currentCollection == null)
                {
                    super.markPrevious(4096);
                }

                try
                { // Skip over disabled collections.
                    // Advances to the next enabled collection. If every remaining one is disabled,
                    // nextElement() throws and the catch leaves currentCollection null, so
                    // HandleText drops the loop body.
                    do
                    {
                        currentCollection = (Collection) configEnum.nextElement();
                    } while (currentCollection != null && currentCollection.getEnabled() == false);
                }

                catch (NoSuchElementException e)
                {
                    currentCollection = null;
                }
            }
        }

        // Handle the End Collections Loop based on whether or not there are more
        // configurations to process.
        else if ($$TokenHash == $$VAR_EndServerCollectionsLoopHash
                 || $$TokenHash == $$VAR_EndServerIndexesLoopHash)
        {
            // With no configuration, the end marker only closes the loop, and the body is never
            // repeated.
            if (config != null)
            {
                // Rewinds to the begin marker while elements remain. If only disabled collections
                // remain, one more pass runs with no current collection and its text is dropped.
                if (configEnum.hasMoreElements())
                { // Reset back to the begining of the Begin Collections Loop template text.
                    // Any exception from reset() is ignored and processing continues.
                    try
                    {
                        super.reset();
                    }

                    catch (Exception e)
                    {}
                }

                else
                { // There are no more Collections in the configuration so cleanup.
                    // Clearing the mark and the current collection lets a second loop later in the
                    // template set a fresh mark and start from the enumeration's current position.
                    super.clearMark();

                    currentCollection = null;
                }
            }

            inCollectionsLoop = false;
        }

        // Handle collection-specific variables if they are used.
        else if ($$TokenHash == $$VAR_ServerCollectionNameHash
                 || $$TokenHash == $$VAR_ServerIndexNameHash)
        {
            if (currentCollection != null)
            {
                return currentCollection.getName();
            }
        }

        else if ($$TokenHash == $$VAR_ServerCollectionDescriptionHash
                 || $$TokenHash == $$VAR_ServerIndexDescriptionHash)
        {
            if (currentCollection != null)
            {
                return currentCollection.getDescription();
            }
        }

        return "";
    }

    /**
     * Outside a loop, text always passes through. Inside a loop, text passes through only while a
     * collection is current, so an empty or exhausted configuration yields nothing between the
     * markers.
     */
    protected String HandleText(String text)
    {
        if (!inCollectionsLoop || currentCollection != null)
        {
            return text;
        }

        return ""; // Just eat all text found in the middle of a Collections Loop
        // if no valid currentCollection exists to replace the variables.
    }

    private void InitializeVars()
    {
        config = null;
        configEnum = null;
        currentCollection = null;
        inCollectionsLoop = false;
    }

    /** Sets up the collection configuration for the site of the request and
     * then runs the templating engine over the template given in the constructor.
     */
    public void RenderAsHTML() throws IOException
    {
        configEnum = null;
        currentCollection = null;
        inCollectionsLoop = false;

        if (httpRequest != null && httpRequest.site != null)
        { // Attempt to pull the site's CollectionProperties.
            // Index 0 of the site's properties is cast to CollectionProperties here;
            // GenericServlet reads index 1 as GeneralProperties.
            CollectionProperties cp = (CollectionProperties) httpRequest.site.getProperties(SearchSite.COLLECTION_PROPERTIES);

            if (cp != null)
            {
                config = cp.getConfig();

                // Make sure we can get an enumerator so we know there is a configuration
                // file at the expected location.
                if (config != null)
                {
                    configEnum = config.collectionElements();

                    if (configEnum == null)
                    { // Unable to get a Collections enumerator from this configuration
                        // Clearing config makes the loop markers no-ops, since every loop branch
                        // checks config first.
                        config = null;
                    }
                }
            }
        }

        super.parse();
    }
}

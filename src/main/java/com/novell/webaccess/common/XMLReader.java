/*
 * Runs as a thread that consumes one XML input stream for a request. With an "xsl" request
 * parameter, it transforms the input through a stylesheet from the configured directory and writes
 * the result straight to the response. Otherwise it parses the input into an XmlElement header.
 * Callers start the thread, poll isRunning until it reports false, and only then read
 * getXmlHeader, which stays null after a transformation. Errors are printed or logged and end
 * processing without being rethrown.
 */
package com.novell.webaccess.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletResponse;

import org.apache.xalan.xpath.XObject;
import org.apache.xalan.xpath.XString;
import org.apache.xalan.xslt.XSLTInputSource;
import org.apache.xalan.xslt.XSLTProcessor;
import org.apache.xalan.xslt.XSLTProcessorFactory;
import org.apache.xalan.xslt.XSLTResultTarget;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.SAXException;

class XMLReader extends Thread
{

    XMLReader(I18NServletRequest request, HttpServletResponse response, Log log, Session session, Properties cfg, String encoding,
            InputStream input)
    {
        m_bRunning = false;
        m_locale = new I18NLocale();
        m_req = request;
        m_res = response;
        m_log = log;
        m_session = session;
        m_cfg = cfg;
        m_encoding = encoding;
        m_is = input;
        // "Xsl.path" must be set. A trailing "/" is added so stylesheet names can be appended
        // directly.
        m_sXslPath = cfg.getProperty("Xsl.path");
        if(!m_sXslPath.endsWith("/"))
            m_sXslPath += "/";
    }

    public void run()
    {
        m_bRunning = true;
        String xslName = m_req.getParameter("xsl");
        // An empty xsl parameter still takes this branch, and processXsl then picks the stylesheet
        // named in the document itself.
        if(xslName != null)
            processXsl(xslName);
        else
            m_xmlHeader = XmlProperties.xmlToProperties(m_is, null, m_encoding);
        m_bRunning = false;
    }

    protected void processXsl(String xslName)
    {
        XSLTProcessor xsltprocessor = null;
        try
        {
            xsltprocessor = XSLTProcessorFactory.getProcessor();
        }
        catch(SAXException saxexception)
        {
            saxexception.printStackTrace();
            return;
        }
        XSLTInputSource xmlSource = new XSLTInputSource(m_is);
        // Only an empty name triggers the document lookup, since run passes a non-null name.
        if(xslName == null || xslName.length() == 0)
        {
            String userAgent = m_req.getHeader("user-agent");
            // The returned href becomes the stylesheet name used to build the path below.
            xslName = getXslUrlFromDoc(xmlSource, "media", userAgent, xsltprocessor);
        }
        // For example, path "/srv/xsl/" with name "mail.xsl" gives "/srv/xsl/mail.xsl".
        String xslFile = m_sXslPath + xslName;
        FileInputStream xslStream = null;
        XSLTInputSource xslSource = null;
        try
        {
            File file = new File(xslFile);
            // Canonical paths resolve ".." and links. A name like "../conf/x.xsl" therefore lands
            // outside the directory and is refused with an IOException that ends processing.
            if(!isInsideXslPath(file))
                throw new IOException("Stylesheet is not within " + m_sXslPath + ": " + xslName);
            xslStream = new FileInputStream(file);
            xslSource = new XSLTInputSource(xslStream);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            return;
        }
        if(xmlSource != null && xslSource != null)
        {
            // Parameters are set before process runs so the stylesheet can read them during the
            // transform.
            setStyleSheetParams(xsltprocessor);
            try
            {
                xsltprocessor.process(xmlSource, xslSource, new XSLTResultTarget(m_res.getOutputStream()));
            }
            catch(SAXException saxexception1)
            {
                logError("Error.XML.SaxError", null, null, null, null, null, null);
                saxexception1.printStackTrace();
            }
            catch(IOException ioexception1)
            {
                logError("Error.XML.outError", null, null, null, null, null, null);
                ioexception1.printStackTrace();
            }
        }
        // Both streams are closed after the transform, whether it succeeded or logged an error;
        // failures while closing are ignored.
        try
        {
            m_is.close();
            xslStream.close();
        }
        catch(IOException ioexception2) { }
    }

    // Passes request parameters, client data, user properties and configuration to the stylesheet
    protected void setStyleSheetParams(XSLTProcessor xsltprocessor)
    {
        xsltprocessor.getXMLProcessorLiaison();
        try
        {
            // If this first parameter cannot be set, the method returns and none of the others are
            // passed.
            xsltprocessor.setStylesheetParam("servlet-request", new XObject(m_req));
        }
        catch(Exception exception)
        {
            return;
        }
        for(Enumeration parameterNames = m_req.getParameterNames(); parameterNames.hasMoreElements();)
        {
            String name = (String)parameterNames.nextElement();
            try
            {
                // Only the first value of a repeated parameter is passed.
                String values[] = m_req.getParameterValues(name);
                if(values != null)
                    xsltprocessor.setStylesheetParam(name, new XString(values[0]));
            }
            catch(Exception exception1) { }
        }

        try
        {
            xsltprocessor.setStylesheetParam("servlet-RemoteAddr", new XString(m_req.getRemoteAddr()));
        }
        catch(Exception exception2) { }
        try
        {
            xsltprocessor.setStylesheetParam("servlet-RemoteHost", new XString(m_req.getRemoteHost()));
        }
        catch(Exception exception3) { }
        try
        {
            xsltprocessor.setStylesheetParam("servlet-RemoteUser", new XString(m_req.getRemoteUser()));
        }
        catch(Exception exception4) { }
        // User properties and then configuration entries are passed under their own names, after
        // the request values, so one name may be set from several sources in that order.
        UserInfo userinfo = m_session.getUserInfo();
        if(userinfo != null)
        {
            Properties properties = userinfo.getProperties();
            if(properties != null)
            {
                Enumeration userNames = properties.propertyNames();
                while(userNames.hasMoreElements()) 
                {
                    String name = (String)userNames.nextElement();
                    try
                    {
                        if(name != null)
                            xsltprocessor.setStylesheetParam(name, new XString(properties.getProperty(name)));
                    }
                    catch(Exception exception5) { }
                }
            }
        }
        Enumeration cfgNames = m_cfg.propertyNames();
        while(cfgNames.hasMoreElements()) 
        {
            String name = (String)cfgNames.nextElement();
            try
            {
                if(cfgNames != null)
                    xsltprocessor.setStylesheetParam(name, new XString(m_cfg.getProperty(name)));
            }
            catch(Exception exception6) { }
        }
    }

    // Picks the stylesheet from the document's xml-stylesheet instructions, preferring one whose media matches the user agent
    protected String getXslUrlFromDoc(XSLTInputSource source, String media, String userAgent, XSLTProcessor xsltprocessor)
    {
        // Only top-level instructions with type "text/xsl" count. One whose media attribute
        // contains the request's user-agent header is returned at once. Otherwise the last
        // non-alternate href seen becomes the fallback. For example, a plain "a.xsl" followed by
        // an alternate="yes" "b.xsl", with no media match, returns "a.xsl". Any exception returns
        // the fallback found so far, which may be null.
        String defaultHref = null;
        try
        {
            Node document = xsltprocessor.getSourceTreeFromInput(source);
            for(Node child = document.getFirstChild(); child != null; child = child.getNextSibling())
                if(child.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE)
                {
                    ProcessingInstruction instruction = (ProcessingInstruction)child;
                    if(instruction.getNodeName().equals("xml-stylesheet"))
                    {
                        PIA pia = new PIA(instruction);
                        if("text/xsl".equals(pia.getAttribute("type")))
                        {
                            String href = pia.getAttribute("href");
                            String mediaAttribute = pia.getAttribute("media");
                            String header = m_req.getHeader("user-agent");
                            if(mediaAttribute != null && mediaAttribute.indexOf(header) > -1)
                                return href;
                            if(!"yes".equals(pia.getAttribute("alternate")))
                                defaultHref = href;
                        }
                    }
                }

            return defaultHref;
        }
        catch(Exception exception)
        {
            return defaultHref;
        }
    }

    private boolean isInsideXslPath(File file) throws IOException
    {
        // A separator is appended so a base of "/srv/xsl" does not also accept
        // "/srv/xslother/...".
        String base = new File(m_sXslPath).getCanonicalPath();
        if(!base.endsWith(File.separator))
            base += File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    boolean isRunning()
    {
        return m_bRunning;
    }

    public XmlElement getXmlHeader()
    {
        return m_xmlHeader;
    }

    private void logError(String key, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6)
    {
        // Logging is skipped when no log was given.
        if(m_log == null)
            return;
        Object args[] = {
            arg1, arg2, arg3, arg4, arg5, arg6
        };
        // The message pattern is looked up by key in the resource bundle for the log's locale and
        // filled with the six arguments.
        String message = MessageFormat.format(I18NPropertyBundle.getI18NPropertyBundle("com.novell.webaccess.common.BaseServletResources", m_log.getI18NLocale()).getProperty(key), args);
        m_log.logMessage(message, "XML", null, null, Log.SEVERITY_ERROR, 1);
    }

    protected I18NServletRequest m_req;
    protected HttpServletResponse m_res;
    protected Properties m_cfg;
    protected Session m_session;
    protected XmlElement m_xmlHeader;
    protected String m_encoding;
    protected InputStream m_is;
    protected boolean m_bRunning;
    protected String m_sXslPath;
    protected transient Log m_log;
    protected I18NLocale m_locale;
}

/*
 * Base for request-handling providers, whose subclasses override the protected hooks. init copies
 * settings from the ProviderContext, then runs initialize on the first call and
 * updateConfiguration on later ones. Each request goes through preService (runs actionPreview),
 * service (runs actionHandler) and postService (runs actionEpilogue). service takes no response
 * argument and uses the one preService stored, so preService must run first for each request.
 */
package com.novell.webaccess.common;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BaseProvider
    implements Provider
{

    protected transient Log m_log;

    protected I18NLocale m_uiLocale, m_browserLocale;

    protected String m_sBrowserOS;

    /**
     * Set only by init; it decides whether a call to init is the first or a repeat.
     */
    private boolean m_bInitialized;

    protected Properties m_propServletCfg;

    protected HttpServletResponse m_res;

    protected transient ProviderContext m_pc;

    public BaseProvider()
    {
        m_bInitialized = false;
    }

    public void init(ProviderContext pc)
    {
        m_pc = pc;
        m_uiLocale = pc.getUILocale();
        m_browserLocale = pc.getBrowserLocale();
        m_sBrowserOS = pc.getBrowserOS();
        m_propServletCfg = pc.getConfigProperties();
        m_log = pc.getLog();
        // The fields above are refreshed on every call, so updateConfiguration sees the newest
        // configuration properties.
        if (m_bInitialized)
            updateConfiguration(m_propServletCfg);
        else
        {
            initialize(m_propServletCfg);
            m_bInitialized = true;
        }
    }

    public void destroy(int inactive)
    {
    }

    public int preService(HttpServletRequest req, HttpServletResponse res, Properties userConfig)
    {
        // Kept for service, which passes this response to actionHandler and, in XML mode, to the
        // XMLReader.
        m_res = res;
        I18NServletRequest req2 = (I18NServletRequest) req;
        Session session = req2.getI18NServletSession();
        // Assumes the session value "USER" holds a UserInfo; its properties become the hook's
        // userInfo argument.
        return actionPreview(req2, res, userConfig, ((UserInfo) session.getValue("USER")).getProperties(), session);
    }

    public boolean service(HttpServletRequest req, UserInfo user, Properties userConfig)
    {
        I18NServletRequest req2 = (I18NServletRequest) req;
        Session session = req2.getI18NServletSession();
        Properties oReturn = user.getProperties();
        return handleService(req2, m_res, userConfig, oReturn, session);
    }

    public void postService(HttpServletRequest req, Properties userConfig, boolean b)
    {
        I18NServletRequest req2 = (I18NServletRequest) req;
        Session session = req2.getI18NServletSession();
        actionEpilogue(req2, userConfig, ((UserInfo) session.getValue("USER")).getProperties(), session, b);
    }

    private boolean handleService(I18NServletRequest req, HttpServletResponse res, Properties userConfig, Properties userInfo,
            Session session)
    {
        PipedOutputStream pipeOut = null;
        PipedInputStream pipeIn = null;
        XMLReader xmlReader = null;

        // The reader thread must start before actionHandler writes, because a piped stream blocks
        // its writer once the pipe buffer is full and nothing drains it.
        if (returnsXml())
        {
            // Start reading the provider's XML output from the pipe.
            pipeOut = req.getXMLOutputStream();
            pipeIn = req.getXMLInputStream();
            xmlReader = new XMLReader(req, m_res, m_log, session, m_propServletCfg, req.getCharacterEncoding(), pipeIn);
            xmlReader.start();
        }
        // When returnsXml is false, pipeOut stays null, so actionHandler must not write to its
        // stream.
        boolean requested = actionHandler(req, res, userConfig, userInfo, session, pipeOut);
        if (xmlReader != null)
        {
            // Close this pipe because we're done sending data to the
            // XMLReader
            try
            {
                // Closing the writing end ends the reader's input stream, which lets the XMLReader
                // thread finish.
                pipeOut.close();
            }
            catch (IOException ioexc)
            {
            }

            // Wait until thread is finished.
            while (xmlReader.isRunning())
            {
                // Polls every 300 ms until the reader finishes; an interrupt is swallowed and the
                // wait goes on.
                try
                {
                    Thread.currentThread();
                    Thread.sleep(300);
                }
                catch (InterruptedException iex)
                {
                }
            }

            // When a provider returns XML with header tags, we will
            // store those tags
            // as user config settings.
            if (usesTemplates())
            {
                // Read only after the reader thread has stopped, so the header is complete before
                // its tags are copied into userConfig.
                XmlElement element = xmlReader.getXmlHeader();
                if (element != null)
                    element.toProperties(userConfig);
            }
        }
        return requested;
    }

    protected boolean returnsXml()
    {
        // A false default keeps handleService off the pipe path, so subclasses opt in to XML
        // output.
        return false;
    }

    protected boolean usesTemplates()
    {
        return true;
    }

    protected void initialize(Properties userConfig)
    {
    }

    public void deInitialize(I18NServletRequest req)
    {
        deInit(req);
    }

    protected void deInit(I18NServletRequest req)
    {
    }

    protected void updateConfiguration(Properties userConfig)
    {
    }

    protected int actionPreview(I18NServletRequest req, HttpServletResponse res, Properties userConfig, Properties userInfo,
            Session session)
    {
        // Hook default; whatever it returns becomes preService's result.
        return 0;
    }

    protected boolean actionHandler(I18NServletRequest req, HttpServletResponse res, Properties userConfig, Properties userInfo,
            Session session, OutputStream out)
    {
        // Hook default; its value becomes the result of service.
        return true;
    }

    protected void actionEpilogue(I18NServletRequest req, Properties userConfig, Properties userInfo, Session session,
            boolean b)
    {
    }

}

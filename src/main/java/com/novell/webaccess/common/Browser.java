package com.novell.webaccess.common;

/*
 * A "user agent" string to identify the user's browser/device is found in
 * HTTP_USER_AGENT environment variable or returned as User-Agent HTTP request
 * header. This class attempts to accurately classify all of the
 * common current user agents. The user agent IDs attempt to accurately reflect
 * the product name. Major versions are those without decimal points and minor
 * versions are those with decimal points. The major version is absent for some
 * user agents and is set to "0".
 */
public class Browser
{
    /* AGENT_ID is specified by the browser/device */
    private static final String AGENT_MSIE = "MSIE";

    /**
     * The ID values returned by getName; AutoDetectOS compares against them.
     */
    private static final String AGENT_NSN = "NSN"; // netscape

    private static final String AGENT_MOZILLA = "MOZILLA";// mozilla

    private static final String AGENT_UPBROWSER = "UP.BROWSER";

    private static final String AGENT_PROXINET = "PROXINET";

    private static final String AGENT_AVANTGO = "AVANTGO";

    private static final String AGENT_OPERA = "OPERA";

    private static final String AGENT_UNKNOWN = "UNKNOWN";

    /* OS_ID specifies the operating system */
    private static final String OS_WIN16 = "Win16";

    /**
     * The OS values returned by getOS.
     */
    private static final String OS_WIN95 = "Win95";

    private static final String OS_WIN98 = "Win98";

    private static final String OS_WINNT = "WinNT";

    private static final String OS_MAC = "Mac";

    private static final String OS_UNIX = "Unix";

    private static final String OS_WEBTV = "WebTV";

    private static final String OS_OS2 = "OS2";

    private static final String OS_PALM = "Palm";

    private static final String OS_UNKNOWN = "Unknown";

    /* the short name that matches above */
    private String m_sName;

    /*
     * major and minor user agent version numbers (major:minor). Major version
     * number may optionally be absent, assume 0.
     */
    private String m_sMajorVer; // major version

    private String m_sMinorVer; // minor version

    /* the operating system ID */
    private String m_sOS;

    /* the user agent string (if available) */
    private String m_sUserAgent;

    public Browser(String sUserAgent)
    {
        // assume the best (in case of no user agent)
        m_sMajorVer = "0";
        // These defaults remain when the agent is null or no version digits are found.
        m_sMinorVer = "0";
        m_sOS = "";

        // With a null agent m_sName stays null and m_sOS stays empty, and detection is skipped.
        if (sUserAgent == null)
            return;

        m_sUserAgent = sUserAgent;

        AutoDetectName(sUserAgent);
        // Must run after AutoDetectName, because the Palm fallback reads m_sName.
        AutoDetectOS(sUserAgent);
    }

    public String getMajorVersion()
    {
        return m_sMajorVer;
    }

    public String getMinorVersion()
    {
        return m_sMinorVer;
    }

    public String getIdString()
    {
        return m_sUserAgent;
    }

    public String getName()
    {
        return m_sName;
    }

    public String getOS()
    {
        return m_sOS;
    }

    /* based on user agent string determine the browser/device */
    private void AutoDetectName(String agent)
    {
        // Order matters: a string can contain several of these tokens, and the first match wins;
        // Opera is tested before the MSIE tokens and the Mozilla tests come last.
        if (agent.indexOf("UP.Browser") != -1)
        {
            m_sName = AGENT_UPBROWSER;
            return;
        }

        if (agent.indexOf("ProxiNet") != -1)
        {
            m_sName = AGENT_PROXINET;
            return;
        }

        if (agent.indexOf("AvantGo") != -1)
        {
            m_sName = AGENT_AVANTGO;
            return;
        }

        if (agent.indexOf("Opera") != -1)
        {
            m_sName = AGENT_OPERA;
            // 5 is the length of "Opera"; ExtractVersion then skips any non-digits before the
            // number.
            int i = agent.indexOf("Opera");
            // skipp over "Opera "
            ExtractVersion(agent, i + 5);
            return;
        }

        if (agent.indexOf("(compatible; MSIE") != -1) // ie
        {
            m_sName = AGENT_MSIE;

            // 17 is the length of "(compatible; MSIE", so the scan starts just after the name.
            int i = agent.indexOf("(compatible; MSIE");
            // skipp over "(compatible; MSIE "
            ExtractVersion(agent, i + 17);
            return;
        }

        if (agent.indexOf("Microsoft Internet Explorer") != -1) // ie
        {
            m_sName = AGENT_MSIE;

            int i = agent.indexOf("Microsoft Internet Explorer");
            // skipp over "Microsoft Internet Explorer/"
            ExtractVersion(agent, i + 27);
            return;
        }

        if (agent.indexOf("Mozilla") != -1 && agent.indexOf("Netscape") != -1)
        {
            m_sName = AGENT_NSN;

            // Mozilla plus either "Netscape" or "[" is reported as NSN; plain Mozilla falls
            // through to MOZILLA.
            int i = agent.indexOf("Mozilla");
            // skipp over "Mozilla"
            ExtractVersion(agent, i + 7);
            return;
        }

        if (agent.indexOf("Mozilla") != -1 && agent.indexOf("[") != -1)
        {
            m_sName = AGENT_NSN;

            int i = agent.indexOf("Mozilla");
            // skipp over "Mozilla"
            ExtractVersion(agent, i + 7);
            return;
        }

        if (agent.indexOf("Mozilla") != -1)
        {
            m_sName = AGENT_MOZILLA;

            int i = agent.indexOf("Mozilla");
            // skip over "Mozilla"
            ExtractVersion(agent, i + 7);
            return;
        }

        m_sName = AGENT_UNKNOWN;
    }

    /* extract the version from the agent string */
    private void ExtractVersion(String sAgent, int iPos)
    {
        // Example: from " 6.05; Windows" the major version is "6" and the minor version is "05".
        int iMaxLen = sAgent.length();
        // skip non-digits
        while (iPos < iMaxLen && !Character.isDigit(sAgent.charAt(iPos)))
            iPos++;
        if (iPos >= iMaxLen)
            return; // no version found, keep the defaults

        int iBegin = iPos;
        // extract major version
        while (iPos + 1 < iMaxLen && sAgent.charAt(iPos + 1) != '.' && Character.isDigit(sAgent.charAt(iPos + 1)))
            iPos++;
        // The major version holds the run of digits up to the first non-digit or '.'.
        m_sMajorVer = sAgent.substring(iBegin, iPos + 1);

        if (iPos + 1 < iMaxLen && sAgent.charAt(iPos + 1) == '.')
        {
            // extract minor version
            iPos += 2;
            iBegin = iPos;
            // The first character after '.' is taken into the minor version even if it is not a
            // digit, so "5.b" gives the minor version "b".
            iPos++;
            while (iPos < iMaxLen && Character.isDigit(sAgent.charAt(iPos)))
                iPos++;

            m_sMinorVer = sAgent.substring(iBegin, Math.min(iPos, iMaxLen));
        }
        else
            // no minor version
            m_sMinorVer = "0";
    }

    /* extract the operating system from the user agent string */
    private void AutoDetectOS(String agent)
    {
        // Windows 16 bit?
        if (agent.indexOf("Win16") != -1 || agent.indexOf("Windows 3.1") != -1 || agent.indexOf("16bit") != -1
                || agent.indexOf("Windows x86") != -1)
        {
            m_sOS = OS_WIN16;
            return;
        }

        // Windows 95?
        if (agent.indexOf("Win95") != -1 || agent.indexOf("Windows 95") != -1)
        {
            m_sOS = OS_WIN95;
            return;
        }

        // Windows 98?
        if (agent.indexOf("Win98") != -1 || agent.indexOf("Windows 98") != -1)
        {
            m_sOS = OS_WIN98;
            return;
        }

        // Windows NT?
        if (agent.indexOf("WinNT") != -1 || agent.indexOf("Win32") != -1 || agent.indexOf("Windows NT") != -1)
        {
            m_sOS = OS_WINNT;
            return;
        }

        // Mac?
        if (agent.indexOf("Mac_") != -1 || agent.indexOf("Macintosh") != -1)
        {
            m_sOS = OS_MAC;
            return;
        }

        // OS tests also go first-match-wins, so the Windows checks take precedence over Mac and
        // X11.
        if (agent.indexOf("X11") != -1)
        {
            m_sOS = OS_UNIX;
            return;
        }

        if (agent.indexOf("WebTV") != -1)
        {
            m_sOS = OS_WEBTV;
            return;
        }

        if (agent.indexOf("OS/2") != -1)
        {
            m_sOS = OS_OS2;
            return;
        }

        // Palm is inferred from the browser name only when no OS token matched.
        if (m_sName.equals(AGENT_PROXINET))
        {
            m_sOS = OS_PALM;
            return;
        }

        if (m_sName.equals(AGENT_AVANTGO))
        {
            m_sOS = OS_PALM;
            return;
        }

        m_sOS = OS_UNKNOWN;
    }
}

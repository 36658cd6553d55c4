package com.novell.nps.configManager;

import java.text.DecimalFormat;

/**
 * Version of the form major.minor.revision.info, for example "1.1.918.beta".
 */
public class NPSVersion{
    static final char   VERSION_SEPARATOR = '.';
    static final int    NPS_CURRENT_MAJOR = 1;
    static final int    NPS_CURRENT_MINOR = 1;
    static final int    NPS_CURRENT_REVISION = 918;
    static final String NPS_CURRENT_INFO = "";

    int   m_iMajor;
    int   m_iMinor;
    int   m_iRevision;
    String m_sInfo;

    /** creates a version using the given values */
    public NPSVersion( int iMajor, int iMinor, int iRevision, String sInfo )
    {
        m_iMajor    = iMajor;
        m_iMinor    = iMinor;
        m_iRevision = iRevision;
        m_sInfo     = sInfo;
    }

    /** creates a version using the given String */
    public NPSVersion( String sVersion )
    {
        m_iMajor    = 0;
        m_iMinor    = 0;
        m_iRevision = 0;
        m_sInfo     = "";

        // Missing or non-numeric parts stay 0 and a missing info part stays "". No input makes
        // this constructor throw; "2.x" gives major 2, minor 0.
        if( null != sVersion )
        {
            int     iPrevSep = 0;
            int     iSep     = sVersion.indexOf( VERSION_SEPARATOR );

            if( -1 == iSep )
            {
                try {
                    m_iMajor = Integer.valueOf( sVersion );
                } catch( Exception e )
                {
                }
            }
            else
            {
                try {
                    m_iMajor = Integer.valueOf( sVersion.substring( iPrevSep, iSep ) );
                } catch( Exception e )
                {
                }

                iPrevSep = ++iSep;
                iSep     = sVersion.indexOf( VERSION_SEPARATOR, iPrevSep );

                if( -1 == iSep )
                {
                    try {
                        m_iMinor = Integer.valueOf( sVersion.substring( iPrevSep ) );
                    } catch( Exception e )
                    {
                    }
                }
                else
                {
                    try {
                        m_iMinor = Integer.valueOf( sVersion.substring( iPrevSep, iSep ) );
                    } catch( Exception e )
                    {
                    }

                    iPrevSep = ++iSep;
                    iSep     = sVersion.indexOf( VERSION_SEPARATOR, iPrevSep );

                    if( -1 == iSep )
                    {
                        try {
                            m_iRevision = Integer.valueOf( sVersion.substring( iPrevSep ) );
                        } catch( Exception e )
                        {
                        }
                    }
                    else
                    {
                        try {
                            m_iRevision = Integer.valueOf( sVersion.substring( iPrevSep, iSep ) );
                        } catch( Exception e )
                        {
                        }
                        // Everything after the third separator becomes the info, dots included:
                        // "1.2.3.a.b" gives info "a.b".
                        m_sInfo     = sVersion.substring( ++iSep );
                    }

                }
            }
        }
    }

    /** returns the current NPS version */
    public static NPSVersion getPortalVersion()
    {
        return new NPSVersion( NPS_CURRENT_MAJOR, NPS_CURRENT_MINOR, NPS_CURRENT_REVISION, NPS_CURRENT_INFO );
    }

    /** returns the major version number */
    public int getMajor()
    {
        return m_iMajor;
    }

    /** returns the minor version number */
    public int getMinor()
    {
        return m_iMinor;
    }

    /** returns the revision number */
    public int getRevision()
    {
        return m_iRevision;
    }

    /** returns the info text */
    public String getInformation()
    {
        return m_sInfo;
    }

    /** compares this NPS version with the given version */
    public boolean equals( String sVersion )
    {
        return equals( new NPSVersion( sVersion ) );
    }

    /** compares major, minor and revision of this NPSVersion with another NPSVersion */
    public boolean equals( Object o )
    {
        // Info text is ignored: "1.1.918.beta" equals "1.1.918". The argument must be an
        // NPSVersion; any other type throws ClassCastException.
        return
            (m_iMajor == ((NPSVersion) o).getMajor()) &&
            (m_iMinor == ((NPSVersion) o).getMinor()) &&
            (m_iRevision == ((NPSVersion) o).getRevision());
    }

    /**
     *  compares this NPS version with the given version.
     *  <p><code>
     *  This object == given object returns 0.<br>
     *  This object < given object returns > 0.<br>
     *  This object > given object returns < 0.<br>
     *  </code>
     */
    public int compareTo( String sVersion )
    {
        return compareTo( new NPSVersion( sVersion ) );
    }

    /**
     *  compares this NPS version with the given NPSVersion.
     *  <p><code>
     *  This object == given object returns 0.<br>
     *  This object < given object returns > 0.<br>
     *  This object > given object returns < 0.<br>
     *  </code>
     */
    public int compareTo( NPSVersion objNPSVerion )
    {
        // The sign is reversed from the usual convention. With this 1.1.0 and the argument 1.2.0
        // the result is 2 - 1 = 1, meaning this version is older.
        int  iRetVal = 0;

        if( m_iMajor != objNPSVerion.getMajor() )
        {
             iRetVal = objNPSVerion.getMajor() - m_iMajor;
        }
        else if( m_iMinor != objNPSVerion.getMinor() )
        {
             iRetVal = objNPSVerion.getMinor() - m_iMinor;
        }
        else if( m_iRevision != objNPSVerion.getRevision() )
        {
             iRetVal = objNPSVerion.getRevision() - m_iRevision;
        }

        return iRetVal;
    }


    /** Returns a String representation of this object */
    public String toString()
    {
        // Minor is padded to two digits and revision to four, so 1, 1, 918 prints as "1.01.0918."
        // with a trailing separator when info is empty. Values wider than the pattern print in
        // full.
        DecimalFormat minor  = new DecimalFormat( "00" );
        DecimalFormat revis  = new DecimalFormat( "0000" );

        return
                new StringBuffer()
                    .append( Integer.toString( m_iMajor ) )
                    .append( VERSION_SEPARATOR )
                    .append( minor.format( m_iMinor ) )
                    .append( VERSION_SEPARATOR )
                    .append( revis.format( m_iRevision ) )
                    .append( VERSION_SEPARATOR )
                    .append( m_sInfo )
                    .toString();
    }

    public static void main( String args[] )
    {
        String s = getPortalVersion().toString();

        System.out.println( s );
    }

} // NPSVersion

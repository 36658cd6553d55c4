package com.novell.emframe.fw;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.Browser;
import com.novell.webaccess.common.I18NServletRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

public class DownloadFileTask extends Task {
    private static final char cDefExtCharReplace = '!';

    I18NServletRequest req;
    TaskContext context;
    Properties resultStrings;

    public void setErrorReturn() {
        req.setParameter("taskId", "dev.Empty");
        req.setParameter("merge", "dev.GenMsg");
        req.setParameter("GeneralMsg.Mode", "error");
        req.setParameter("GeneralMsg.MsgTitle",
            eMFrameUtils.getLocalizedString("FwResources", "DownloadFile.ErrorMessageHeader", context));
        String filename = req.getParameter( "file" );
        try {
            if( filename == null ) {
                filename = "";
            } else {
                File f = new File( context.getWebappHome().getAbsolutePath() + "/" + filename );
                filename = f.getName();
            }
        } catch( Throwable t) {
                D.out( t );
        }
        String preFormattedMessage = eMFrameUtils.getLocalizedString("FwResources", "DownloadFile.ErrorMessageBody", context);
        String msg = MessageFormat.format(preFormattedMessage, new Object[]{ filename });
        req.setParameter("GeneralMsg.MsgBody", msg);
    }

    public boolean execute( TaskContext context, Properties resultStrings ) {
        D.out("DownloadFileTask:: Starting execute()");
        this.context = context;
        this.resultStrings = resultStrings;
        req = context.getHttpServletRequest();

        int size = 0;
        String sTag = null;
        OutputStream out = null;
        FileInputStream in = null;
        byte[] b = new byte[ 2048 ];
        HttpServletResponse res= (HttpServletResponse) context.getSessionCache().get( "dev.HttpServletResponse" );

        String sUA = req.getHeader("user-agent");
        Browser browser = null;
        if (sUA != null)
            browser = new Browser(sUA);

        String sFilename = req.getParameter ("file");
        Vector okFiles = (Vector)context.getSessionCache().get("dev.DownloadableFiles");
        boolean okToDownload = false;

        if ( okFiles != null) {
            for( int i = 0; i < okFiles.size(); i++) {
                if( ((String)okFiles.get(i)).equals(sFilename)) {
                    okToDownload = true;
                    break;
                }
            }
        }

        if( okToDownload==false ) {
            D.out("File not allowed for download;  Has not been added to list.");
            setErrorReturn();
            return false;
        }

        sFilename = context.getWebappHome().getAbsolutePath() + "/" + sFilename;
        try {
            File canonFile = new File( sFilename );
            String canonName = canonFile.getCanonicalPath();
            String webappHomeCanonName = context.getWebappHome().getCanonicalPath();
            D.out("canonName = " + canonName + ", homeCanonName = " + webappHomeCanonName);
            if ( !canonName.startsWith( webappHomeCanonName ) ) {
                setErrorReturn();
                return false;
            }
        } catch (Exception e) {
            D.out(e);
            setErrorReturn();
            return false;
        }
        if( sFilename==null ) {
            D.out("DownloadFileTask::sFilename == null");
            setErrorReturn();
            return false;
        }
        int iFileLength = sFilename.length();

        String sBrowserName = ( browser != null ) ? browser.getName() : "";
        String sDispName = new File( sFilename ).getName();
        int iDotPos = sDispName.lastIndexOf ( "." );
        if (( iDotPos == -1 )&&(!sBrowserName.equals("MSIE"))) {
            sDispName = sDispName + ".";
        }

        if( sBrowserName.equals("MSIE") ||
                (sBrowserName.equals("NSN") && Integer.parseInt(browser.getMajorVersion()) < 5) )
        {
            // MSIE and NN4 get the Novell/WebAccess-eMFrameNative content type.
            ((ServletResponse)res).setContentType( "Novell/WebAccess-eMFrameNative" );
        } else {
            ((ServletResponse)res).setContentType( "application/octet-stream" );
        }

        try {
            D.out("DownloadFileTask:: Beginning to load file");
            in = new FileInputStream ( sFilename );
            out = ((ServletResponse)res).getOutputStream();

            File file = new File( sFilename );
            size = (int) file.length( );
            res.setHeader( "Content-Length", String.valueOf( size ) );
            D.out("DownloadFileTask:: Length of file:" + size);

            if( sFilename != null ) {
                sDispName = removeExtChars(sDispName);
                if( sBrowserName.equals( "NSN" ) || sBrowserName.equals( "MOZILLA" ) ) {
                    boolean bNeedQuotes = true;
                    if (sUA != null) {
                        browser = new Browser(sUA);
                        if(browser.getMajorVersion().equals("5") || browser.getMajorVersion().equals("6"))
                            bNeedQuotes = false;
                    }
                    if ( bNeedQuotes ) {
                        res.setHeader( "Content-Disposition", "attachment; filename=\"" + sDispName + "\"" );
                    } else {
                        res.setHeader( "Content-Disposition", "attachment; filename=" + sDispName );
                    }

                } else {
                    res.setHeader( "Content-Disposition", "attachment; filename=" + sDispName );
                }

            }

            while ( size != 0 ) {
                int iReadSize = in.read ( b, 0, Math.min ( size, b.length ) );
                size -= iReadSize;
                out.write( b, 0, iReadSize );
            }
        } catch (Exception e) {
              D.out(e);
        } finally {
            try {
                in.close();
            } catch ( Exception e ) {
                D.out( e );
            }
            try {
                out.close();
            } catch ( Exception e ) {
                D.out( e );
            }
        }

        D.out("DownloadFileTask:: File sent");
        return true;
    }

    protected String removeExtChars(String sFilename) {
        return (removeExtChars(sFilename, cDefExtCharReplace));
    }

    protected String removeExtChars(String sFilename, char cExtCharReplace) {
        StringBuffer sModName = new StringBuffer(sFilename); // Modified name
        int nStrLen = sModName.length();
        byte[] bString = null;

        try
        {
             bString = sFilename.getBytes("8859_1"); // Need ISO-8859-1
        }
        catch( Exception e )
        {
             D.out( e );
        }

        if ((cExtCharReplace == '\u0000') || (cExtCharReplace == '?'))
            cExtCharReplace = cDefExtCharReplace;

        for (int i = 0; i < nStrLen; i++)
            if ((bString[i] == '?') || (bString[i] < 32) || (bString[i] >= 128))
                sModName.setCharAt(i, cExtCharReplace);

        return (sModName.toString());
    }
}

/*
 * Communication posts heartbeats as form data and event documents as UTF-8 XML to one URL. send
 * wraps post in a retry loop that retries only IOExceptions, so a reply with any status is never
 * retried. post clears the three response fields and then fills them, so they always describe the
 * latest attempt. The public sends are synchronized, so the retries and response fields of two
 * sends never interleave.
 */
package com.novell.ilogin.mmm.https;

import com.sun.xml.tree.XmlDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts heartbeats and event documents to one URL (an Observer or the NOC receiver) over HTTP or
 * HTTPS. A heartbeat is one form parameter, id=state; an event document is the XML body. A send
 * succeeds on status 200. After each send the status, its reason text and the response body are
 * kept for getResponseCode, getResponseCodeMessage and getResponseMessage.
 */
public class Communication
{
    private URL m_Url;
    /**
     * -1 means no status was read, for example when the connection or the write failed.
     */
    private int m_ResponseCode = -1;
    private String m_ResponseCodeMessage = "";
    private String m_ResponseMessage = "";
    /**
     * With the default 0 the first IOException is thrown at once, without a retry.
     */
    private int m_MaxRetryCount = 0;
    private int m_MaxDelay = 0;

    public Communication(URL url)
    {
        m_Url = url;
    }

    public Communication(String url) throws MalformedURLException
    {
        this(new URL(url));
    }

    /**
     * How often a send that cannot reach the server is tried again.
     */
    public void setMaxRetryCount(int count)
    {
        m_MaxRetryCount = count;
    }

    /**
     * The most seconds spent waiting between the tries of one send; waits double from 1 second.
     */
    public void setMaxDelay(int seconds)
    {
        m_MaxDelay = seconds;
    }

    public synchronized boolean sendHeartBeat(String id, String state) throws IOException
    {
        // Both parts are URL-encoded, so id "7" and state "up" give the body "7=up".
        String body = URLEncoder.encode(id, "UTF-8") + "=" + URLEncoder.encode(state, "UTF-8");
        return send("application/x-www-form-urlencoded", body.getBytes("UTF-8"));
    }

    public synchronized boolean sendEventData(XmlDocument doc) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Writer writer = new OutputStreamWriter(bytes, "UTF-8");
        doc.write(writer);
        writer.close();
        return send("text/xml; charset=UTF-8", bytes.toByteArray());
    }

    public int getResponseCode()
    {
        return m_ResponseCode;
    }

    public String getResponseCodeMessage()
    {
        return m_ResponseCodeMessage;
    }

    public String getResponseMessage()
    {
        return m_ResponseMessage;
    }

    private boolean send(String contentType, byte[] body) throws IOException
    {
        int tries = 0;
        long waited = 0;
        long wait = 1;
        while (true)
        {
            try
            {
                return post(contentType, body);
            }
            catch (IOException e)
            {
                // Example with 3 retries and 5 seconds: after failure one, 0+1 ≤ 5, so it waits 1
                // second. After failure two, 1+2 ≤ 5, so it waits 2 seconds. After failure three,
                // 3+4 > 5, so the error is thrown. The delay limit stops the loop before the retry
                // count does.
                if (tries >= m_MaxRetryCount || waited + wait > m_MaxDelay)
                {
                    throw e;
                }
            }
            tries++;
            try
            {
                Thread.sleep(wait * 1000);
            }
            catch (InterruptedException e)
            {
                // An interrupted wait ends the send as an IOException, the same failure type that
                // callers already handle.
                throw new IOException("interrupted");
            }
            waited += wait;
            wait *= 2;
        }
    }

    private boolean post(String contentType, byte[] body) throws IOException
    {
        m_ResponseCode = -1;
        m_ResponseCodeMessage = "";
        m_ResponseMessage = "";

        HttpURLConnection conn = (HttpURLConnection) m_Url.openConnection();
        try
        {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", contentType);
            // Fixed-length streaming sends a Content-Length header and writes the body without
            // buffering it.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();

            m_ResponseCode = conn.getResponseCode();
            m_ResponseCodeMessage = conn.getResponseMessage() == null ? "" : conn.getResponseMessage();
            // For a status of 400 or above, getInputStream throws, so the error stream is read
            // instead; it may be null.
            InputStream in = m_ResponseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null)
            {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1)
                {
                    text.write(buf, 0, n);
                }
                in.close();
                // The body is decoded as UTF-8 and trimmed, whatever charset the reply declares.
                m_ResponseMessage = text.toString("UTF-8").trim();
            }
        }
        finally
        {
            // The connection is released even when the write or read throws; that IOException then
            // reaches send's retry loop.
            conn.disconnect();
        }
        // Other statuses, such as 204, give false without a retry.
        return m_ResponseCode == HttpURLConnection.HTTP_OK;
    }
}

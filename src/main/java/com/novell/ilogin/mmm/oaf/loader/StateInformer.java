package com.novell.ilogin.mmm.oaf.loader;

import com.novell.ilogin.mmm.https.Communication;
import com.novell.ilogin.mmm.utility.trace.Tracer;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import org.w3c.dom.DOMException;

/**
 * 
 * Instances of this class are used to inform the Observer about the state of
 * the agents present in a Framework. 
 * 
 */
public class StateInformer
{

	private String m_Protocol;	
	
	private String m_ObserverIP;

	private int m_Port;
	
	private String m_HeartBeatURL;
	
	private Tracer tracer;

	private Communication comm = null;

	public static int STATE_UP = 0x01;

	public static int STATE_DOWN = 0x02;
	
	private String STATE_UP_STRING = "up";
	
	private String STATE_DOWN_STRING = "down"; 
	
	/**
	 * 
	 * Constructor
	 * 
	 * 
	 * @param protocol
	 *            protocol of the Observer URL
	 * @param observerIP
	 *            address of the Observer
	 * @param port
	 *            port of the Observer
	 * @param heartbeatURL
	 *            file part of the Observer URL
	 */
	public StateInformer(String protocol, String observerIP, int port, String heartbeatURL)
	{
		m_Protocol = protocol;
		m_ObserverIP = observerIP;
		m_Port = port;
		m_HeartBeatURL = heartbeatURL;
		
		tracer = Tracer.getTracer("Service Manager", "Service Manager");

		// If building the URL fails, the error is only traced and comm stays null, so every later
		// send throws; callers catch and trace that.
		try
		{
			// preparing the URL
			URL targetURL = new URL(m_Protocol, m_ObserverIP, m_Port,
					m_HeartBeatURL);
			comm = new Communication(targetURL);

		} catch (Exception e)
		{
			tracer.out(Tracer.ERROR,
					"StateInformer: Failed to initialize HeartBeat Informer "
							+ e, e);
		}

	}

	
	/*
	 * 
	 * Sends the state information of the agents to the Observer. Information
	 * included are: frameworkid,
	 * 
	 *  
	 * agent state as <c>STATE_UP</c> or <c>STATE_DOWN</c> 
	 */
	public synchronized void sendStateInfoURL(int frameworkId, int state)
			throws UnknownHostException, MalformedURLException, IOException,
			DOMException
	{
		// Synchronized so that the response code and messages read below belong to this send and
		// not to a concurrent one.
		boolean result; // sendHeartBeat return value
		String tmpMessage; // used in error logs

		// Sent as decimal text; for example, 42 becomes "42".
		String fid = String.valueOf(frameworkId);
		
		String stringState;
		
		// Any value other than STATE_UP is reported as "down".
		if (state == STATE_UP)
		{
			stringState = STATE_UP_STRING;		
		} else { 
			stringState = STATE_DOWN_STRING; 
		}

		tracer.out(Tracer.DEBUG,
				"StateInformer: Sending Agent State, Framework Name ="
						+ fid + "; State =" + stringState);
		
		result=comm
				.sendHeartBeat(fid,stringState);					

		// Built on every call, but traced only when the send returns false.
		tmpMessage = "StateInformer: Failed to send HeartBeat to Observer: " 
			+ String.valueOf(comm.getResponseCode())
			+ " "
			+ comm.getResponseCodeMessage()
			+ " "
			+ comm.getResponseMessage();
			
		if (!result)
		{
			tracer.out(Tracer.ERROR, tmpMessage);
		} 

	} // end sendStateInfoURL()

}

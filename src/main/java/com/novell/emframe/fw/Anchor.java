package com.novell.emframe.fw;

/**
 * EMFrame GUI anchor used to support managing page navigation
 * when using multiple servlets.
 */
public class Anchor {
	
	private String	m_name;
	private String	m_uri;
	private String	m_queryString;
	private String	m_docState;
	private boolean	m_initialized;
	private String m_actionControl;
	private String	m_callBack;
	
	/**
	 * Constructs an instance of anchor using the passed name, uri, and
	 * query string.
	 * @param name The anchor name.
	 * @param uri The anchor uri.
	 * @param queryString The query string used when issuing jumps.  The
	 * query string can be <em>null</em> for no query string.
	 */
	public Anchor(String name, String uri, String queryString) {
		m_name = name;
		m_uri = uri;
		m_queryString = queryString;
		// Starts uninitialized, which also leaves doc state, action control and callback null.
		setInitialized(false);
	}
	
	public boolean isInitialized(){
		return m_initialized;
	}
	
	/**
	 * Passing false clears doc state, action control and callback. Passing true keeps whatever
	 * they hold.
	 */
	public void setInitialized(boolean initValue){
		if(!initValue){
			m_docState = null;
			m_actionControl = null;
			m_callBack = null;
		}
		m_initialized = initValue;
	}
	
	
	
	/**
	 * Gets the anchor's name.
	 * @returns The name of the anchor.
	 */
	public String getName(){
		return m_name;
	}
	
	/**
	 * Gets the anchor's URL. Includes the query string if there is one.
	 * @returns The URL of the anchor.
	 */
	public String getUrl(){
		// The query string is appended with no separator, so it must carry its own leading "?".
		// For example, "/page" and "?a=1" give "/page?a=1". An empty query string is treated like
		// null.
		if(m_queryString != null && m_queryString.length() > 0){
			return m_uri + m_queryString;
		}else{
			return m_uri;
		}
	}
	
	/**
	 * Gets the anchor's URI.
	 * @returns The URI of the anchor.
	 */
	public String getUri(){
		return m_uri;
	}
	
	/**
	 * Gets the anchor's query string. The query string is null for no query.
	 * @returns The query string of the anchor.
	 */
	public String getQueryString(){
		return m_queryString;
	}

	/**
	 * Sets the anchor's document state.
	 * @param value The document state.
	 */
	public void setDocState(String value){
		m_docState = value;
	}
	
	/**
	 * Gets the anchor's document state.
	 * @returns The document state.
	 */
	public String getDocState(){
		return m_docState;
	}
	

	/**
	 * Gets the anchor's action control.
	 * @returns The action control.
	 */
	public String getActionControl(){
		return m_actionControl;
	}
	
	/**
	 * Sets the anchor's action control.
	 * @param value The action control.
	 */
	public void setActionControl(String value){
		m_actionControl = value;
	}
	
	/**
	 * Sets the anchor's callback name.
	 * @param value The callback.
	 */
	public void setCallBack(String value){
		m_callBack = value;
	}
	
	/**
	 * Gets the anchor's callback name.
	 * @returns The callback.
	 */
	public String getCallBack(){
		return m_callBack;
	}
}

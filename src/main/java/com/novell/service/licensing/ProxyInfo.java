package com.novell.service.licensing;

/** 
 * The ProxyInfo class maintains information about proxy addresses.
 * 
 */
public class ProxyInfo implements NLSConstants
{
    /**
     * All three fields start out null and are public, so callers can set them directly without the
     * setters.
     */
    public String proxyDN							= null;
    public NetAddressInfo netAddressInfo 			= null;
    public String proxyDescription					= null;

	/**
	 * Create an empty object.
	 */
    public ProxyInfo()
    { }

	/**
	 * Create the object, populating it with the proxy
	 * information passed in.
	 * @param pdn
	 * @param nai
	 * @param desc
	 */
    public ProxyInfo(String pdn, NetAddressInfo nai, String desc)
    {
        this.setProxyDN(pdn);
        // The NetAddressInfo is stored by reference, so later changes to it through the caller's
        // reference are seen here.
        this.setNetAddressInfo(nai);
        this.setProxyDescription(desc);
    }


	/**
	 * Sets the DN for the proxy object.
	 * @param proxyDN
	 */
    public void setProxyDN(String proxyDN) 
    {
        this.proxyDN = proxyDN;
    }


	/**
	 * Sets the network address information.
	 * @param	netAddressInfo
	 */
    public void setNetAddressInfo(NetAddressInfo netAddressInfo) 
    {
        this.netAddressInfo = netAddressInfo;
    }

    /**
     * Sets the proxy description.
     * @param	proxyDescription
     */
    public void setProxyDescription(String proxyDescription) 
    {
        this.proxyDescription = proxyDescription;
    }
}

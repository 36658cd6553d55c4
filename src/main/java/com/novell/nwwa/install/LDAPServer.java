/*
 * Finds an LDAP Server object through an NDS JNDI context and takes its host server DN and SSL
 * port. It then reads that host's network address and turns it into a host name. process fills the
 * three fields, calling getServerIP and then getHostName. The getters return null until process
 * has run and found a value.
 */
package com.novell.nwwa.install;

import com.novell.service.nds.NdsDistinguishedName;
import com.novell.service.nds.net.NetInteger;
import com.novell.service.nds.net.NetNetAddress;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class LDAPServer
{
    /**
     * Stays null when process finds no matching value or hits a naming error first.
     */
    private String sLDAPServerDN = null;
    private String sLDAPServerPort = null;
    private String sWebServerName = null;
    
    public String getLDAPServerDN() {
        return sLDAPServerDN;
    }

    public String getLDAPServerPort() {
        return sLDAPServerPort;
    }
    
    public String getWebServerName() {
        return sWebServerName;
    }

    /**
     * Returns null for a null address or an unresolvable host. For an IP literal, getHostName does
     * a reverse lookup and falls back to the textual address if that fails.
     */
    public String getHostName( String sAddress )
    {
        String sHostName = null;
        if ( sAddress != null )
        {
            try
            {
                sHostName = InetAddress.getByName( sAddress ).getHostName();
            }
            catch (UnknownHostException e)
            {
            }
        }
        return sHostName;
    }

    /**
     * Searches the whole subtree under the provider URL for entries whose class is LDAP Server. It
     * keeps the host server DN and SSL port of the first entry whose host DN contains sDnsName. If
     * none matches, it keeps the values left by the last entry processed.
     */
    public void process (String sLDAPURL, String sDnsName) {
        NdsDistinguishedName server = null;
        NetInteger iPort = null;
        Hashtable env = null;
        try {
            env = new Hashtable();
            env.put( InitialContext.INITIAL_CONTEXT_FACTORY, 
              "com.novell.service.nds.naming.NdsInitialContextFactory" );
            env.put( InitialContext.PROVIDER_URL, sLDAPURL );
      
            DirContext ctx = new InitialDirContext( env );
            SearchControls constraints = new SearchControls();
            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

            NamingEnumeration en = 
                    ctx.search("", "Object Class=LDAP Server", 
                    constraints);

            while (en != null && en.hasMore()) {
                Attributes attr = null;
                SearchResult sr = (SearchResult)en.next();
                String dn = sr.getName();
                // Each search result is re-read by its relative name to get all of its attributes.
                attr = ctx.getAttributes (dn);

                if (attr != null) {
                    Attribute atr = attr.get("LDAP Host Server");
 
                    if(atr !=null)
                    {
                        // The attribute may hold several values; the loop keeps only the last one.
                        Enumeration e = atr.getAll();
                        while( e.hasMoreElements() ) 
                        {
                           server = (NdsDistinguishedName)e.nextElement(); 
                        }
                    }
                    atr = attr.get("LDAP SSL Port");
                    if(atr !=null)
                    {
                        Enumeration e = atr.getAll();
                        while( e.hasMoreElements() ) 
                        {
                           iPort = (NetInteger)e.nextElement(); 
                        }
                    }
                    if ( server != null ) {
                        // This is a substring test, not an equality test, so any host DN
                        // containing sDnsName anywhere stops the search.
                        if ( server.getDistinguishedName().indexOf(sDnsName) != -1 ) {
                            break;
                        }
                    }
                }
            }
        } catch (NamingException ne) {
            // A naming error is only logged. Any server or port found before it is still applied
            // below.
            nwwaUtils.output("NWWA: NamingException exception: " + ne) ;
            ne.printStackTrace();
        }
        if ( null != server )
        {
            sLDAPServerDN = server.getDistinguishedName();
            // getServerIP returns a dotted IPv4 string or null, and getHostName turns a null into
            // null, so sWebServerName can stay null while sLDAPServerDN is set.
            sWebServerName = getHostName( getServerIP( sLDAPURL, sLDAPServerDN ) );
        }
        if ( null != iPort )
        {
            // The port bytes are read little-endian, and the 0xFF mask makes each byte unsigned.
            // For example, {0x7C, 0x02} gives 124 + 2*256 = 636.
            byte [] netShort = iPort.toByte();
            int port = 0;
            for ( int i = 0; i < netShort.length; i++ )
            {
                byte easb = netShort[i];
                // temp ends as 256 to the power i, built by repeated multiplication.
                int temp = 1;
                for ( int j = i; j > 0; j-- )
                    temp *= 256;
                port += ( ( easb & 0xFF ) * temp );
            }
        sLDAPServerPort = String.valueOf(port);
       }
    }

    /**
     * Opens its own context on the same URL and reads the "Network Address" values of the server
     * entry. It takes only the first value whose type is 9, then formats its address bytes as
     * dotted decimal.
     */
    public String getServerIP( String sLDAPURL, String sServerDN )
    {
        Hashtable env = null;
        NetNetAddress address = null;
        try {
            env = new Hashtable();
            env.put( InitialContext.INITIAL_CONTEXT_FACTORY, 
              "com.novell.service.nds.naming.NdsInitialContextFactory" );
            env.put( InitialContext.PROVIDER_URL, sLDAPURL );
      
            DirContext ctx = new InitialDirContext( env );

            Attributes entry = ctx.getAttributes( sServerDN );
            byte [] abInetAddress = null;

            if (entry != null) {
                Attribute atrbt = entry.get("Network Address");

                if(atrbt !=null)
                {
                    Enumeration e = atrbt.getAll();

                    while( e.hasMoreElements() )
                    {
                        address = (NetNetAddress)e.nextElement();
                        if ( address.getType() == 9 ) 
                        {
                            abInetAddress = address.getAddress();
                            break;
                        }
                    }
                    if ( abInetAddress != null )
                    {
                        // bytes 2..5 of the address hold the IPv4 octets
                        int aiInetAddress[] = new int [4];
                        // Converts a signed byte to 0..255: a byte of -64 becomes 256 - 64 = 192.
                        aiInetAddress[0] =  ( abInetAddress[2] >= 0 ) ? (int)abInetAddress[2] : (256 + (int)abInetAddress[2]); 
                        aiInetAddress[1] =  ( abInetAddress[3] >= 0 ) ? (int)abInetAddress[3] : (256 + (int)abInetAddress[3]); 
                        aiInetAddress[2] =  ( abInetAddress[4] >= 0 ) ? (int)abInetAddress[4] : (256 + (int)abInetAddress[4]); 
                        aiInetAddress[3] =  ( abInetAddress[5] >= 0 ) ? (int)abInetAddress[5] : (256 + (int)abInetAddress[5]); 

                        return (new StringBuffer().append(aiInetAddress[0]).append(".").
                                append(aiInetAddress[1]).append(".").
                                append(aiInetAddress[2]).append(".").
                                append(aiInetAddress[3])).toString();
                    }
                }
            }
        } catch (NamingException ne) {
            nwwaUtils.output("NWWA: NamingException exception: " + ne) ;
            ne.printStackTrace();
        }
        // Reached when the entry, the attribute or a type-9 address is missing, or after a naming
        // error.
        return null;
    }
    
}

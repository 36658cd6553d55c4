/*
 * Reads a DHCP import file through DHCP30Parser and turns each section into a Hashtable keyed by
 * readable attribute names. Each reader opens a section by its header and pulls keys with
 * getKeyName until it returns null. It maps each key to a case number through
 * DHCP30Keywords.getType, passing a module number for that kind of section, and stores the value
 * under the matching name; keys that match no case are dropped. getSubNetList fills hsubnetDQN,
 * which getSubnet later uses to turn a shortened subnet name back into the full one, and the
 * subnet and range readers also collect pool and server references for callers.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class DhcpImportFile
{
	/**
	 * Shared by every reader method; each one opens its own section on this parser before reading
	 * keys from it.
	 */
	DHCP30Parser dhcp30Parser;

	/**
	 * Set of subnet pool references met in getSubnet (type 11), each stored with the value "0".
	 */
	private Hashtable hSubnetPool = new Hashtable();
	private Hashtable hsubnetDQN  = new Hashtable();

	/**
	 * This and subnetAddressRange stay null until getSubnetAddressRangeAndIPConfg assigns new
	 * vectors.
	 */
	private Vector ipAddressConfg;
	private Vector subnetAddressRange;
	/**
	 * Set of DHCP server references taken from range sections, each with the value "0".
	 */
	private Hashtable hServerRef = new Hashtable();

	private DHCP30Keywords keyEntry;

	public DhcpImportFile(String fileName) throws DNSDHCPException
	{
		try
		{
			keyEntry = new DHCP30Keywords();
			dhcp30Parser=new DHCP30Parser(fileName);
		}
		catch (Exception e)
		{
			// Any failure while creating the keyword table or the parser is reported as
			// DNSDHCPException code 25.
			throw new DNSDHCPException(25);
		}
	}

	String getVersion()
	{
		String str;
		try
		{
			// Any exception from the parser makes this return null.
			str=dhcp30Parser.getString("Version","Number");
			return str;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	//Global values
	Hashtable getGlobalValues()
	{
		try
		{
			Hashtable tm = new Hashtable();
			String glob= dhcp30Parser.getString("Globals","");
			if(glob == "Global value doesn't exist")
				return null;

			glob= dhcp30Parser.getString("Globals","");
			// Keys are classified with module 0, and only the four known kinds are kept, so the
			// table holds at most four entries.
			while ((glob= dhcp30Parser.getKeyName())!= null)
			{
				String str;
				str= dhcp30Parser.getKeyString(glob);

				// module 0: global section keywords
				switch(keyEntry.getType(0 , glob))
				{
					case 1: 	tm.put("Subnet Attributes",str);
						break;
					case 2: 	tm.put("Config Options",str);
						break;
					case 3: 	tm.put("Excluded MAC",str);
						break;
					case 4: 	tm.put("Included MAC",str);
						break;
					default : break;

				}
			}

			return tm;
		}
		catch (Exception e)
		{
			// A failure partway through discards the keys already collected.
			return null;
		}
	}

	Hashtable getSubnet(String ipaddr)
	{
		Hashtable tm = new Hashtable();

		String val = (String)hsubnetDQN.get(ipaddr);
		// A name shortened by getSubNetList is mapped back to its full form here, so such names
		// resolve only after getSubNetList has run.
		if(val != null && val.length() > 0)
			ipaddr = val;

		String attr= "Subnet : \""+ ipaddr +"\"";
		try
		{
			val= dhcp30Parser.getString(attr,"");
			if(val == "This Subnet doesn't exist" || val == "Section not found")
				return null;

			while ((val= dhcp30Parser.getKeyName())!= null)
			{
				// module 1: subnet section keywords
				int type = keyEntry.getType(1 , val);

				String val1 = dhcp30Parser.getKeyString(val);
				// Besides the entry stored below, a pool reference is added to hSubnetPool so
				// every referenced pool can be fetched later.
				if(type == 11)
					hSubnetPool.put(val1,"0");

				switch(type)
				{
					case 1 :	tm.put("Subnet Address",val1);
						break;
					case 2 : 		tm.put("Subnet Mask" ,val1);
						break;
					case 3: tm.put("Lease Time",val1);
						break;
					case 4: 	tm.put("Config Options",val1);
						break;
					case 5: 	tm.put("Automatic BOOTP",val1);
						break;
					case 6: 	tm.put("Zone Reference",val1);
						break;
					case 7: tm.put("Domain Name",val1);
						break;
					case 8: tm.put("Server IP Address",val1);
						break;
					case 9 : 	tm.put("TFTP Server Name",val1);
						break;
					case 10 : 	tm.put("BOOT File",val1);
						break;
					case 11 : 	tm.put("Subnet Pool Reference",val1);
						break;
					case 12 : tm.put("Subnet Type",val1);
						break;
					case 13 :		tm.put("Comment",val1);
						break;
				}
			}
			return tm;
		}
		catch (Exception e)
		{
			return null;
		}
	}


	/**
	 * Walks consecutive Subnet Address Range and IP Address Configuration sections and adds one
	 * Hashtable per section to subnetAddressRange or ipAddressConfg. It starts from the line the
	 * parser last read, so the first section handled can be a header that was already consumed.
	 * The walk stops at a header of any other kind, at a label without a colon, or when
	 * getSectionName throws IOException.
	 */
	public void getSubnetAddressRangeAndIPConfg()
	{
		ipAddressConfg = new Vector();
		subnetAddressRange = new Vector();

		String temp = dhcp30Parser.getPreviousReadLine();

		while(true)
		{
			Hashtable ipaddr = new Hashtable();
			Hashtable subnet = new Hashtable();
			String label = "";
			int type;

			// For a bracketed line such as [IP Address Configuration : c1], the label is the
			// trimmed text inside the brackets.
			if(temp != null  && temp.startsWith("[") && temp.endsWith("]"))
		 		label = temp.substring(1,temp.length() -1).trim();


			if(label.equals(""))
			{
				try
				{
					// With no header in hand, the next section name is read from the parser.
					label = dhcp30Parser.getSectionName();
				}
				catch (IOException e)
				{
					return;
				}
			}

			int i = label.indexOf(":");
			if(i == -1)
			{
				return;
			}
			// This also drops the character before the colon, so "Subnet Address Range : r1" gives
			// "Subnet Address Range".
			String str = label.substring(0, i -1);

			if(str.equals("Subnet Address Range"))
			{
				String val = label.substring(i + 1 , label.length()).trim();

				int j = val.indexOf("\"");
				int k = val.indexOf("\"", j+1);
				// The quotes are stripped when both an opening and a closing quote are found
				// (j >= 0). "Name \"r1\"" and "\"r1\"" both give r1.
				if(j >= 0 && k > 0)
					val = val.substring(j+1 , k);

				subnet.put("Subnet Address Range Name" , val);
				String key = "";
				try
				{
					while ((key = dhcp30Parser.getKeyName())!= null)
					{
						val = dhcp30Parser.getKeyString(key);
						// module 2: subnet address range keywords
						type = keyEntry.getType(2 , key);

						// The reference is recorded with its raw value, quotes included, before
						// case 3 strips them for the table.
						if(type == 3 )
							hServerRef.put(val,"0");

						switch(type)
						{
							case 1 :
										subnet.put("Start Address", val );
								break;
							case 2 :
										subnet.put("End Address", val );
								break;
							case 3 :
									j = val.indexOf("\"");
									k = val.indexOf("\"", j+1);
									if(j >= 0 && k > 0)
										val = val.substring(j+1 , k);
									subnet.put("DHCP Server Reference", val );

								break;
							case 4 :
										subnet.put("DNS Update Option", val );

								break;
							case 5 :
										subnet.put("Range Type", val );

								break;
							case 6 :
										subnet.put("Auto Host Name Start", val );

								break;
							case 7 :
										subnet.put("Comment", val );
								break;
							default:
								break;

						}
					}
					// A range is added only when all its keys were read; on an exception it is
					// skipped and the walk moves on to the next header.
					subnetAddressRange.addElement(subnet);
				}
				catch (Exception e)
				{
				}

				// Until here for the subnet address range
			}

			else if(str.equals("IP Address Configuration"))
			{

				// Unlike range names, the configuration name keeps any quotes.
				String val = label.substring(i + 1 , label.length()).trim();
				ipaddr.put("IP Address Configuration Name" , val);
				String key="" ;
				try
				{
					while ((key = dhcp30Parser.getKeyName())!= null)
					{
						val = dhcp30Parser.getKeyString(key);
						// module 3: IP address configuration keywords
						type = keyEntry.getType(3 , key);

						switch(type)
						{
							case 1 :
										ipaddr.put("IP Address Number", val);
								break;
							case 2 :
										ipaddr.put("Assignment Type", val);
								break;
							case 3 :
										ipaddr.put("Lease Time", val );
								break;
							case 4 :
										ipaddr.put("Config Options", val );
								break;
							case 5 :
										ipaddr.put("Host Name", val );
								break;
							case 6 :
										ipaddr.put("Last Used", val );
								break;
							case 7 :
										ipaddr.put("Lease Expiration", val );
								break;
							case 8 :
										ipaddr.put("Object Reference", val );
								break;
							case 9 :
										ipaddr.put("MAC Address", val );
								break;
							case 10 :
										ipaddr.put("Client Identifier", val );

							default:

						}
					}
					// As with ranges, an exception while reading keys prints the trace and leaves
					// this configuration out.
					ipAddressConfg.addElement(ipaddr);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
				return;

			String temp1 = dhcp30Parser.getPreviousReadLine();

			// When the parser's last read line is the same String object as the header just
			// handled, temp is cleared so the next pass asks getSectionName for a new header.
			if(temp1 == temp)

				temp = "";
			else
				temp = temp1;
		}

	}

	/**
	 * The header name is unquoted here. On an exception this returns the attributes collected so
	 * far, not null.
	 */
	public Hashtable getDHCPServer(String ipaddr)
	{
		Hashtable tm = new Hashtable();

		String attr= "DHCP Server : "+ ipaddr ;
		String val ="";
		try
		{
			val= dhcp30Parser.getString(attr,"");
			if(val == "This DHCP Server doesn't exist")
				return null;

			if(val == "Section not found")
				return null;

			while ((val= dhcp30Parser.getKeyName())!= null)
			{
				int type;
				String val1;
				// module 4: DHCP server keywords
				type = keyEntry.getType(4 , val);
				val1= dhcp30Parser.getKeyString(val);

				switch(type)
				{
					case 1 :	tm.put("DHCP Version", val1);
						break;
					case 2 : 	tm.put("IP Assignment Policy" , val1);
						break;
					case 3 : 	tm.put("SNMP Trap Flag" , val1);
						break;
					case 4 : 		tm.put("Subnet Address Range Attribute", val1);
						break;
					case 5: tm.put("Primary Server Reference",val1);
						break;
					case 6: tm.put("Secondary Server Reference",val1);
						break;
					case 7: tm.put("FT Update Interval",val1);
						break;
					case 8: tm.put("FT Automatic",val1);
						break;
					case 9: 	tm.put("FT Sync Delay",val1);
						break;
					case 10: 	tm.put("Comment",val1);
						break;
					default: break;

				}


			}
			return tm;
		}
		catch (Exception e)
		{
			return tm;
		}
	}

	public Vector getSubNetAddressRange()
	{
		return subnetAddressRange;
	}

	public Vector getIPAddressConfg()
	{
		return ipAddressConfg;
	}

	/**
	 * Returns the live table; it grows with each getSubnet call.
	 */
	public Hashtable getSubnetPoolList()
	{
		return hSubnetPool;
	}

	public Hashtable getServerReference()
	{
		return hServerRef;
	}

	/**
	 * Pool headers are unquoted; the method returns null when the section is missing or reading
	 * fails.
	 */
	public Hashtable getSubnetPool(String ipaddr)
	{
		String attr,val;
		Hashtable tm = new Hashtable();
		attr= "Subnet Pool : "+ ipaddr ;
		try
		{
			val= dhcp30Parser.getString(attr,"");
			if(val == "This Subnet Pool doesn't exist")
				return null;

			while((val= dhcp30Parser.getKeyName())!= null)
			{
				int type;
				String val1;
				// module 5: subnet pool keywords
				type = keyEntry.getType(5 , val);

				val1= dhcp30Parser.getKeyString(val);
				switch(type)
				{
					case 1 :	tm.put("Subnet Type", val1);
						break;
					case 2 : 	tm.put("Subnet Attributes", val1);
						break;
					case 3 : tm.put("Comment", val1);
						break;
				}
			}
			return tm;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Returns the subnet tokens of the Subnet Attributes global, or null on failure.
	 */
	public Vector getSubNetList()
	{
		String val1;

		try
		{
			Vector v = new Vector();
			String attr =null;
			val1 = dhcp30Parser.getString("Globals","Subnet Attributes");
			if(val1 == "Global value doesn't exist")
				return null;

			// Quotes and commas are both delimiters, so a value like "a","b" yields a and b plus
			// blank tokens, which are skipped below.
			StringTokenizer strToken = new StringTokenizer(val1,"\",");

			while(strToken.hasMoreTokens())
			{
				attr = strToken.nextToken();
				if(attr.trim().equals(""))
					continue;

				String original = attr;
				int i = attr.indexOf("(");
				if(i != -1)
				{
					String subnetAddress = attr.substring(0,i);
					String subnetName = attr.substring(i+1).replace(")", "");

					int j = subnetName.indexOf(".");
					if( j != -1)
						subnetName = subnetName.substring(0,j);

					attr = subnetAddress + "(" +subnetName+")";
					hsubnetDQN.put(attr,original);
				}

				v.addElement(attr);

			}

			return v;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}

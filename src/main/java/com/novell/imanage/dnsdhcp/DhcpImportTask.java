/*
 * Imports DHCP configuration from an uploaded file into the directory, one step per request,
 * chosen by the nextState parameter. One step reads the existing subnets and DHCP servers through
 * the locator. One parses the file and lists its subnets. The last writes the global options,
 * creates each selected subnet not yet present with its address ranges and IP address
 * configurations, then creates the subnet pools. Each create first tries to open the object and
 * builds it only when opening fails with code 3. A failure in any step, and success of the last,
 * ends by filling message keys in the result Properties and resetting per-import state.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * The three steps share state through fields. impNextState reads importFile, objLocator,
 * ndsContext, defaultDHCPServerName, vecDHCPServers and subnetHashTable, and only the other two
 * steps fill these, so it relies on them having run earlier on this same instance.
 */
public class DhcpImportTask extends Task {
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
	String verson;
	/**
	 * Parsed import file, set by doImportDHCP and read by every create method during impNextState.
	 */
	DhcpImportFile importFile = null;
	Vector subnetList = null;
	String ndsContext = null;
	/**
	 * Maps a subnet address to "address(container)" for each subnet already in the directory, as
	 * read by showInitialForm; impNextState uses it to skip subnets that already exist.
	 */
	Hashtable subnetHashTable = new Hashtable();
	/**
	 * Names of the known DHCP servers; a server reference from the file is used only if it appears
	 * here, otherwise defaultDHCPServerName is used.
	 */
	Vector vecDHCPServers = new Vector();
	String defaultDHCPServerName = null;
	/**
	 * Colon-joined "address(container)" entries for selected subnets that were skipped as already
	 * present; reported by DhcpImportSuccess.
	 */
	String availableSubnet = "";
	/**
	 * Set only by createSubnet just before it throws code 38; shown as bold text when the failure
	 * message takes a subnet name.
	 */
	String invalidSubnetName = "";
	String dhcpImportTitle = null;
	String dhcpImportMessage = null;
	/**
	 * Locator read in showInitialForm and written back by setGlobalOption.
	 */
	Locator objLocator;

	/**
	 * Routes the request to one step and returns that step's success flag; the TaskContext and
	 * Properties are kept in fields so the helpers can read attributes and publish result keys.
	 */
	public boolean execute(TaskContext task_context, Properties properties) {
		context = task_context;
		resultStrings = properties;
		req = ((PluginContext) context).getHttpServletRequest();
		String nextState = req.getParameter("nextState");
		// A missing nextState and an unrecognised value both fall back to the initial form.
		if (nextState == null || nextState.equalsIgnoreCase("initialState"))
			return showInitialForm();
		if (nextState.equalsIgnoreCase("doImportDHCP")) {
			// Stored for the later impNextState request, where the create methods qualify object
			// names with ndsContext and fall back to defaultDHCPServerName.
			ndsContext = req.getParameter("contextName");
			defaultDHCPServerName = req.getParameter("DHCPServerName");
			return doImportDHCP();
		}
		if (nextState.equalsIgnoreCase("impNextState"))
			return impNextState();
		return showInitialForm();
	}

	/**
	 * Reads the subnet and DHCP server attributes from the locator in a single readAttributes
	 * call, records each existing subnet's address in subnetHashTable, and publishes the server
	 * names for the form.
	 */
	private boolean showInitialForm() {
		DNSDHCPException exception = null;
		Vector vecDHCPSubnets = null;
		try {
			objLocator = (new GlobalObjectManager(context))
					.getLocatorObject(false);
			// Attributes must be marked before readAttributes, or their vector values are not
			// fetched by that call.
			objLocator.mSubnetAttr.markAttributeToBeRead();
			objLocator.mDHCPServers.markAttributeToBeRead();
			objLocator.readAttributes();
			vecDHCPSubnets = objLocator.mSubnetAttr.getVectorValue();
			vecDHCPServers = objLocator.mDHCPServers.getVectorValue();
			if (!vecDHCPSubnets.isEmpty() && vecDHCPSubnets.size() > 0) {
				String tempSubnetArray[] = new String[vecDHCPSubnets.size()];
				vecDHCPSubnets.copyInto(tempSubnetArray);
				// Sorting fixes the read order, so when two subnet objects share an address, the
				// alphabetically later name overwrites the earlier one in subnetHashTable.
				Arrays.sort(tempSubnetArray);
				for (int count = 0; count < tempSubnetArray.length; count++) {
					// Each subnet is opened separately to read its address, so this costs one
					// directory read per subnet.
					DHCPSubnet objDHCPSubnet = new DHCPSubnet(context,
							tempSubnetArray[count]);
					objDHCPSubnet.mSubnetAddress.markAttributeToBeRead();
					objDHCPSubnet.readAttributes();
					addBracesAndSubnetAddress(objDHCPSubnet.mSubnetAddress
							.getAddressStringValue(), tempSubnetArray[count]);
				}

			}
			if (!vecDHCPServers.isEmpty() && vecDHCPServers.size() > 0) {
				int serverCount;
				for (serverCount = 0; serverCount < vecDHCPServers.size(); serverCount++) {
					// Keys run Task.DHCPServer.DHCPServers.0, .1 and so on; with no servers
					// neither these keys nor the Count key are written.
					resultStrings.put(
							(new StringBuffer())
									.append("Task.DHCPServer.DHCPServers.")
									.append(serverCount).toString(),
							vecDHCPServers.elementAt(serverCount).toString());
				}

				// After the loop serverCount equals the number of servers, for example 3 for
				// servers at indexes 0 to 2.
				resultStrings.put("Task.DHCPServer.DHCPServers.Count",
						Integer.toString(serverCount));
			}
		} catch (DNSDHCPException objDNSDHCPException) {
			exception = objDNSDHCPException;
		}
		if (exception != null)
			return DhcpImportException(exception);
		else
			return true;
	}

	// Maps an existing subnet address to "address(container)" for the report
	private void addBracesAndSubnetAddress(String subnetAddress,
			String objectName) {
		int contextIndex = objectName.lastIndexOf(".");
		String tempSubText = null;
		String result = null;
		String context = null;
		if (contextIndex > 0) {
			tempSubText = objectName.substring(contextIndex + 1);
			context = objectName.substring(0, contextIndex);
		}
		result = (new StringBuffer()).append(subnetAddress).append("(")
				.append(context).append(")").toString();
		// Keyed by the bare address so that getSubnetAddress on a selected "address(...)" value
		// finds it.
		subnetHashTable.put(subnetAddress, result);
	}

	private String getSubnetAddress(String result) {
		int indexBraces = result.indexOf("(");
		if (indexBraces > 0)
			result = result.substring(0, indexBraces);
		return result;
	}

	/**
	 * Parses the uploaded file into importFile and publishes its subnet list for selection; a
	 * missing file parameter raises code 24 and a file with no subnet list raises code 26.
	 */
	private boolean doImportDHCP() {
		DNSDHCPException exception = null;
		String importFileName = null;
		try {
			importFileName = req.getParameter("Dhcp_ImportFileName.tempFile");
			if (importFileName == null)
				throw new DNSDHCPException(24);
			importFile = new DhcpImportFile(importFileName);
			subnetList = importFile.getSubNetList();
			if (subnetList == null)
				throw new DNSDHCPException(26);
		} catch (DNSDHCPException e) {
			exception = e;
		}
		if (exception != null) {
			return DhcpImportException(exception);
		} else {
			// Subnets are listed only after the file parsed without error.
			SubnetDisplay();
			return true;
		}
	}

	/**
	 * Copies the file's global section onto the locator and writes it with a single update; a
	 * missing global section raises code 28.
	 */
	private boolean setGlobalOption() {
		DNSDHCPException exception = null;
		String configOption = null;
		Vector configOptions = null;
		try {
			Hashtable globalOptions = importFile.getGlobalValues();
			if (globalOptions == null)
				throw new DNSDHCPException(28);
			// Config Options is stored as given, even when it is empty, while the MAC lists below
			// are set only when non-empty.
			if ((configOption = (String) globalOptions.get("Config Options")) != null)
				objLocator.mConfigOptions.setStringValue(configOption);
			if ((configOption = (String) globalOptions.get("Excluded MAC")) != null
					&& configOption.length() > 0) {
				// The MAC list is split at commas, with quotes removed from each entry, before
				// being set as address values.
				configOptions = ReplaceCharAndCode(configOption, ',');
				if (configOptions != null && configOptions.size() > 0)
					objLocator.mExcludedMac
							.setVectorValueForAddressVal(configOptions);
			}
			if ((configOption = (String) globalOptions.get("Included MAC")) != null
					&& configOption.length() > 0) {
				configOptions = ReplaceCharAndCode(configOption, ',');
				if (configOptions != null && configOptions.size() > 0)
					objLocator.mIncludedMac
							.setVectorValueForAddressVal(configOptions);
			}
			// update writes every value set above at once, so it must come after all three.
			objLocator.update();
		} catch (DNSDHCPException objDNSDHCPException) {
			exception = objDNSDHCPException;
		}
		if (exception != null)
			return DhcpImportException(exception);
		else
			return true;
	}

	// Splits the line at checkChar, taking quoted text out of its quotes
	private Vector ReplaceCharAndCode(String line, char checkChar) {
		Vector strGetValue = new Vector();
		int iCtr = 0;
		int lastCtr = 0;
		int endCtr = 0;
		int beginCtr = 0;
		String tempStr = null;
		// Example with ',': "\"a b\",c" gives ["a b", "c"], and "a,,b" gives ["a", "", "b"]. A
		// piece with only one quote is kept as it is.
		while ((iCtr = line.indexOf(checkChar, lastCtr)) != -1) {
			tempStr = line.substring(lastCtr, iCtr);
			beginCtr = tempStr.indexOf('"');
			endCtr = tempStr.indexOf('"', beginCtr + 1);
			if (beginCtr >= 0 && endCtr > 0)
				tempStr = tempStr.substring(beginCtr + 1, endCtr);
			strGetValue.addElement(tempStr);
			// The rest of the line is cut off after each separator, so the search always starts
			// again at index 0.
			line = line.substring(iCtr + 1, line.length());
			lastCtr = 0;
		}
		beginCtr = line.indexOf('"');
		endCtr = line.indexOf('"', beginCtr + 1);
		if (beginCtr >= 0 && endCtr > 0)
			line = line.substring(beginCtr + 1, endCtr);
		// line is never null here, so the result always holds at least one element; empty input
		// gives [""].
		if (line != null)
			strGetValue.addElement(line);
		return strGetValue;
	}

	/**
	 * Publishes Task.importDHCP.Count followed by each parsed subnet under
	 * Task.importDHCP.import.0, .1 and so on, using its toString text.
	 */
	private void SubnetDisplay() {
		resultStrings.put("Task.importDHCP.Count", Integer
				.toString(subnetList.size()));
		for (int i = 0; i < subnetList.size(); i++) {
			resultStrings.put((new StringBuffer())
					.append("Task.importDHCP.import.").append(i).toString(),
					subnetList.elementAt(i).toString());
		}

	}

	/**
	 * Writes the global options, imports each subnet the user selected, then creates every subnet
	 * pool in the file, and finally reports the outcome. Each false returned early comes from a
	 * helper that has already called DhcpImportException, so the failure message is in place.
	 */
	private boolean impNextState() {
		DNSDHCPException exception = null;
		String subnetStr[] = req.getParameterValues("SelectedDHCPSubnet");
		try {
			if (false == setGlobalOption())
				return false;
			// Having no subnet selected raises code 32, but only after the global options have
			// been written.
			if (subnetStr == null)
				throw new DNSDHCPException(32);
			for (int count = 0; count < subnetStr.length; count++) {
				if (subnetHashTable.get(getSubnetAddress(subnetStr[count])) != null) {
					if (availableSubnet.equals(""))
						availableSubnet = (String) subnetHashTable
								.get(getSubnetAddress(subnetStr[count]));
					else
						availableSubnet = (new StringBuffer())
								.append(availableSubnet)
								.append(":")
								.append(
										subnetHashTable
												.get(getSubnetAddress(subnetStr[count])))
								.toString();
					continue;
				}
				Hashtable subnetValues = importFile.getSubnet(subnetStr[count]);
				if (subnetValues == null)
					throw new DNSDHCPException(27);
				// Called after getSubnet and before createSubnet, which then reads the import
				// file's getSubNetAddressRange and getIPAddressConfg results.
				importFile.getSubnetAddressRangeAndIPConfg();
				if (false == createSubnet(subnetValues, subnetStr[count]))
					return false;
			}

			Hashtable subnetPoolList = importFile.getSubnetPoolList();
			if (!subnetPoolList.isEmpty()) {
				Enumeration keys = subnetPoolList.keys();
				// Walks every pool key once. A null pool entry is passed over, and any pool that
				// fails to be created stops the import.
				do {
					if (!keys.hasMoreElements())
						break;
					String objectName = (String) keys.nextElement();
					Hashtable poolValues = importFile
							.getSubnetPool(objectName);
					if (objectName != null && poolValues != null
							&& false == createSubnetPool(poolValues, objectName))
						return false;
				} while (true);
				// The pool list is cleared once all of its pools have been created.
				subnetPoolList.clear();
			}
		} catch (DNSDHCPException objDNSDHCPException) {
			exception = objDNSDHCPException;
		}
		if (exception != null)
			return DhcpImportException(exception);
		else
			return DhcpImportSuccess();
	}

	/**
	 * Returns true for a null name or for a subnet that already exists, without changing it.
	 * Otherwise it creates the subnet in the directory, then its address ranges and IP address
	 * configurations, and deletes the subnet again if any of these fails.
	 */
	private boolean createSubnet(Hashtable subnetValues, String objSubnetName) {
		boolean IsExistSubnet = false;
		DNSDHCPException exception = null;
		String subnet = null;
		String objectName = null;
		String subnetAddress = null;
		String subnetMask = null;
		String leaseTime = null;
		String configOption = null;
		String zoneReference = null;
		String domainName = null;
		String subnetPoolReference = null;
		String serverIPAddress = null;
		String bootParameters[] = new String[6];
		String TFTPServerName = null;
		String bootFile = null;
		String subnetType = null;
		String comment = null;
		Vector addressValues = null;
		Vector subnetPoolReferenceVector = null;
		Vector subnetRangeValues = new Vector();
		if (objSubnetName == null)
			return true;
		subnet = RemoveBraces(objSubnetName);
		if (subnet.indexOf(ndsContext) <= 0) {
			int nIndex = subnet.indexOf(".");
			if (nIndex > 0) {
				subnet = subnet.substring(0, nIndex);
			}
			subnet = (new StringBuffer()).append(subnet).append(".")
					.append(ndsContext).toString();
		}
		subnetAddress = (String) subnetValues.get("Subnet Address");
		subnetMask = (String) subnetValues.get("Subnet Mask");
		leaseTime = (String) subnetValues.get("Lease Time");
		configOption = (String) subnetValues.get("Config Options");
		zoneReference = (String) subnetValues.get("Zone Reference");
		domainName = (String) subnetValues.get("Domain Name");
		subnetPoolReference = (String) subnetValues.get("Subnet Pool Reference");
		serverIPAddress = (String) subnetValues.get("Server IP Address");
		TFTPServerName = (String) subnetValues.get("TFTP Server Name");
		bootFile = (String) subnetValues.get("BOOT File");
		subnetType = (String) subnetValues.get("Subnet Type");
		comment = (String) subnetValues.get("Comment");
		DHCPSubnet dhcpSubnet = null;
		// If the open succeeds, the subnet exists and nothing is written; its ranges and
		// configurations in the file are skipped as well.
		try {
			dhcpSubnet = new DHCPSubnet(context, subnet);
			IsExistSubnet = true;
		} catch (DNSDHCPException err) {
			// Code 3: the subnet does not exist yet, so it is created
			if (err.getExceptionCode() != 3) {
				exception = err;
			} else {
				try {
					// Building a new object uses the (container, context) constructor, unlike the
					// lookup above.
					dhcpSubnet = new DHCPSubnet(ndsContext, context);
					if (subnetAddress == null || subnetMask == null)
						throw new DNSDHCPException(32);
					objectName = subnet;
					// RemoveContainer("SN1.dhcp.org", "dhcp.org") gives "SN1" as the common name.
					objectName = RemoveContainer(objectName, ndsContext);
					dhcpSubnet.mCN.addStringValue(objectName);
					dhcpSubnet.mSubnetAddress
							.setAddressStringValueValidated(subnetAddress,
									false);
					dhcpSubnet.mSubnetMask
							.setAddressStringValueValidated(subnetMask,
									true);
					// An empty lease time is skipped. A non-empty lease time that is not a base-10
					// long raises code 36.
					if (leaseTime != null && leaseTime.length() > 0) {
						DataFormatCheeck(leaseTime, 10);
						dhcpSubnet.mLeaseTime.setTime(leaseTime);
					}
					if (configOption != null)
						dhcpSubnet.mConfigOptions
								.setStringValue(configOption);
					if (zoneReference != null)
						dhcpSubnet.mZoneReference
								.addStringValue(zoneReference);
					if (domainName != null)
						dhcpSubnet.mDomainName.addStringValue(domainName);
					if (subnetPoolReference != null) {
						// Splitting at ':' and joining again without a separator removes the
						// colons and the surrounding quotes from the reference.
						subnetPoolReferenceVector = ReplaceCharAndCode(
								subnetPoolReference, ':');
						subnetPoolReference = VectorToString(subnetPoolReferenceVector);
						dhcpSubnet.mSubnetPoolReference
								.addStringValue(subnetPoolReference);
					}
					// The server address is split at dots into bootParameters from slot 0 onward;
					// slot 4 holds the TFTP server name and slot 5 the boot file. The parameters
					// are set only when a server address exists.
					if (serverIPAddress != null)
						addressValues = ReplaceCharAndCode(serverIPAddress,
								'.');
					if (addressValues != null && addressValues.size() > 0) {
						for (int i = 0; i < addressValues.size(); i++)
							bootParameters[i] = addressValues.elementAt(i)
									.toString();

					}
					bootParameters[4] = TFTPServerName;
					bootParameters[5] = bootFile;
					if (bootParameters != null && serverIPAddress != null)
						dhcpSubnet.mBootParameters
								.setBootParameters(bootParameters);
					if (subnetType != null) {
						DataFormatCheeck(subnetType, 10);
						Vector type = StringToVector(subnetType);
						dhcpSubnet.mSubnetType.setVectorValue(type);
					}
					if (comment != null)
						dhcpSubnet.mComment.addStringValue(comment);
					// The subnet has to exist in the directory before its ranges can be created
					// under it.
					dhcpSubnet.createInDirectory();
					subnetRangeValues = importFile
							.getSubNetAddressRange();
					// A subnet with no address range in the file is deleted again and reported
					// with code 38, with invalidSubnetName naming it.
					if (subnetRangeValues.size() < 1) {
						invalidSubnetName = subnet;
						dhcpSubnet.delete();
						throw new DNSDHCPException(38);
					}
				} catch (DNSDHCPException errCreateSubnet) {
					exception = errCreateSubnet;
				}
			}
		}
		if (exception != null) {
			return DhcpImportException(exception);
		} else {
			// Ranges and configurations are created only for a subnet made in this call.
			if (IsExistSubnet != true) {
				for (int i = 0; subnetRangeValues != null
						&& i < subnetRangeValues.size(); i++) {
					// Range creation stops at the first failure; the subnet is deleted, and a
					// failing delete replaces the reported error.
					if (!createSubnetAddressRang(subnet,
							(Hashtable) subnetRangeValues.elementAt(i),
							dhcpSubnet))
						try {
							dhcpSubnet.delete();
							return false;
						} catch (DNSDHCPException objDNSDHCPException1) {
							return DhcpImportException(objDNSDHCPException1);
						}
				}

				Vector subnetIPAddConfVector = importFile
						.getIPAddressConfg();
				// Each IP address configuration is created under the new subnet; any failure
				// deletes the subnet, as for the ranges.
				for (int i = 0; i < subnetIPAddConfVector.size(); i++) {
					Hashtable hashTableValues = (Hashtable) subnetIPAddConfVector
							.elementAt(i);
					if (!createIPAddressConfig(subnet, hashTableValues))
						try {
							dhcpSubnet.delete();
							return false;
						} catch (DNSDHCPException err2) {
							return DhcpImportException(err2);
						}
				}

			}
			return true;
		}
	}

	/**
	 * Handles one address range from the file. If it already exists and names a DHCP server, that
	 * server is set as the subnet's default. If it does not exist, a new range object is built and
	 * written under the subnet.
	 */
	private boolean createSubnetAddressRang(String subnetName,
			Hashtable subnetAddRangeValue, DHCPSubnet dhcpSubnet) {
		DNSDHCPException exception = null;
		String startAddress = null;
		String endAddress = null;
		String serverReference = null;
		String subnetAddRangeName = null;
		String subnetAddRangeTmp = null;
		String typeRange = null;
		String DNSUpdateOption = null;
		Vector DhcpServerReferenceVector = null;
		Vector subnetAddVector = null;
		String objectName = null;
		String autoHostNameStart = null;
		String comment = null;
		try {
			startAddress = (String) subnetAddRangeValue.get("Start Address");
			endAddress = (String) subnetAddRangeValue.get("End Address");
			subnetAddRangeTmp = (String) subnetAddRangeValue
					.get("Subnet Address Range Name");
			if (subnetAddRangeTmp != null) {
				// Removes colons and quotes from the range name in the same way as the pool
				// reference in createSubnet.
				Vector tempSubAddRangeName = ReplaceCharAndCode(
						subnetAddRangeTmp, ':');
				subnetAddRangeName = VectorToString(tempSubAddRangeName);
			}
			serverReference = (String) subnetAddRangeValue
					.get("DHCP Server Reference");
			if (serverReference != null)
				DhcpServerReferenceVector = ReplaceCharAndCode(serverReference,
						':');
			DNSUpdateOption = (String) subnetAddRangeValue
					.get("DNS Update Option");
			typeRange = (String) subnetAddRangeValue.get("Range Type");
			autoHostNameStart = (String) subnetAddRangeValue
					.get("Auto Host Name Start");
			comment = (String) subnetAddRangeValue.get("Comment");
			try {
				// The last dot-separated part is replaced by ndsContext: "SAR1.dhcp" with
				// ndsContext "dhcp.org" gives "SAR1.dhcp.org".
				int nIndex = subnetAddRangeName.lastIndexOf(".");
				if (nIndex > 0) {
					subnetAddRangeName
							.substring(nIndex + 1);
					subnetAddRangeName = subnetAddRangeName
							.substring(0, nIndex);
				}
				subnetAddRangeName = (new StringBuffer()).append(
						subnetAddRangeName).append(".").append(ndsContext)
						.toString();
				new DHCPSubnetAddressRange(context, subnetAddRangeName);
				// The referenced server is used only if it is among the known servers, otherwise
				// the default from the request is used; update then writes the subnet.
				if (serverReference != null) {
					serverReference = VectorToString(DhcpServerReferenceVector);
					if (vecDHCPServers.size() > 0
							&& vecDHCPServers.contains(serverReference)) {
						subnetAddVector = StringToVector(serverReference);
						dhcpSubnet.mDefaultDHCPServer
								.setVectorValue(subnetAddVector);
					} else {
						subnetAddVector = StringToVector(defaultDHCPServerName);
						dhcpSubnet.mDefaultDHCPServer
								.setVectorValue(subnetAddVector);
					}
					dhcpSubnet.update();
				}
			} catch (DNSDHCPException ex) {
				// Code 3: the range does not exist yet, so it is created
				if (ex.getExceptionCode() != 3) {
					exception = ex;
				} else {
					// The new range is built under the subnet name passed in.
					DHCPSubnetAddressRange dhcpSubnetAddRange = new DHCPSubnetAddressRange(
							subnetName, context);
					objectName = subnetAddRangeName;
					if (objectName != null) {
						RemoveContainer(objectName, subnetName);
						// The common name is the text before the first dot: "SAR1.dhcp.org" gives
						// "SAR1". A name with no dot gives null and leads to code 32 below.
						objectName = GetSARCN(objectName);
						if (!objectName.equals("Subnet Server"))
							objectName = objectName.replace('.', '_');
					}
					// Start address, end address and common name are required; if any is missing,
					// code 32 is raised.
					if (startAddress == null || endAddress == null
							|| objectName == null)
						throw new DNSDHCPException(32);
					dhcpSubnetAddRange.mCN.addStringValue(objectName);
					dhcpSubnetAddRange.mStartAddressNumber
							.setAddressStringValueValidated(startAddress, false);
					dhcpSubnetAddRange.mEndAddressNumber
							.setAddressStringValueValidated(endAddress, false);
					if (serverReference != null) {
						String dhcpServerReference = VectorToString(DhcpServerReferenceVector);
						if (vecDHCPServers.size() > 0
								&& vecDHCPServers.contains(dhcpServerReference))
							dhcpSubnetAddRange.mDHCPServerReference
									.addStringValue(dhcpServerReference);
						else
							dhcpSubnetAddRange.mDHCPServerReference
									.addStringValue(defaultDHCPServerName);
					}
					if (DNSUpdateOption != null)
						dhcpSubnetAddRange.mDNSUpdateOption
								.addStringValue(DNSUpdateOption);
					if (typeRange != null) {
						// The range type must be a base-10 long, otherwise code 36 is raised.
						DataFormatCheeck(typeRange, 10);
						Vector type = StringToVector(typeRange);
						dhcpSubnetAddRange.mRangeType.setVectorValue(type);
					}
					if (autoHostNameStart != null)
						dhcpSubnetAddRange.mAutoHostNameStart
								.addStringValue(autoHostNameStart);
					if (comment != null) {
						dhcpSubnetAddRange.mComment.addStringValue(comment);
					}

					// A range with no type, with type "99", or named "Subnet Server" is prepared
					// but never written to the directory, and the method still returns true.
					if (null != typeRange && !typeRange.equals("99")
							&& null != objectName
							&& !objectName.equals("Subnet Server"))
						dhcpSubnetAddRange.createInDirectory();
				}
			}
		} catch (DNSDHCPException objDNSDHCPException) {
			exception = objDNSDHCPException;
		}
		if (exception != null)
			return DhcpImportException(exception);
		else
			return true;
	}

	/**
	 * Creates one IP address configuration under the subnet unless one with the same name already
	 * exists.
	 */
	private boolean createIPAddressConfig(String subnetName,
			Hashtable ipAddValuesHashTable) {
		DNSDHCPException exception = null;
		String ipAddNumber = null;
		String ipCN = null;
		String assignmentType = null;
		String leaseTime = null;
		String configOption = null;
		String hostName = null;
		String lastUsed = null;
		String leaseExpiratoin = null;
		String objectreference = null;
		String macAddresss = null;
		String clientIdentifier = null;
		Vector ipAddressVector = null;
		if ((ipAddNumber = (String) ipAddValuesHashTable.get("IP Address Number")) != null)
			ipCN = ipAddNumber.replace('.', '_');
		assignmentType = (String) ipAddValuesHashTable.get("Assignment Type");
		leaseTime = (String) ipAddValuesHashTable.get("Lease Time");
		configOption = (String) ipAddValuesHashTable.get("Config Options");
		hostName = (String) ipAddValuesHashTable.get("Host Name");
		lastUsed = (String) ipAddValuesHashTable.get("Last Used");
		leaseExpiratoin = (String) ipAddValuesHashTable
				.get("Lease Expiration");
		objectreference = (String) ipAddValuesHashTable
				.get("Object Reference");
		macAddresss = (String) ipAddValuesHashTable.get("MAC Address");
		clientIdentifier = (String) ipAddValuesHashTable
				.get("Client Identifier");
		leaseTime = (String) ipAddValuesHashTable.get("Lease Time");
		try {
			// Exceptions thrown while building inside the inner catch are caught by the outer
			// handler and reported.
			try {
				String ipAddSubnetName = ipCN + "." + subnetName;
				new IPAddressConfiguration(context, ipAddSubnetName);
			} catch (DNSDHCPException err) {
				// Code 3: the configuration does not exist yet, so it is created
				if (err.getExceptionCode() != 3) {
					exception = err;
				} else {
					IPAddressConfiguration IPAddressconf = new IPAddressConfiguration(
							subnetName, context);
					if (ipAddNumber == null || assignmentType == null
							|| ipAddNumber == null)
						throw new DNSDHCPException(32);
					IPAddressconf.mCN.addStringValue(ipCN);
					IPAddressconf.mAddressNumber
							.setAddressStringValueValidated(ipAddNumber, false);
					// The assignment type, lease time, last-used time and lease expiration must
					// each be a base-10 long, otherwise code 36 is raised. Unlike in createSubnet,
					// an empty lease time is not skipped, so it fails here.
					DataFormatCheeck(assignmentType, 10);
					Vector type = StringToVector(assignmentType);
					IPAddressconf.mAssignmentType.setVectorValue(type);
					if (leaseTime != null) {
						DataFormatCheeck(leaseTime, 10);
						IPAddressconf.mLeaseTime.setTime(leaseTime);
					}
					if (configOption != null)
						IPAddressconf.mConfigOptions
								.setStringValue(configOption);
					if (hostName != null)
						IPAddressconf.mHostName.addStringValue(hostName);
					if (lastUsed != null) {
						DataFormatCheeck(lastUsed, 10);
						IPAddressconf.mLastUsed
								.setTimeInMilliSeconds(lastUsed);
					}
					if (leaseExpiratoin != null) {
						DataFormatCheeck(leaseExpiratoin, 10);
						IPAddressconf.mLeaseExpiration
								.setTimeInMilliSeconds(leaseExpiratoin);
					}
					if (objectreference != null)
						IPAddressconf.mObjectReference
								.addStringValue(objectreference);
					if (macAddresss != null) {
						// The MAC addresses are split at commas, with quotes removed, as for the
						// global MAC lists.
						ipAddressVector = ReplaceCharAndCode(macAddresss, ',');
						IPAddressconf.mMacAddress
								.setVectorValueForAddressVal(ipAddressVector);
					}
					if (clientIdentifier != null) {
						Vector clientIDType = StringToVector(clientIdentifier);
						IPAddressconf.mClientIdentifier
								.setVectorValueForAddressVal(clientIDType);
					}
					IPAddressconf.createInDirectory();
				}
			}
		} catch (DNSDHCPException objDNSDHCPException) {
			exception = objDNSDHCPException;
		}
		if (exception != null)
			return DhcpImportException(exception);
		else
			return true;
	}

	/**
	 * Creates one subnet pool from the file unless a pool with that name already exists; the pool
	 * type is required and must be numeric.
	 */
	private boolean createSubnetPool(Hashtable subnetPoolHashTable,
			String objSubPoolName) {
		DNSDHCPException exception;
		String subnetPoolName;
		String subnetPoolType;
		Vector subnetAttVector;
		String subnetAttributes;
		String subnetAtt[];
		String comment;
		exception = null;
		subnetPoolName = null;
		subnetPoolType = null;
		subnetAttVector = new Vector();
		subnetAttributes = null;
		subnetAtt = null;
		comment = null;
		// Splitting at the quote character and joining the pieces removes the quotes:
		// "\"SP1.dhcp.org\"" splits into ["", "SP1.dhcp.org", ""] and joins to "SP1.dhcp.org".
		if (objSubPoolName != null)
			objSubPoolName = VectorToString(ReplaceCharAndCode(objSubPoolName,
					'"'));
		subnetPoolType = (String) subnetPoolHashTable.get("Subnet Type");
		subnetAttributes = (String) subnetPoolHashTable
				.get("Subnet Attributes");
		comment = (String) subnetPoolHashTable.get("Comment");
		// Pool attributes are split at ':' and later copied into an array for addStringValues.
		if (subnetAttributes != null)
			subnetAttVector = ReplaceCharAndCode(subnetAttributes, ':');
		try {
			new DHCPSubnetPool(context, objSubPoolName);
		} catch (DNSDHCPException errSubnetPool) {
			// Code 3: the pool does not exist yet, so it is created
			if (errSubnetPool.getExceptionCode() != 3) {
				exception = errSubnetPool;
			} else {
				try {
					DHCPSubnetPool dhcpSubnePool = new DHCPSubnetPool(ndsContext,
							context);
					if (subnetAttVector != null && subnetAttVector.size() > 0) {
						subnetAtt = new String[subnetAttVector.size()];
						for (int k = 0; k < subnetAttVector.size(); k++)
							subnetAtt[k] = (String) subnetAttVector.elementAt(k);

					}
					if (objSubPoolName == null || subnetPoolType == null)
						throw new DNSDHCPException(32);
					// The common name is the text before the first dot: "SP1.dhcp.org" gives
					// "SP1".
					subnetPoolName = objSubPoolName.substring(0, objSubPoolName
							.indexOf('.'));
					dhcpSubnePool.mCN.addStringValue(subnetPoolName);
					System.out
							.println((new StringBuffer())
									.append(
											"DhcpImporTask::createSubnetPool():subnetPoolType")
									.append(subnetPoolType).toString());
					DataFormatCheeck(subnetPoolType, 10);
					dhcpSubnePool.mSubnetType.addStringValue(subnetPoolType);
					if (subnetAtt != null)
						dhcpSubnePool.mSubnetAttr.addStringValues(subnetAtt);
					if (comment != null)
						dhcpSubnePool.mComment.addStringValue(comment);
					dhcpSubnePool.createInDirectory();
				} catch (DNSDHCPException objDNSDHCPException) {
					exception = objDNSDHCPException;
				}
			}
		}
		if (exception != null)
			return DhcpImportException(exception);
		else
			return true;
	}

	/**
	 * Wraps one value in a one-element Vector for attributes set through setVectorValue.
	 */
	private Vector StringToVector(String forSimpleAttribute) {
		Vector valuesVector = new Vector();
		valuesVector.addElement(forSimpleAttribute);
		return valuesVector;
	}

	/**
	 * Copies the array elements into a new Vector in order.
	 */
	private Vector StringArrayToVector(String forMultipleAttribute[]) {
		Vector valuesVector = new Vector();
		for (int i = 0; i < forMultipleAttribute.length; i++)
			valuesVector.addElement(forMultipleAttribute[i]);

		return valuesVector;
	}

	private String RemoveBraces(String forAttributeValue) {
		String tmpStr = null;
		int current = 0;
		int tmp = 0;
		current = forAttributeValue.indexOf("(");
		tmp = forAttributeValue.indexOf(")");
		if (current > 0 && tmp > 0) {
			tmpStr = forAttributeValue.substring(current + 1, tmp);
			forAttributeValue = tmpStr;
		}
		return forAttributeValue;
	}

	/**
	 * Cuts the container and the one separator character before it: "SN1.dhcp.org" with "dhcp.org"
	 * gives "SN1". If the container is not found, or is found at index 0, the name is returned
	 * unchanged.
	 */
	private String RemoveContainer(String forCompletName,
			String forContainerName) {
		String tempStr = null;
		int current = 0;
		current = forCompletName.indexOf(forContainerName);
		if (current > 0)
			tempStr = forCompletName.substring(0, current - 1);
		else
			tempStr = forCompletName;
		return tempStr;
	}

	/**
	 * Returns the text before the first dot, or null when there is no dot.
	 */
	private String GetSARCN(String forCompletName) {
		String tempStr = null;
		int current = 0;
		current = forCompletName.indexOf(".");
		if (-1 != current)
			tempStr = forCompletName.substring(0, current);
		return tempStr;
	}

	// Concatenates the elements without a separator
	private String VectorToString(Vector forVector) {
		String strReturn = "";
		// The vector must hold at least one element, because elementAt(0) throws on an empty one;
		// ReplaceCharAndCode always returns at least one element.
		strReturn = forVector.elementAt(0).toString();
		for (int i = 1; i < forVector.size(); i++) {
			strReturn = (new StringBuffer()).append(strReturn).append(
					forVector.elementAt(i).toString()).toString();
		}
		return strReturn;
	}

	/**
	 * Only checks that the text parses as a long in the given radix, so "42" and "-5" pass. Empty
	 * text, "12a" and values beyond the long range raise code 36.
	 */
	private void DataFormatCheeck(String forNumberString, int forRadix)
			throws DNSDHCPException {
		try {
			Long.parseLong(forNumberString, forRadix);
		} catch (NumberFormatException objNumberFormatException) {
			throw new DNSDHCPException(36);
		}
	}

	/**
	 * Turns an exception code into a localized failure message in the result Properties, resets
	 * the per-import state, and always returns false so callers can return its result directly.
	 */
	private boolean DhcpImportException(DNSDHCPException exception)
	{
		String exceptionInfo = null;
		String exceptionMsg = null;
		boolean flag = false;
		dhcpImportTitle = eMFrameUtils.getLocalizedString(
				"DNSDHCPResources", "DNSDHCPConsts.RES_DHCPIMPORT_FAILURE",
				context);
		// Several codes share one message, and any code not listed here falls to the default key.
		switch (exception.getExceptionCode()) {
		case 7:
			exceptionInfo = "DNSDHCPConsts.DNSDHCP_EC_OBJECT_ALREADY_EXISTS";
			break;

		case 1:
		case 2:
		case 0:
			exceptionInfo = "DNSDHCPConsts.DNSDHCP_EC_NOT_A_VALID_CONTAINER";
			break;

		case 3:
			exceptionInfo = "DNSDHCPConsts.DNSDHCP_EC_OBJECT_NOT_FOUND";
			break;

		case 11:
		case 4:
			exceptionInfo = "DNSDHCPConsts.DNSDHCP_EC_ESSENTIAL_ATTRIBUTES_ABSENT";
			break;

		case 13:
			exceptionInfo = "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_OBJECT_TYPE";
			break;

		case 64:
			exceptionInfo = "DNSDHCPConsts.DNSDHCP_EC_ADDREFERENCE_FAILED";
			break;

		case 65:
			exceptionInfo = "DNSDHCPConsts.RES_IMP_INVALID_IP_ADDRESS";
			break;

		case 66:
			exceptionInfo = "DNSDHCPConsts.DNSDHCP_EC_INVALID_SUBNET_MASK";
			break;

		case 23:
			exceptionInfo = "DNSDHCPConsts.RES_IMP_INVALID_OVERLAPPING_IPADDRESS";
			break;

		case 24:
			exceptionInfo = "DNSDHCPConsts.RES_FILE_NOT_FOUND";
			break;

		case 26:
			exceptionInfo = "DNSDHCPConsts.RES_INVALID_SUBNET_LIST";
			break;

		case 27:
			exceptionInfo = "DNSDHCPConsts.RES_INVALID_SUBNET";
			flag = true;
			break;

		case 28:
			exceptionInfo = "DNSDHCPConsts.RES_INVALID_GLOBAL_OPTION";
			break;

		case 32:
			exceptionInfo = "DNSDHCPConsts.RES_IMP_NULL_VALUE";
			break;

		case 58:
			exceptionInfo = "DNSDHCPConsts.RES_CREATESUBNET_OVERLAP_WITH_EXISTING_SUBNET_ADDRESS";
			break;
			
		case 38:
			exceptionInfo = "DNSDHCPConsts.RES_INVALID_FILE";
			break;

		case 25:
		case 36:
			exceptionInfo = "COMMON_CONSTS_FILE_INVALID_DATA";
			break;
			
		case 55:
			exceptionInfo = "DNSDHCPConsts.RES_IMP_IP_OUT_BOUNDARY";
			break;

		case 67:
			exceptionInfo = "Common.InvalidClientIDMADAdd";
			break;

		default:
			exceptionInfo = "DNSDHCPConsts.DNSDHCP_EC_INCORRECT_NDSINTERACTION_TYPE";
			break;
		}
		exceptionMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources",
				exceptionInfo, context);
		if (dhcpImportTitle != null && exceptionMsg != null) {
			resultStrings.put("GeneralMsg.MsgTitle", dhcpImportTitle);
			// Only code 27 sets flag, so only that message gets a "{0}" placeholder, filled by
			// invalidSubnetName as bold text.
			if (flag) {
				resultStrings.put("GeneralMsg.MsgBodyPlainText", (new StringBuffer())
						.append(exceptionMsg).append(" ").append("{0}").toString());
				resultStrings.put("GeneralMsg.MsgBodyBoldText", invalidSubnetName);
			} else {
				resultStrings.put("GeneralMsg.MsgBodyPlainText", exceptionMsg);
			}
		}
		// Clearing subnetHashTable means impNextState finds no existing subnets until
		// showInitialForm fills the table again.
		subnetHashTable.clear();
		availableSubnet = "";
		dhcpImportMessage = "";
		dhcpImportTitle = "";
		return false;
	}

	/**
	 * Reports success. If any selected subnet was skipped as already present, the message uses a
	 * "{0}" placeholder with availableSubnet as bold text; otherwise it uses the plain success
	 * text. The same per-import state as on failure is then reset.
	 */
	private boolean DhcpImportSuccess() { 
		String exceptionMsg = null;
		dhcpImportTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_DHCPIMPORT_SUCCESS", context);
		exceptionMsg = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_DHCPIMPORT_SUCCESSFORDHCP", context);
		String expClauseInfo = 
			eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_DHCPIMPORT_AVAILABLESUBNET", context);
		if(dhcpImportTitle != null && exceptionMsg != null)
		{
			resultStrings.put("GeneralMsg.MsgTitle", dhcpImportTitle);
			// availableSubnet is either empty or holds at least one "address(container)" entry, so
			// a length over 1 means a subnet was skipped.
			if (availableSubnet.length() > 1) {
				resultStrings.put("GeneralMsg.MsgBodyPlainText", (new StringBuffer()).append(expClauseInfo).append(" ").append("{0}").toString());
				resultStrings.put("GeneralMsg.MsgBodyBoldText", availableSubnet);
			} else {
				resultStrings.put("GeneralMsg.MsgBodyPlainText", exceptionMsg);
			}                                         
		}
		subnetHashTable.clear();
		availableSubnet = "";
		dhcpImportMessage = "";
		dhcpImportTitle = "";
		return true;
	}

}

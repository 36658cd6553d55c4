/*
 * Sends SNMP v1 and v2c traps through one SnmpSession built on an SnmpAPI processing thread that
 * each constructor starts. Callers either fill the instance's default varbind list with addVarBind
 * and use the short send overloads, or pass their own vectors. Every send opens the shared
 * session, overwrites its version and peer name, builds a fresh PDU into m_trap, sends it and
 * closes the session. Settings a send does not overwrite carry over into the next send. Failures
 * are printed or logged, not thrown.
 */
package com.novell.nps.snmp;

import Snmp2.SnmpAPI;
import Snmp2.SnmpClient;
import Snmp2.SnmpException;
import Snmp2.SnmpNull;
import Snmp2.SnmpOID;
import Snmp2.SnmpPDU;
import Snmp2.SnmpSession;
import Snmp2.SnmpTimeticks;
import Snmp2.SnmpVar;
import Snmp2.SnmpVarBind;

import com.novell.nps.debug.Debug;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * Registered as the session's client in the constructor, so the library delivers its callback and
 * authenticate calls to this object.
 */
public class PortalSnmpAgent extends Thread implements SnmpClient {

	/**
	 * Started once in the constructor; the session and every trap PDU are built on this API.
	 */
	private SnmpAPI m_api;
	private SnmpSession m_session;
	/**
	 * Holds the PDU of the latest send; each send replaces it.
	 */
	private SnmpPDU m_trap;
	private int m_snmpVersion;
	/**
	 * Enterprise OID for v1 traps unless an overload passes its own.
	 */
	private String enterpriseOID;
	/**
	 * Default varbinds for overloads given no vector; sends copy it and never empty it, so entries
	 * stay until clearVarBindList.
	 */
	private Vector varBindList = new Vector();
	/**
	 * Destination given at construction; the sends to the default target put it back on the
	 * session after explicit-target sends changed the peer name.
	 */
	private String m_target;
	private String m_community;
	/**
	 * Defaults read by the shorter constructors when they run, so changing them later affects only
	 * agents created afterwards.
	 */
	private static String s_target = "Localhost";
	private static int s_port = 162;

	/**
	 * Every other constructor delegates here; the API must exist and be started before the
	 * session, which is built on it.
	 */
	public PortalSnmpAgent(String target, int port, String community)
			throws SnmpException, UnknownHostException {
		m_api = new SnmpAPI();

		/* Start the SNMP processing thread */
		m_api.start();

		m_target = target;
		m_community = community;
		/* Create the Snmp Session using the current agent */
		m_session = new SnmpSession(m_api);
		// Sessions start as v1; the sendV2Trap methods switch the version to 2C and the
		// sendV1Trap methods set it back to 1.
		m_session.version = SnmpAPI.SNMP_VERSION_1;
		m_session.client = this;
		m_session.peername = target;
		m_session.remote_port = port;
		m_session.community = community;
		m_session.retries = 2;
		m_session.timeout = 5000;
		enterpriseOID = ".1.3.6.1.4.1.23.2.97";

		return;
	}

	public PortalSnmpAgent() throws SnmpException, UnknownHostException {
		// With unchanged defaults this targets "Localhost" port 162 with community "public"; after
		// setTargetPort(1162), a new agent targets port 1162.
		this(s_target, s_port, "public");
	}

	public PortalSnmpAgent(int port) throws SnmpException, UnknownHostException {
		this(s_target, port, "public");
	}

	public PortalSnmpAgent(int port, String target) throws SnmpException,
			UnknownHostException {
		this(target, port, "public");
	}

	public PortalSnmpAgent(String target) throws SnmpException,
			UnknownHostException {
		this(target, s_port, "public");
	}

	public SnmpVarBind addVarBind(String oid) {
		return addVarBind(oid, null);
	}

	public SnmpVarBind addVarBind(String oid, SnmpVar value) {
		SnmpVarBind varBind = new SnmpVarBind();
		varBind.oid = new SnmpOID(oid);
		// A null value becomes SnmpNull, so every binding carries a variable; the binding is
		// returned so the caller can keep a reference.
		varBind.variable = value != null ? value : new SnmpNull();
		varBindList.addElement(varBind);
		return varBind;
	}

	public SnmpVarBind insertVarBindElementAt(String oid, SnmpVar value, int i) {
		SnmpVarBind varBind = new SnmpVarBind();
		varBind.oid = new SnmpOID(oid);
		varBind.variable = value != null ? value : new SnmpNull();
		// Vector.insertElementAt accepts indexes 0 to size; any other index throws
		// ArrayIndexOutOfBoundsException.
		varBindList.insertElementAt(varBind, i);
		return varBind;
	}

	/**
	 * Works on the caller's vector instead of the default list; the sendV2Trap methods use the
	 * insert form of this on their own copy.
	 */
	public SnmpVarBind addVarBind(String oid, SnmpVar value, Vector vars) {
		SnmpVarBind varBind = new SnmpVarBind();
		varBind.oid = new SnmpOID(oid);
		varBind.variable = value != null ? value : new SnmpNull();
		vars.addElement(varBind);

		return varBind;
	}

	public SnmpVarBind insertVarBindElementAt(String oid, SnmpVar value,
			Vector vars, int i) {
		SnmpVarBind varBind = new SnmpVarBind();
		varBind.oid = new SnmpOID(oid);
		varBind.variable = value != null ? value : new SnmpNull();
		vars.insertElementAt(varBind, i);

		return varBind;
	}

	public void clearVarBindList() {
		varBindList.removeAllElements();
	}

	/**
	 * Sends to an explicit target with the fixed enterprise OID; the session's community is
	 * overwritten and not restored by later default-target sends.
	 */
	public void sendV1Trap(String target, String community, int generic,
			int specific, Vector varList) {
		try {
			m_session.open();
			// Target and community are overwritten on the shared session; the sends to the default
			// target set the peer name back to m_target.
			m_session.version = SnmpAPI.SNMP_VERSION_1;
			m_session.peername = target;
			m_session.community = community;

			m_trap = new SnmpPDU(m_api);

			m_trap.reqid = 0;
			// The same uptime value stamps the PDU time here and, in the v2c sends, the sysUpTime
			// varbind.
			m_trap.time = SnmpTrapManager.getPortalUptime();
			m_trap.community = community;
			// If the local host cannot be resolved, the UnknownHostException handler runs and
			// nothing is sent.
			m_trap.agent_addr = java.net.InetAddress.getLocalHost();
			m_trap.trap_type = generic;
			m_trap.specific_type = specific;
			m_trap.command = SnmpAPI.TRP_REQ_MSG;
			m_trap.enterprise = new SnmpOID(enterpriseOID);

			// A null list sends a trap with no varbinds.
			if (varList == null) {
				varList = new Vector();
			}
			// Vector.clone is shallow: later adds or clears on the source vector leave this PDU's
			// list unchanged, but the binding objects are shared.
			m_trap.variables = (Vector) varList.clone();

			m_session.send(m_trap);
			m_session.close();
		} catch (SnmpException e) {
			// This overload prints errors to standard output, while the others pass them to
			// Debug.log.
			System.out.println(e);
		} catch (UnknownHostException ue) {
			System.out.println(ue);
		}
	}

	/**
	 * Same as the previous overload, but with the caller's enterprise OID.
	 */
	public void sendV1Trap(String target, String community, String eoid,
			int generic, int specific, Vector varList) {
		try {
			m_session.open();
			m_session.version = SnmpAPI.SNMP_VERSION_1;
			m_session.peername = target;
			m_session.community = community;

			m_trap = new SnmpPDU(m_api);

			m_trap.reqid = 0;
			m_trap.time = SnmpTrapManager.getPortalUptime();
			m_trap.community = community;
			m_trap.agent_addr = java.net.InetAddress.getLocalHost();
			m_trap.trap_type = generic;
			m_trap.specific_type = specific;
			m_trap.command = SnmpAPI.TRP_REQ_MSG;
			m_trap.enterprise = new SnmpOID(eoid);

			if (varList == null) {
				varList = new Vector();
			}
			m_trap.variables = (Vector) varList.clone();

			m_session.send(m_trap);
			m_session.close();
		} catch (SnmpException e) {
			Debug.log("Snmp", 1, e);
		} catch (UnknownHostException ue) {
			Debug.log("Snmp", 1, ue);
		}
	}

	/**
	 * Targets m_target and puts m_community on the PDU, but the session's community keeps whatever
	 * the last send set.
	 */
	public void sendV1Trap(int generic, int specific, Vector varList) {
		try {
			m_session.open();
			m_session.version = SnmpAPI.SNMP_VERSION_1;
			m_session.peername = m_target;

			m_trap = new SnmpPDU(m_api);

			m_trap.reqid = 0;
			m_trap.time = SnmpTrapManager.getPortalUptime();
			m_trap.community = m_community;
			m_trap.agent_addr = java.net.InetAddress.getLocalHost();
			m_trap.trap_type = generic;
			m_trap.specific_type = specific;
			m_trap.command = SnmpAPI.TRP_REQ_MSG;
			m_trap.enterprise = new SnmpOID(enterpriseOID);

			if (varList == null) {
				varList = new Vector();
			}
			m_trap.variables = (Vector) varList.clone();

			m_session.send(m_trap);
			m_session.close();
		} catch (SnmpException e) {
			Debug.log("Snmp", 1, e);
		} catch (UnknownHostException ue) {
			Debug.log("Snmp", 1, ue);
		}
	}

	public void sendV1Trap(int generic, int specific) {
		sendV1Trap(generic, specific, varBindList);
	}

	public void sendV1Trap(int specific, Vector varList) {
		// Generic type 6 is the v1 enterpriseSpecific trap, so only the specific code tells the
		// events apart.
		sendV1Trap(6, specific, varList);
	}

	public void sendV1Trap(int specific) {
		sendV1Trap(6, specific, varBindList);
	}

	public void sendV1Trap(int specific, String eoid) {
		// Goes through the explicit-target overload so that eoid can replace the enterprise OID,
		// while using the construction target and community.
		sendV1Trap(m_target, m_community, eoid, 6, specific, varBindList);
	}

	/**
	 * In v2c the notification OID travels as a varbind rather than in the v1 generic and specific
	 * fields.
	 */
	public void sendV2Trap(String target, String community, SnmpOID trap,
			Vector varList) {
		try {
			m_session.open();
			m_session.peername = target;
			m_session.community = community;

			m_session.version = SnmpAPI.SNMP_VERSION_2C;
			m_trap = new SnmpPDU(m_api);

			m_trap.reqid = 0;
			m_trap.time = SnmpTrapManager.getPortalUptime();
			m_trap.community = community;
			m_trap.agent_addr = java.net.InetAddress.getLocalHost();
			m_trap.command = SnmpAPI.TRP2_REQ_MSG;

			SnmpTimeticks sysUpTime = new SnmpTimeticks(m_trap.time);
			if (varList == null) {
				varList = new Vector();
			}
			// The two inserts go into a copy, so the caller's vector is left as it was.
			varList = (Vector) varList.clone();

			insertVarBindElementAt(".1.3.6.1.6.3.1.1.4.1.0", trap, varList, 0);

			// Inserting at 0 after the trap OID moves it to index 1, e.g. caller list [a, b]
			// becomes [sysUpTime, trapOID, a, b], the order v2c notifications require.
			insertVarBindElementAt(".1.3.6.1.2.1.1.3.0", sysUpTime, varList, 0);

			m_trap.variables = (Vector) varList.clone();

			m_session.send(m_trap);
			m_session.close();
		} catch (SnmpException e) {
			Debug.log("Snmp", 1, e);
		} catch (UnknownHostException ue) {
			Debug.log("Snmp", 1, ue);
		}
	}

	public void sendV2Trap(String target, String community, SnmpOID trap) {
		sendV2Trap(target, community, trap, varBindList);
	}

	/**
	 * Same as the explicit-target form, but targets m_target with m_community on the PDU; the
	 * session's community keeps whatever the last send set.
	 */
	public void sendV2Trap(SnmpOID trap, Vector varList) {
		try {
			m_session.open();
			m_session.peername = m_target;

			m_session.version = SnmpAPI.SNMP_VERSION_2C;
			m_trap = new SnmpPDU(m_api);

			m_trap.reqid = 0;
			m_trap.time = SnmpTrapManager.getPortalUptime();
			m_trap.community = m_community;
			m_trap.agent_addr = java.net.InetAddress.getLocalHost();
			m_trap.command = SnmpAPI.TRP2_REQ_MSG;

			SnmpTimeticks sysUpTime = new SnmpTimeticks(m_trap.time);
			if (varList == null) {
				varList = new Vector();
			}
			varList = (Vector) varList.clone();

			insertVarBindElementAt(".1.3.6.1.6.3.1.1.4.1.0", trap, varList, 0);

			insertVarBindElementAt(".1.3.6.1.2.1.1.3.0", sysUpTime, varList, 0);

			m_trap.variables = (Vector) varList.clone();

			m_session.send(m_trap);
			m_session.close();
		} catch (SnmpException e) {
			Debug.log("Snmp", 1, e);
		} catch (UnknownHostException ue) {
			Debug.log("Snmp", 1, ue);
		}
	}

	public void sendV2Trap(SnmpOID trap) {
		// Sends with the default list, which keeps its varbinds for later sends; call
		// clearVarBindList and re-add as needed.
		sendV2Trap(trap, varBindList);
	}

	/**
	 * Returns true for every PDU the session delivers; synchronized on this agent.
	 */
	public synchronized boolean callback(SnmpSession arg0, SnmpPDU arg1,
			int arg2) {
		return (true);
	}

	/**
	 * Returns true for every PDU, whatever the community string.
	 */
	public boolean authenticate(SnmpPDU arg0, String s) {
		return true;
	}

	public void debugPrint(String msg) {
		System.out.println(msg);
	}

	/**
	 * Only agents constructed afterwards use the new address; existing agents keep theirs.
	 */
	public static void setTargetAddress(String address) {
		s_target = address;
	}

	public static void setTargetPort(int port) {
		s_port = port;
	}

	/**
	 * Returns the static default, not any instance's m_target.
	 */
	public static String getTargetAddress() {
		return s_target;
	}
}

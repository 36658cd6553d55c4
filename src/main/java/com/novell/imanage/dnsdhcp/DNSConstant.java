package com.novell.imanage.dnsdhcp;

public interface DNSConstant
{

	/*
	 ********************************************************************************
	 * CONSTANTS (Application wide).
	 ********************************************************************************
	 */
	String Failure = "Failure";
	String FailureMessage = "Exception occurred during NDS Interaction";
	String ResourceBundle = "Exception occurred during Resource bundle Loading";
	
	/*
	 ********************************************************************************
	 * CONSTANTS (htdocs files)
	 ********************************************************************************
	 */

	/*
	 * Name   : HTMLPARAM_CREATEFORMNAME
	 * Type   : String
	 * Use    : Name of the FORM which will be submitted for the
	 *          creation of DNS server object.
	 */
	String HTMLPARAM_CREATEFORMNAME = "CreateDNSForm";

	/*
	 * Name   : HTMLPARAM_NDSCONTEXT
	 * Type   : String
	 * Use    : Name of the NCP Server Name parameter for the form.
	 */
	String HTMLPARAM_NDSCONTEXT = "NCPServerName";

	/*
	 * Name   : HTMLPARAM_HOSTNAME
	 * Type   : String
	 * Use    : Name of the Host Name parameter for the form.
	 */
	String HTMLPARAM_HOSTNAME = "HostName";

	/*
	 * Name   : HTMLPARAM_DOMAINAME
	 * Type   : String
	 * Use    : Name of the Domain Name parameter for the form.
	 */
	String HTMLPARAM_DOMAINAME = "DomainName";

	/*
	 * Name   : DOT
	 * Type   : String
	 * Use    : Name of the tokens.
	 */
	String DOT = ".";

	/*
	 * Name   : SERVERPREFIX
	 * Type   : String
	 * Use    : Name of the ServerPrefix.
	 */
	String SERVERPREFIX = "DNS_";

	/*
	 * Name   : CREATEDNSSERVER
	 * Type   : String
	 * Use    : Name of the Servlet.
	 */
	String CREATEDNSSERVER = "doCreateDNS";

	/*
	 * Name   : DNSOBJECTCREATION
	 * Type   : String
	 * Use    : Name of the Object.
	 */
	String DNSOBJECTCREATION = "The Create DNS Server";

	/*
	 * Name   : HTMLPARAM_DNSNAME
	 * Type   : String
	 * Use    : Name of the form, which will be requested for deletion of
	 *          DNS server object.
	 */
	String HTMLPARAM_DNSNAME = "DeleteDNSServerName";

	/*
	 * Name   : DELETEDNSSERVER
	 * Type   : String
	 * Use    : Name of the servlet, which will be interacting for deletion of
	 *          DNS server object.
	 */
	String DELETEDNSSERVER = "doDeleteDNSServer";

	/*
	 * Name   : DNSOBJECTDELETION
	 * Type   : String
	 * Use    : Name of the Form Defined in XML.
	 */
	String DNSOBJECTDELETION = "The Delete DNS Server";

	/*
	 * Name   : HTMLPARAM_FORMNAME
	 * Type   : String
	 * Use    : Name of the form, which will be requested for modfiying the
	 *          DNS PROPERTIES.
	 */
	String HTMLPARAM_FORMNAME = "ModifyDNSServerForm";

	/*
	 * Name   : HTMLPARAM_MODDNSNAME
	 * Type   : String
	 * Use    : String on the Form Defined in XML.
	 */
	String HTMLPARAM_MODDNSNAME = "ModifyDNSServerName";

	/*
	 * Name   : ZONEINFO
	 * Type   : String
	 * Use    : Button on the Form Defined in XML.
	 */
	String ZONEINFO = "ShowDNSZonesInfo";

	/*
	 * Name   : FWDLIST
	 * Type   : String
	 * Use    : button on the Form Defined in XML.
	 */
	String FWDLIST = "ShowDNSFwdList";

	/*
	 * Name   : ADDFWDLIST
	 * Type   : String
	 * Use    : button on the Form Defined in XML.
	 */
	String ADDFWDLIST = "AddFwdIPAdd";

	/*
	 * Name   : DELFWDLIST
	 * Type   : String
	 * Use    : button on the Form Defined in XML.
	 */
	String DELFWDLIST = "DeleteFwdIPAdd";

	/*
	 * Name   : ADDFWDLISTCANCEL
	 * Type   : String
	 * Use    : button on the Form Defined in XML.
	 */
	String ADDFWDLISTCANCEL = "AddFwdListCancel";

	/*
	 * Name   : FWDPREV
	 * Type   : String
	 * Use    : button on the Form Defined in XML.
	 */
	String FWDPREV = "FwdPrevious";

	/*
	 * Name   : NOFWDLIST
	 * Type   : String
	 * Use    : button on the Form Defined in XML.
	 */
	String NOFWDLIST = "ShowDNSNoFwdList";

	/*
	 * Name   : ADDNOFWDLIST
	 * Type   : String
	 * Use    : button on the Form Defined in XML.
	 */
	String ADDNOFWDLIST = "AddNoFwdList";

	/*
	 * Name   : DELNOFWDLIST
	 * Type   : String
	 * Use    : button on the Form Defined in XML.
	 */
	String DELNOFWDLIST = "DeleteNoFwdList";

	/*
	 * Name   : ADDNOFWDLISTCANCEL
	 * Type   : String
	 * Use    : button on the Form Defined in XML.
	 */
	String ADDNOFWDLISTCANCEL = "AddNoFwdListCancel";

	/*
	 * Name   : NOFWDPREV
	 * Type   : String
	 * Use    : button on the Form Defined in XML.
	 */
	String NOFWDPREV = "NoFwdPrevious";

	/*
	 * Name   : AUDITLOG
	 * Type   : String
	 * Use    : button on the Form Defined in XML.
	 */
	String AUDITLOG = "ShowDNSAuditLog";

	/*
	 * Name   : UPDATEAUDITLOG
	 * Type   : String
	 * Use    : button on the Form Defined in XML.
	 */
	String UPDATEAUDITLOG = "UpdateAuditLog";

	/*
	 * Name   : AUDITPREV
	 * Type   : String
	 * Use    : button on the Form Defined in XML.
	 */
	String AUDITPREV = "AuditLogPrevious";

	/*
	 * Name   : DNSCANCEL
	 * Type   : String
	 * Use    : button on the Form Defined in XML.
	 */
	String DNSCANCEL = "DNSCancel";

	/*
	 * Name   : DNSOBJECTINST
	 * Type   : String
	 * Use    : string used for reading the resource bundle.
	 */
	String DNSOBJECTINST = "The DNS Server Instantiation";

	/*
	 * Name   : DNSOBJECTREAD
	 * Type   : String
	 * Use    : string used for reading the resource bundle.
	 */
	String DNSOBJECTREAD = "The DNS Server Reading from Locator";

	/*
	 * Name   : DNSOBJECTZONEINST
	 * Type   : String
	 * Use    : string used for reading the resource bundle.
	 */
	String DNSOBJECTZONEINST = "The DNS Server Zone Instantation";

	/*
	 * Name   : DNSOBJECTUPDATION
	 * Type   : String
	 * Use    : string used for reading the resource bundle.
	 */
	String DNSOBJECTUPDATION = "The DNS Server Updation";

	/*
	 * Name   : DNSOBJECTREADFWDLIST
	 * Type   : String
	 * Use    : string used for reading the resource bundle.
	 */
	String DNSOBJECTREADFWDLIST = "The DNS Server Forward List Reading";

	/*
	 * Name   : FILE_NOT_FOUND
	 * Type   : String
	 * Use    : string replacement.
	 */
	String FILE_NOT_FOUND = "File not found";

	/*
	 * Name   : RR_A
	 * Type   : int
	 * Use    : A DNS Resource Record Types
	 */
	int RR_A = 1;

	/*
	 * Name   : RR_NS
	 * Type   : int
	 * Use    : NS DNS Resource Record Types
	 */
	int RR_NS = 2;

	/*
	 * Name   : RR_MD
	 * Type   : int
	 * Use    : MD DNS Resource Record Types
	 */
	int RR_MD = 3;

	/*
	 * Name   : RR_MF
	 * Type   : int
	 * Use    : MF DNS Resource Record Types
	 */
	int RR_MF = 4;

	/*
	 * Name   : RR_CNAME
	 * Type   : int
	 * Use    : CNAME DNS Resource Record Types
	 */
	int RR_CNAME = 5;

	/*
	 * Name   : RR_SOA
	 * Type   : int
	 * Use    : SOA DNS Resource Record Types
	 */
	int RR_SOA = 6;

	/*
	 * Name   : RR_MB
	 * Type   : int
	 * Use    : MB DNS Resource Record Types
	 */
	int RR_MB = 7;

	/*
	 * Name   : RR_MG
	 * Type   : int
	 * Use    : MG DNS Resource Record Types
	 */
	int RR_MG = 8;

	/*
	 * Name   : RR_MR
	 * Type   : int
	 * Use    : MR DNS Resource Record Types
	 */
	int RR_MR = 9;

	/*
	 * Name   : RR_NULLRSC
	 * Type   : int
	 * Use    : NULL DNS Resource Record Types
	 */
	int RR_NULLRSC= 10;

	/*
	 * Name   : RR_WKS
	 * Type   : int
	 * Use    : WKS DNS Resource Record Types
	 */
	int RR_WKS = 11;

	/*
	 * Name   : RR_PTR
	 * Type   : int
	 * Use    : PTR DNS Resource Record Types
	 */
	int RR_PTR = 12;

	/*
	 * Name   : RR_HINFO
	 * Type   : int
	 * Use    : HINFO DNS Resource Record Types
	 */
	int RR_HINFO = 13;

	/*
	 * Name   : RR_MINFO
	 * Type   : int
	 * Use    : MINFO DNS Resource Record Types
	 */
	int RR_MINFO = 14;

	/*
	 * Name   : RR_MX
	 * Type   : int
	 * Use    : MX DNS Resource Record Types
	 */
	int RR_MX = 15;

	/*
	 * Name   : RR_TXT
	 * Type   : int
	 * Use    : TXT DNS Resource Record Types
	 */
	int RR_TXT = 16;

	/*
	 * Name   : RR_RP
	 * Type   : int
	 * Use    : RP DNS Resource Record Types
	 */
	int RR_RP = 17;

	/*
	 * Name   : RR_AFSDB
	 * Type   : int
	 * Use    : AFSDB DNS Resource Record Types
	 */
	int RR_AFSDB = 18;

	/*
	 * Name   : RR_X25
	 * Type   : int
	 * Use    : X25 DNS Resource Record Types
	 */
	int RR_X25 = 19;

	/*
	 * Name   : RR_ISDN
	 * Type   : int
	 * Use    : ISDN DNS Resource Record Types
	 */
	int RR_ISDN = 20;

	/*
	 * Name   : RR_RT
	 * Type   : int
	 * Use    : RT DNS Resource Record Types
	 */
	int RR_RT = 21;

	/*
	 * Name   : RR_NSAP
	 * Type   : int
	 * Use    : NSAP DNS Resource Record Types
	 */
	int RR_NSAP = 22;

	/*
	 * Name   : RR_NSAP_PTR
	 * Type   : int
	 * Use    : NSAP_PTR DNS Resource Record Types
	 */
	int RR_NSAP_PTR = 23;

	/*
	 * Name   : RR_SIG
	 * Type   : int
	 * Use    : SIG DNS Resource Record Types
	 */
	int RR_SIG = 24;

	/*
	 * Name   : RR_KEY
	 * Type   : int
	 * Use    : KEY DNS Resource Record Types
	 */
	int RR_KEY = 25;

	/*
	 * Name   : RR_PX
	 * Type   : int
	 * Use    : PX DNS Resource Record Types
	 */
	int RR_PX = 26;

	/*
	 * Name   : RR_GPOS
	 * Type   : int
	 * Use    : GPOS DNS Resource Record Types
	 */
	int RR_GPOS = 27;

	/*
	 * Name   : RR_AAAA
	 * Type   : int
	 * Use    : AAAA DNS Resource Record Types
	 */
	int RR_AAAA = 28;

	/*
	 * Name   : RR_LOC
	 * Type   : int
	 * Use    : LOC DNS Resource Record Types
	 */
	int RR_LOC = 29;

	/*
	 * Name   : RR_NXT
	 * Type   : int
	 * Use    : NXT DNS Resource Record Types
	 */
	int RR_NXT = 30;

	/*
	 * Name   : RR_EID
	 * Type   : int
	 * Use    : EID DNS Resource Record Types
	 */
	int RR_EID = 31;

	/*
	 * Name   : RR_NIMLOC
	 * Type   : int
	 * Use    : NIMLOC DNS Resource Record Types
	 */
	int RR_NIMLOC= 32;

	/*
	 * Name   : RR_SRV
	 * Type   : int
	 * Use    : SRV DNS Resource Record Types
	 */
	int RR_SRV = 33;

	/*
	 * Name   : RR_ATMA
	 * Type   : int
	 * Use    : ATMA DNS Resource Record Types
	 */
	int RR_ATMA= 34;

	/*
	 * Name   : RR_NAPTR
	 * Type   : int
	 * Use    : NAPTR DNS Resource Record Types
	 */
	int RR_NAPTR = 35;

	/*
	 * Name   : S_NOVELL_ROUTER
	 * Type   : String
	 * Use    : String used in the html file for the search select statement
	 */
	String S_NOVELL_ROUTER = "Novell Router";

	/*
	 * Name   : S_DHCP2_0
	 * Type   : String
	 * Use    : String used in the html file for the search select statement
	 */
	String S_DHCP2_0 = "Novell DHCP 2.0";

	/*
	 * Name   : S_DHCP3_0
	 * Type   : String
	 * Use    : String used in the html file for the search select statement
	 */
	String S_DHCP3_0= "Novell DHCP 3.0";

	/*
	 * Name   : S_FOREIGN
	 * Type   : String
	 * Use    : String used in the html file for the search select statement
	 */
	String S_FOREIGN = "FOREIGN";

	/* DHCP Object types */
	int LOCATOR_OBJ = 0;
	/**
	 * DHCP object type codes run from 0 to 6; DNS codes below start at 11, so the two sets never
	 * share a value.
	 */
	int IPSCOPE_OBJ = 1;
	int SUBNET_OBJ = 2;
	int SUBNETPOOL_OBJ = 3;
	int ADDRRANGE_OBJ = 4;
	int IPADDRESS_OBJ = 5;
	int DHCPSERVER_OBJ = 6;


	/* DNS Object types */
	int ZONE_OBJ = 11;
	int IN_ADDR_ARPA_OBJ = 12;
	int RRSET_OBJ = 13;
	int RESOURCE_REC_OBJ = 14;
	int DNSSERVER_OBJ = 15;

	/* Lease Values */
	long LEASE_PERMANENT = 0xFFFFFFFFL;  /* LEASE_PERMANENT */
	long DEFAULT_LEASE_TIME = 259200;   /* Default Lease time i.e. 3 days */

 	/* Resource records Classes. */
 	int DNS_RR_CLASS_IN= 1;
 	int DNS_RR_CLASS_CS= 2;
 	int DNS_RR_CLASS_CH= 3;
 	int DNS_RR_CLASS_HS= 4;

 	String IN_ADDR_ARPA = "IN-ADDR.ARPA";
 	String IP6_INT = "IP6.INT";

 	/**
 	 * A TTL of 0 is used as the record default.
 	 */
 	int DNS_DEFAULT_TTL = 0;

 	 /* Mask for the low 32 bits of a long value */
    long LONG_MASK = 0xFFFFFFFFL;

    /* Virtual Server name */
    String VIRTUAL_RANGE_NAME = "Subnet Server";

}

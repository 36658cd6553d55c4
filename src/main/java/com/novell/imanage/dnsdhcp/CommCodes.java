package com.novell.imanage.dnsdhcp;

/**
 * A module for the common constants needed to communicate with the server
 * 

 */

public interface CommCodes {
      public static final  int STATUS_SUCCESS = 0;
      public static final  int STATUS_INVALID_SIGNATURE = 4;
      public static final  int STATUS_FAILURE = 5;
      public static final  int STATUS_SUSPEND = 6;

      /**
       * The send ports equal the listen ports: 67 for DHCP and 53 for DNS.
       */
      public static final short DHCP_PORT = 67;
      public static final short DNS_PORT = 53;
      public static final short DHCP_SEND_PORT = 67;
      public static final short DNS_SEND_PORT = 53;

      //  Command codes& signature
      public static final byte GUI_ID = 2;
      public static final byte ESTABLISH_CREDENTIALS = 2;
      public static final byte SERVER_RELOAD = 3;
      public static final byte STATUS_QUERY = 4;
      public static final byte START_SERVICE = 5;
      public static final byte STOP_SERVICE = 6;

      //  DNS information
      public static final short RECURSION_DESIRED = (short)0x0080;
      /**
       * RCODE is used as a mask over the 16-bit flag word in CommHdr.getRCODE: its low 4 bits.
       */
      public static final int RCODE = 0x000F;

      //  RCODE field identifications
      public static final byte SUCCESS = 0x00;
      public static final byte FORMAT_ERROR = 0x01;
      public static final byte SERVER_FAILURE = 0x02;
      public static final byte NAME_ERROR = 0x03;
      public static final byte NOT_IMPLEMENTED = 0x04;
      public static final byte REFUSED = 0x05;

      /**
       * These values match STATUS_INVALID_SIGNATURE and STATUS_FAILURE, which are 4 and 5 as
       * bytes.
       */
      public static final byte INVALID_SIGNAURE = 0x04;
      public static final byte FAILURE = 0x05;

    //  Packet& record sizes
      public static final int DNS_HEADER_SIZE = 12;
      public static final int ADDITIONAL_SECTION_HEADER_SIZE = 11;
      public static final int COM_DATA_HEADER_SIZE = 4;
      public static final int DHCP_STATUS_QUERY_DATA_SIZE = 12;
      public static final int SERVER_RESPONSE_DATA_SIZE = 4;
      /**
       * 29 is the 12-byte DNS header, plus the 11-byte additional section, plus the 4-byte
       * communication header, plus 2 more bytes; 27 is the same without those 2 bytes.
       */
      public static final int DNS_STATUS_QUERY_PACKET_SIZE = 29;
      public static final int SERVER_RESPONSE_PACKET_SIZE = 27;
      public static final int SERVER_RELOAD_PACKET_SIZE = 27;
  
      //  Byte offsets for the parameters in received packets
      public static final int SERVER_RESPONSE_DATA_INDEX = 23;
  }

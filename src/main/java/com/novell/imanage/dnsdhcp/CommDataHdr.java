/*
 * Holds the four-byte command header (id, major version, minor version, command) that follows the
 * 12-byte DNS header and the 11-byte additional-section header. buildPacket writes it at offsets
 * 23 to 26. readUDP reads id and the two version bytes starting at a caller-given index and
 * returns the fourth byte without storing it in command.
 */
package com.novell.imanage.dnsdhcp;

/**
 * Header of the communication data section of a packet exchanged with the server
 * 
 */

public class CommDataHdr implements CommCodes {
    byte id;
    byte majorVersion;
    byte minorVersion;
    byte command;
  
    public CommDataHdr(byte id, byte majorVersion, byte minorVersion, byte command) {
          this.id = id;
          this.majorVersion = majorVersion;
          this.minorVersion = minorVersion;
          this.command = command;
    }
  
    public CommDataHdr()
    {
      this.id = 0;
      this.majorVersion = 0;
      this.minorVersion = 0;
      this.command = 0;
    }
  
    public void buildPacket(CommDataOutput out) {
          out.writeCommByte(DNS_HEADER_SIZE + ADDITIONAL_SECTION_HEADER_SIZE,  id);
          out.writeCommByte(DNS_HEADER_SIZE+  ADDITIONAL_SECTION_HEADER_SIZE + 1, majorVersion);
          out.writeCommByte(DNS_HEADER_SIZE +ADDITIONAL_SECTION_HEADER_SIZE + 2, minorVersion);
          out.writeCommByte(DNS_HEADER_SIZE  + ADDITIONAL_SECTION_HEADER_SIZE + 3, command);
    }
  
    /**
     * index is a local copy, so the increments do not advance the caller's position.
     */
    public byte readUDP(CommDataInput in, int index) 
    {
          id = in.readCommByte(index++);
          majorVersion = in.readCommByte(index++);
          minorVersion = in.readCommByte(index++);
          return(in.readCommByte(index++));
    }
  }

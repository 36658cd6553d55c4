package com.novell.imanage.dnsdhcp;

/**
 * A module for reading communication data received from the server
 * 
 */
 
public class CommDataInput {
    byte buf[];
    
    /**
     * Constructor that just initializes the internal buffer
     */
    public CommDataInput(byte[] data) {
        buf = data;
    }
    
    // Values are read in big-endian byte order
    public short readCommShort(int p)
    {   
        // Masking with 0xFF stops sign extension, so bytes 0x01 and 0xFF read as 0x01FF.
        return (short) (((buf[p++] & 0xFF) << 8) | (buf[p] & 0xFF));
    }
        
    public int readCommInt(int p)
    {
        return ((buf[p++] & 0xFF) << 24) | ((buf[p++] & 0xFF) << 16) | ((buf[p++] & 0xFF) << 8) | (buf[p] & 0xFF);
    }
    
    /**
     * No bounds check is done; an index outside the buffer throws ArrayIndexOutOfBoundsException.
     */
    public byte readCommByte(int p)
    {
        return (buf[p]);      
    }
    
    public byte[] getBuffer(){
        return (buf);
    }

}

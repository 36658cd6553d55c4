package com.novell.imanage.dnsdhcp;

/**
 * A module for writing communication data sent to the server
 * 
 */
 
public class CommDataOutput {
    byte buf[];
    
    /**
     * Constructor that just initializes the internal buffer
     */
    public CommDataOutput(byte[] data) {
        // The array is written to directly, so the caller must make it large enough for every
        // offset that will be used.
        buf = data;
    }
    
    // Values are written in big-endian byte order
    public void writeCommByte(int p, byte byteVal)
    {
        buf[p] = byteVal; 
    }
     
    public void writeCommShort(int p, short shortVal)
    {
        buf[p] =  (byte) (shortVal >> 8);
        buf[p+1] =  (byte) (shortVal & 0x00FF) ;
    }
     
    public void writeCommInt(int p, int intVal)
    {
         buf[p++] =  (byte) (intVal >>> 24);
         buf[p++] =  (byte) (intVal >>> 16);
         buf[p++] =  (byte) (intVal >>> 8);
         buf[p] =  (byte) (intVal & 0X000000FF);
    }
     
    public void writeCommString(int p, byte [] bufVal)
    {
        for (int i=0; i < bufVal.length ; i++, p++)
             buf[p] = bufVal[i];
    }
    
    public byte[] getBuffer(){
        return (buf);
    }
    
}

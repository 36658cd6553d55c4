/*
 * Builds and parses the 23-byte DNS-style header that begins each packet. Offsets 0 to 11 hold id,
 * flag and four record counts as big-endian shorts. Offsets 12 to 22 hold one additional record: a
 * zero-length name, type 10, class 1, TTL 0 and RDLength. The command data therefore starts at
 * offset 23.
 */
package com.novell.imanage.dnsdhcp;

/**
 * DNS style header of a packet exchanged with the server
 * 
 */

public class CommHdr implements CommCodes {
    short id;
    short flag;
    short QDCount;
    short ANCount;
    short NSCount;
    short ARCount;  
    short RDLength;
    
    Object stream;
    
    public CommHdr(short id, short flag, short ARCount, short RDLength) {
        this.id = id;
        this.flag = flag;
        QDCount = 0;
        ANCount = 0;
        NSCount = 0;
        this.ARCount = ARCount;
        this.RDLength = RDLength;
        
    }
       
    /**
     * RDLength keeps its default of 0 here.
     */
    public CommHdr()
    {
        this.id = 0;
        this.flag = 0;
        QDCount = 0;
        ANCount = 0;
        NSCount = 0;
        ARCount = 0;
    }
    public void buildPacket(CommDataOutput out)
    {
        out.writeCommShort(0, id);
        out.writeCommShort(2, flag);
        out.writeCommShort(4, QDCount); 
        out.writeCommShort(6, ANCount);
        out.writeCommShort(8, NSCount);
        out.writeCommShort(10, ARCount);
        
        // Write the additional Section of DNS Header
        //Name
        out.writeCommByte(12, (byte)0 );
        //Type
        out.writeCommShort(13, (short)10 );
        //Class
        out.writeCommShort(15, (short)1);
        //TTL
        out.writeCommInt(17, 0 );
      //RDLength
        out.writeCommShort(21, RDLength );
    }
          
    
    public short readUDP(CommDataInput in)
    {
        id = in.readCommShort(0);
        flag = in.readCommShort(2);
        QDCount = in.readCommShort(4);
        ANCount = in.readCommShort(6);
        NSCount = in.readCommShort(8);
        ARCount = in.readCommShort(10);  
        // Bytes 12 to 20 (name, type, class and TTL) are skipped when reading.
        RDLength = in.readCommShort(21);
        return(id);
    }
          
    public short getFlag()
    {
        return flag;
    }    
    
    public  byte  getRCODE( ) {
        // Keeps the low 4 bits of the flag word. For example, flag 0x8183 gives 3, which is
        // NAME_ERROR.
        return  (byte)( (short)(flag & (short)RCODE) );
    }
      
    public int getANCount()
    {
        return ANCount;
    }
     
    public int getARCount() {
        return ARCount;
    }
}

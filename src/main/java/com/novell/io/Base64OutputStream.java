/*
 * Encodes bytes written to it as Base64 characters sent to a Writer. Bytes collect in a three-byte
 * buffer, and each time it fills, empty_buffer encodes it into four characters. After every 18
 * such groups a newline is written, which gives 72-character lines. flush and close encode
 * whatever partial group is buffered, with '=' padding. The static encode methods do the
 * conversion on their own and need no stream.
 */
package com.novell.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.io.Writer;

public class Base64OutputStream
  extends OutputStream
{

  public Base64OutputStream(Writer outWrt)
  {
    out = outWrt;
  }



  public synchronized void write(int b)
    throws IOException
  {
    // The buffer never holds 3 bytes between calls, because reaching 3 encodes it and clears it at
    // once.
    buf[buffered++]=(byte)b;
    if(buffered==buf.length)
    {
      empty_buffer();
    }
  }



  public void write(byte[] b, int off, int len)
    throws IOException
  {
    for (int i = 0; i < len; ++i){
      write(b[off+i]);
    }
  }




  public void write(InputStream in)
    throws IOException
  {
    if (buffered != 0){
      for (int i = 0; buffered != buf.length; ++i){
        int readIn = in.read();
        if (readIn == -1){
          return;
        }
        write(readIn);
      }
    }
    // Adds each count to buffered and stops at end of stream, so a -1 is never stored.
    int readCount;
    while((readCount=in.read(buf, buffered, buf.length-buffered)) != -1){
      buffered += readCount;
      if (buffered == buf.length){
        empty_buffer();
      }
	}

  }




  public void flush()
    throws IOException
  {
    empty_buffer();
  }




  public synchronized void close()
    throws IOException
  {
    empty_buffer();
    super.close();
  }



  protected void empty_buffer()
    throws IOException
  {

    // Nothing is written for an empty buffer, so calling flush or close right after a full group
    // adds no characters.
    if (buffered == 0) return;
    if (finished){
      throw new java.io.StreamCorruptedException();
    }
    char[] encoded = encode(buf,0,buffered);
    out.write(encoded);
    ++chunksdone;
    buffered = 0;
    // chunksdone counts four-character groups; integer division reaches 6 at 18 groups, so a line
    // ends after 72 characters.
    if ((chunksdone / 3) >= 6 || finished){
      out.write('\n');
      chunksdone = 0;
    }
  }




  /*
   * Encodes the bytes of to_encodeb as Base64 and returns the
   * encoded characters.
   */
  public static char[] encode(byte[] to_encodeb)
  {
    return encode(to_encodeb,0,to_encodeb==null?0:to_encodeb.length);
  }


  /*
   * Encodes the bytes from index off up to index len (exclusive) as
   * Base64 and returns the encoded characters.
   */
  public static char[] encode(byte[] to_encodeb,int off,int len)
  {
    // Rounds the byte count up to whole groups: 2 bytes give (2+2)/3*4 = 4 characters, and 4 bytes
    // give 8.
    char[] out=new char[(len-off+2)/3*4];
    {
      /* index to in */
      int x=off;
      /* index to out, initially 0 */
      int y=0;

      while(x<len)
      {
        boolean b2=true;
        boolean b3=true;
        // The mask stops sign extension, so byte 0xFF becomes 255, not -1.
        int ivalue=to_encodeb[x]&0xff;
        ivalue<<=8;

        if(x+1<len)
        {
          ivalue|=to_encodeb[x+1]&0xff;
          b2=false;
        }
        ivalue<<=8;

        if(x+2<len)
        {
          ivalue|=to_encodeb[x+2]&0xff;
          b3=false;
        }
        // For the two bytes 0x4D 0x61, ivalue is 0x4D6100 and b3 is set, so this gives '='; the
        // next three 6-bit slices, 4, 22 and 19, give 'E', 'W' and 'T', which read in order as
        // TWE=.
        out[y+3]=alphabet[b3?64:ivalue&0x3f];
        ivalue>>=6;
        out[y+2]=alphabet[b2?64:ivalue&0x3f];
        ivalue>>=6;
        out[y+1]=alphabet[ivalue&0x3f];
        ivalue>>=6;
        out[y+0]=alphabet[ivalue&0x3f];
        x+=3;
        y+=4;
      }
    }
    return(out);
  }


  /**
   * Index 64 is the '=' pad used in place of missing bytes.
   */
  private static char[] alphabet
    = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
    .toCharArray();
  private final int iBufferSize = 3;
  byte[] buf = new byte[iBufferSize];
  int buffered = 0;
  int chunksdone = 0;
  boolean finished = false;
  Writer out;

}

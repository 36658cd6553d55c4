package com.novell.io;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamCorruptedException;
import java.io.StringReader;


/**
 * Decodes Base64 read from a stream or a String, skipping whitespace between characters. Each
 * refill reads up to 4 characters and yields up to 3 bytes.
 */
public class Base64InputStream
  extends InputStream
{

  public Base64InputStream(InputStream is)
  {
    inRdr = new BufferedReader(new WSStripReader(this,new InputStreamReader(is)));
  }


  public Base64InputStream(String sToDecode)
  {
	inRdr = new WSStripReader(this,new StringReader(sToDecode));
  }


  public synchronized int read()
    throws java.io.IOException
  {
    try {
      int result = -1;

      if (buffered == 0){
        fill_buffer();
      }
      // The mask keeps bytes 0 to 255, so a data byte 0xff is not mistaken for end of stream (-1).
      return buf[iBufferSize - buffered--] & 0xff;
    } catch (EOFException e){
      return -1;
    }
  }


  public synchronized int peek()
    throws java.io.IOException

  {
    try {
      int result = -1;

      if (buffered == 0){
        fill_buffer();
      }

      // As in read(), the mask keeps bytes 0 to 255, so 0xff is not mistaken for end of stream.
      return buf[iBufferSize - buffered] & 0xff;
    } catch (EOFException e){
      return -1;
    }
  }



  public int read(byte[] b, int off, int len)
    throws IOException
  {
    // Returns the count read so far at end of stream, and -1 only if nothing was read.
    for (int i = off; i < off+len; ++i){
      int readIn = this.read();
      if (readIn == -1){
        if (i - off > 0){
          return i - off;
        } else {
          return -1;
        }
      }
      b[i] = (byte)readIn;
    }
    return len;
  }




  public long skip(long n)
    throws IOException
  {
    for (int i = 1; i <= n; ++i){
      if (read() == -1){
        return i - 1;
      }
    }
    return n;
  }




  protected void fill_buffer()
    throws IOException
  {
    if (buffered != 0) return;

    // The reader returns -1 at end of input, so a count of 0 or less means end of file here. A
    // final group shorter than 4 characters is decoded as it stands.
    int length = inRdr.read(ebuf,0,ebuf.length);
	if(length<=0)
		throw new EOFException();
    // Each group of 4 characters decodes alone, so '=' padding is honoured only at the end of each
    // group.
    byte[] bytes = decode(ebuf,0,length);
    buf = bytes;
    buffered = buf.length;
    iBufferSize = buf.length;
  }



  /**
   * Reads Base64 data from String sToDecode and returns a byte array of
   * binary data.
   */
  public static byte[] decode(String sToDecode)
	throws IOException
  {
    final int len=sToDecode.length();
    final char[] to_decodec=new char[len];
    sToDecode.getChars(0,len,to_decodec,0);
    return decode(to_decodec);
  }

  /**
   * Reads Base64 data from the character array to_decodec and returns a
   * byte array of binary data.
   */
  public static byte[] decode(char to_decodec[])
  	throws IOException
  {
    return decode(to_decodec,0,to_decodec.length);
  }

  /**
   * Decodes the Base64 characters from index off up to index len
   * (exclusive); characters outside the alphabet are skipped.
   */
  public static byte[] decode(char to_decodec[],int off,int len)
	throws IOException
  {
    /* output size, one byte less for each trailing '=' */
    int sz=((len+3)/4)*3;
	if(len>0&&to_decodec[len-1]=='=')
		--sz;
	if(len>1&&to_decodec[len-2]=='=')
		--sz;
    byte[] dec=new byte[sz];
    {
      /* index to in */
      int x=off;
      /* bitpos = number of pending bits in bitbuf */
      int bitpos=0;
      /* bitbuf = accumulated bits */
      int bitbuf=0;
      /* index of next byte in out to receive data  */
      int y=0;

      while(x<len)
      {

        // Characters outside the alphabet, '=' included, map to -1 and are skipped. Each valid
        // character adds 6 bits, and a byte is emitted when 8 bits or more are pending.
        byte c=codes[to_decodec[x]&0xff];

        if(c>=0)
        {
          bitbuf=(bitbuf<<6)
          | c;
          bitpos+=6;

          if(bitpos>=8)
          {
            bitpos-=8;
            dec[y++]=(byte)((bitbuf>>bitpos)&0xffffffff);
          }
        }
        ++x;
      }
      // Fires when skipped characters or a wrong length leave the output size and the bytes
      // decoded out of step.
      if(y!=dec.length)
	  {
		throw new StreamCorruptedException("Miscalculated data length! index = "+y+", out.length = "+dec.length);
	  }
    }
    return dec;
  }


  final static private byte[] codes = new byte[256];
  static
  {
    for(int i=0;i<256;++i)
    {
      codes[i]=-1;
    }
    for(int i=(int)'A';i<=(int)'Z';++i)
    {
      codes[i]=(byte)(i-(int)'A');
    }
    for(int i=(int)'a';i<=(int)'z';++i)
    {
      codes[i]=(byte)(26+i-(int)'a');
    }
    for(int i=(int)'0';i<=(int)'9';++i)
    {
      codes[i]=(byte)(26+26+i-(int)'0');
    }
    codes[(int)'+']=62;
    codes[(int)'/']=63;
  };

  int iBufferSize=3;
  byte[] buf=new byte[iBufferSize];
  int buffered=0;
  /**
   * 4 characters per refill for 3 bytes of output.
   */
  char[] ebuf = new char[4*iBufferSize/3];
  Reader inRdr;


  /*
   * Reader that skips white space characters.
   */
  private static class WSStripReader
  extends FilterReader {
	final private Base64InputStream owner;
	public WSStripReader(final Base64InputStream stream,final Reader other){
		super(other);
		owner=stream;
	}
	public int read()throws IOException
	{
	  int b;

	  do{
		b=in.read();
	  } while((b==(int)' '||b==(int)'\t'||b==(int)'\r'||b==(int)'\n'||b==(int)'\f')&&b!=-1);
	  return b;
	}
	public int read(final char[] data,int off,int len)
	throws IOException{
		for(int ii=off;ii<off+len;++ii){
			int read=read();
			if(read==-1){
				// Returns -1 at end of input when nothing was read.
				return ii==off?-1:ii-off;
			}
			data[ii]=(char)read;
		}
		return len;
	}
  };
}

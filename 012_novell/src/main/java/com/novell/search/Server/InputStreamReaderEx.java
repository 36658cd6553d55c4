package com.novell.search.Server;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import sun.io.ByteToCharConverter;
import sun.io.ConversionBufferFullException;
import sun.io.MalformedInputException;

/**
 * An unrestricted subclass of Reader that bridges from byte streams to character streams: An 
 * InputStreamReader reads bytes and decodes them into characters using a specified {@link sun.io.ByteToCharConverter 
 * ByteToCharConverter}.
 * 
 * 
 * @see InputStream
 * @see ByteToCharConverter
 */

public class InputStreamReaderEx extends Reader {
   public static final boolean m_DEBUG = false;

/**
 * Default ByeToChar Substitution character
 */
 private final static char[] DEFAULT_subChars = { 0xFFFD };

/**
 * The input stream. 
 */
 private InputStream in = null;

/**
 * The character converter. 
 */
 private ByteToCharConverter btc = null ;

/**
 * The default initial byte buffer size for conversion. 
 */
 private final static int defaultByteBufferSize = 8192;

/**
 * Holds the input bytes for conversion. 
 */
private byte[] bb = null;

/**
 * The current substitution character. 
 */
 protected char[] subChars = DEFAULT_subChars;

/**
 * The current substitution mode. 
 */
 protected boolean subMode = true;

/**
 * The number of bytes in the byte buffer available to conversion. 
 */
 private int nBytes = 0;

/**
 * The next byte to be converted. 
 */
private int nextByte = 0;

/**
 * Creates an InputStreamReader that uses the default character encoding.
 */
 public InputStreamReaderEx(InputStream in) {
   this(in, ByteToCharConverter.getDefault());
 }

 /** 
  * Creates an InputStreamReader that uses the named
  * character encoding.
  *
  * @exception  UnsupportedEncodingException
  *			If the named encoding is not supported 
  */
 public InputStreamReaderEx(InputStream in, String encoding)
     throws UnsupportedEncodingException {
     this(in, ByteToCharConverter.getConverter(encoding));
 }

 /** 
  * Internal constructor used when the ByteToCharConverter has
  * already been located.
  */
 private InputStreamReaderEx(InputStream in, ByteToCharConverter btcNew) {
     // The stream doubles as the lock object for Reader's synchronized blocks.
     super(in);
     if (in == null)
     throw new NullPointerException("input stream is null");
     this.in = in;
     this.btc = btcNew;
     // Sets subMode and passes the mode and substitution chars on to the converter.
     setSubstitutionMode(true);
     setSubstitutionChars(DEFAULT_subChars);

     bb = new byte[defaultByteBufferSize];
 }

/** 
 * Closes the input stream.  Once the stream has been closed, further
 * read(), ready(), mark(), or reset() invocations will throw an IOException.
 * Closing a previously-closed stream, however, has no effect.
 *
 * @exception  IOException  If an I/O error occurs
 */
 public void close() throws IOException {
     // Nulling in marks the reader closed for ensureOpen, so a second close does nothing.
     synchronized (lock) {
		 if (in != null) {
             in.close();
             in = null;
             bb = null; // Free the byte array.
             btc = null;
         }
    }
}

/**
 * Converts the buffered bytes into cbuffer, starting at offset and
 * stopping before the end index.
 */
private int convertInto(char[] cbuffer, int offset, int end)
     throws IOException {
     // Converts from nextByte up to nBytes and returns the chars written past offset; nextByte is
     // advanced so leftover bytes are converted on the next call.
     int totalAmountReturned = 0;
     int nextChar = offset;

     try { 
	while (nextByte < nBytes) {
	    try {
		btc.convert(bb, nextByte, nBytes, cbuffer, nextChar, end);
		nextByte = nBytes; // Since the above method converts to the
				   // end of the buffer, if it didn't
				   // throw an exception, it did the
				   // whole buffer.
		totalAmountReturned = btc.nextCharIndex() - offset;
		// Might want to just throw an InternalError here
		if (btc.nextByteIndex() != nextByte) {
		    malfunction();
		}
	    } catch (MalformedInputException e) {
		if (!subMode) {
		    throw e;
		}
		int nbi = btc.nextByteIndex();
		// If the converter made no progress, one byte is skipped so the loop cannot spin on the
		// same input.
		nextByte = (nbi == nextByte ? nextByte + 1 : nbi);
		nextChar = btc.nextCharIndex();
		// A bad input length of 0 still writes one substitution char; only the first char of
		// subChars is written.
		int nskip = btc.getBadInputLength();
		if (nskip == 0)
		    nskip = 1;
		// write out the substitution chars
		while (nskip-- > 0) {
		    cbuffer[nextChar++] = subChars[0];
		}
	    } catch (ConversionBufferFullException e) {
		int nbi = btc.nextByteIndex();
		// When the output is full, the same forced advance keeps a later call from restarting at a
		// byte it already consumed.
		nextByte = (nbi == nextByte ? nextByte + 1 : nbi);
		totalAmountReturned = btc.nextCharIndex() - offset;
		return totalAmountReturned;
	    }
	}
     }
     finally {
	 // The count always comes from the converter's position, also when an exception leaves the
	 // method.
	 totalAmountReturned = btc.nextCharIndex() - offset;
     }
     return totalAmountReturned;
}

/**
 * Ensures that the stream is open
 */
private void ensureOpen() throws IOException {
     if (in == null)
	 throw new IOException("Stream closed");
}

/**
 * Fills the buffer passed in by repeatedly reading the underlying
 * stream until the buffer is full or until the stream would block.
 */
private int fill(char cbuf[], int off, int end) throws IOException {
     int read = 0;
     if (nextByte < nBytes) { // Values left over in the buffer
	 read = convertInto(cbuf, off, end);
     }

     while (off + read < end) { // We need to get more
	 if (nBytes != -1) {
	     // Once some chars are read, the method returns instead of blocking on a stream with
	     // nothing available.
	     if ((read > 0) && !inReady()) {
		 return read; // Don't block if some chars were already read
	     }
	     nBytes = in.read(bb);
	 }
	 if (nBytes != -1) {
	     nextByte = 0;
	     read += convertInto(cbuf, off + read, end);
	     continue;
	 }
	 // Got a -1 from in.read(bb) so it's the end of the stream
	 nBytes = 0; // Force convertInto to return what it can
	 read += flushInto(cbuf, off + read, end);
	 // -1 only when end of stream is reached with no chars at all from this call.
	 if (read == 0) {
	     return -1;
	 }
	 break;
     }
     return read;
}

/**
 * Called when end of stream is reached.  Flushes whatever is there.
 */
private int flushInto(char cbuf[], int offset, int length) throws IOException {
     int flushed = 0 ;
     try {
      	 flushed = btc.flush(cbuf, offset, length);
     } catch (MalformedInputException e) {
         //
         // Don't know what to do if we get this on flush.
         //
         flushed = 0;
     } catch (ConversionBufferFullException e) {
         // On a full buffer the chars already flushed are still counted.
         flushed = btc.nextCharIndex() - offset;
     }
     return flushed;
}

/**
 * Returns the name of the character encoding being used by this stream.
 *
 * <p> If the encoding has an historical name then that name is returned;
 * otherwise the encoding's canonical name is returned.
 *
 * <p>
 * If this instance was created with {@link
 * #InputStreamReaderEx(InputStream, String)} then the returned
 * name name, being unique for the encoding, may differ from the name
 * passed to the constructor.  If the returned value is <code>null</code>,
 * however, then this reader has been closed.
 *
 * @return The historical name of this encoding, or possibly
 *         <code>null</code> if the stream has been closed
 *
 * @see ByteToCharConverter#getCharacterEncoding
 */
 public String getEncoding() {
     synchronized (lock) {
	    return ((btc == null) ? null : btc.getCharacterEncoding());
	}
}

/**
 * Determines if bytes are available to be read without blocking.
 */
private boolean inReady() {
     try {
	    return in.available() > 0;
     } catch (IOException e) {
	    return false;
      }
}

/**
 * Called when the ByteToCharConverter has a bug.
 */
private void malfunction() {
     throw new InternalError("Converter malfunction ("
			    + btc.getCharacterEncoding()
			    + ") -- please submit a bug report via "
			    + System.getProperty("java.vendor.url.bug"));
}

/** 
 * Read a single character.  This method will block until a
 * character is available, an I/O error occurs, or the end of the
 * stream is reached.
 *
 * @return     The character read, or -1 if the end of the stream has
 *             been reached
 *
 * @exception  IOException  If an I/O error occurs
 */
public int read() throws IOException {
	char onecharbuffer[] = new char[1];
	if (read(onecharbuffer, 0, 1) == -1) {
		return -1;
	} else {
		return onecharbuffer[0];
	}
}

/** 
 * Read characters into a portion of an array.  This method will
 * block until some characters are available, an I/O error occurs,
 * or the end of the stream is reached.
 *
 * @param      cbuf     Destination buffer
 * @param      offset   Offset at which to start storing characters
 * @param      length   Maximum number of characters to read
 *
 * @return     The number of characters read, or -1 if the end of the
 *             stream has been reached
 *
 * @exception  IOException  If an I/O error occurs
 */
public int read(char cbuf[], int offset, int length)
     throws IOException {
     synchronized (lock) {
		 ensureOpen();
    
	 	 // Also rejects offset + length overflowing int, which shows as a negative sum.
	 	 if ((offset < 0) || (offset > cbuf.length) || (length < 0) ||
	     ((offset + length) > cbuf.length) || ((offset + length) < 0)) {
	     	 throw new IndexOutOfBoundsException();
		}
		if (length == 0) {
		     return 0;
		}
		return fill(cbuf, offset, offset + length);
    }
}

/** 
 * Tell whether this stream is ready to be read.  An InputStreamReader is
 * ready if its input buffer is not empty, or if bytes are available to be
 * read from the underlying byte stream.
 *
 * @exception  IOException  If an I/O error occurs
 */
 public boolean ready() throws IOException {
     synchronized (lock) {
	 ensureOpen();
	 return (nextByte < nBytes) || inReady();
     }
 }

/**
 * Sets an array of characters to be used as the substitution character.
 * @param c array of characters used to replace non-mapped or malformed
 *        bytes when next converting from a byte array.
 * @throws IllegalArgumentException if non-mapped bytes are
 *                                  unable to be used as substitution.
 */
 public void setSubstitutionChars(char[] c) 
			throws IllegalArgumentException {
      // The converter is null after close; the local copy is kept anyway.
      if (btc != null)
      btc.setSubstitutionChars(c);
      // Copies the array so later changes by the caller do not affect this reader.
      subChars = new char[c.length];
      System.arraycopy(c, 0, subChars, 0, c.length);
}

/**
 * Set the substitution mode for conversion.
 * @param b true for substitution mode, false for exception mode.  
 *               In substitution mode the substitution char is used 
 *               to change unmapped or malformed bytes to
 *               characters.
 *               In exception mode an exception will be thrown for
 *               unmapped or malformed bytes.
 */
 public void setSubstitutionMode(boolean b)  {
      if (btc != null) {
      btc.setSubstitutionMode(b);
  }
      subMode = b;
}
}

package com.novell.search.Server;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.MalformedInputException;

/**
 * An unrestricted subclass of Reader that bridges from byte streams to character streams: An 
 * InputStreamReader reads bytes and decodes them into characters using a specified {@link java.nio.charset.CharsetDecoder 
 * CharsetDecoder}.
 * 
 * 
 * @see InputStream
 * @see CharsetDecoder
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
 private CharsetDecoder btc = null ;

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
 * The second char of a pair decoded for a single-char read, kept for the next read.
 */
private char leftoverChar;
private boolean haveLeftoverChar = false;

/**
 * Whether the last conversion stopped for want of room for the next character.
 */
private boolean overflow = false;

/**
 * Creates an InputStreamReader that uses the default character encoding.
 */
 public InputStreamReaderEx(InputStream in) {
   this(in, Charset.defaultCharset().newDecoder());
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
     this(in, getConverter(encoding));
 }

 /** 
  * Internal constructor used when the CharsetDecoder has
  * already been located.
  */
 private static CharsetDecoder getConverter(String encoding) throws UnsupportedEncodingException {
     try {
         return Charset.forName(encoding).newDecoder();
     } catch (IllegalArgumentException e) {
         throw new UnsupportedEncodingException(encoding);
     }
 }

 private InputStreamReaderEx(InputStream in, CharsetDecoder btcNew) {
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
     ByteBuffer src = ByteBuffer.wrap(bb, nextByte, nBytes - nextByte);
     CharBuffer dst = CharBuffer.wrap(cbuffer, offset, end - offset);
     CoderResult cr = btc.decode(src, dst, false);
     nextByte = src.position();
     overflow = cr.isOverflow();
     // Only in exception mode does the decoder report bad input; otherwise it substitutes.
     if (cr.isError())
         throw new MalformedInputException(cr.length());
     return dst.position() - offset;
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
	     // nothing available or no room for the next character.
	     if ((read > 0) && (overflow || !inReady())) {
		 return read; // Don't block if some chars were already read
	     }
	     // Bytes of a character not yet complete are kept at the front of the buffer.
	     int left = nBytes - nextByte;
	     System.arraycopy(bb, nextByte, bb, 0, left);
	     int n = in.read(bb, left, bb.length - left);
	     nBytes = (n == -1) ? -1 : left + n;
	     nextByte = 0;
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
     ByteBuffer src = ByteBuffer.wrap(bb, nextByte, Math.max(0, nBytes - nextByte));
     CharBuffer dst = CharBuffer.wrap(cbuf, offset, length - offset);
     btc.decode(src, dst, true);
     btc.flush(dst);
     btc.reset();
     nextByte = nBytes;
     return dst.position() - offset;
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
 * @see java.io.InputStreamReader#getEncoding
 */
 public String getEncoding() {
     synchronized (lock) {
	    return ((btc == null) ? null : new java.io.InputStreamReader(InputStream.nullInputStream(), btc.charset()).getEncoding());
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
 * Called when the CharsetDecoder has a bug.
 */
private void malfunction() {
     throw new InternalError("Converter malfunction ("
			    + btc.charset().name()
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
		if (haveLeftoverChar) {
		     cbuf[offset] = leftoverChar;
		     haveLeftoverChar = false;
		     return 1;
		}
		if (length == 1) {
		     // A supplementary character needs two chars, so decode into a pair and keep the second.
		     char[] pair = new char[2];
		     int n = fill(pair, 0, 2);
		     if (n == -1) {
		         return -1;
		     }
		     if (n == 2) {
		         leftoverChar = pair[1];
		         haveLeftoverChar = true;
		     }
		     cbuf[offset] = pair[0];
		     return 1;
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
	 return haveLeftoverChar || (nextByte < nBytes) || inReady();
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
      btc.replaceWith(new String(c));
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
      btc.onMalformedInput(b ? CodingErrorAction.REPLACE : CodingErrorAction.REPORT)
         .onUnmappableCharacter(b ? CodingErrorAction.REPLACE : CodingErrorAction.REPORT);
  }
      subMode = b;
}
}

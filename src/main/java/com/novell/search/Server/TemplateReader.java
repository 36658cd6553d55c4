package com.novell.search.Server;

import java.io.CharArrayReader;
import java.io.IOException;

/**
 * This is a subclass of CharArrayReader to implement a push-back
 * capability, nested marks and insertion of data into the stream.
 * It should be used with care since there can be serious problems if
 * more than one thread uses the same instance.
 */
public class TemplateReader extends CharArrayReader {

	protected static final int DEFMARKS_SIZE = 5;
	
	private int[] marks = new int[DEFMARKS_SIZE];
	protected int ptrCurrentMark = -1;

	
	/**
	 * Create a TemplateReader for the given char[].
	 *
	 * @param buf Input char[]
	 */
	public TemplateReader( char buf[] ) {
		super(buf);
	}

	/**
	 * Create a TemplateReader for the given char[], starting and ending
	 * at the supplied offset and length.
	 *
	 * @param buf Input char[]
	 * @param offset Starting offset within the char[]
	 * @param length Ending offset (actually, length) within the char[]
	 */
	public TemplateReader( char buf[], int offset, int length ) {
		super(buf, offset, length);
	}

	/**
	 * Clear all marks within the reader.  The mark is set to zero.
	 */
	public void clearAllMarks() {
		ptrCurrentMark = -1;
		this.markedPos = 0;
	}
	
	/**
	 * Clear the current mark.
	 *
	 * The mark is effectively reset to the mark preceding the one just
	 * cleared.  Therefore this is intended to be used when a mark is set
	 * but a search up to the next mark is being done.  If the search is
	 * not successful, then returning to the previous mark avoid a reset
	 * of the entire reader.  Note that if another mark is specified at
	 * the same time that the current mark is being cleared, the current
	 * mark is replaced by the new one.
	 */
	public void clearMark() {
		// The first mark is index 0, so clearing it or clearing with no marks resets markedPos to
		// 0 instead of stepping back.
		if ( ptrCurrentMark > 0 ) {
			// Step back to the previous mark
			ptrCurrentMark--;
			this.markedPos = marks[ptrCurrentMark];
		} else {
			// Clear the mark.  This resets the mark to zero
			ptrCurrentMark = -1;
			this.markedPos = 0;
		}
	}
	
	
	private void expandCapacity( int newSize ) {
		char[] newBuf = new char[ newSize ];
		// Copies only the first count chars; characters past count are not kept.
		System.arraycopy(buf, 0, newBuf, 0, count);
		buf = newBuf;
	}


	public char[] getBuffer() {
		return this.buf;
	}
	
	public int getPos() {
		return this.pos;
	}
	
	/**
	 * <p>Insert a String into the stream at the specified position.</p>
	 *
	 * <p>Inserting data is considerably slower than appending data
	 * since the array needs to be expanded and copied.</p>
	 *
	 * @param offset Offset within the stream where the new data is
	 *				 to be placed.
	 * @param newData String to be inserted into the stream.
	 */
    public synchronized void insert( int offset, String newData )  {
		// offset may equal count, which appends at the end.
		if (offset < 0  ||  offset > count) {
			throw new IndexOutOfBoundsException();
		}

		int len = newData.length();
		int newcount = count + len;
		
		if (newcount > buf.length) {
			// Expand the array
			expandCapacity( newcount );
		}
		
		// Move the existing data out to make room for the new data.
		System.arraycopy(buf, offset, buf, offset + len, count - offset);
		// Copy the new data into the stream at the specified offset
		newData.getChars( 0, len, buf, offset );
		// pos is left unchanged, so inserting at pos makes the new text the next data read.
		count = newcount;
    }

	/**
	 * <p>Insert a String into the stream at the current position.
	 * The pos value will be set to the first char of the new data.</p>
	 *
	 * <p>Inserting data is considerably slower than appending data
	 * since the array needs to be expanded and copied.</p>
	 *
	 * @param newData String to be inserted into the stream.
	 */
	public void insert( String newData ) {
		insert( pos, newData );
	}
	
	/**
	 * CharArayReader class stripped of the synchronization methods.
	 *
	 * <p>Mark the present position in the stream. Subsequent calls to reset() 
	 * will reposition the reader to this point.</p>
	 *
	 * @param readAheadLimit Limit on the number of characters that may be 
	 *                       read while still preserving the mark. Because
	 *                       the stream's input comes from a character array,
 *                           there is no actual limit; hence this argument is
 *                           ignored.
	 */
    public void mark( int readAheadLimit ) throws IOException  {
		// The mark stack doubles when full: 5, 10, 20 entries.
		ptrCurrentMark++;
		if ( ptrCurrentMark >= marks.length ) {
			int[] newMarks = new int[marks.length * 2];
			System.arraycopy(marks, 0, newMarks, 0, marks.length);
			marks = newMarks;
		}
		marks[ptrCurrentMark] = pos;
		this.markedPos = pos;
	}
	
	/**
	 * The position is set back one character.
	 */
	public void pushLastChar() {
		// No bound check; calling this at position 0 leaves pos at -1.
		pos--;
	}
	
	/**
	 * <p>Reset the stream to the most recent mark. the pos field will
	 * be set to the marked position</p>
	 */
    public void reset() throws IOException  {
		// Returns to markedPos, the most recent mark, without popping the mark stack.
		super.reset();
    }

}

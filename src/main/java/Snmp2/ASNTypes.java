package Snmp2;

/**
 * This class provides a set of methods for encoding ASN.1 data
 * values using the BER.
 */



public class ASNTypes {

        /**
         * Masks off sign extension so bytes read as 0..255; (byte)0xF0 gives 240, not -16.
         */
        public static int byteToInt(byte b) {
            return ((int) b) & 0xff;
        }

	static int MAX_SUBID = -1;
	static int MAX_OID_LEN = 64;


/* Simple ASN data types
*/
	static final byte ASN_BOOLEAN = 0x01;
	static final byte ASN_INTEGER = 0x02;
	static final byte ASN_BIT_STR = 0x03;
	static final byte ASN_OCTET_STR = 0x04;
	static final byte ASN_NULL = 0x05;
	static final byte ASN_OBJECT_ID = 0x06;
	static final byte ASN_SEQUENCE = (byte) 0x10;
	static final byte ASN_SET = (byte) 0x11;


/* ASN encoding classifications
*/
	static final byte ASN_UNIVERSAL = 0x00;
	static final byte ASN_APPLICATION = 0x40;   /* bit 7:0 1 */
	static final byte ASN_CONTEXT = (byte) 0x80;   /* bit 8:0 0 */
	static final byte ASN_PRIVATE = (byte)0xC0;   /* bit 8:1 1 */


	static final int ASN_EXCEPTION = 0x80;

/* ASN encoding field and length/data forms
*/
	static final byte ASN_PRIMITIVE = 0x00;
	static final byte ASN_CONSTRUCTOR = 0x20;   /* bit 6:1 1 */
	static final byte ASN_LONG_LEN = (byte) 0x80;   /* bit 8:1 0 = long form length */
	static final byte ASN_EXTENSION_ID = 0x1F;   /* 00011111B */
	static final byte ASN_BIT8 = (byte) 0x80;

	/**
	 * Bit 6 (0x20) set in an identifier byte marks constructed encoding.
	 */
	static boolean IS_CONSTRUCTOR(byte Byte)   {
		return((Byte & ASN_CONSTRUCTOR) != 0);
	}
	/**
	 * All five low bits set means the tag number continues in the following bytes.
	 */
	static boolean IS_EXTENSION_ID(byte Byte)   {
		return((Byte & ASN_EXTENSION_ID) == ASN_EXTENSION_ID);
	}

/**
 * Encodes the octet stream length using the following one octet
 * or n-octet format based on the value of `length'.
 * <p>
 *    0                            8
 *    ----------------------------
 *    | Length of content in bytes|       - one byte encoding
 *    ----------------------------
 *
 *    0                                                               8
 *    ------------------------------------------------------------------
 *    | 1  | Octets of length   ||| Length of content in 8-bit bytes ||
 *    ------------------------------------------------------------------
 *
 * @param buff data buffer
 * @param space starting buffer index
 * @param value length octet stream
 * @return new buffer index value
 * @exception ArrayIndexOutOfBoundsException corrupted data buffer
 * @see #encodeOctets
 * @see #encodeString
 * @see #encodeOid
 * @see #encodeSequence
 */
	private static int encodeLength(byte []buff, int space, int value)
		throws ArrayIndexOutOfBoundsException {
		
	    // Every encoder fills buff from the end toward the front: space is the index just past the
	    // free area, each byte goes to --space, and the returned index is the first byte written.
	    if (value < 0x80)   {                   /* one byte form */
		buff[--space] = (byte) value;           
	    } else   {                              /* long form */
		int len = 0;

		// Long form, low byte first because writing runs backwards; 300 (0x12C) becomes 0x82 0x01
		// 0x2C.
		do   {
		    buff[--space] = (byte) (value & 0xFF);
		    value >>>= 8;
		    ++len;
		}   while (value != 0);

		buff[--space] = (byte) (len | 0x80);
	    }
                            
	    return(space);
	}


/**
 * Encodes a signed single-byte or multi-byte integer according
 * to the BER rule for signed integers. If the input integer is
 * negative, the most significant bit(s) are padded with all 1's.
 * If the input integer is positive and the most-significant bit
 * of the most significant byte is set, an extra most significant
 * byte of all 0's is added.
 *
 * @param buff data buffer
 * @param space starting array index
 * @param value integer value
 * @param id service-id byte mask
 * @return new buffer index value
 * @exception ArrayIndexOutOfBoundsException corrupted data buffer
 */
	static int encodeInt(byte []buff, int space, int value, int id)
		throws ArrayIndexOutOfBoundsException {

	    // The loop stops once all bits above bit 6 equal the sign, so the top byte written carries
	    // the sign; 128 gives 0x00 0x80 and -129 gives 0xFF 0x7F.
	    int residual = (value < 0) ? ~0x7F : 0;
	    int len = 0;

	    for (;;)   {
		buff[--space] = (byte) (value & 0xFF);
		++len;
		if ((value & ~0x7F) == residual)
		    break;
		// Arithmetic shift keeps the sign bits, so negative values reach residual.
		value >>= 8;
	    }

	    // At most five content bytes, so the length always fits the one-byte form.
	    buff[--space] = (byte) len;
	    buff[--space] = (byte) id;
                                            
	    return(space);
	}


	/**
	 * Treats value as unsigned 32-bit: -1 encodes as 0x00 0xFF 0xFF 0xFF 0xFF, length 5.
	 */
	static int encodeUInt(byte []buff, int space, int value, int id)
		throws ArrayIndexOutOfBoundsException {

	    int len = 0;

	    for (;;)   {
		buff[--space] = (byte) (value & 0xFF);
		++len;
		if ((value & ~0x7F) == 0)
		    break;
		value >>>= 8;
	    }

	    buff[--space] = (byte) len;
	    buff[--space] = (byte) id;
                                            
	    return(space);
	}


	/**
	 * Same for a 64-bit value; a set top bit yields nine content bytes.
	 */
	static int encodeUInt(byte []buff, int space, long value, int id)
		throws ArrayIndexOutOfBoundsException {

	    int len = 0;

	    for (;;)   {
		buff[--space] = (byte) (value & 0xFF);
		++len;
		if ((value & ~0x7FL) == 0L)
		    break;
		value >>>= 8;
	    }

	    buff[--space] = (byte) len;
	    buff[--space] = (byte) id;
                                            
	    return(space);
	}


/**
 * Encodes an octet string by appending the octets of the octet
 * string to the end of the output buffer (preceded by the content
 * length field) and prepending an initial identifier byte.
 * A null octet array is encoded with a length of 0.
 *
 * @param buff data buffer
 * @param space starting
 * @param octets octet array
 * @param offset octet array offset
 * @param count octet array length
 * @param id identifier mask
 * @return new buffer index value
 * @exception ArrayIndexOutOfBoundsException corrupted data buffer
 * @see #encodeLength
 */
	static int encodeOctets(byte []buff, int space, byte []octets,
				int offset, int count, int id)
		throws ArrayIndexOutOfBoundsException {

	    // Contents go in first because they end up last; offset and count must lie within octets.
	    if (octets != null)
		System.arraycopy(octets, offset, buff, space-=count, count);
	    else
		count = 0;

	    space = encodeLength(buff, space, count);
	    buff[--space] = (byte) id;

	    return(space);
	}


/**
 * Inserts the bytes of a string into the buffer, preceded by the
 * length octet(s) and the identifier byte. A null string is
 * encoded with a length of 0.
 */
	static int encodeString(byte []buff, int space, String string,
				       int offset, int count, int id)
		throws ArrayIndexOutOfBoundsException {

	    if (string != null) {
		// This String.getBytes overload keeps only the low 8 bits of each char, one byte per char,
		// so count is also the byte length.
		string.getBytes(offset,offset+count,buff,space-=count);
	    } else
	    	count = 0;

	    space = encodeLength(buff, space, count);
	    buff[--space] = (byte) id;

	    return(space);
	}


/**
 * Encodes an object identifier (OID) as a primitive, the first
 * two subidentifiers are combined into a single byte
 * (40 * val1 + val2).
 * <p>
 * The remaining subidentifiers are encoded in a variable length
 * format with seven bits per byte; bit 8 of a byte is set if another
 * byte of the same subidentifier follows, and cleared if it is the
 * last one. Unused upper bytes are omitted.
 * <p>
 * An OID with fewer than two subidentifiers is encoded as a single 0 byte.
 */
	static int encodeOid(byte []buff, int space, int []oid, int count, int id)
		throws ArrayIndexOutOfBoundsException {

	    // Starts at 1 for the byte that combines the first two subidentifiers.
	    int len = 1;

	    if (count >= 2) {
		for (int i = count - 1; i > 1; --i) {
		    int val = oid[i];

		    // The last 7-bit group goes in first, without the continuation bit; 300 encodes as
		    // 0x82 0x2C.
		    buff[--space] = (byte) (val & 0x7F);
		    ++len;

		    // Unsigned shift, so a negative int ends after five bytes.
		    while ((val & 0xFFFFFF80) != 0) {
			val >>>= 7;
			buff[--space] = (byte) ((val & 0x7F) | 0x80);
			++len;
		    }
		}
		/*            Object-Id[0] + Object_Id[1]   */
		buff[--space] = (byte) (40 * oid[0] + oid[1]);
	    } else
		buff[--space] = 0;

	    space = encodeLength(buff, space, len);
	    buff[--space] = (byte) id;

	    return(space);

	}


	static int encodeNull(byte []buff, int space, int id)
		throws ArrayIndexOutOfBoundsException {
	    // NULL has zero-length contents.
	    buff[--space] = 0;
	    buff[--space] = (byte) id;
                                            
	    return(space);
	}


	/**
	 * Writes only tag and length: the contents must already sit at space, and length is their byte
	 * count, the old index minus the new.
	 */
	static int encodeSequence(byte []buff, int space, int length, int id)
		throws ArrayIndexOutOfBoundsException {

	    space = encodeLength(buff, space, length);
	    buff[--space] = (byte) id;

	    return(space);
	}

}

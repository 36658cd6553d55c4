/*
 * NLSEnvelope converts between an in-memory envelope (a few header strings plus a Vector of
 * EnvelopeCertificate objects) and a tag-and-length binary stream. Both the byte-array and file
 * constructors feed convertBuf, which records the buffer length and hands a
 * NLSByteArrayInputStream to parseEnvelope, which fills the header fields and appends
 * certificates. getEnvelopeData writes the same fields back in the order parseEnvelope expects.
 * The certificates Vector is the shared state that parseEnvelope, the addCertificate overloads and
 * setCertificates all change, and that toString, isValid and getEnvelopeData read.
 */
package com.novell.service.licensing;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

/**
 * This class is an object representation of a Novell Licensing Services Envelope File.
*/
public class NLSEnvelope implements Tags {

    /**
     * Every item in the stream is a tag followed by a length, both read with parseLongX. BEGIN/END
     * markers carry length 0. The indentation mirrors the nesting: envelope, then header items,
     * then repeated certificate blocks.
     */
    static final int BEGIN_ENVELOPE_TAG = 0xffe;
		static final int BEGIN_ENVELOPE_HEADER_TAG = 0x1000; 
			static final int DESCRIPTION_TAG			= 0x1001;
			static final int SERIAL_NUMBER_TAG		= 0x1002;
			static final int ENVELOPE_ACTIVATION_KEY_TAG = 0x1003; // optional
			static final int BUNDLE_PART_NUMBER_TAG      = 0x1004; // optional
			static final int MSG_FILE_NAME_TAG = 0x1005; // optional
			static final int MSG_FILE_INDEX_TAG = 0x1006; // optional
		static final int END_ENVELOPE_HEADER_TAG 	= 0x1fff;
    static final int BEGIN_CERTIFICATE_HEADER_TAG = 0x2000;
			static final int PUBLISHER_NAME_TAG = 0x2001;
			static final int PRODUCT_NAME_TAG = 0x2002;
			static final int VERSION_TAG = 0x2003;
			static final int CERT_SERIAL_NUMBER_TAG = 0x2004; // optional
			static final int CERTIFICATE_DATA_TAG = 0x2005;
			static final int CERTIFICATE_ACTIVATION_KEY_TAG = 0x2006; // optional
			static final int PRODUCT_DESCRIPTION_TAG = 0x2007;  // Optional
			static final int CERT_MSG_FILE_NAME_TAG	= 0x2008; // optional
			static final int CERT_MSG_FILE_INDEX_TAG	= 0x2009; // optional
			static final int CERTIFICATE_TYPE_TAG	= 0x200a;
    static final int END_CERTIFICATE_HEADER_TAG = 0x2fff;
    static final int END_ENVELOPE_TAG = 0xfff;

    /**
     * parseEnvelope returns this status on any structural mismatch and returns 0 on success.
     */
    public static final int INVALID_ENVELOPE_FILE_FORMAT	= 102; // Invalid Envelope File

    /**
     * Only setDescription(null) makes this null. A blank envelope therefore fails isValid only
     * because serialNumber starts as null.
     */
    protected String description = "No Description";
    protected String serialNumber = null;
		protected String activationKey = null;
		protected String partNumber = null;
		protected String msgFilename = null;
		protected String msgFileIndex = null;


    /**
     * Holds EnvelopeCertificate objects. toString, isValid and getEnvelopeData cast each element
     * to that type, so anything passed to setCertificates must contain only that type.
     */
    protected Vector certificates = new Vector();

    /**
     * Upper bound for any item length during parsing. It stays at Integer.MAX_VALUE (no bound)
     * until convertBuf sets it to the buffer size; for example, with a 200-byte buffer a declared
     * length of 500 is rejected.
     */
    private int envDataLength = Integer.MAX_VALUE;


    /**
     * Creates a blank Envelope.
     */
    public NLSEnvelope() {
				}

    /**
     * Creates an Envelope without any certificates.
     */
    public NLSEnvelope(String description, String serialNumber) {
				setDescription(description);
				setSerialNumber(serialNumber);
				}

    /**
     * This method creates an Envelope from the binary format.  The Envelope
	 * retains its multiple certificates when reconstructing this data.
     * @param envData The binary format of the Envelope.
     */
    public NLSEnvelope(byte[] envData) {
				convertBuf(envData);
				}
    /**
     * This constructor creates an Envelope from file format.  The Envelope
     * retains its multiple certificates when reconstructing this data.
     * @param fileName The filename, including the complete path, of the Envelope.
     * @throws NLSException
     */
    public NLSEnvelope(String fileName) throws NLSException {
				// A path that is not a regular file raises InvalidFileNameException. A readable
				// check failure leaves fileSize at 0, so an empty buffer is parsed instead.
				NLSDebug.println(this, "in NLSEnvelope()");
				// get the size of the actual file
				File file = new File(fileName);
				long fileSize = 0;
				// check for an invalid filename and a file security exception
				try {
					// verify the filename represents a file
					if (file.isFile()) {
					if (file.canRead())
						fileSize = file.length();
					}
					else {
						throw new NLSException("InvalidFileNameException");
					}
				}
			catch (SecurityException se) {
				throw new NLSException("EnvelopeFileAccessException");
				}
				byte buf[] = new byte[(int) fileSize];
				try {
					BufferedInputStream in = new BufferedInputStream( new FileInputStream(fileName));
					in.read(buf,0,(int)fileSize);
					}
				catch( FileNotFoundException fnf ) {
						throw new NLSException("EnvelopeFileNotFoundException");
										}
					catch (IOException io) {
												throw new NLSException("IOErrorReadingEnvelopeFileException");
															}
							catch (Exception e) {
												// The NLSException(String, Exception) constructor
												// itself throws a new NLSException whose message
												// argument is the cause's class name and message.
												throw new NLSException("UnableToConstructNLSEnvelopeException", e);
														}
										// The parse status is not returned from a constructor. A
										// malformed buffer leaves fields filled up to where
										// parsing stopped, so callers check isValid afterwards.
										convertBuf( buf );
								}

    private void convertBuf( byte[] envData ) {
				NLSDebug.println(this, "in convertBuf()");
				// Must be set before parseEnvelope runs so that its length checks compare against
				// the real buffer size.
				envDataLength = envData.length;
				NLSByteArrayInputStream env = new NLSByteArrayInputStream( envData );
        parseEnvelope( env );

				}

    /* Set methods allow a builder to set properties */
    public void setDescription(String s) {	description = s;						}
    public void setSerialNumber( String s ) { 	serialNumber = s;	}
		public void setActivationKey( String s) { activationKey = s;}
		public void setPartNumber( String s) {partNumber = s;}
		public void setMsgFilename( String s) {msgFilename = s;}
		public void setMsgFileIndex( String s) {msgFileIndex = s;}

    /* Get methods expose the internals of an NLSEnvelope */
    public String getDescription() { return description;		}
    public String getSerialNumber() { return serialNumber;	}
		public String getActivationKey() { return activationKey;}
		public String getPartNumber() { return partNumber; }
		public String getMsgFilename() { return msgFilename; }
		public String getMsgFileIndex() { return msgFileIndex; }

    /**
     * This is a static method which returns a readable form of the Envelope in byte array format.
     * @param env The binary data representing an Envelope
     */
    public static String toString( byte[] env ) {
				// Parses a throwaway envelope only to render it.
				NLSEnvelope tempEnv = new NLSEnvelope(env);
				return tempEnv.toString();
				}

    /**
     * This method returns a readable form of the Envelope.
     */
    public String toString() {
				// Produces CRLF-terminated lines: description, serial number, then each
				// certificate labelled from 1 ("Certificate 1:") followed by that certificate's
				// own text.
				String s = "";
				s = "Description: " + description + "\r\n";
				s += "Serial Number: " + serialNumber + "\r\n";

				EnvelopeCertificate cert;

				for(int i=0; i < getTotalCertificates(); i++) {
					cert = (EnvelopeCertificate) certificates.elementAt(i);
					s += "  " + "Certificate " + (i+1) + ":\r\n";
					s += cert.toString();
				}

				return s;

    }

    /**
     * This is a static method which validates a binary Envelope.
     * @param env The binary representation of the Envelope.
     */
    public static boolean isValid( byte[] env ) {
				// Any exception thrown while parsing is treated as invalid and yields false.
				try {
					NLSEnvelope tempEnv = new NLSEnvelope(env);
					return tempEnv.isValid();
				}

				catch( Exception e ) {
				}

				return false;
				}

    /**
     * This method returns the validity of an Envelope.
     */
    public boolean isValid() {
				// if description isn't there, return false
				if(description == null)
					return false;

				// The serial number is required; a blank envelope stays invalid until
				// setSerialNumber is called.
				if(serialNumber == null)
					return false;

				EnvelopeCertificate cert;
				// iterate through each certificate, validate
				for(int i=0; i < getTotalCertificates(); i++) {
					cert = (EnvelopeCertificate) certificates.elementAt(i);

					if(!cert.isValid())
						return false;
				}

				// everyone passed
				return true;
				}

    public Vector getCertificates() { return certificates;	}
    public void setCertificates( Vector c ) { 	certificates = c;	}
    public int getTotalCertificates()  { return certificates.size();	}

    public void addCertificate ( NLSCertificate cert) throws NLSException {
				// Each overload ends up storing an EnvelopeCertificate, which keeps the casts
				// elsewhere valid.
				EnvelopeCertificate c = new EnvelopeCertificate(cert);
				certificates.addElement(c);
				}

    public EnvelopeCertificate addCertificate ( byte[] cert ) throws NLSException {
				EnvelopeCertificate c = new EnvelopeCertificate(cert);
				certificates.addElement(c);
				return c;
				}

    public void addCertificate ( EnvelopeCertificate c) throws NLSException {
				certificates.addElement(c);
				}

    protected int parseEnvelope ( NLSByteArrayInputStream env ) {
				NLSDebug.println(this, "in parseEnvelope()");

				int tempTag,  tempLen;
				byte[] tempArray;

				NLSDebug.println(this, "get first tag");

				// Expected layout: BEGIN_ENVELOPE with length 0, BEGIN_ENVELOPE_HEADER with length
				// 0, header items until END_ENVELOPE_HEADER, then certificate blocks until
				// END_ENVELOPE. Any deviation in the opening markers stops the parse with
				// INVALID_ENVELOPE_FILE_FORMAT.
				tempTag = (int) env.parseLongX();
				NLSDebug.println(this, "tag is " + tempTag);
				if(tempTag != BEGIN_ENVELOPE_TAG)
					return INVALID_ENVELOPE_FILE_FORMAT;


				tempLen = (int) env.parseLongX();
				NLSDebug.println(this, "len is " + tempLen);
				if(tempLen != 0)
					return INVALID_ENVELOPE_FILE_FORMAT;



				tempTag = (int) env.parseLongX();
				NLSDebug.println(this, "tag is " + tempTag);
				if(tempTag != BEGIN_ENVELOPE_HEADER_TAG)
					return INVALID_ENVELOPE_FILE_FORMAT;


				tempLen = (int) env.parseLongX();
				NLSDebug.println(this, "len is " + tempLen);
				if(tempLen != 0)
					return INVALID_ENVELOPE_FILE_FORMAT;

				for(;;) {
					tempTag = (int) env.parseLongX();
					NLSDebug.println(this, "tag is " + tempTag);

					// The length is read before the end test, so the END_ENVELOPE_HEADER marker
					// also carries a length, and that length must be 0.
					tempLen = (int) env.parseLongX();
					NLSDebug.println(this, "len is " + tempLen);

					// are we at the end?
					if(tempTag == END_ENVELOPE_HEADER_TAG) {
						if(tempLen != 0)
							return INVALID_ENVELOPE_FILE_FORMAT;

						break;
						}

					// load the item element's string value
					if(tempLen < 0 || tempLen > envDataLength)
						return INVALID_ENVELOPE_FILE_FORMAT;

					// The check just above has already rejected lengths below 0 or above
					// envDataLength, so this read never asks for a negative or larger-than-buffer
					// size.
					tempArray = env.parseByteArray( tempLen );

					// Decoded with the platform default charset.
					String s = new String(tempArray);

					// Unknown tags have already had their bytes consumed, so they are skipped
					// silently. When a tag repeats, the last value wins.
					switch(tempTag) {

							case DESCRIPTION_TAG:
								description = s;
								break;
							case SERIAL_NUMBER_TAG:
								serialNumber = s;
								break;
							case ENVELOPE_ACTIVATION_KEY_TAG:
								activationKey = s;
								break;
							case BUNDLE_PART_NUMBER_TAG:
							    partNumber = s;
							    break;
							case MSG_FILE_NAME_TAG:
							    msgFilename = s;
							    break;
							case MSG_FILE_INDEX_TAG:
							    msgFileIndex = s;
							    break;
					}
				}

				NLSDebug.println(this, "parse certs");

				// get the certs!

				for(;;) {
				// After the header, each iteration expects either END_ENVELOPE, which returns 0
				// without reading its trailing length, or the start of a certificate block.
				tempTag = (int) env.parseLongX();
				NLSDebug.println(this, "tag is " + tempTag);

				if(tempTag == END_ENVELOPE_TAG) {
					NLSDebug.println(this, "done parsing envelope");
					return 0;
				}

				if(tempTag != BEGIN_CERTIFICATE_HEADER_TAG)
					return INVALID_ENVELOPE_FILE_FORMAT;

				tempLen = (int) env.parseLongX();
				NLSDebug.println(this, "len is " + tempLen);
				if(tempLen != 0)
					return INVALID_ENVELOPE_FILE_FORMAT;


				EnvelopeCertificate cert = new EnvelopeCertificate();
				Byte t1;


				for(;;) {
					tempTag = (int) env.parseLongX();
					tempLen = (int) env.parseLongX();
					NLSDebug.println(this, "tag is " + tempTag);
					NLSDebug.println(this, "len is " + tempLen);

					// The length that follows END_CERTIFICATE_HEADER is not checked. A certificate
					// is kept only if it is valid; an invalid one ends the parse, but certificates
					// added earlier stay in the Vector.
					if(tempTag == END_CERTIFICATE_HEADER_TAG) {
						if(cert.isValid())
							certificates.addElement( cert );
							else
							return INVALID_ENVELOPE_FILE_FORMAT;
						break;
					}

					if(tempLen < 0 || tempLen > envDataLength)
						return INVALID_ENVELOPE_FILE_FORMAT;
					tempArray = env.parseByteArray( tempLen );

					String s = new String(tempArray);

					// CERT_MSG_FILE_NAME_TAG and CERT_MSG_FILE_INDEX_TAG have no case here, so
					// their bytes are read past without being stored in the certificate.
					switch(tempTag) {

							case PUBLISHER_NAME_TAG:
								cert.publisher = s;
								NLSDebug.println(this, "data is " + cert.publisher);
								break;
							case PRODUCT_NAME_TAG:
								cert.product = s;
								NLSDebug.println(this, "data is " + cert.product);
								break;
							case PRODUCT_DESCRIPTION_TAG:
								cert.description = s;
								NLSDebug.println(this, "data is " + cert.description);
								break;
							case VERSION_TAG:
								cert.version = s;
								NLSDebug.println(this, "data is " + cert.version);
								break;
							case CERT_SERIAL_NUMBER_TAG:
								cert.serialNumber = s;
								NLSDebug.println(this, "data is " + cert.serialNumber);
								break;
							case CERTIFICATE_DATA_TAG:
								// Certificate data keeps the raw bytes rather than the decoded
								// string.
								cert.data = tempArray;
								NLSDebug.println(this, "cert len is " + cert.data.length);
								break;
							case CERTIFICATE_ACTIVATION_KEY_TAG:
								cert.activationKey = s;
								NLSDebug.println(this, "data is " + cert.activationKey);
								break;
							case CERTIFICATE_TYPE_TAG:
								// Only byte index 3 is used, and Byte.intValue sign-extends it.
								// For example, bytes 00 00 00 02 give type 2, while a byte above
								// 0x7f gives a negative type. Items shorter than 4 bytes are
								// rejected, and extra bytes are ignored.
								if(tempArray == null || tempArray.length < 4)
									return INVALID_ENVELOPE_FILE_FORMAT;
								t1 = new Byte(tempArray[3]);
								cert.certType = t1.intValue();
								NLSDebug.println(this, "type is " + cert.certType);
								break;
					} //switch statement


				}

			} // big for loop


		}

    public byte[] getEnvelopeData() {
				NLSDebug.println(this, "in getEnvelopeData()");
				// An envelope that fails isValid produces null rather than a partial stream.
				if(!isValid())
					return null;

				NLSByteArrayOutputStream env = new NLSByteArrayOutputStream();

				// Markers are written with an explicit 0 length, matching the length checks in
				// parseEnvelope.
				env.PlaceInt32X(BEGIN_ENVELOPE_TAG);
				env.PlaceInt32X(0);
				env.PlaceInt32X(BEGIN_ENVELOPE_HEADER_TAG);
				env.PlaceInt32X(0);

	      // Description and serial number are always written. The optional fields below are
	      // written only when non-null, so after a round trip any unset optional field is still
	      // null.
	      env.PlaceInt32X(DESCRIPTION_TAG);
				env.PlaceStringX(description);

		  env.PlaceInt32X(SERIAL_NUMBER_TAG);
		  env.PlaceStringX(serialNumber);

		  if ( activationKey != null ) {
				env.PlaceInt32X(ENVELOPE_ACTIVATION_KEY_TAG);
				env.PlaceStringX(activationKey);
			  }
		  if ( partNumber != null ) {
				env.PlaceInt32X(BUNDLE_PART_NUMBER_TAG);
				env.PlaceStringX(partNumber);
		  	}

          if ( msgFilename != null ) {
		    env.PlaceInt32X(MSG_FILE_NAME_TAG);
		    env.PlaceStringX(msgFilename);
		}
          if ( msgFileIndex != null ) {
		    env.PlaceInt32X(MSG_FILE_INDEX_TAG);
		    env.PlaceStringX(msgFileIndex);
		}

		env.PlaceInt32X(END_ENVELOPE_HEADER_TAG);
		env.PlaceInt32X(0);

		// we now have the description if provided and serial number
		// time to encode certificates
		for(int i=0; i < getTotalCertificates(); i++) {
			// The order inside a block does not matter to the parser, which dispatches on each
			// tag, but the block must sit between the begin and end markers.
			EnvelopeCertificate cert = (EnvelopeCertificate) certificates.elementAt(i);

			env.PlaceInt32X(BEGIN_CERTIFICATE_HEADER_TAG);
			env.PlaceInt32X(0);

			env.PlaceInt32X(PUBLISHER_NAME_TAG);
			env.PlaceStringX(cert.publisher);

			env.PlaceInt32X(PRODUCT_NAME_TAG);
			env.PlaceStringX(cert.product);

			env.PlaceInt32X(VERSION_TAG);
			env.PlaceStringX(cert.version);

			// The type is written as an explicit length of 4 followed by a 32-bit value, which is
			// why the parser requires at least 4 bytes and reads index 3.
			env.PlaceInt32X(CERTIFICATE_TYPE_TAG);
			env.PlaceInt32X(4);
			env.PlaceInt32X(cert.certType);

			env.PlaceInt32X(CERTIFICATE_DATA_TAG);
			env.PlaceByteArrayLenX(cert.data);

			// optional
			if(cert.serialNumber != null) {
				env.PlaceInt32X(CERT_SERIAL_NUMBER_TAG);
				env.PlaceStringX(cert.serialNumber);
			}

			if(cert.activationKey != null) {
				env.PlaceInt32X(CERTIFICATE_ACTIVATION_KEY_TAG);
				env.PlaceStringX(cert.activationKey);
			}

			if(cert.description != null) {
				env.PlaceInt32X(PRODUCT_DESCRIPTION_TAG);
				env.PlaceStringX(cert.description);
			}

			if(cert.msgFilename != null) {
				env.PlaceInt32X(CERT_MSG_FILE_NAME_TAG);
				env.PlaceStringX(cert.msgFilename);
			}

		    if(cert.msgFileIndex != null) {
				env.PlaceInt32X(CERT_MSG_FILE_INDEX_TAG);
				env.PlaceStringX(cert.msgFileIndex);
			}


			env.PlaceInt32X(END_CERTIFICATE_HEADER_TAG);
			env.PlaceInt32X(0);
		}

		// The parser returns on this tag without reading the trailing 0.
		env.PlaceInt32X(END_ENVELOPE_TAG);
		env.PlaceInt32X(0);

		return env.toByteArray();
	}
} // end NLSEnvelope

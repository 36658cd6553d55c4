package com.novell.service.licensing;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * When NLSCertificate is constructed from an existing NLS certificate, a table of
 * tag id/data pairs is created. Known tags have one of these data types:
 *   0: numeric,
 *   1: boolean,
 *   2: printable string,
 *   3: binary data,
 *   4: container,
 *   5: secrets,
 *   6: date
 */
public class NLSCertificate implements Tags, Cloneable {
	private Hashtable attributes;
	private byte[] originalCert;
	private NLSTags nlsTags;
	
	/**
	 * Constructor.
	 */
	public NLSCertificate() {
		attributes = new Hashtable();
		originalCert = null;
		nlsTags = new NLSTags();
	}

	/**
	 * Constructor.
	 * 
	 * @param locale
	 *            The Locale with which to format the data returned from this
	 *            object's getFormattedTagAndData()
	 */
	public NLSCertificate(Locale locale) {
		attributes = new Hashtable();
		originalCert = null;
		nlsTags = new NLSTags(locale);
	}

	/**
	 * Constructor. Creates a dummy NLSCertificate with the given fields and no
	 * tokens.
	 * 
	 * @param publisher
	 *            the publisher name
	 * @param product
	 *            the product name
	 * @param version
	 *            the product version
	 * @param licenseID
	 *            the unique ID for the certificate
	 * @param units
	 *            the number of units activated
	 */
	public NLSCertificate(String publisher, String product, String version, String licenseID, int units) {
		// These are the five tags isValid requires. Any failure in addTag is swallowed and leaves
		// the tag absent.
		this();
		try {
			addTag(2, publisher);
			addTag(3, product);
			addTag(4, version);
			addTag(9, licenseID);
			addTag(6, new Long(units));
		} catch (Exception e) {
		}
	}

	/**
	 * Constructor. Creates a new instance of NLSCertificate.
	 * 
	 * @param certData
	 *            a digitally signed NLS certificate.
	 */
	public NLSCertificate(byte[] certData) {
		this();
		NLSDebug.println(this, "in NLSCertificate constructor");
		convertBuf(certData);
		NLSDebug.println(this, "return from NLSCertificate constructor");
	}

	/**
	 * Constructor. Creates a new instance of NLSCertificate from a certificate
	 * file.
	 * 
	 * @param fileName
	 *            a digitally signed NLS certificate.
	 * @exception NLSException
	 *                if the certificate file can't be found or read.
	 */
	public NLSCertificate(String fileName) throws NLSException {
		this();
		File file = new File(fileName);
		long fileSize = 0;

		try {
			if (!file.isFile())
				throw new NLSException("InvalidFileNameException");
			if (file.canRead()) {
				fileSize = file.length();
			}
		} catch (SecurityException se) {
			throw new NLSException("LicenseFileAccessException");
		}

		// If the file is not readable, fileSize stays 0 and an empty certificate is parsed. Sizes
		// above Integer.MAX_VALUE do not fit this int cast.
		byte buf[] = new byte[(int) fileSize];

		try {
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(fileName));
			// A single read call is made, so the buffer may not be filled completely.
			in.read(buf, 0, (int) fileSize);
		} catch (FileNotFoundException fnf) {
			throw new NLSException("LicenseFileNotFoundException");
		} catch (IOException io) {
			throw new NLSException("IOErrorReadingLicenseFileException");
		} catch (Exception e) {
			throw new NLSException("UnableToConstructNLSCertificateException", e);
		}
		convertBuf(buf);
	}

	/**
	 * Implementation of Object.clone.
	 * 
	 * @return a clone of this NLSCertificate
	 */
	public Object clone() {
		NLSCertificate o = null;
		try {
			// Object.clone is shallow, so the clone shares attributes, nlsTags and the tag
			// enumeration with this instance. Changes made through either one are visible in both.
			o = (NLSCertificate) super.clone();
		} catch (CloneNotSupportedException cnse) {
			cnse.printStackTrace();
		}
		return o;
	}

	/**
	 * The buffer is parsed twice only when the first pass lacks a required tag. The second pass
	 * starts again from byte 0 with an empty table. checkForIWSBChecksumIsDone is already set by
	 * then, so the second pass skips the checksum probe and reads the first four bytes as part of
	 * a tag.
	 */
	private void convertBuf(byte[] certData) {
		ByteArray mainCert = new ByteArray(certData);
		originalCert = certData;
		NLSDebug.println(this, "in convertBuf call parseCert1");
		parseCertificate(mainCert);

		// Validity means tags 2, 3, 4, 9 and 6 are present. Their values are not checked.
		if (true != isValid()) {
			mainCert = new ByteArray(certData);
			attributes = new Hashtable();
			NLSDebug.println(this, "in convertBuf, not valid, call parseCert2");
			parseCertificate(mainCert);
		}
		NLSDebug.println(this, "convertBuf returned");
	}

	/**
	 * Returns a string representation of all tokens in the certificate.
	 * 
	 * @param cert
	 *            an NLS certificate
	 * @return a string representation of all tokens.
	 */

	public static String toString(byte[] cert) {
		// This parses the whole buffer on every call. The static helpers below do the same.
		NLSCertificate tempCert = new NLSCertificate(cert);
		return tempCert.toString();
	}

	/**
	 * Returns a string representation of all tokens in the certificate.
	 * 
	 * @return a string representation of all tokens in the certificate.
	 */
	public String toString() {
		String certToString = "";
		// Hashtable key order is unspecified, so the line order here is not stable.
		Enumeration keys = getAllTags();
		int i;
		while (keys.hasMoreElements()) {
			i = ((Integer) keys.nextElement()).intValue();
			certToString = certToString + getFormattedTagAndData(i) + "\r\n";
		}
		return certToString;
	}

	/**
	 * Set the locale to use for formatting the getFormattedTagAndData() method.
	 * 
	 * @param locale
	 *            The Locale to use for formatting this object's data.
	 */
	public void setLocale(Locale locale) {
		nlsTags.setLocale(locale);
	}

	/**
	 * Checks whether the certificate contains all required attributes.
	 * 
	 * @return true if it's valid.
	 */
	public static boolean isValid(byte[] cert) {
		NLSCertificate tempCert = new NLSCertificate(cert);
		return tempCert.isValid();
	}

	/**
	 * Tests if the certificate contains a token.
	 * 
	 * @param cert
	 *            an NLS certificate.
	 * @param tagID
	 *            the Tag ID.
	 * @return true if it contains the token.
	 */
	public static boolean containsTag(byte[] cert, int tagID) {
		NLSCertificate tempCert = new NLSCertificate(cert);
		return tempCert.containsTag(tagID);
	}

	/**
	 * Tests if the certificate contains a token.
	 * 
	 * @param tagID
	 *            the Tag ID.
	 * @return true if it contains the token.
	 */
	public boolean containsTag(int tagID) {
		if (attributes.containsKey(new Integer(tagID))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks whether the certificate contains all required attributes.
	 * 
	 * @return true if it's valid.
	 */
	public boolean isValid() {
		// These five checks only test for presence. Data of the wrong type still passes.
		if (!containsTag(2))
			return false;
		if (!containsTag(3))
			return false;
		if (!containsTag(4))
			return false;
		if (!containsTag(9))
			return false;
		if (!containsTag(6))
			return false;
		return true;
	}

	/**
	 * Original data passed in to constructor. Modifications made to this
	 * NLSCertificate are not reflected here.
	 * 
	 * @return the original buffer passed in to the constructor.
	 */
	protected byte[] getCertificateData0() {
		return originalCert;
	}

	/**
	 * Returns properly formatted NLS data with the current tags and data.
	 * 
	 * @return a byte array compatible with NLS APIs.
	 */
	public byte[] getCertificateData() {
		int len = 0;
		int i = 0;
		NLSDebug.println(this, "in getCertificateData()");

		Enumeration keys = getAllTags();

		NLSDebug.println(this, "create containers");
		NLSByteArrayOutputStream lsapiCertArea = new NLSByteArrayOutputStream();
		NLSByteArrayOutputStream nlsSystemArea = new NLSByteArrayOutputStream();

		int tagNum;
		NLSDebug.println(this, "loop thru tag ids");
		// The output layout is: OID(1), a 4-byte length, the lsapiCertArea entries, then OID(12),
		// a 4-byte length, then OID(40), a 4-byte length and the nlsSystemArea entries. Each
		// length counts only the bytes that follow it inside its block.
		while (keys.hasMoreElements()) {
			tagNum = ((Integer) keys.nextElement()).intValue();
			// Verify data type of tag is known.
			int dataType = getTagDataType(tagNum);
			// Containers (data type 4) and unknown tags are never written from the table. The
			// three container blocks are rebuilt below from their members.
			if (-1 == dataType || 4 == dataType) {
				continue;
			}

			int containerType = NLSTags.getContainerType(tagNum);
			// Only tags of container types 1 and 40 are emitted. Tags that live directly in
			// container 12, or that have no container, are dropped from the output.
			if ((-1 == containerType) || (0 == containerType)
					|| (12 == containerType)) {
				continue;
			}

			// Tag type is ok, let's write it out...
			NLSDebug.println(this, "\ntag " + tagNum + " container " + containerType + " dataType " + dataType);
			NLSByteArrayOutputStream tagData = new NLSByteArrayOutputStream();

			switch (containerType) {
			// OID-keyed entries are written with the tag's full OID. ID-keyed entries (container
			// 40) carry their 4-byte tag number, which is the form parseContainer reads back.
			case 1: // OID in value
				tagData.PlaceByteArray(NLSTags.getTag(tagNum).toByteArray());
				break;

			case 40:
				tagData.PlaceInt32(tagNum); // ID is value
				break;

			default:
				break;

			} // end switch

			Object tagDataObject = getTagData(tagNum);
			// A tag stored with null data is skipped entirely. The partial tagData buffer is
			// discarded with it.
			if (null == tagDataObject) {
				continue;
			}
			switch (dataType) {
			case 0:
				tagData.PlaceInt32(4);
				tagData.PlaceInt32(((Long) tagDataObject).longValue());
				break;

			case 1:
				tagData.PlaceInt32(4);

				Boolean bool = (Boolean) tagDataObject;
				long boolVal;
				if (bool.booleanValue()) {
					boolVal = 1;
				} else {
					boolVal = 0;
				}

				tagData.PlaceInt32(boolVal);
				break;

			case 2:
				String s = (String) tagDataObject;
				long slen = s.length();

				NLSDebug.println(this, "Place " + s + " len=" + slen);

				// This is to support old cert string format. We don't need to prefix with the
				// length of the string
				if (tagNum != 25 && tagNum != 30
						&& tagNum != 31 && tagNum != 35
						&& tagNum != 20) {
					// length should include the null string terminator
					tagData.PlaceInt32(slen + 4 + 1);
				}
				tagData.PlaceString(s);
				break;

			case 3:
				byte[] bytes = (byte[]) tagDataObject;
				tagData.PlaceInt32(bytes.length);
				tagData.PlaceByteArray(bytes);
				break;

			case 5:
				// The total size is 20, followed by the inner size 16 and then four 32-bit words.
				// The mask keeps negative ints as their unsigned 32-bit values.
				tagData.PlaceInt32(20);
				tagData.PlaceInt32(16);
				Secrets x = (Secrets) tagDataObject;
				for (i = 0; i < 4; i++) {
					tagData.PlaceInt32(x.secrets[i] & 0x0ffffffffL);
				}
				break;

			case 6:
				tagData.PlaceInt32(4);
				Date date = (Date) tagDataObject;
				// The date is stored in whole seconds. Milliseconds are truncated, so a round trip
				// loses sub-second precision.
				tagData.PlaceInt32(date.getTime() / 1000);
				break;

			default:
				break;

			} // end switch(dataType)

			switch (containerType) {
			case 1: // lsapiCertArea
				lsapiCertArea.PlaceByteArray(tagData.toByteArray());
				break;

			case 40:
				nlsSystemArea.PlaceByteArray(tagData.toByteArray());
				break;

			default:
				break;
			}

		} // end while(keys.hasMoreElements())

		NLSDebug.println(this, "lCA len = " + lsapiCertArea.size() + " nSA len = " + nlsSystemArea.size());

		NLSByteArrayOutputStream tempNLSArea = new NLSByteArrayOutputStream();
		NLSByteArrayOutputStream tempLSArea = new NLSByteArrayOutputStream();
		NLSByteArrayOutputStream tempLSAPIArea = new NLSByteArrayOutputStream();

		NLSDebug.println(this, "write nlsSystemArea OID to temp");

		tempNLSArea.PlaceByteArray(NLSTags.getTag(40).toByteArray());
		NLSDebug.println(this, "write length of nlsSystemArea (" + nlsSystemArea.size() + ") to temp");

		tempNLSArea.PlaceInt32(nlsSystemArea.size());
		NLSDebug.println(this, "write nlsSystemArea to temp");
		tempNLSArea.PlaceByteArray(nlsSystemArea.toByteArray());

		NLSDebug.println(this, "write LSSystemArea OID to tempLSArea");
		tempLSArea.PlaceByteArray(NLSTags.getTag(12).toByteArray());
		NLSDebug.println(this, "write length of tempNLSArea (" + tempNLSArea.size() + ") to tempLSArea");
		tempLSArea.PlaceInt32(tempNLSArea.size());
		NLSDebug.println(this, "write tempNLSArea to lsapiSystemArea");
		tempLSArea.PlaceByteArray(tempNLSArea.toByteArray());

		NLSDebug.println(this, "write lsapiCertArea OID to tempLSAPIArea");
		tempLSAPIArea.PlaceByteArray(NLSTags.getTag(1).toByteArray());
		NLSDebug.println(this,
				"write length of whole LSAPI cert tag (" + (tempLSArea.size() + lsapiCertArea.size()) + ") to tempLSAPIArea");
		// This length covers both the member entries and the nested container-12 block that
		// follows them.
		tempLSAPIArea.PlaceInt32(tempLSArea.size() + lsapiCertArea.size());
		NLSDebug.println(this, "write lsapiCertArea to tempLSAPIArea");
		tempLSAPIArea.PlaceByteArray(lsapiCertArea.toByteArray());
		NLSDebug.println(this, "write tempLSArea to tempLSAPIArea");
		tempLSAPIArea.PlaceByteArray(tempLSArea.toByteArray());

		NLSDebug.println(this, "return tempLSAPIArea");

		return tempLSAPIArea.toByteArray();
	}

	/**
	 * Returns product information for the token.
	 * 
	 * @return Product information, like vendor name, product name, version, etc.
	 */
	public ProductInfo getProductInfo() {
		String vendor = (String) getTagData(2);
		String product = (String) getTagData(3);
		String version = (String) getTagData(4);
		return new ProductInfo(vendor, product, version);
	}

	/**
	 * Returns the License ID for this token.
	 * 
	 * @return the License ID
	 */
	public String getLicenseID() {
		return (String) getTagData(9);
	}

	/**
	 * Returns the value of a tag in the certificate.
	 * 
	 * @param tagNum
	 *            the Tag ID.
	 * @return the data associated with the tag, null if the cert doesn't include
	 *         the tag.
	 */
	public Object getTagData(int tagNum) {
		Integer tag = new Integer(tagNum);

		if (attributes.containsKey(tag)) {
			return attributes.get(tag);
		} else {
			return null;
		}
	}

	/**
	 * Adds a tag and its data to the object. All tags must be from the OIDs defined
	 * for this certificate.
	 * 
	 * @param tagNum
	 *            the Tag ID.
	 * @param data
	 *            the data for the tag.
	 */
	public void addTag(int tagNum, Object data) throws NLSException {
		// Only the tag number is checked here. The data's class is not checked, so a mismatched
		// value fails later in getCertificateData's casts.
		if (getTagDataType(tagNum) == -1) {
			throw new NLSException("UnknownTagException");
		}
		internalSetTagData(tagNum, data);
	}

	protected void internalSetTagData(int tagNum, Object data) {
		// Removing first makes adding an existing tag replace its value rather than duplicate it.
		removeTag(tagNum);
		Integer tag = new Integer(tagNum);
		NLSDebug.println(this, "addTag " + tagNum);
		attributes.put(tag, data);
	}

	/**
	 * Removes a tag from the certificate.
	 * 
	 * @param tagNum
	 *            the Tag ID.
	 */
	public void removeTag(int tagNum) {
		Integer tag = new Integer(tagNum);

		if (attributes.containsKey(tag)) {
			attributes.remove(tag);
		}
	}

	/**
	 * Returns the data type of the tag. If the tag is unknown, -1 is returned.
	 * 
	 * @param tagNum
	 *            the Tag ID.
	 * @return The data type of the tag.
	 */
	public int getTagDataType(int tagNum) {
		return NLSTags.getDataType(tagNum);
	}

	/**
	 * The iteration cursor is shared by getFirstTagID and getNextTagID. Two interleaved iterations
	 * over the same instance disturb each other.
	 */
	Enumeration keys = null;

	/**
	 * Returns an Enumeration with the ordering on the hashtable irrelevant. The
	 * Tags are represented internally as Integers. To pass Tag ID to other methods,
	 * intValue must be called on the Integer. In general, the method
	 * getFirstTagID()/getNextTagID is preferable because it's simpler, but does the
	 * same thing as getAllTags.
	 * 
	 * @return an Enumeration of all tags
	 */
	public Enumeration getAllTags() {
		return attributes.keys();
	}

	/**
	 * Returns the first Tag ID found in the certificate. If this NLSCertificate has
	 * no tokens, -1 is returned.
	 * 
	 * @return The Tag ID.
	 */
	public int getFirstTagID() {
		// Resetting to null makes getNextTagID start a fresh enumeration. An empty table returns
		// -1.
		keys = null;
		return getNextTagID();
	}

	/**
	 * Return the next token. If this NLSCertificate is modified, this method may
	 * return incorrect results.
	 * 
	 * @return The next Tag ID. -1 is returned when there are no more tags/tokens.
	 */
	public int getNextTagID() {
		// initialize enumeration.
		if (keys == null) {
			keys = attributes.keys();
		}
		int i;
		if (keys.hasMoreElements()) {
			i = ((Integer) keys.nextElement()).intValue();
		} else {
			return -1;
		}
		return i;
	}

	/**
	 * Returns a constant description of the tag.
	 * 
	 * @return The readable tag description.
	 */
	public String getTagDescription(int tagNum) {
		return nlsTags.getTagDescription(tagNum);
	}

	/**
	 * Returns a readable format of the tag description, which is optionally
	 * specified in a resource bundle.
	 * 
	 * @param tagNum
	 *            The TagID
	 * @param args
	 *            The data.
	 */
	public String getTagDescription(int tagNum, Object args[]) {
		return nlsTags.getTagDescription(tagNum, args);
	}

	/**
	 * Returns a readable format of the tag and data, which is optionally specified
	 * in a resource bundle.
	 * 
	 * @param tagNum
	 *            the Tag ID.
	 */
	public String getFormattedTagAndData(int tagNum) {
		Object obj = getTagData(tagNum);

		int dataType = getTagDataType(tagNum);
		String tagDescription = getTagDescription(tagNum);
		Object args[];
		String tagData = null;

		// A value of -1 or 0 returned here is not a tag. For a missing tag with a known type, obj
		// is null and the result depends on the type; data type 4 returns null.
		switch (dataType) {
		case -1:
			tagData = getTagDescription(tagNum);
			break;

		case 2:
			args = new Object[1];
			args[0] = obj;
			tagData = getTagDescription(tagNum, args);
			break;

		case 6:
			args = new Object[2];
			// The date and time are both formatted from the same Date object.
			args[0] = obj; // date and time are both formatted from the same object
			args[1] = obj;
			tagData = getTagDescription(tagNum, args);
			break;

		case 0:
			args = new Object[1];
			args[0] = new Long(((Long)obj).longValue());
			tagData = getTagDescription(tagNum, args);
			break;

		case 3:
			byte[] bytes = (byte[]) obj;
			tagData = getTagDescription(tagNum);
			break;

		case 5:
			args = new Object[4];
			Secrets x = (Secrets) obj;
			args[0] = new Long(x.secrets[0] & 0x0ffffffffL);
			args[1] = new Long(x.secrets[1] & 0x0ffffffffL);
			args[2] = new Long(x.secrets[2] & 0x0ffffffffL);
			args[3] = new Long(x.secrets[3] & 0x0ffffffffL);
			tagData = getTagDescription(tagNum, args);
			break;

		case 1:
			tagData = getTagDescription(tagNum);
			break;

		default:
			break;
		}

		return tagData;

	}

	/*************************************************************************************************
	 *
	 * Private methods
	 *
	 */

	/*
	 * Set once the first parse has checked for a leading IWSB checksum.
	 */

	private boolean checkForIWSBChecksumIsDone = false;

	/*
	 * parseCertificate
	 *
	 * Purpose: Loop through a ByteArray for NLS tag/length/data
	 */
	private void parseCertificate(ByteArray cert) {
		// Local variables
		Object obj = null;
		LSTagStruct tag = null;
		ByteArray newCert;
		int tagNum = 0;
		int len = 0;
		int dataType = 0;

		NLSDebug.println(this, "parse certificate len = " + cert.length());

		// use temp until we know if it's an IWSB cert?
		if (!checkForIWSBChecksumIsDone) {
			checkForIWSBChecksumIsDone = true;

			ByteArray tempCert = new ByteArray(cert.getCopy());
			tag = parseTag(tempCert);
			if (null != tag) {
				tagNum = NLSTags.getTagNum(tag);

				if (1 != tagNum) {
					NLSDebug.println(this, "found IWSB checksum");
					// This consumes 4 bytes from cert itself, not from tempCert. These are the
					// only bytes skipped before the tag loop.
					long IWSBChecksum = parseLong(cert);
					obj = new Long(IWSBChecksum);
					try {
						addTag(tagNum, obj);
					} catch (NLSException ne) {
					}
				}
			}

			tempCert = null;
		}

		// Loop through all NLS tags/lengths/data in this buffer
		while (null != (tag = parseTag(cert))) {
			// Parse out tag number from this api tag
			tagNum = NLSTags.getTagNum(tag);

			// Parse out length of the data
			len = (int) parseLong(cert);

			// Determine type of data that needs to be parsed
			dataType = getTagDataType(tagNum);
			NLSDebug.println(this, "parseCertificate:tagNum=" + tagNum + " len=" + len + " type=" + dataType);

			// Parse out data in correct format
			switch (dataType) {
			// Tags 25, 30, 31, 35 and 20 store bare text of len bytes. Every other string has a
			// 4-byte inner length as the first bytes of its len-byte block. getCertificateData and
			// parseContainer must use the same five tag numbers.
			case 2:
				// parse out char string
				ByteArray tempBuff = new ByteArray(parseByteArray(cert, len));
				int junk = 0;

				// Don't enclose the following printable string values in length bytes
				if (tagNum == 25 || tagNum == 30
						|| tagNum == 31 || tagNum == 35
						|| tagNum == 20) {
					junk = len;
				} else {
					// first 4 bytes in this tag hold the string length
					junk = (int) parseLong(tempBuff);
					NLSDebug.println(this, "parseCert:junkStrlen=" + junk);
				}
				obj = (Object) parseString(tempBuff, junk);
				break;

			case 1:
				obj = new Boolean(parseLong(cert) != 0 ? true : false);
				break;

			case 6:
				obj = new Date(parseLong(cert) * 1000);
				break;

			case 3:
				obj = parseByteArray(cert, len);
				break;

			// The 4-byte length already read is replaced by a second 4-byte field and is not used.
			// Exactly four 4-byte words follow, matching the 20/16 header that getCertificateData
			// writes.
			case 5:
				len = (int) parseLong(cert);
				int secrets[] = new int[4];
				for (int i = 0; i < 4; i++) {
					secrets[i] = (int) parseLong(cert);
				}
				obj = new Secrets(secrets);
				break;

			case 0:
				obj = new Long(parseLong(cert));
				break;

			// Tags 1 and 12 hold further OID-tagged entries and are parsed recursively. Any other
			// container holds entries keyed by 4-byte tag numbers and goes to parseContainer. The
			// container itself is never stored.
			case 4:
				newCert = new ByteArray(parseByteArray(cert, len));
				if (1 == tagNum || 12 == tagNum) {
					parseCertificate(newCert);
				} else {
					parseContainer(newCert);
				}
				break;

			case -1:
			default:
				break;
			}

			// Add tag/data pair to certificate object
			if (dataType != 4 && obj != null) {
				try {
					addTag(tagNum, obj);
				} catch (NLSException ne) {
				}
			}
		} // end while

		return;
	}

	/*
	 * parseContainer
	 *
	 * Purpose: Loop through each container, inside containers
	 */
	private void parseContainer(ByteArray cert) {
		Object obj = null;
		int tagNum = 0;
		int len = 0;
		int dataType = 0;

		NLSDebug.println(this, "parse container len = " + cert.length());

		// A tag number of 0 ends the container early, even if bytes remain. An unknown tag's len
		// bytes are read and dropped so the next entry lines up.
		while (cert.hasData()) {
			// Parse out tag number from this api tag
			tagNum = (int) parseLong(cert);

			// no more tags
			if (tagNum == 0)
				break;

			// Parse out length of the data
			len = (int) parseLong(cert);

			// Determine type of data that needs to be parsed
			dataType = getTagDataType(tagNum);
			NLSDebug.println(this, "parseContainer:tagNum=" + tagNum + " len=" + len + " type=" + dataType);

			ByteArray newCert;
			// Parse out data in correct format
			switch (dataType) {
			case -1:
				// skip the data of an unknown tag
				obj = parseByteArray(cert, len);
				continue;

			case 2:
				// parse out char string
				ByteArray tempBuff = new ByteArray(parseByteArray(cert, len));
				int junk = 0;

				// Don't enclose the following printable string values in length bytes
				if (tagNum == 25 || tagNum == 30
						|| tagNum == 31 || tagNum == 35
						|| tagNum == 20) {
					junk = len;
				} else {
					// first 4 bytes in this tag hold the string length
					junk = (int) parseLong(tempBuff);
					NLSDebug.println(this, "parseCert:junkStrlen=" + junk);
				}
				obj = (Object) parseString(tempBuff, junk);
				break;

			case 6:
				obj = new Date(parseLong(cert) * 1000);
				break;

			case 3:
				obj = parseByteArray(cert, len);
				break;

			case 1:
				obj = new Boolean(parseLong(cert) != 0 ? true : false);
				break;

			case 0:
				obj = new Long(parseLong(cert));
				break;

			case 4:
				// Nested containers here are always read as ID-keyed containers, never as
				// OID-keyed ones.
				newCert = new ByteArray(parseByteArray(cert, len));
				parseContainer(newCert);
				break;

			default:
				break;
			}

			// Add tag/data pair to certificate object
			if (dataType != 4 && obj != null) {
				try {
					addTag(tagNum, obj);
				} catch (NLSException ne) {
				}
			}

		}

		return;
	}

	/*
	 * parseTag
	 *
	 * Purpose: Parses out an OID tag (8 node bytes, protocol, seconds,
	 * milliseconds); returns null on error
	 */
	private LSTagStruct parseTag(ByteArray cert) {
		try {
			int[] nodeID = new int[8];
			nodeID = parseIntArray(cert, 8);

			int protocol = (int) parseLong(cert);

			long timeInSecs = parseLong(cert);
			long milliSecs = parseLong(cert);

			LSTagStruct tag = new LSTagStruct(nodeID, protocol, timeInSecs, milliSecs);
			return tag;
		} catch (Exception e) {
		}

		return null; // indicates error
	}

	/*
	 * parseByteArray
	 *
	 * Purpose: Parse bytes from ByteArray Stack: Calls ByteArray.read method
	 */
	private byte[] parseByteArray(ByteArray cert, int len) {
		return cert.read(len);
	}

	/*
	 * parseIntArray
	 *
	 * Purpose: Parse bytes from ByteArray Stack: Calls ByteArray.read method
	 */
	private int[] parseIntArray(ByteArray cert, int len) {
		int newBuff[] = new int[len];

		int i = 0;
		byte tmptmp[] = new byte[1];

		// Read one byte at a time and align to integer array
		for (i = 0; i < len; i++) {
			tmptmp = cert.read(1);
			newBuff[i] = (int) (tmptmp[0] & 0x0ff);
		}
		return newBuff;
	}

	/*
	 * parseInt
	 *
	 * Purpose: Parse a little-endian 2-byte value from ByteArray
	 */
	private int parseInt(ByteArray cert) {
		byte[] tempBuff = new byte[2];
		tempBuff = parseByteArray(cert, 2);
		int tempi = 0;

		if (null != tempBuff) {
			int j = 0;
			for (j = 0; j < 2; j++) {
				// Little-endian, for example 34 12 gives 0x1234. If fewer than 2 bytes remain,
				// this returns 0.
				tempi += (tempBuff[j] & 0xff) << (j * 8);
			}

			return tempi;
		}
		return tempi;
	}

	/*
	 * parseLong
	 *
	 * Purpose: Parse a little-endian 4-byte value from ByteArray Stack: Calls
	 * parseByteArray
	 */
	private long parseLong(ByteArray cert) {
		// Little-endian. For example, bytes 10 00 00 00 give 16. The shift is done in int before
		// widening, so a last byte of 0x80 or more gives a negative result; FF FF FF FF reads as
		// -1. If fewer than 4 bytes remain, this returns 0 and does not advance.
		byte[] tempBuff = new byte[4];
		tempBuff = parseByteArray(cert, 4);
		long templ = 0L;

		if (null != tempBuff) {
			int j = 0;
			for (j = 0; j < 4; j++) {
				templ += (long) (((tempBuff[j] & 0xff) << (j * 8)));
			}

			return templ;
		}
		return templ;
	}

	/*
	 * parseString
	 *
	 * Purpose: Parse string from ByteArray Stack: Calls parseByteArray
	 */
	private String parseString(ByteArray cert, int len) {
		byte[] tempB = null;
		String tmp = null;

		// A len of 0 or less returns null, and the buffer is not advanced.
		if (len > 0) {
			// store prior position in case the string is null terminated
			int pos = cert.getPos();

			// create new bytebuffer for this string and convert to string
			tempB = parseByteArray(cert, len);
			if (null == tempB) {
				return null;
			}

			// drop a trailing null terminator from the string
			if (0 == tempB[len - 1]) {
				cert.setPos(pos);
				tempB = parseByteArray(cert, len - 1);

				// skip the null byte
				cert.read(1);
			}

			// This decodes with the platform default charset.
			tmp = new String(tempB);
			NLSDebug.println(this, "parseString returning " + tmp + " (len=" + tmp.length() + ")");
			return tmp;
		}

		return null;
	}

	/**
	 * Inner class for dealing with ByteArray data. Keeps a read position that
	 * advances as data is read from the buffer.
	 */
	class ByteArray {
		private byte[] data;
		private int pos;

		protected ByteArray(byte b[]) {
			pos = 0;
			// A null buffer becomes an empty one, so parsing a null certificate yields no tags
			// rather than failing here.
			if (null == b) {
				b = new byte[0];
			}
			data = new byte[b.length];
			for (int i = 0; i < b.length; i++) {
				data[i] = b[i];
			}
			return;
		}

		protected ByteArray() {
			pos = 0;
			data = null;
			return;
		}

		protected int length() {
			return data.length;
		}

		protected boolean hasData() {
			if (pos < data.length) {
				return true;
			}
			return false;
		}

		protected void write(byte[] b) {
			byte[] temp = new byte[data.length + b.length];

			// in case old data is already present
			if (data.length > 0) {
				temp = getCopy();
			}

			for (int i = 0; i < b.length; i++) {
				temp[data.length + i] = b[i];
			}
			data = new byte[temp.length];
			data = temp;
			temp = null;
		}

		// alias to write method
		protected void append(byte b[]) {
			write(b);
		}

		protected void setPos(int newPos) {
			pos = newPos;
		}

		protected int getPos() {
			return pos;
		}

		// Read data from buffer and advance marker
		protected byte[] read(int len) {
			// The bound is written as data.length - pos so that a large len cannot overflow the
			// sum. Out-of-range requests return null and leave pos unchanged.
			if (len < 0 || len > data.length - pos) {
				return null;
			}

			try {
				byte[] newBuff = new byte[len];

				int i;
				for (i = 0; i < len; i++) {
					newBuff[i] = data[pos++];
				}
				return newBuff;
			} catch (Exception e) {
			}

			return null;
		}

		/**
		 * This returns the backing array itself. Callers that write to it change this ByteArray
		 * too.
		 */
		protected byte[] getCopy() {
			return data;
		}

	} // end class ByteArray
} // end class NLSCertificate

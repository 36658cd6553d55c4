package com.novell.service.licensing;

/**
 * A certificate holder whose type is 1 when the bytes parse as an NLS certificate and 0 otherwise.
 */
public class EnvelopeCertificate implements Tags
{
	/* package */
	EnvelopeCertificate()
		{
		};

	/**
	 * Constructs a new EnvelopeCertificate.  The byte[] parameter contains
	 * the cert data.  If the data is already in NLS format, then this
	 * EnvelopeCertificate is labeled as an NLS certificate and its data is 
	 * the data used to construct the NLSCertificate.  If the content of
	 * the provided byte[] does not meet NLSCertificate criteria, then it
	 * is labeled as a non-NLS certificate and its data is the data 
	 * passed into the constructor.
	 *
	 */
	/* package */
	EnvelopeCertificate( byte[] cert )
		{
		// attempt to build an NLSCertificate using this data
		NLSCertificate c = new NLSCertificate( cert );

		// did we get one?
		if ( c == null || c.isValid() == false )
			{
			// cert data was not decipherable as an NLS Cert
			// consider it to be non-NLS data
			certType		= 0;
			// Non-NLS data is kept by reference, not copied, so later changes to the caller's
			// array show here.
			data			= cert;
			}
		else
			setStuff( c );
		};

	/**
	 * Unlike the byte-array constructor, this rejects an invalid certificate with an exception
	 * instead of falling back to type 0.
	 */
	EnvelopeCertificate( NLSCertificate cert )
		throws NLSException
		{
		// data was decipherable as an NLS cert
		if ( cert.isValid() )
			setStuff( cert );
		else
			throw new NLSException( "InvalidNLSCertificateException" );
		};

	private void setStuff( NLSCertificate cert )
		{
		// For an invalid certificate nothing is set, so the fields keep their defaults and data
		// stays null.
		if ( cert.isValid() )
			{
			// set app-related stuff (publisher, product and version tags)
			publisher	= (String) cert.getTagData( 2 );
			// Tag numbers 2, 3 and 4 give publisher, product and version; the casts throw
			// ClassCastException if a tag holds another type.
			product		= (String) cert.getTagData( 3 );
			version		= (String) cert.getTagData( 4 );

			// save awareness of our type
			certType	= 1;

			// save data
			data		= cert.getCertificateData();
			}
		};

	public String toString()
		{
		// Checked first because data.length below would throw on null data.
		if ( isValid() == false )
			return "(invalid)";

		// identity bits 
		String	s	= "publisher: " + publisher		+ "\r\n";
				s	+= "product: "	+ product		+ "\r\n";
				s	+= "version: "	+ version		+ "\r\n";

		// other items of interest only when data is valid
		s	+=	"type: "	+ certType				+ "\r\n";
		s	+=	"cert data len: " + data.length	+ "\r\n";
		if ( serialNumber != null )
			s	+=	"serial number: "	+ serialNumber		+ "\r\n";
		if ( activationKey != null )
			s	+=	"activation key: "	+ activationKey		+ "\r\n";
		if ( description != null )
			s	+=	"description: "	+ description		+ "\r\n";
		if ( msgFilename != null )
			s	+=	"msgFilename: "	+ msgFilename		+ "\r\n";
		if ( msgFileIndex != null )
			s	+=	"msgFileIndex: "	+ msgFileIndex		+ "\r\n";

		return s;
		};

	public boolean isValid()
		{
		// Valid means the data is non-null and at least one byte long; the certificate type does
		// not matter.
		return ( data == null || data.length == 0 ) == false ;
		};

	public void setPublisher( String publisher )
		{
		this.publisher = publisher;
		};

	public String getPublisher()
		{
		return this.publisher;
		};

	public void setProduct( String product )
		{
		this.product = product;
		};

	public String getProduct()
		{
		return this.product;
		};

	public void setVersion( String version )
		{
		this.version = version;
		};

	public String getVersion()
		{
		return this.version;
		};

	public int getCertificateType()
		{
		return this.certType;
		};

	public byte[] getCertificateData()
		{
		return this.data;
		};

	public void setDescription( String description )
		{
		this.description = description;
		};

	public void setSerialNumber( String serialNumber )
		{
		this.serialNumber = serialNumber;
		};

	public void setActivationKey( String activationKey )
		{
		this.activationKey = activationKey;
		};

	public void setMsgFilename( String msgFilename )
		{
		this.msgFilename = msgFilename;
		};

	public void setMsgFileIndex( String msgFileIndex )
		{
		this.msgFileIndex = msgFileIndex;
		};

	public String getDescription()
		{
		return this.description;
		};

	public String getSerialNumber()
		{
		return this.serialNumber;
		};

	public String getActivationKey()
		{
		return this.activationKey;
		};

	public String getMsgFilename()
		{
		return this.msgFilename;
		};

	public String getMsgFileIndex()
		{
		return this.msgFileIndex;
		};

	String publisher	= null;
	String product		= null;
	String version		= null;
	/**
	 * Default 0 is the same value the byte-array constructor uses for non-NLS data.
	 */
	int	   certType		= 0;
	byte[] data			= null;

	String serialNumber = null;
	String activationKey = null;
	String description = null;
	String msgFilename = null;
	String msgFileIndex = null;
	};

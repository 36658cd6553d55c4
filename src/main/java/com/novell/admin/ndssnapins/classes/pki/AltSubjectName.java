package com.novell.admin.ndssnapins.classes.pki;

/**
 * Class implementing a single alt subject name
 */
public class AltSubjectName
{
	/**
	 * Constructor
	 *
	 * @param <i>typeCode</i><br>
	 * The name type
	 *
	 * @param <i>name</i><br>
	 * The name string
	 */
	public AltSubjectName(short typeCode, String name)
	{
		// The type code and name are stored as given, with no check; callers pass the
		// CertExtAltNames type constants.
		this.typeCode = typeCode;
		this.name = name;
	}

	/**
	 * Retrieve the name type
	 *
	 * @return the typeCode
	 */
	public short getTypeCode() {
		return typeCode;
	}

	/**
	 * Retrieve the name string
	 */
	public String getAltSubjectName() {
		return name;
	}

	private short   typeCode;
	private String  name;
}

package com.novell.webaccess.common;

//
// A list of symbols collected when parsing the template
//

class SymbolTableEntry 
{	

	//
	// Symbol flag definititions
	//

	static final int SYM_FLAG_VAR = 0x01;	// A variable, e.g. name in {VAR name} 
	/**
	 * The flags are bit masks and may be combined in one entry.
	 */
	static final int SYM_FLAG_CMPLR_VAR = 0x02;	// A variable the compiler creates
	static final int SYM_FLAG_STRING_NAME = 0x04; // String name, e.g. name in {STRING name}

	static final int SYM_FLAG_LITERAL = 0x08;
	static final int SYM_FLAG_CONSTANT = 0x10;
	static final int SYM_FLAG_ISNUMERIC = 0x20;
	static final int SYM_FLAG_RUNTIME_VAR = 0x40; // A runtime variable
	//
	// Member variables                                                                                              
	//

   	protected String	m_sName;
   	protected int	 	m_flags;
   	protected String	m_sValue;
   	protected byte  	m_byRefCount;

   	//
   	// Constructor
   	//
	
	SymbolTableEntry ()
	{
   	}
   
   	SymbolTableEntry (String name, int flags, String value)
   	{
	   	m_sName = name;
		m_flags = flags;
		m_sValue = value;
   	}

   	void setName (String name)
   	{
   		m_sName = name;
   	}
   
   	String getName ()
   	{
   		return m_sName;
   	}
   
   	void setValue (String sValue)
   	{
   		m_sValue = sValue;
   	}
   
   	String getValue ()
   	{
   		return m_sValue;
   	}

	void setFlags (int flags)
	{
		m_flags = flags;
	}

	int getFlags ()
	{
		return m_flags;
	}
   
   	void addFlags (int flags)
   	{
   		m_flags |= flags;
	}

   	void clearFlags (int flags)
   	{
   		// Clear the given bits, leaving the others as they are.
   		m_flags &= ~flags;
	}

   	//
   	// Too many variables for a byte?
   	//

   	void addReference ()
   	{
   		// The count saturates at Byte.MAX_VALUE; once there, removeReference no longer decrements
   		// it, so the entry stays referenced.
   		if (m_byRefCount < Byte.MAX_VALUE)
			++m_byRefCount;
	}
   
   	void removeReference ()
   	{
   		//
   		// Check and make sure you don't underflow the ref count
   		//
   		if (m_byRefCount < Byte.MAX_VALUE && m_byRefCount > 0)
			--m_byRefCount;
	}
   
   	boolean hasReferences ()
   	{
   		return m_byRefCount <= 0 ? false : true;
	}
   
   	int getRefCount ()
   	{
   		return m_byRefCount;
	}
};

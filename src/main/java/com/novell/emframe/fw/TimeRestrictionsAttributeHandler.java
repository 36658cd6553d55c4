package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.Handler;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.eDirAccessServiceException;
import com.novell.emframe.fw.util.D;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Converts the 42-byte octet-string value of a time-map attribute to and from a string of 336
 * '0'/'1' characters wrapped in XML, one character per bit.
 */
public class TimeRestrictionsAttributeHandler extends Handler
{


	/**
	 * 7 rows of 48 columns give 336 cells, which fill exactly 42 bytes of 8 bits each.
	 */
	public static final int NUM_OF_BYTES = 42;
	public static final int NUM_OF_ROWS = 7;
	public static final int NUM_OF_COLUMNS = 48;

	// Masks for single bit positions within a byte.
	public static final byte JUST_FIRST_BIT =   (byte)0x80;
	public static final byte JUST_SECOND_BIT =  (byte)0x40;
	public static final byte JUST_THIRD_BIT =   (byte)0x20;
	public static final byte JUST_FOURTH_BIT =  (byte)0x10;
	public static final byte JUST_FIFTH_BIT =   (byte)0x08;
	public static final byte JUST_SIXTH_BIT =   (byte)0x04;
	public static final byte JUST_SEVENTH_BIT = (byte)0x02;
	public static final byte JUST_EIGHTH_BIT =  (byte)0x01;


	/**
	 * Number of seconds in an hour.
	 */
	public static final int SECONDS_IN_AN_HOUR = 3600;


	/**
	 * Number of hours in a week.
	 */
	public static final int HOURS_IN_A_WEEK = 7 * 24;


	/** 
	 * Number of hours in a day.
	 */
	public static final int HOURS_IN_A_DAY = 24;


	/**
	 * Value to change time from local to UTC.
	 */
	public static final int LOCAL_TO_UTC = 1;


	/**
	 * Value to change time from UTC to local.
	 */
	public static final int UTC_TO_LOCAL = -1;


	/**
	 * Used to turn off the last two bits of a byte.
	 */
	public static final byte RIGHT_TWO_OFF = (byte)0xfc;


	/**
	 * Used to turn off the last four bits of a byte.
	 */
	public static final byte RIGHT_FOUR_OFF = (byte)0xf0;


	/**
	 * Used to turn off the last six bits of a byte.
	 */
	public static final byte RIGHT_SIX_OFF = (byte)0xc0;

	/**
	 * Used to turn off the first two bits of a byte.
	 */
	public static final byte LEFT_TWO_OFF = (byte)0x3f;


	/**
	 * Used to turn off the first four bits of a byte.
	 */
	public static final byte LEFT_FOUR_OFF = (byte)0x0f;


	/**
	 * Used to turn off the first six bits of a byte.
	 */
	public static final byte LEFT_SIX_OFF = (byte)0x03;


	public void init(PluginContext cxt, org.jdom.Document doc)
	{
	}
	

	/**
	 * Only the first value component of the attribute is read, and it must be a HexValue. A
	 * missing attribute, or one with no values, leaves bytes null, which getSelection renders as
	 * its default string.
	 */
	public String getString(Object theObj, String attrName )
		throws eDirAccessServiceException
	{
	NSObject nsObj = (NSObject)theObj;

	ValueComponent vc = null;
	StringBuffer resultValue = new StringBuffer("<Login_Allowed_Time_Map syntax='Octet String' mv='false'>");
	byte[] bytes = null;
	ObjectAttribute oa = nsObj.getAttribute( attrName );

		if (oa != null)
		{
			Enumeration aEnum = oa.getValueComponents();

			if (aEnum.hasMoreElements()) 
			{
				vc = (ValueComponent)aEnum.nextElement();

				bytes = ((HexValue)vc).getValue();
			}
		}

		resultValue.append("<value>");

		resultValue.append(getSelection(bytes));

		resultValue.append("</value>");
	
		resultValue.append("</Login_Allowed_Time_Map>");

		return resultValue.toString();
	}	

	/**
	 * Expects a root element whose first "value" child holds a character string in the form
	 * getString returns. A root with no children deletes the attribute. A root with children but
	 * no "value" child empties an existing attribute of all its components and adds none.
	 */
	public void setString(Object theObj, String attributeName, String value)
		throws eDirAccessServiceException
	{

	NSObject nsObj = (NSObject)theObj;

	String mode = null;
	NDSAttributeDefinition ad = null;
	NDSObjectAttribute oa = null;
	ObjectEntry theOE = nsObj.getObjectEntry();
	NDSNamespace ns = (NDSNamespace)theOE.getNamespace();
	SAXBuilder saxBuilder = new SAXBuilder(false);
	// never resolve external entities
	saxBuilder.setEntityResolver(new EntityResolver()
	{
		public InputSource resolveEntity(String publicId, String systemId)
		{
			return new InputSource(new StringReader(""));
		}
	});
	Document doc=null;
	
		try
		{
			// Any parse failure, not only malformed XML, is reported as Bad XML for the attribute.
			doc = saxBuilder.build(new StringReader(value));
		}
		catch (Exception e)
		{
		 	D.out("Bad XML for "+attributeName);
		 	D.out("XML: "+value );
			D.out(e);
			throw new eDirAccessServiceException(
					"eDir Access Service Error",
					"Bad XML for " + attributeName);
		}


		Element root = doc.getRootElement();

		boolean isEmpty = (root.hasChildren() == false);	

		// - Get the mode attribute
		mode = root.getAttributeValue( "mode" );



		// Default mode is set
		if( mode == null )
		{
			mode =  new String("set");
		}

			String attrName = attributeName;

		try
		{
			try 
			{
				ad = (NDSAttributeDefinition)
				     ((AdminNamespace)ns).getAttributeDefinition( theOE, attrName );
			}
			catch( SPIException e )
			{
				D.out(e);

				throw new eDirAccessServiceException(
						"eDir Access Service Error",
						"Unrecognized Attribute:" + attrName);
			}

			oa = (NDSObjectAttribute)nsObj.getAttribute( attrName );

			// Empty XML blanks out the attribute values
			boolean needToAdd = false;
			// A new attribute is added to the object only if it ends up with a component, so empty
			// input on an absent attribute writes nothing.
			if( null == oa )
			{
				oa = new NDSObjectAttribute( ad );
				needToAdd = true;
			} 
			else 
			{
				//Go ahead and blank it out for the delete case
				if ( isEmpty )
				{
					nsObj.deleteAttribute( attrName );
				} 
				else 
				{
					// Keeps the attribute object and replaces its values with the single value
					// added below.
					oa.removeAllComponents(); 	//Clean up old values...
				}
			} 

			if (!isEmpty)
			{
				List list = root.getChildren( "value" );

				if( list.size() > 0)
				{
					// Only the first value element is used; any further ones are ignored.
					byte[] bytes = makeBytes(((Element) list.get(0)).getText());
					
					oa.addComponent(
						((Syntax)NDSSyntax.SYN_OCTET_STRING).createValueComponent(bytes));			
				}
			}
				
			if( needToAdd && oa.getComponentCount() != 0 )
			{
				nsObj.addAttribute( oa );
			} 
		}
		catch( NamespaceException e )
		{
			D.out(e);
			throw new eDirAccessServiceException( "Error",
				"Could not write data to eDirectory. Error message:" + e.getMessage());
		}
		catch( ComponentCreationException e )
		{
			D.out(e);
			throw new eDirAccessServiceException( "Error",
				"Could not write data to eDirectory. Error message:" + e.getMessage());
		}
	}

	/**
	 * src must hold at least 336 characters, otherwise charAt throws
	 * StringIndexOutOfBoundsException; characters past 336 are ignored. Any character other than
	 * '0' leaves its bit clear.
	 */
	public byte[] makeBytes(String src)
	{
	byte[] theBytes = new byte[NUM_OF_BYTES];
	byte wb = (byte)0x00;
	int offset = 0;

		// Each '0' character sets the matching bit, lowest bit first within each byte.
		for (int r= 0 ; r < NUM_OF_BYTES ; r++) 
		{
			wb = 0x00;

			for (int col = 0 ; col < 8 ; col++) 
			{
				offset = ( (r*8) + col);

				if (src.charAt(offset) == '0') 
				{
					// Example: characters 0 to 7 of "01111110" set bits 0 and 7, giving 0x81.
					wb |= (1<<col);

				} 
			}

			theBytes[r] = wb;
		}

		return theBytes;
	}


	/**
	 * Inverse of makeBytes: getSelection(makeBytes(s)) returns s with every non-'0' character
	 * turned into '1'. A non-null array shorter than 42 bytes throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getSelection(byte[] set)
	{
	byte read =  (byte)0x00;

		StringBuffer sb = new StringBuffer();

		if(set == null)
		{
			D.out("Login Allowed Time Map was not valued");

			// Null yields 336 '0' characters, which makeBytes would read back as 42 bytes of 0xFF.
			for(int i=0;i<NUM_OF_BYTES;i++)
			{
				sb.append("00000000");
			}
		}
		else
		{
			// A cleared bit becomes "1", a set bit "0", lowest bit first within each byte.
			for(int r=0;r<NUM_OF_BYTES;r++)
			{
				read = set[r]; 
				D.out("Byte: "+Integer.toBinaryString(read));

				for (int bitpos=0;bitpos<8;bitpos++)  
				{
					// Example: byte 0x81 gives "01111110", the same string that produced it in
					// makeBytes.
					if ((read & (1<<bitpos)) == 0)
					{
						sb.append("1");
					}
					else
					{
						sb.append("0");
					}
				}
			}
		
		}

	return sb.toString();
	}
}

package com.novell.nps.configManager;

import com.novell.nps.authentication.PortalDirectoryException;
import com.novell.nps.debug.Debug;
import com.novell.xml.dom.DOMUtil;
import com.novell.xml.dom.DOMWriter;
import com.novell.xml.parser.SAXParserImpl;
import com.novell.xml.parser.XMLParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An object config record contains data for a single section
 * of config settings for some object in Portal.
 * <br>record format:
 * <br>int (4 bytes)	The type of this ObjectConfigRecord
 * <br>String (38 bytes)	The Portal Common Object's GUID
 * <br>String (38 bytes)	The object whose settings are in this record
 * <br>int (4 bytes)	scheme ID of the scheme to whose section
 * <br>				the settings in this object correspond
 * <br>int (4 bytes)	gadget ID of the gadget to whose settings
 * <br>				section the settings in this object correspond.
 * <br>				(For "common to all gadgets", this will be 0)
 * <br>int (4 bytes)	length of the record data
 * <br>byte[]	The (XML data) bytes making up the environment
 * <br>			settings for this scheme object and gadget.
 */
public class ObjectConfigRecord {

	/**
	 * Debug tag.
	 */
	private static final String DT= "ObjectConfigRecord";

	public static final int GUID_LEN = 38;

	private int m_iType;				// type of record

	private String m_sPortalGUID =null;
	private String m_sObjectGUID = null;
	private int m_iSchemeID, m_iGadgetID;
	private int m_iLength;
	private byte[] m_bRecordData = null;

	private File m_File = null;
	private boolean		m_bIsValid = false;	// True if options are known valid.
	private Document m_dom = null;

	/**
	 * Constructor
	 * <br>public ObjectConfigRecord()
	 */
    public ObjectConfigRecord()
    {
    }

	public ObjectConfigRecord(ConfigSettings setRec)
	{
		// The record counts as valid only when the settings supply a DOM. No record data is built
		// here; convertDOMtoXML does that.
		if(setRec!= null)
		{
			m_dom = setRec.getDOM();
			if(m_dom!=null)
			{
				m_bIsValid = true;
			}
		}
	}



	/**
	 * Constructor
	 * <br>public ObjectConfigRecord(StringReader stringreader)
	 * <br><b>Parameter:</b> stringreader
	 */
	public ObjectConfigRecord(StringReader stringreader)
	{
		readInput(stringreader);
	}

	/**
	 * Constructor
	 * <br>public ObjectConfigRecord(InputStream inputstream)
	 * <br><b>Parameter:</b> inputstream
	 */
	public ObjectConfigRecord(InputStream inputstream)
	{
		readInputStream(inputstream);
	}

	/**
	 * Constructor
	 * <br>public ObjectConfigRecord(String objectguid,int schemeID,int gadgetID, int length)
	 * <br><b>Parameter String:</b> objectguid
	 * <br><b>Parameter int:</b> schemeID
	 * <br><b>Parameter int:</b> gadgetID
	 * <br><b>Parameter int:</b> length
	 */
    public ObjectConfigRecord(String objectguid,int schemeID,int gadgetID, int length)
    {
		//
		// The Portal GUID to write is taken from the ConfigManager.
		//
		m_sPortalGUID = ConfigManager.getPCOID();
		m_sObjectGUID = objectguid;
		m_iSchemeID = schemeID;
		m_iGadgetID = gadgetID;
		m_iLength = length;
    }

    /**
     * methodName: readInputStream
     * <br>purpose: Reads the UTF-8 XML data from the given stream and parses it into the DOM.
     * <br>public void readInputStream(InputStream in)
     * <br><b>Parameter InputStream in:</b>
     * @return The return type for this method is <b>void</b>
     */
	public void readInputStream(InputStream in)
	{
	    // A null stream clears the DOM and leaves the validity flag as it was.
	    if( in == null )
    	{
    		/*
    		** No data so cleanup and return
    		*/
    		m_dom = null;
    		return;
    	}

	    Reader reader =null;
		try
		{
			reader = new InputStreamReader( in, "UTF8");
		} catch(UnsupportedEncodingException e) {
			Debug.log("Unsupported Encoding", e);
			return;
		}

		readInput(reader);

			try
			{
				// Closing the reader also closes the caller's input stream.
				reader.close();
			} catch (IOException e) {
				Debug.log("IOException closing reader"+e.toString());
			}
	}

	/**
	 * methodName: readInput
	 * <br>readInput(Reader reader)
	 * <br><b>Parameter:</b> reader
	 * @return The return type for this method is <b>void</b>
	 */
	public void readInput(Reader reader)
	{
		XMLParser parser = new SAXParserImpl();
		m_dom =  parser.parse(reader);

		// After a parse error the DOM is dropped, so the validity flag is not set by this call.
		if (parser.anyErrors())
		{
			Debug.log(DT, 3, "Error parsing XML");
			parser.reportErrorMsgs(System.err);
			/*
			** null out dom
			*/
			m_dom = null;
		}

		if ( m_dom != null)
		{
			DOMUtil.stripWhitespace(m_dom);
			m_bIsValid = true;
		}
	}

    /**
     * methodName: setType
     * <br>purpose: Sets the type of this attribute.
     * <br>DO NOT USE without refering the ConfigSection class for section identifier
     * <br>numbers. the following types are defined:
     * <br><ul>
     * <li>	ConfigSection.BASE
     * <br> The Base Section of ZENworks Configuration
     * <br>public void setType(int type)
     * <br><b>Parameter int:</b> type
     * @return The return type for this method is <b>void</b>
     */
	public void setType(int type)
	{
	    m_iType = type;
	}

    /**
     * methodName: getType
     * <br>purpose: Returns the type of this attribute.  See setType for
     * <br>value definitions.
     * <br>public int getType()
     * @return The return type for this method is <b>int</b>
     */
	public int getType()
	{
	    return m_iType;
	}

	/**
	 * Set the Portal Common Object for this Object Config Record.
	 * <br>methodName: setPCO
	 * <br>@param  pco The Portal Common Object's GUID to set.
	 * <br>public void setPCO(String pco)
	 * <br><b>Parameter String:</b> pco
	 * @return The return type for this method is <b>void</b>
	 */
	public void setPCO(String pco)
	{
		m_sPortalGUID = pco;
	}

	/**
	 * Get the Portal Common Object for this Object Config Record.
	 * <br>methodName: getPCO
	 * <br>@return  The Portal Common Object's GUID.
	 * <br>public java.lang.String getPCO()
	 * @return The return type for this method is <b>String</b>
	 */
	public String getPCO() {
		return m_sPortalGUID;
	}

	/**
	 * Set the Object Common Object for this Object Config Record.
	 * <br>methodName: setObjectGUID
	 * <br>@param  objectguid The Object's GUID to set.
	 * <br>public void setObjectGUID(String objectguid)
	 * <br><b>Parameter String:</b> objectguid
	 * @return The return type for this method is <b>void</b>
	 */
	public void setObjectGUID(String objectguid)
	{
		m_sObjectGUID = objectguid;
	}

	/**
	 * Get the Object Common Object for this Object Config Record.
	 * <br>methodName: getObjectGUID
	 * <br>@return  The Object Common Object's GUID.
	 * <br>public java.lang.String getObjectGUID()
	 * @return The return type for this method is <b>String</b>
	 */
	public String getObjectGUID() {
		return m_sObjectGUID;
	}

    /**
     * methodName: setSchemeID
     * <br>purpose: Set the Scheme this Config Section is for.  See
     * <br>setType for value definitions.
     * <br>public void setSchemeID(int schemeID)
     * <br><b>Parameter int:</b> schemeID
     * @return The return type for this method is <b>void</b>
     */
	public void setSchemeID(int schemeID) {
		m_iSchemeID = schemeID;
	}

    /**
     * methodName: getSchemeID
     * <br>purpose: Get the Scheme field for this record which identifies
     * <br>what info the corresponding section record contains.  See
     * <br>setType for value definitions.
     * <br>public int getSchemeID()
     * <br>@return  The Scheme ID.
     * @return The return type for this method is <b>int</b>
     */
	public int getSchemeID() {
		return m_iSchemeID;
	}

    /**
     * methodName: setGadgetID
     * <br>purpose: Set the Gadget this Config Section is for.  See
     * <br>setType for value definitions.
     * <br>public void setGadgetID(int gadgetID)
     * <br><b>Parameter int:</b> gadgetID
     * @return The return type for this method is <b>void</b>
     */
	public void setGadgetID(int gadgetID) {
		m_iGadgetID = gadgetID;
	}

    /**
     * methodName: getGadgetID
     * <br>purpose: Get the Gadget field for this record which identifies
     * <br>what info the corresponding section record contains.  See
     * <br>setType for value definitions.
     * <br>public int getGadgetID()
     * <br>@return  The Gadget ID.
     * @return The return type for this method is <b>int</b>
     */
	public int getGadgetID()
	{
		return m_iGadgetID;
	}

    /**
     * methodName: getFileName
     * <br>purpose: Get the file that was parsed into an Section attribute.
     * <br>If the Section was created in memory instead of being read from
     * <br>a file, NULL be returned.
     * <br>public File getFileName()
     * <br>@return  The filename.
     * @return The return type for this method is <b>File</b>
     */
	public File getFileName() {
		return m_File;
	}

    /**
     * methodName: getSize
     * <br>purpose: Get the size of this Object Config Record.
     * <br>public int getSize()
     * <br>@return  The size.
     * @return The return type for this method is <b>int</b>
     */
	public int getSize()
	{
		int size = 0;

		// Adds the string lengths of the two GUIDs to the data length. The type, the IDs and the
		// length field are not counted.
		if(m_sPortalGUID != null)
			size += m_sPortalGUID.length();
		if(m_sObjectGUID != null)
			size += m_sObjectGUID.length();
		if(m_bRecordData != null)
			size += m_bRecordData.length;

		return size;
	}

    /**
     * methodName: setRecordData
     * <br>purpose: This record may have as much data.
     * <br>AVOID USE IF POSSIBLE - generally you'd use one
     * <br>of the *Section constructors which will build a
     * <br>proper data record for you from a stream.
     * <br>If the length is changed, the Object ID field
     * <br>must also be changed.
     * <br>public void setRecordData(byte[] data)
     * <br><b>Parameter byte[]:</b> data
     * @return The return type for this method is <b>void</b>
     */
	public void setRecordData(byte[] data)
	{
	    /*
	    ** Copy the data so any updates by the sender doesn't
	    ** affect the integrity of our data.
	    */
	    m_iLength = data.length;
	    // The data is copied, so later changes to the caller's array do not change this record.
	    // The length field always follows the new data.
	    m_bRecordData = new byte[m_iLength];
	    Arrays.fill(m_bRecordData,(byte)0);
		System.arraycopy(data, 0, m_bRecordData, 0, m_iLength);
	}

    /**
     * methodName: getRecordData
     * <br>purpose: Get the actual data for the Env section.
     * <br>public byte[] getRecordData()
     * <br>@return  The actual data for the Env section.
     * @return The return type for this method is <b>byte[]</b>
     */
	public byte[] getRecordData()
	{
		return m_bRecordData;
	}

    /**
     * methodName: read
     * <br>purpose: Read this Object Config Record in from a byte array.
     * <br>public void read(byte data[])
     * <br><b>Parameter byte[]:</b> data
     * @return The return type for this method is <b>void</b>
     */
	public void read(byte data[])
	{
		read(new BufferedInputStream(new ByteArrayInputStream(data)));
	}

    /**
     * methodName: read
     * <br>purpose: Read this Section in from a file, and remember the information
     * <br>as a Section attribute.
     * <br>public void read(File file)
     * <br><b>Parameter File:</b> file
     * @return The return type for this method is <b>void</b>
     */
	public void read(File file)
	{
		try
		{
			read(new BufferedInputStream(new FileInputStream(file.getPath())));
			// The file is remembered only after read returns without an exception. A missing file
			// is ignored and leaves the record as it was.
			m_File = file;
		}
		catch(FileNotFoundException fileNotFoundException)
		{
		}
		catch(IOException ioex)
		{
		}
	}

	/**
	 * methodName: read
	 * <br>read(BufferedInputStream bis)
	 * <br><b>Parameter BufferedInputStream:</b> bis
	 * @return The return type for this method is <b>void</b>
	 */
	public void read(BufferedInputStream bis)
	{
		DataInputStream dis = null;
		// Validity is cleared first and set again only after every field and the full data area
		// have been read, so any early return leaves the record invalid.
		m_bIsValid = false;
		try
		{
			dis = new DataInputStream(bis);
			// type of the record
			m_iType = dis.readInt();

			// read portal GUID
			byte data[] = new byte[GUID_LEN];
			if(dis.read(data) == -1)
			{
				dis.close();
				return;
			}
			// A GUID field is cut at its first NUL byte, so a 36-character GUID stored with two
			// zero pad bytes reads back as the 36-character string.
			String guid = new String(data);
			int nullIndex = guid.indexOf('\000');
			if (nullIndex != -1)
				m_sPortalGUID = guid.substring(0, nullIndex);
			else
				m_sPortalGUID = guid;

			// read object GUID
			byte objData[] = new byte[GUID_LEN];
			if(dis.read(objData) == -1)
			{
				dis.close();
				return;
			}
			String oguid = new String(objData);
			nullIndex = oguid.indexOf('\000');
			if (nullIndex != -1)
				m_sObjectGUID = oguid.substring(0, nullIndex);
			else
				m_sObjectGUID = oguid;

			// read scheme ID
			m_iSchemeID = dis.readInt();
			// read gadget ID
			m_iGadgetID = dis.readInt();

			// read XML data length
			boolean isValid = true;
			m_iLength = dis.readInt();
			// Lengths above 0x10000 (65536 bytes) are refused before allocating, so a corrupt
			// length field cannot force a huge array; the record then stays invalid.
			if(m_iLength > 0x10000)
			{
				isValid = false;
			}

			// if record data is not valid
			if(!isValid)
            {
                dis.close();
                return;
            }

			m_bRecordData = new byte[m_iLength];

			if(dis.read(m_bRecordData) == -1)
			{
				dis.close();
				return;
			}
			dis.close();
			m_bIsValid = true;
		}
		catch(IOException ioex)
		{
			m_bIsValid = false;
		}
	}

    /**
     * methodName: write
     * <br>purpose: Write this Section attribute out into a data area.
     * <br>public byte[] write()
     * <br>@return  The Section attribute as byte area.
     * @return The return type for this method is <b>byte[]</b>
     * @exception PortalDirectoryException
     */
    public byte[] write() throws PortalDirectoryException
    {
    	// Returns the record in the same binary layout that read(byte[]) accepts.
    	ByteArrayOutputStream stream = new ByteArrayOutputStream();
    	write(new BufferedOutputStream(stream));
    	return stream.toByteArray();
    }

    /**
     * methodName: write
     * <br>purpose: Write this ObjectConfigRecord out into a file.
     * <br>public void write(File file)
     * <br><b>Parameter File:</b> file
     * @return The return type for this method is <b>void</b>
     * @exception PortalDirectoryException
     */
    public void write(File file) throws PortalDirectoryException
	{
		try
		{
			write(new BufferedOutputStream(new FileOutputStream(file.getPath())));
			}
		catch(FileNotFoundException ex) { }
	}

    /**
     * methodName: write
     * <br>purpose: Write this Section attribute out into a BufferedOutputStream.
     * <br>We use a BufferedOutputStream so that writing to this method can be done
     * <br>relatively efficiently.
     * <br>public void write(BufferedOutputStream bos)
     * <br><b>Parameter BufferedOutputStream:</b> bos
     * @return The return type for this method is <b>void</b>
     * @exception PortalDirectoryException
     */
	public void write(BufferedOutputStream bos) throws PortalDirectoryException
	{
		// check if portal GUID, object GUID and record data are set
		if(m_sPortalGUID == null)
		{
		    ResourceBundle res = ConfigManager.getResourceBundle();
			throw new PortalDirectoryException(res.getString("Portal_GUID_is_not"));
		}

		if(m_sObjectGUID == null)
		{
		    ResourceBundle res = ConfigManager.getResourceBundle();
			throw new PortalDirectoryException(res.getString("Object_GUID_is_not"));
		}

		if(m_bRecordData == null)
		{
		    ResourceBundle res = ConfigManager.getResourceBundle();
			throw new PortalDirectoryException(res.getString("Record_data_is_not"));
		}

		DataOutputStream dos = null;
		try
		{
			dos = new DataOutputStream(bos);
			// write the config record
			dos.writeInt(m_iType);

			// write portal GUID, zero padded to GUID_LEN bytes
			byte[] guid1 = new byte[GUID_LEN];

			// The GUID is cut to GUID_LEN and the rest of the field stays zero, matching the NUL
			// trimming in read. For example, a 36-character GUID gives 36 GUID bytes followed by 2
			// zero bytes.
			int	bytesWritten = Math.min(GUID_LEN, m_sPortalGUID.length());
			Arrays.fill(guid1,(byte)0);
			System.arraycopy(m_sPortalGUID.getBytes(), 0, guid1, 0, bytesWritten);
			dos.write(guid1);

			// write object GUID, zero padded to GUID_LEN bytes
			byte[] mzGuid = new byte[GUID_LEN];

			bytesWritten = Math.min(GUID_LEN, m_sObjectGUID.length());
			Arrays.fill(mzGuid,(byte)0);
			System.arraycopy(m_sObjectGUID.getBytes(), 0, mzGuid, 0, bytesWritten);
			dos.write(mzGuid);

			// write schemeID and gadgetID
			dos.writeInt(m_iSchemeID);
			dos.writeInt(m_iGadgetID);
			// write length of XML data
			dos.writeInt(m_iLength);
			// write XML data
			dos.write(m_bRecordData);


			// Closing flushes the BufferedOutputStream. write() depends on this, because it reads
			// the ByteArrayOutputStream right after this call returns.
			dos.close();
		}
		catch(IOException ioex)
		{
		}
	}

	/**
	 * methodName: writeDomData
	 * <br>description: Writes the DOM of this record to the given file as UTF-8 XML.
	 * <br>public void writeDomData(File file)
	 * <br><b>Parameter File:</b> File
	 * @return The return type for this method is <b>void</b>
	 * @exception FileNotFoundException
	 * @exception IOException
	 */
	public void writeDomData(File file) throws FileNotFoundException, IOException
	{
		// if no m_dom
		if ( m_dom == null)
			return;

 		// Whitespace is stripped before writing so the indentation added by the writer does not
 		// pile onto old whitespace nodes.
 		DOMUtil.stripWhitespace(m_dom);
		FileOutputStream fos = new FileOutputStream(file.getPath());

		Writer stream = null;
		stream = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
		DOMWriter domWriter = new DOMWriter(m_dom, stream);
		domWriter.setWriteDeclaration(true);
		domWriter.setIndent(true);
		domWriter.write();
        domWriter.flush();
		stream.close();
	}

	public Node findFirstElement( String	path)
	{
		Document	dom = null;
		Node		node = null;

		if ( m_dom != null)
		{
			dom = m_dom;
		}
		else
		{
			// With no DOM, the DOM is parsed lazily from the record data and kept in m_dom for
			// later calls. After a parse error m_dom stays null, so the next call parses again.
			if ( m_bRecordData == null || m_bRecordData.length <= 0)
				return null;

			ByteArrayInputStream stream = new ByteArrayInputStream( m_bRecordData);
			XMLParser parser = new SAXParserImpl();

			Reader reader = null;

			try
			{
				reader = new InputStreamReader( stream, "UTF8");
			} catch(UnsupportedEncodingException e) {
				Debug.log("Unsupported Encoding - findFirstElement", e);
				return null;
			}

			m_dom = parser.parse(reader);
			if(parser.anyErrors())
			{
				Debug.log(DT, 3, "Error parsing XML");
				parser.reportErrorMsgs(System.err);

				/*
				** If we had a problem with the parse, then null out
				** the result of the parse.
				*/
				m_dom = null;
			}

			/*
			** If the parse succeeded, strip the whitespace from the tree.
			*/
			if (m_dom != null)
			{
				DOMUtil.stripWhitespace(m_dom);
			}

			dom = m_dom;
		}

		if ( m_dom != null)
			node = findNode( dom, path);

		return node;
	}

	/**
	 * Paths are matched from the start node itself, so that node's name is put in front. For
	 * example, node "settings" with path "door" searches "settings\door".
	 */
	public Node findFirstElement( Node setNode, String	path
	)
	{
		StringBuffer pathBuf = null;

		pathBuf = new StringBuffer( setNode.getNodeName());
		pathBuf.append( "\\");
		pathBuf.append( path);
		return findNode( setNode, pathBuf.toString());
	}

	/**
	 * Skips text, comments and differently named elements, returning the next sibling element with
	 * the same name, or null when there is none.
	 */
	static public Node findNextElement( Node setNode)
	{
		Node nextNode = setNode;
		do
		{
			nextNode = nextNode.getNextSibling();
		}
		while (nextNode != null &&
			(nextNode.getNodeType() != Node.ELEMENT_NODE ||
			!nextNode.getNodeName().equals( setNode.getNodeName())));

		return nextNode;
	}

	/**
	 * methodName: getNodeFullName
	 * <br>returns the full dom rooted name for the specified node, such as
	 * <br>"rootNodeName\childNodeName\nodeName"
	 * <br>private static String getNodeFullName(Node setNode)
	 * <br><b>Parameter Node:</b> setNode
	 * @return The return type for this method is <b>String</b>
	 */
	static private String getNodeFullName(Node setNode)
	{
		StringBuffer nodeFullName = null;
		String returnString = null;

		// The walk stops at the first ancestor that is not an element, so the Document node is
		// left out. For example, c under b under root a gives "a\b\c".
		Node parentNode = setNode.getParentNode();
		if (parentNode != null && parentNode.getNodeType() == Node.ELEMENT_NODE)
		{
			returnString = getNodeFullName(parentNode);
			nodeFullName = new StringBuffer( returnString);
			nodeFullName.append( "\\");
			nodeFullName.append( setNode.getNodeName());
			returnString = new String(nodeFullName);
		}
		else
		{
			returnString = new String( setNode.getNodeName());
		}

		return returnString;
	}

	/**
	 * methodName: getNodeSettingsTable get the child values of a node as a table of vectors.
	 * <br>description: this allows us to parse simple xml nodes with child node key names and a value
	 * <br>for example
	 * <settings>
	 *  <doorNumber1>4</doorNumber1>
	 *  <!-- ... -->
	 * </settings>
	 * <br>public static Hashtable getNodeSettingsTable(Node setNode)
	 * <br><b>Parameter Node:</b> setNode
	 * @return The return type for this method is <b>Hashtable</b> of vectors.  If no children found a 0 length table is returned.
	 */
	public static Hashtable getNodeSettingsTable(Node setNode){
		Hashtable retResult = new Hashtable();
		Vector childValues = null;
		String key = null;
		String value = null;
		Node childNode = null;
		Node dataNode = null;
		NodeList childNodeList = null;
		NodeList childDataNodeList = null;
		childNodeList = setNode.getChildNodes();
		if(childNodeList!= null){
			int nodesCount = childNodeList.getLength();
			for (int index = 0; index < nodesCount ; index++){
				childNode = childNodeList.item(index);
				// Only the first child of each element supplies its value. An element with no
				// children, or whose first child has a null value (such as a nested element), is
				// skipped.
				if (childNode.getNodeType() == Node.ELEMENT_NODE){
					key = childNode.getNodeName();
					childDataNodeList = childNode.getChildNodes();
					if (childDataNodeList != null && childDataNodeList.getLength() > 0){
						dataNode = childDataNodeList.item(0);
						value = dataNode.getNodeValue();
						if(key != null && value != null){
							// Repeated keys collect their values in one Vector, in document order.
							childValues = (Vector)retResult.get(key);
							if(childValues != null){
								childValues.add(value);
							}
							else{
								childValues = new Vector();
								childValues.add(value);
								retResult.put(key, childValues);
							}
						}
					}
				}
			}
		}
		return retResult;
	}

	/** Retrieves a node's value once the node name
	 * and its location w/in the node parameter are specified
	 * <br>public static String getNodeValue(Node setNode, String selectedNodeLocation
	 * <br><b>Parameter Node:</b> node whose value is to be retrieved - pass in the parent node for the first call
	 * <br><b>Parameter String:</b> nodeLocation with respect to the set node
	 * <br>@return String: node's value if there is one, and return type for this method is <b>String</b>
	 */
	public static String getNodeValue(Node setNode, String selectedNodeLocation)
	{
		 String selectedNodeValue = null;
		 StringBuffer pathBuf = null;


		 pathBuf = new StringBuffer( setNode.getNodeName());
		 pathBuf.append( "\\");
		 pathBuf.append( selectedNodeLocation);

		 Node selectedNode = findNode( setNode, pathBuf.toString());
		 Node nodeValue = null;
		 NodeList childNodes = null;

		 if (selectedNode != null)
		 {
			childNodes = selectedNode.getChildNodes();

			// get the selected node's value
			if ((childNodes != null) && (childNodes.getLength() > 0))
			{
			    nodeValue = childNodes.item(0);
			    selectedNodeValue = new String(nodeValue.getNodeValue());
			}
		 }

		 return selectedNodeValue;
	}


	/**
	 * Retrieves a vector of ordered node values (ordered
	 * by document order) that lie under the specified node (given by its
	 * <code>selectNodeLocation</code>) w.r.t specified parent node
	 * <p>
	 * The selected node may be any one of the nodes in a consecutive series
	 * of siblings
	 * For example: given the nodes
	 * <pre>
	 *  &lt;Names&gt;
	 *    &lt;FirstName&gt;Fname1&lt;/FirstName&gt;
	 *    &lt;FirstName&gt;Fname2&lt;/FirstName&gt;
	 *    &lt;FirstName&gt;Fname3&lt;/FirstName&gt;
	 *  &lt;/Names&gt;
	 * </pre>
	 * Calling this method with the setNode being the 1st FirstName node (or
	 * any one of the 3 FirstName elements) and <code>selectedNodeLocation</code> =
	 * "FirstName", will generate a vector with the node values
	 * (ie. name1, name2, name3) in the same order as they were found in the
	 * document
	 *<pre>
	 *public static Vector getNodeValues(Node setNode, String selectedNodeLocation)
	 *</pre><b>Parameter Node:</b> setNode (a node whose child is to be retrieved - pass in
	 * the parent node for the first call)
	 * <br><b>Parameter String:</b> selectedNodeLocation: the node relative to
	 * <code>setNode</code>
	 * @return the vector of node values
	 */
	public static Vector getNodeValues(Node setNode,
			String selectedNodeLocation)
	{
		 StringBuffer pathBuf = null;

		 Vector selectedNodeValueList = new Vector();

		 // get node location with respect to the higher level (root node)
		 pathBuf = new StringBuffer( setNode.getNodeName());
		 pathBuf.append( "\\");
		 pathBuf.append( selectedNodeLocation);
		 Node selectedNode = findNode( setNode, pathBuf.toString());

		 Node nodeValue = null;
		 NodeList childNodes = null;

		 // Starting at the first match, this collects each following same-named sibling through
		 // findNextElement.
		 while (selectedNode != null)
		 {
			childNodes = selectedNode.getChildNodes();

			// get the selected node's value
			if ((childNodes != null) && (childNodes.getLength() > 0))
			{
				 nodeValue = childNodes.item(0);
				 selectedNodeValueList.addElement(new String(nodeValue.getNodeValue()));
			}

		    // get next sibling of selected node
	        selectedNode = findNextElement( selectedNode);
		 }
		 return selectedNodeValueList;
	}

	/*
	** Tries to find a node in a document tree in the specified
	** (node) path. Path is node name within the doc from topmost node
	** on (doc is top)
	*/
	static private Node findNode( Node node, String path)
	{
		Node root = null;
		short nodeType = node.getNodeType();

		if (nodeType == Node.DOCUMENT_NODE){

			root = traverseFind(((Document)node).getDocumentElement(), path,0);}
		else if(nodeType == Node.ELEMENT_NODE){

			root = traverseFind(node, path, 0);}

		return root;
	}

	/*
	** Compares nodes applying "key" check at each level
	*/
	static private Node traverseFind( Node node, String path, int level)
	{
		if(node == null){

			return null;}

		Node findNode = null;
		if(node.getNodeType() == Node.ELEMENT_NODE)
		{
			String key = null;
			String remainingPath = null;

			// split the path into this level's key and the remaining path
			int index = path.indexOf( '\\');
			if (index != -1)
			{
				key = path.substring( 0, index);
				remainingPath = path.substring( index + 1, path.length());
			}
			else
			{
				key = new String( path);
			}

			if (!node.getNodeName().equals( key))
			{
			}
			else
			{
				/*
				** If path has no next level, this is what we need.
				** Otherwise we need to keep searching.
				*/
				if (remainingPath == null)
				{
					findNode = node;
				}
				else
				{
					/*
					** Go through each of the child nodes and try to find a matching
					** name at this level. If we do, then search deeper based on
					** remaining path to be searched.
					*/
					NodeList childNodes = node.getChildNodes();
					Node curNode;

					if (childNodes != null)
					{
						int nodesLen = childNodes.getLength();
						int nodesIdx = 0;
						while ((nodesIdx < nodesLen) && (findNode == null))
						{
							curNode = childNodes.item( nodesIdx);
							findNode = traverseFind( curNode, remainingPath, level+1);
							nodesIdx++;
						}
					}
				}
			}
		}

		return(findNode);
	}

	/**
	 * methodName: convertDOMtoXML
	 * <br>description: get dom from the config record, convert it to a byte array, put the bytearray in the recordData field as "xml file"
	 * <br>Uploading function and default attribute handler will need to read the data from recordData to know what is the data it contains.
	 * <br>At time of download, data in recordData field needs also be translated into a Server DOM.
	 * <br>public void convertDOMtoXML()
	 * @return The return type for this method is <b>void</b>
	 */
	public void convertDOMtoXML()
	{
		if ( m_dom == null)
			return;

 		DOMUtil.stripWhitespace(m_dom);

		Writer						Stream = null;
		ByteArrayOutputStream 	outputStream = new ByteArrayOutputStream();

        try
        {
        	Stream = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF8"));
        } catch(UnsupportedEncodingException e) {
            Debug.log("Unsupported Encoding", e);
            return;
        }

		DOMWriter domWriter = new DOMWriter(m_dom, Stream);

        domWriter.setWriteDeclaration(true);

        domWriter.setIndent(true);

		try
		{
			domWriter.write();
        	domWriter.flush();
        	Stream.close();

			// The writer was closed above so the buffered characters reach outputStream before it
			// is copied. The copy then replaces the record data and its length.
			byte[] finalbyteArray = outputStream.toByteArray();

			setRecordData( finalbyteArray);

		}
		catch(IOException e)
		{
		}

	}

	/**
	 * methodName: isValid
	 * <br>description: Returns if options are known valid or not
	 * <br>public boolean isValid()
	 * @return The return type for this method is <b>boolean</b>
	 */
	public boolean isValid()
	{
		return m_bIsValid;
	}

	public org.w3c.dom.Document getDOM()
	{
		return m_dom;
	}

}

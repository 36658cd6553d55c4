package com.novell.ilogin.mmm.oa.ewatcher;

import com.novell.ilogin.mmm.base.AgentCommonLog;
import com.novell.ilogin.mmm.https.Communication;
import com.novell.ilogin.mmm.utility.trace.Tracer;
import com.novell.ilogin.mmm.xml.XMLGenerator;
import com.sun.xml.tree.XmlDocument;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class ParseFile implements OA_CONSTANTS
{
	private String		m_LogFilePath		= null;
	private String		m_LogFileName		= null;
	private String		m_FieldDelimiter	= "\t";
	private String		m_FieldListDelimiter	= ",";
	private int		m_MaxEvents;
	private int		m_AgentID;
	private int		m_ObserverID;
	private String		m_ObserverAddress;
	private String		m_AbsolutePropertiesFile;
	private String		m_CurrentLogFile;
	private long		m_CurrentFilePos;
	private Tracer		m_Tracer;
	private Communication	m_CommObj;
	private String		m_AbsoluteFile;
	private Calendar	m_Calendar;
	private Utils		m_Utils;
	private AgentCommonLog[] m_AgentLogObj;
	private Vector		m_AgentLogVector;
	private XMLGenerator	m_XmlGen;
	private FileIO		m_FileIO;
	private RandomAccessFile m_hFile;
	private long		m_RecordNum;	// used for generating Metric type "Record Number"
	
	/**
	 * m_AgentID starts at Integer.MAX_VALUE and m_ObserverID at -1 until they are set. The slot
	 * array and vector are sized from MaxEvents here. setMaxEvents grows the slot array when needed.
	 */
	public 
	ParseFile(int MaxEvents)
	{
		m_MaxEvents = MaxEvents;
		m_AgentID = Integer.MAX_VALUE;
		m_ObserverID = -1;
		m_ObserverAddress = null;
		m_AbsolutePropertiesFile = null;
		m_CurrentLogFile = null;
		m_CurrentFilePos = 0;
		m_Tracer = null;
		m_CommObj = null;
		m_AbsoluteFile = null;
		m_Calendar = null;
		m_Utils = new Utils();
		m_AgentLogObj = new AgentCommonLog[m_MaxEvents];
		m_AgentLogVector = new Vector(m_MaxEvents);
		m_XmlGen = new XMLGenerator();
		m_FileIO = new FileIO();
		m_hFile = null;
		m_RecordNum = 0;
	}
	
	public void
	setLogFileName(String FileName)
	{
		m_LogFileName = FileName;
	}
	
	public String
	getLogFileName()
	{
		return(m_LogFileName);
	}
	public void
	setLogFileAbsolutePath(String LogFilePath)
	{
		m_LogFilePath = LogFilePath;
	}
	
	public String
	getLogFileAbsolutePath()
	{
		return(m_LogFilePath);
	}

	public void setFieldDelimiter(String fieldDelimiter)
	{
		m_FieldDelimiter = fieldDelimiter;
	}
	
	public String getFieldDelimiter()
	{
		return m_FieldDelimiter;
	}
	
	public void setFieldListDelimiter(String fieldListDelimiter)
	{
		m_FieldListDelimiter = fieldListDelimiter;
	}
	
	public String getFieldListDelimiter()
	{
		return m_FieldListDelimiter;
	}
	
	public void setMaxEvents(int MaxEvents)
	{
		if(MaxEvents > m_AgentLogObj.length)
		{
			AgentCommonLog[] logObjs = new AgentCommonLog[MaxEvents];
			System.arraycopy(m_AgentLogObj, 0, logObjs, 0, m_AgentLogObj.length);
			m_AgentLogObj = logObjs;
		}
		m_MaxEvents = MaxEvents;
	}
	
	public int getMaxEvents()
	{
		return(m_MaxEvents);
	}

	public void setAgentID(int AgentID)
	{
		m_AgentID = AgentID;
	}
	
	public int getAgentID()
	{
		return(m_AgentID);
	}
	
	public void setObserverID(int ObserverID)
	{
		m_ObserverID = ObserverID;
	}
	
	public int getObserverID()
	{
		return(m_ObserverID);
	}

	public void setObserverAddress(String ObserverAddress)
	{
		m_ObserverAddress = ObserverAddress;
	}
	
	public String getObserverAddress()
	{
		return(m_ObserverAddress);
	}
	
	public void setAbsolutePropertiesFile(String PropertyFile)
	{
		m_AbsolutePropertiesFile = PropertyFile;
	}
	
	public String getAbsolutePropertiesFile()
	{
		return(m_AbsolutePropertiesFile);
	}
	
	public void setCurrentLogFile(String CurrentLogFile)
	{
		m_CurrentLogFile = CurrentLogFile;
	}
	
	public String getCurrentLogFile()
	{
		return(m_CurrentLogFile);
	}

	public void setCurrentFilePosition(long CurrentPos)
	{
		m_CurrentFilePos = CurrentPos;
	}
	
	public long getCurrentFilePosition()
	{
		return(m_CurrentFilePos);
	}
	public void setTracer(Tracer Trace)
	{
		m_Tracer =  Trace;
	}

	public Tracer getTracer()
	{
		return(m_Tracer);
	}
	
	public void setCommObj(Communication Comm)
	{
		m_CommObj = Comm;
	}
	
	public Communication getCommObj()
	{
		return(m_CommObj);
	}
	
	public void 
	setRecordNumber(long recordNum)
	{
		m_RecordNum = recordNum;
	}
	
	public void 
	setCalendar(Calendar cal)
	{
		m_Calendar = cal;
		
	}
	
	/*
	** This method determines the absolute file name and opens the log file
	*/  
	public boolean 
	openLogFile()
	{
		long seekPos = 0;
		boolean calendarSet = false;
		
		if(m_FileIO != null)
			if(m_hFile != null)
				return true;

		
		if(m_Utils.compareDate(m_Calendar))
			// The date has changed
			calendarSet  = true;
			
		// Resume at the saved file and offset only when the date has not changed and a current
		// file was recorded. Otherwise build today's file name and start it at offset 0.
		if(!calendarSet && (m_CurrentLogFile != null) && (m_CurrentLogFile.length() > 0))
		{
			// absolute file name contents as per the properties file
			m_AbsoluteFile = m_CurrentLogFile;
			seekPos = m_CurrentFilePos;
		}
		else
		{
			// construct the absolute file name
			if(calendarSet)
				m_Calendar = m_Utils.getCurrentCalendar();
				
			m_AbsoluteFile = getAbsoluteFile();
		
			if(m_AbsoluteFile == null)
			{
				// unable to construct the absolute file name
				m_Tracer.out(Tracer.DEBUG,
					"Unable to construct the File Name");
				return false;
			}
			
			/* 
			** Update the property file with the new file name and position
			*/
			updatePropertyFile(m_AbsoluteFile, 0);
			m_CurrentLogFile = m_AbsoluteFile;
			m_CurrentFilePos = 0;
		}
		
		/*
		** Check if the file exists..
		*/
		if(!m_Utils.IsFileExists(m_AbsoluteFile))
		{
			// the file may get created later on...
			m_Tracer.out(Tracer.DEBUG,
					m_AbsoluteFile + "does not exists now...");
			// A missing file is not an error: false makes the caller try again on a later poll.
			return false;
		}
	
		try
		{
			m_hFile = m_FileIO.openFile(m_AbsoluteFile, seekPos);
		}
		catch(IOException e)
		{
			m_hFile = null;
			m_Tracer.out(Tracer.ERROR,
				"Unable to Open the file : "+ m_AbsoluteFile + e, e);
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Sends the current file's records in batches of up to m_MaxEvents. On a date change it then
	 * switches to the new day's file and sends that too. It returns false whenever records are
	 * left for the next poll, or when the new file cannot be opened.
	 */
	public boolean 
	readLog()
	{
		int		readState = 0;
		boolean		result = false;
		boolean		calendarSet = false;
		int		postState = -1;
		XmlDocument	xdoc = null;
		long		currFilePointer = 0;
		
		if(m_FileIO == null)
			return false;

		if(m_hFile == null)
			return false;
			
		/*
		** Check if the date changed if changed then process the current 
		** file and then start processing with the new file 
		*/
		if(m_Utils.compareDate(m_Calendar))
			// The date has changed
			calendarSet  = true;

		// even if the date changed, process the log file
		while(true)  
		{
			// Read states: 2 means records were read, -1 means end of file with nothing read, and
			// 3 means a read error (the pointer has already been rewound).
			readState = readEventRecords();
			if(readState != 2) {
					break;
			}

			result = createVectorObjects();
			if(!result)
				break;

			xdoc = createXMLdoc(m_AgentLogVector);

			if(xdoc == null)
			{
				m_Tracer.out(Tracer.DEBUG, "Unable to generate XML Document");
				break;	// causes return
			}
			else
			{
				m_Tracer.out(Tracer.INFO, "Attempting to Send Records");
				postState = postXMLdoc(xdoc);
				// Post states: 0 means retry later, 1 means the Observer rejected the batch and it
				// is skipped, 2 means sent. The offset still advances for 1, so a rejected batch
				// is never resent.
				if(postState == 0)
				{
					m_Tracer.out(Tracer.INFO, "Will Retry in the next Polling interval");
					break;	// causes return
				}

				if(postState == 2)
					m_Tracer.out(Tracer.INFO,
					"Successfully sent the Xml Document");

				if(postState == 1)
					m_Tracer.out(Tracer.INFO,
					"Discarding this document, Continuing with the next records");
			}

			cleanup();
			
			// get the current file pointer and update it in the previous file pointer var
			currFilePointer = m_FileIO.getCurrentFilePointer();
			m_FileIO.setPreviousFilePointer(currFilePointer);
			updatePropertyFile(m_AbsoluteFile, currFilePointer);	
				// get the current file pointer and update it in the property file
				// along with the current log file name

		} // end of while 

		// The batch was not handled, so the file pointer goes back to where the batch started.
		// Record numbers are handed back by the batch size so the same records get the same
		// numbers next time. For example, with m_RecordNum at 50 after a 10-record batch, it
		// returns to 40.
		if((readState  == 2) && ((postState == 0) ||  (!result) || (xdoc == null)))
	
		{
				movePointerToOriginalPosition();		
				// since we are not transmitiing these records
				//  we will reprocess these records in the next poll
				m_RecordNum -= m_AgentLogVector.size();
				updatePropertyFile(m_AbsoluteFile, m_FileIO.getCurrentFilePointer());
				cleanup();
				return false;
		}

		// A read error has already rewound the pointer inside readEventRecords. Only the record
		// count and the saved offset are brought in line here.
		if(readState == 3)
		{
				// since we are not transmitiing these records
				//  we will reprocess these records in the next poll
				m_RecordNum -= m_AgentLogVector.size();
				updatePropertyFile(m_AbsoluteFile, m_FileIO.getCurrentFilePointer());
		}

		if((!calendarSet) && ((readState == 3) || (readState == -1)))
		{
			// Date Not Changed
			cleanup();
			return false;
		}

		// On a read error the old file is not finished, so the switch to the new day's file is put
		// off to the next poll.
		if(calendarSet && (readState == 3))
		{
				// Date Changed and read error on today's file
				cleanup();
				return false;	// must retry on next poll interval
		}


		if(calendarSet)
		{
			// date Changed 
			// update all variables related to previous file
			int		curReadState;
			int		curPostState = -1;
			boolean curResult = false;
			XmlDocument	curXdoc = null;

			// Record numbering restarts at 0 for each day's file.
			m_RecordNum = 0;
			cleanup();
			
			m_Calendar = m_Utils.getCurrentCalendar();
			m_AbsoluteFile = getAbsoluteFile();
			
			if(m_AbsoluteFile == null)
			{
				return false;
			}

			m_CurrentLogFile = m_AbsoluteFile;
			m_CurrentFilePos = 0;

			updatePropertyFile(m_AbsoluteFile, 0);
			
			try
			{
				m_FileIO.Close();
				m_hFile = null;
				// Opened without a seek position, so the new day's file is read from the start.
				m_hFile = m_FileIO.openFile(m_AbsoluteFile);

			}
			 catch(IOException e)
			{
				m_hFile = null;
				m_Tracer.out(Tracer.ERROR,
					"Unable to Open the file : "+ m_AbsoluteFile + e, e);
				return false;
			}

			// read the next file

			while((curReadState = readEventRecords()) == 2)
			{
				curResult = createVectorObjects();
				if(!curResult)
					break;
				
				curXdoc = createXMLdoc(m_AgentLogVector);	
				if(curXdoc == null)
				{
					m_Tracer.out(Tracer.DEBUG, "Unable to generate XML Document");
				}
				else {
						m_Tracer.out(Tracer.INFO, "Attempting to Send Records");
						curPostState = postXMLdoc(curXdoc);
						if(curPostState == 0)
						{
						m_Tracer.out(Tracer.INFO, "Will Retry in the next Polling interval");
						break;	// causes return
						}
						if(curPostState == 2)
							m_Tracer.out(Tracer.INFO,
									"Successfully sent the Xml Document");

						if(curPostState == 1)
							m_Tracer.out(Tracer.INFO,
									"Discarding this document, Continuing with the next records");
					
					} // else
				
				cleanup();
				
				// get the current file pointer and update it in the previous file pointer var
				currFilePointer = m_FileIO.getCurrentFilePointer();
				m_FileIO.setPreviousFilePointer(currFilePointer);
				updatePropertyFile(m_AbsoluteFile, currFilePointer);	
								
			} // end of while
			
			if((curReadState  == 2) && ((curPostState == 0) ||  (!curResult) || (curXdoc == null) ))
			{

				movePointerToOriginalPosition();		
				// since we are not transmitiing these records
				//  we will reprocess these records in the next poll
				m_RecordNum -= m_AgentLogVector.size();
				updatePropertyFile(m_AbsoluteFile, m_FileIO.getCurrentFilePointer());
				cleanup();
				return false;
			}

			if(curReadState == 3)
			{
				m_RecordNum -= m_AgentLogVector.size();
				updatePropertyFile(m_AbsoluteFile, m_FileIO.getCurrentFilePointer());
				cleanup();
				return false;
			}
			
			// the read here not contain any records
			// start the next polling interval
		}
		
		return true;
	}

	
	/*
	** This method reads the event records from 
	** the file and stores the contents in 
	** a Specified structure
	*/
	
	public int 
	readEventRecords()
	{
		boolean retVal = false;
		String line = null;
		int recordCount = 0;
		
		try
		{
			while(((line = m_FileIO.getNextLine()) != null))
			{
				retVal = ParseEventRecord(line);
				if(retVal)
					recordCount++;
				
				if(recordCount == m_MaxEvents)
					break;
			}

		} 
		 catch(IOException e)
		{
			movePointerToOriginalPosition();
			updatePropertyFile(m_AbsoluteFile, m_FileIO.getCurrentFilePointer());
			m_Tracer.out(Tracer.ERROR,
					"Unable to read from the file: " + m_AbsoluteFile + e, e);
			return 3;
		}
							
		
		// Invalid lines alone at end of file also give -1, since nothing was stored.
		if( (recordCount == 0) && (line == null))
			// end of records has reached 
			return -1;
		else
			return 2;
	}
	
	public boolean
	createVectorObjects()
	{
		int i=0;
		
		// Copies the filled slots in order, stopping at the first empty one. This relies on
		// cleanup emptying every slot between batches.
		while(m_AgentLogObj[i] != null)
		{
			m_AgentLogVector.addElement(m_AgentLogObj[i]);
			i++;
			if( i == m_MaxEvents)
				break;
		}
		
		if(m_AgentLogVector.isEmpty())
		{
			m_Tracer.out(Tracer.DEBUG, "Agent Log Vector is empty..");
			return false;
		}
		
		return true;
	}
	
	public XmlDocument 
	createXMLdoc(Collection c)
	{
		XmlDocument	xdoc = null;
		
		if(m_XmlGen == null)
		{
			m_Tracer.out(Tracer.DEBUG, "Unable to get Xml Generated Object");
			return null;
		}
		
		if(c == null)
		{
			m_Tracer.out(Tracer.DEBUG, "Collection Object is null");
			return null;
		}
		
		try
		{
			xdoc = m_XmlGen.generate(c);
		}
		catch(IllegalArgumentException e)
		{
			xdoc = null;
			m_Tracer.out(Tracer.ERROR,
				"IllegalArgumentException while creating an XML Document" + e, e);
		}
		
		return xdoc;
	}
	
	/**
	 * Returns 3 without sending when the communication object or document is null. The callers
	 * above act only on 0, 1 and 2.
	 */
	public int
	postXMLdoc(XmlDocument xdoc)
	{
		int retVal = 2;
		
		if(m_CommObj == null)
		{
			m_Tracer.out(Tracer.ERROR, "Communication object is null");
			return(3);
		}
		
		if(xdoc == null)
		{
			m_Tracer.out(Tracer.ERROR, "XmlDoc object is null");
			return(3);
		}
		
		try
		{
			if(!m_CommObj.sendEventData(xdoc))
			{
				// On a 202 reply the Observer puts the result state in the message body, which
				// must parse as an integer.
				if(m_CommObj.getResponseCode() == 202)
				{
					// the Observer passes the result state in the response message
					retVal = Integer.parseInt(m_CommObj.getResponseMessage());
				}
				else 
				{
					retVal = 0;
				}
			} else {
				
				retVal = 2;
			}
			
		} // end if of try 
		catch(IOException e)
		{
			m_Tracer.out(Tracer.ERROR, 
			"Unable to send XML doc to the Observer " + m_ObserverAddress);
			// Any I/O failure counts as "retry later", so the batch is sent again on the next
			// poll.
			retVal =  0;
		}
		
		return (retVal);
	}
	//
	// This method creates an XML document and calls the api to send the data
	//
	public boolean
	createAndSendXMLDoc()
	{
		XmlDocument	xdoc = null;
		String		errMsg = null;
		
		if(m_XmlGen == null)
		{
			m_Tracer.out(Tracer.DEBUG, "Unable to instantiate XMLGenerator");
			return false;
		}
		
		try
		{
			xdoc = m_XmlGen.generate(m_AgentLogVector);
			if(xdoc == null)
			{
				m_Tracer.out(Tracer.DEBUG, "Unable to instantiate XmlDocument");
				return false;
			}
			
			m_Tracer.out(Tracer.DEBUG, "Sending XML Document...");
			if(!m_CommObj.sendEventData(xdoc))
			{
				// error occured while sending XML Doc
				errMsg = String.valueOf(m_CommObj.getResponseCode()) + " " +
						m_CommObj.getResponseCodeMessage() + " " +
						m_CommObj.getResponseMessage();
				m_Tracer.out(Tracer.ERROR, errMsg);
				
				return false;
			}
			
			m_Tracer.out(Tracer.DEBUG, "Successfully sent XML Document...");

		} 
		 catch(IOException e)
		{
			m_Tracer.out(Tracer.ERROR, "Unable to send XML doc: " + e, e);
			return false;
		}
		
		cleanup();
			
		return true;
	}
	
	
	/*
	** This method parses a event record and generates an 
	** AgentCommonLog object
	*/
	
	public boolean
	ParseEventRecord(String logRecord)
	{
		int Count = 0;
		boolean retVal = false;
		// Only the first nine fields are kept. Any field beyond the tokens found stays null and is
		// passed on as null.
		String[] fields = new String[9];
		
		if(logRecord == null)
			return false;
		
		// StringTokenizer treats each character of the delimiter string as a separator and merges
		// repeated ones. An empty field therefore shifts the fields after it.
		StringTokenizer sT = new StringTokenizer(logRecord, m_FieldDelimiter);
		if(sT == null)
			return false;
		
		while((Count < 9) && sT.hasMoreTokens())
			fields[Count++] = sT.nextToken();

		retVal = creatAgentCommonLogObject(fields);
		if(!retVal)
			return false;
		
		return true;
	}

	/*
	** This method creates an instance of AgentCommonLog
	*/
	
	public boolean
	creatAgentCommonLogObject(String[] values)
	{
		String localIpAddr = null;
		String hostIPAddr = null;
		int countVal = 0;

		
		if(values == null)
			return false;
		
		for(countVal = 0; countVal < m_MaxEvents; countVal++)
			if(m_AgentLogObj[countVal] == null)
			{
				m_AgentLogObj[countVal] = new AgentCommonLog();
				break;
			}

		if(countVal < m_MaxEvents)
		{
			//
			// Get the Local machine IP address
			//
			try
			{
				localIpAddr = m_Utils.getLocalIPAddr();
			} 
			catch(UnknownHostException e) 
			{
				localIpAddr = null;
				m_Tracer.out(Tracer.ERROR,
					"Unable to get local IP Address: " + e, e);
			}
		
			try
			{
				hostIPAddr = m_Utils.getHostAddr(values[3]);
			} 
			catch(UnknownHostException e) 
			{
				hostIPAddr = null;
				m_Tracer.out(Tracer.ERROR,
					"UnknownHostException: " + e, e);
			}

			
			try 
			{
				m_AgentLogObj[countVal].setEventID(0);
				long diff = m_Utils.getTimeStamp(values[0], values[1]);
				// A time stamp of 0 marks the record as unusable. The slot is emptied again so
				// that createVectorObjects does not stop early.
				if(diff == 0)
				{
					// no valid time stamp, skip this record
					
					m_AgentLogObj[countVal] = null;
					return false;
				}
				
				m_AgentLogObj[countVal].setAffectedDate(diff);
				m_AgentLogObj[countVal].setTimeZone(m_Utils.getTimeZone());			
				m_AgentLogObj[countVal].setCategory("Alert");
	
			
				m_AgentLogObj[countVal].setObserverID(m_ObserverID);
				m_AgentLogObj[countVal].setObserverAddress(m_ObserverAddress);
				m_AgentLogObj[countVal].setAgentID(m_AgentID);
				m_AgentLogObj[countVal].setAgentAddress(localIpAddr);
				m_AgentLogObj[countVal].setAgentType(values[2]);
				m_AgentLogObj[countVal].setAffectedAddress(hostIPAddr);
				m_AgentLogObj[countVal].setAffectedService(values[4]);
				m_AgentLogObj[countVal].setAffectedServicePort(values[5]);
			
				m_AgentLogObj[countVal].setState(ParseStateField(values[6]));
			
			
					m_AgentLogObj[countVal].setSeverity("Other");
			
				// The running record number is stored as the metric type and then incremented,
				// once per stored record.
				m_AgentLogObj[countVal].setMetricType(String.valueOf(m_RecordNum++));

			
				m_AgentLogObj[countVal].setMetric(values[7]);
			
				m_AgentLogObj[countVal].setMessage(values[8]); 
	
			}
			
			catch(Exception e)
			{
				m_Tracer.out(Tracer.ERROR,
					"IOException: " + e, e);
				m_AgentLogObj[countVal] = null;
				return false;
			}
		}

		return true;
	}
	
	/*
	** This method returns the first entry of the
	** state field list
	*/
	
	public String
	ParseStateField(String TempStr)
	{
		String State = null;
		
		if(TempStr == null)
			return null;
		
		StringTokenizer sT = new StringTokenizer(TempStr, m_FieldListDelimiter);
		if(sT == null)
			return null;
			
		if(sT.hasMoreTokens())
			State = sT.nextToken();

		return State;
	}

	/*
	** This method forms the absolute file name from the
	** file name provided in the properties file and the
	** date of the current calendar
	*/
	public String 
	getAbsoluteFile()
	{
		String FileNameFirstPart = null;
		String FileNameSecondPart = null;
		String DateStr = null;
		
		StringTokenizer sT = new StringTokenizer(m_LogFileName, ".");
		if(sT.hasMoreTokens())
			FileNameFirstPart = sT.nextToken();
		
		if(sT.hasMoreTokens())
			FileNameSecondPart = sT.nextToken();
		
		DateStr = m_Utils.getDateStr(m_Calendar);
		
		// Without a date string no name can be formed, and callers treat null as "cannot open".
		if(DateStr == null)
			return null;
		
		//form the absolute file name 
		return(m_LogFilePath + "/" + FileNameFirstPart + "." + DateStr + 
								"." + FileNameSecondPart);
	}
	
	// clears the Agent Log Objects and the Agent Log Vector
	public void
	cleanup()
	{
		int	i = 0;
		
		// Both the vector and every slot must be emptied, or old records would be sent again with
		// the next batch.
		m_AgentLogVector.removeAllElements();
		 
		for(; i < m_MaxEvents; i++)
		{
			if(m_AgentLogObj[i] != null)
				m_AgentLogObj[i] = null;
		}
		
	}

	public void
	movePointerToOriginalPosition()
	{
		try
		{
			m_FileIO.movePointer();
		}
		catch(IOException e)
		{
			m_Tracer.out(Tracer.ERROR, 
				"IOException in moving the pointer to the original position: " + e, e);
		}
		
		
	}

	/**
	 * If the properties file is missing, it is first created with an empty current file name and
	 * position 0, and then read back.
	 */
	public Properties
	loadPropertyFile(String FileName)
	{
		FileInputStream FileInStream = null;
		boolean retVal = false;
		Properties Prop = new Properties();
		
		if(Prop == null)
			return null;
		
		try
		{
			FileInStream = new FileInputStream(FileName);
		}
		catch(FileNotFoundException e)
		{
			m_Tracer.out(Tracer.DEBUG,
				FileName + "file not found: "+e, e);
		}
		
		if(FileInStream == null)
		{
			// creating a properties file with dummy entries
			retVal = writeToPropertyFile(FileName, Prop, "", "0");
			
			if(!retVal)
				return null;
			
			try
			{
				FileInStream = new FileInputStream(FileName);
			}
			catch(FileNotFoundException e)
			{
				m_Tracer.out(Tracer.DEBUG,
					FileName + "File does not exists : "+e, e);
				
				return null;
			}
		}
		
		try
		{
			Prop.load(FileInStream);
		} 
		catch(IOException e)
		{
			m_Tracer.out(Tracer.DEBUG,
				"Error occured while reading from the input stream : "+e, e);
			return null;
		}
		finally
		{
			try
			{
				FileInStream.close();
			}
			catch(IOException e)
			{
				// nothing to do, the properties are already read
			}
		}
		
		return Prop;
	}

	public boolean
	writeToPropertyFile(String FileName, Properties Prop, String CurrentFile,
							String FilePointer)
	{
		FileOutputStream FileOutStream = null;
		long PrevFileDate = 0;
		
		// All four arguments are required. Nothing is written if any is null.
		if((Prop == null) || (FileName == null) || (CurrentFile == null) || (FilePointer == null))
			return false;
		
		try
		{
			FileOutStream = new FileOutputStream(FileName);
		}
		catch(IOException e)
		{
			m_Tracer.out(Tracer.DEBUG, "IOException : "+ e, e);
			return false;
		}
		
		if(FileOutStream == null)
		{
			// could not create the file something is wrong
			return false;
		}
		
		// The file name and offset are saved together with the record number and the calendar time
		// in milliseconds (0 when no calendar is set). Together these let a restart resume at the
		// same place.
		Prop.put("CurrentLogFile", CurrentFile);
		Prop.put("CurrentFilePosition", FilePointer);
		Prop.put("RecordNumber",String.valueOf(m_RecordNum));
		
		if(m_Calendar != null)
			PrevFileDate = m_Calendar.getTime().getTime();
			
		Prop.put("PreviousDate" ,String.valueOf(PrevFileDate));
		
		Prop.save(FileOutStream, "This file is currently being used by eWatcher Agent. Do not delete this file");
		try
		{
			FileOutStream.close();
		}
		catch(IOException e)
		{
			// nothing to do, the properties are already written
		}
		return true;
	}
	
	public void
	updatePropertyFile(String FileName, long pointer)
	{
		// The whole file is read again and rewritten, so any other keys in it are kept.
		Properties propObj = loadPropertyFile(m_AbsolutePropertiesFile);
		
		if(propObj != null)
		{
			writeToPropertyFile(m_AbsolutePropertiesFile, propObj, 
										FileName, String.valueOf(pointer));
		}
	}
}

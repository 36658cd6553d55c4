package com.novell.ilogin.mmm.oa.ewatcher;

import com.novell.ilogin.mmm.oaf.loader.ManageableService;
import com.novell.ilogin.mmm.oaf.loader.ServiceDataAccessor;

import java.util.Calendar;
import java.util.Properties;

/**
 * The eWatcher agent, hosted by the service loader: each run sends the new records of today's
 * log file to the Observer. Settings, from its section of the agent details INI: LogFilePath,
 * LogFileName (name.ext, read as name.yyyyMMdd.ext), PropertiesFile (where the file and offset
 * reached are kept), MaxEvents, FieldDelimiter and FieldListDelimiter.
 */
public class EWatcherService implements ManageableService
{
	/**
	 * Created in start and reused by every execute call, so the open file and the saved position
	 * carry over between polls.
	 */
	private ParseFile parser;

	public boolean start(ServiceDataAccessor sda, String[] args)
	{
		Properties settings = sda.getServiceProperties();
		// MaxEvents sets both the batch size and the number of record slots. It defaults to 10,
		// and a non-numeric value throws out of start.
		parser = new ParseFile(Integer.parseInt(settings.getProperty("MaxEvents", "10")));
		parser.setTracer(sda.getTracer());
		parser.setCommObj(sda.getCommunicationObject());
		parser.setAgentID(sda.getAgentId());
		parser.setObserverID(sda.getObserverId());
		parser.setObserverAddress(sda.getObserverAddress());
		parser.setLogFileAbsolutePath(settings.getProperty("LogFilePath"));
		parser.setLogFileName(settings.getProperty("LogFileName"));
		// When a delimiter is not configured, the parser's own default is kept: a tab between
		// fields and a comma within a list.
		parser.setFieldDelimiter(settings.getProperty("FieldDelimiter", parser.getFieldDelimiter()));
		parser.setFieldListDelimiter(settings.getProperty("FieldListDelimiter", parser.getFieldListDelimiter()));
		parser.setAbsolutePropertiesFile(settings.getProperty("PropertiesFile"));

		// resume where the last run left off
		Properties state = parser.loadPropertyFile(parser.getAbsolutePropertiesFile());
		// Null means the properties file could neither be read nor created, so the service does
		// not start.
		if (state == null)
			return false;
		parser.setCurrentLogFile(state.getProperty("CurrentLogFile"));
		parser.setCurrentFilePosition(Long.parseLong(state.getProperty("CurrentFilePosition", "0")));
		parser.setRecordNumber(Long.parseLong(state.getProperty("RecordNumber", "0")));
		long previousDate = Long.parseLong(state.getProperty("PreviousDate", "0"));
		// 0 means no calendar was saved. m_Calendar then stays null, which openLogFile treats as a
		// date change, so today's file is started at offset 0.
		if (previousDate != 0)
		{
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(previousDate);
			parser.setCalendar(calendar);
		}
		return true;
	}

	public void execute()
	{
		if (parser.openLogFile())
			parser.readLog();
	}

	public void stop()
	{
	}
}

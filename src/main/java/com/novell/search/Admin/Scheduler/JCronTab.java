package com.novell.search.Admin.Scheduler;

import com.novell.search.Admin.AdminServlet;
import com.novell.search.Admin.Indexer.IndexJob;
import com.novell.search.Admin.Indexer.IndexingManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;

/**
 * The <code>JCronTab</code> class models the UNIX crontab file.
 */

public class JCronTab
	{
	/**
	 * The debug output below depends on this flag, which nothing in this class sets.
	 */
	private static boolean m_Debug = false;
	private IndexingManager indexManager = null;

	/**
	 * Create a <code>JCronTab</code> object.
	 */
	public JCronTab(final IndexingManager indexManager)
		{
		this.indexManager = indexManager;

		if (m_Debug)
			System.err.println("(JCronTab.JCronTab:) Empty JCronTab created.");
		}

	/**
	 * Reads the schedule file and submits the jobs of every event that is
	 * due to run.
	 *
	 * @param scheduleFileName The path of the schedule file.
	 *
	 * @return True if the file was read.
	 */
	public boolean readAndProcess(final String scheduleFileName) throws IOException
		{
		boolean gotFile = false;
			if (m_Debug)
				System.err.println("(JCronTab.readTable:) Reading from " + scheduleFileName);

			try
				{
				BufferedReader bufReader = null;
				FileInputStream inStream = new FileInputStream(scheduleFileName);
				if (inStream != null)
					{
					// The file is read with the same encoding the admin servlet writes, so
					// schedules with non-ASCII names read back unchanged.
					InputStreamReader inStreamReader = new InputStreamReader(inStream, AdminServlet.OUT_STREAM_ENCODING);
					if (inStreamReader != null)
						{
						bufReader = new BufferedReader(inStreamReader);
						}
					}

				// Process the buffered reader
					if (bufReader != null)
						{
						try
						{
						String line = null;
						boolean finished = false;
						String currentLine = null;

						while (!finished)
							{
							line = bufReader.readLine();
							if (line == null)
								{
								finished = true;
								break;
								}

							if (m_Debug)
								System.err.println("(JCronTab.readFromBufferedReader:) Read line: " + line);

							// Trimming first means indented comments and lines of only whitespace
							// are skipped too.
							currentLine = line.trim();

							/**
							 * Don't include blank lines or comment lines in the
							 * list of ScheduledJobs.
							 */
							if(currentLine.length() != 0 && currentLine.charAt(0) != '#')
								{
								// Each line that is not blank and not a comment is parsed as an
								// event; a line that fails to parse is skipped and the lines
								// after it are still read.
								ScheduledEvent newEvent = ScheduledEvent.fromCronTabLine(currentLine);
								if (newEvent != null)
									{
									if(newEvent.isTimeToRun())
										{
										//submitIndexJob to imgr
										Enumeration events = newEvent.getIndexJobs();

										while(events != null && events.hasMoreElements())
											{
											IndexJob eachJob = (IndexJob)events.nextElement();
											// Each job of a due event is submitted every time the
											// file is read, so whether an event runs twice depends
											// only on isTimeToRun.
											this.indexManager.submitIndexJob(eachJob);
											}
										}
									}
								}
						}
						}
						finally
						{
						// The reader is closed whether or not an exception is thrown.
						bufReader.close();
						}
						gotFile = true;
					}
				}
			catch (Throwable e)
				{
				if (m_Debug)
					e.printStackTrace();
				}

			// True only if the whole file was read through to the end.
			return gotFile;
		}
	}

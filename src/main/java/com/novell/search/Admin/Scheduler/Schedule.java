package com.novell.search.Admin.Scheduler;

import com.novell.search.Admin.AdminServlet;
import com.novell.search.Admin.FileRenamer;
import com.novell.search.Admin.Indexer.IndexJob;
import com.novell.search.Admin.Indexer.IndexingManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The <code>Schedule</code> class models the schedule file which tells
 * the JCron daemon when and where to run
 * <code>IndexJobs</code>s.
 *
 */
public class Schedule
	{
	//  Static definitions

		private static final String m_AccessingFile = "";
		/**
		 * This static name is set by each constructor from its own crontab path, so the last
		 * Schedule built decides the temp file for all instances.
		 */
		private static String TEMP_FILE_NAME = "";
		private static final boolean m_Debug = false;


	//  Static declarations

		private static final int INITIAL_VECTOR_SIZE = 10;
		private static final int VECTOR_INCREMENT = 5;

		private static final int DELETE = 1;
		private static final int REPLACE = 2;

	//  Instance declarations

		//  Location of the schedule file.
			private String m_CrontabName = null;
		//  The reader which will allow us to read
			private BufferedReader m_BufReader = null;
		//  And the writer which will let us write
			private BufferedWriter m_BufWriter = null;

	//  Constructors

		/**
		 * Creates a <code>Schedule</code> object.
		 *
		 * @param crontabName The full path to the schedule file.
		 * @exception IOException
		 */
		public Schedule(final String crontabName)
				throws IOException
			{
			//  Save our instance values
				m_CrontabName = crontabName;

			//  Initialize other things and stuff
				initializeVars();

			//  All done
				return;
			}

	//  Instance methods

		/**
		 * Places a <code>ScheduledEvent</code> in the next available slot
		 * in the crontab.
		 *
		 * @param event The <code>ScheduledEvent</code> to place in the crontab.
		 *
		 * @exception IOException
		 */
		public void appendEvent(final ScheduledEvent event)
				throws IOException
			{
			if (event != null)
				{
				// All file access synchronizes on one shared string constant, so reads and
				// rewrites of the schedule never overlap within this JVM.
				synchronized (m_AccessingFile)
					{
					//  Open our buffers
						openReadBuffer();
						// The whole schedule is copied into the temp file and the new event is
						// written at the end; the temp file then replaces the schedule file.
						openWriteBuffer();

					//  Do stuff with the buffers
						int endOfFile = 0, ioExceptionFlag = 0;		//  Zero == "false"
							String nextLine = null;
						if (m_BufReader != null)
							{
							while (ioExceptionFlag == 0)
								{
								try
									{
									nextLine = m_BufReader.readLine();

									if (nextLine == null)
										endOfFile = 1;			//  One == "true"
									 else
										{
										m_BufWriter.write(nextLine);
										m_BufWriter.newLine();
										}
									}
								catch (IOException e)
									{
									// If a read error stops the copy, the event is still written
									// and committed, so lines after the error are lost from the
									// schedule.
									ioExceptionFlag = 1;
									}

								if (endOfFile == 1)
									break;
								}
							}
						// If the schedule file does not exist, m_BufReader is null and the new
						// file holds only this event.
						event.writeToCronTab(m_BufWriter);

					//  Close our buffers
						closeBuffers();

					//  Rename the temporary file to the new file
						commitChangesToScheduleFile();
					}
				}
			}

		/**
		 * Starts the scheduled events that are due to run.
		 *
		 * @param indexManager The manager the due index jobs are submitted to.
		 *
		 * @exception IOException
		 */
		public boolean checkScheduleForRunnableEvents (
		  										final IndexingManager indexManager)
				throws IOException
			{
			//  Variables
				boolean gotFile = false;

			//  Try to get the schedule
				try
					{
					synchronized (m_AccessingFile)
						{
						//  Open what we need to open
							try
								{
								openReadBuffer();
								}
							catch (IOException e)
								{
								// A missing file is not an error: openReadBuffer leaves the reader
								// null and the loop below ends at once.
								closeBuffers();
								}

						try
							{
						//  Do what we need to do
							int endOfFile = 0;		//  Zero == "false"
							String nextLine = null, currentLine = null;
							while (endOfFile == 0)
								{
								if (m_BufReader == null)
									break;

								nextLine = m_BufReader.readLine();

								//  Short-circuit the processing of comments and blank lines by
								//    checking for them here. No need to get all fancy by some
								//    regex thing.
								if (nextLine == null)
									{
									endOfFile = 1;			//  One == "true"
									break;
									}
								currentLine = nextLine.trim();
								if (currentLine.length() == 0 ||
									 currentLine.charAt(0) == '#')
									continue;

								// A line that fails to parse is skipped; the lines after it are still read.
								ScheduledEvent event = ScheduledEvent.fromCronTabLine(currentLine);
								if(event != null && event.isTimeToRun())
									{
									Enumeration enumjobs = event.getIndexJobs();

									while(enumjobs != null && enumjobs.hasMoreElements())
										{
										IndexJob job = (IndexJob)enumjobs.nextElement();
										indexManager.submitIndexJob(job);
										}
									}
								}
							// This is set even when no file was found, since a null reader simply
							// ends the loop.
							gotFile = true;
							}
						finally
							{
						//  All done
							closeBuffers();
							}
						}
					}
				catch (Throwable e)
					{
					if (m_Debug)
						e.printStackTrace();
					}

			//  OK dude
				return (gotFile);
			}

		/**
		 * This method closes our buffers.
		 */
		private void closeBuffers()
			{
			try
				{
				//  Close when we have something
				if (m_BufReader != null)
					{
					m_BufReader.close();
					m_BufReader = null;
					}
				if (m_BufWriter != null)
					{
					m_BufWriter.flush();
					m_BufWriter.close();
					m_BufWriter = null;
					}
				}
			catch (IOException e)
				{
				System.err.println("Error ... " + e.toString());
				}
			}

		/**
		 * Renames the temporary file, moving it to the real file.
		 */
		private void commitChangesToScheduleFile()
			{
			// The final argument is passed to FileRenamer and is not interpreted here.
			FileRenamer.renameAndBackup(TEMP_FILE_NAME, m_CrontabName, 1);
			}

		/**
		 * Deletes an <code>ScheduledEvent</code> from the schedule.
		 *
		 * @param event The <code>ScheduledEvent</code> to delete.
		 *
		 * @exception IOException
		 */
		public boolean deleteEvent (final ScheduledEvent event)
		 		throws IOException
		 	{
		 	return (deleteOrReplaceEvent(event, DELETE));
		 	}


		boolean deleteOrReplaceEvent (final ScheduledEvent event,
											 final int flag)
					throws IOException
			{
			//  Variables
				boolean success = true, deleted = false;

				ScheduledEvent savedEvent = null;
				boolean endOfFile = false;
				boolean noExceptions = true;
				String line = null;

				// A null event gives id 0 and success false, so the loop never runs and nothing is
				// committed.
				long savedEventId = event != null ? event.getEventId() : 0;

			//  Do it or log it
				if (event != null)
					{
					savedEvent = event;
					}
					else
					success = false;

			//  Read the schedule from the file
				synchronized (m_AccessingFile)
					{
					//  Open our buffers
						openReadBuffer();
						if (m_BufReader != null)
							{
							openWriteBuffer();
							// Before the first match, each event line is parsed and compared by
							// id; once one has matched, every later line is copied unchanged,
							// including any duplicate ids.
							while (noExceptions && success)
								{
								try
									{
									line = m_BufReader.readLine();
									if (line == null)
										{	//  EOF
										endOfFile = true;
										break;
										}

									/**
									 * Look for the event to delete and implement
									 * the delete of replace function.
									 */
									if (!deleted && line.trim().length() > 0 && line.trim().charAt(0) != '#')
										{
										// A line that fails to parse matches no event and is copied as it is.
										ScheduledEvent parsedEvent = ScheduledEvent.fromCronTabLine(line);
										// The matching line is dropped. With REPLACE the new event
										// is written in its place, so its position in the file is
										// kept.
										if (parsedEvent != null && parsedEvent.getEventId() == savedEventId)
											{
											if (flag == REPLACE)
												{
												savedEvent.writeToCronTab(m_BufWriter);
												}

											deleted = true;
											}
										else
											{
											//  Write this line as is
											m_BufWriter.write(line);
											m_BufWriter.newLine();
											}
										}
										else
										{
										//  Write this line as is
										m_BufWriter.write(line);
										m_BufWriter.newLine();
										}
									}
								catch (IOException e)
									{
									noExceptions = false;
									success = false;
									break;
									}
								}
							//  Close our buffers
								closeBuffers();

							// The file is replaced only if a match was found; otherwise the temp
							// file is deleted and the schedule is left unchanged.
							if (success && deleted)
								{
								//  Rename the temporary file to the new file
									commitChangesToScheduleFile();
								}
								else
								dontCommitChangesToScheduleFile();
							}
					}

			//  All done
				return (deleted);
			}

		/**
		 * Deletes the temp file so an unmatched delete or replace leaves nothing behind.
		 */
		private void dontCommitChangesToScheduleFile()
			{
			File schedFile = new File(TEMP_FILE_NAME);

			if (schedFile != null && schedFile.exists())
					schedFile.delete();
			}


		//  Return the location of the crontab

		private String getCronPath()
			{
			String cronPath = "";

			//  Extract the path from the whole file name
				if (m_CrontabName != null && m_CrontabName.length() >= 1)
					{
					File crontabFile = new File (m_CrontabName);
					cronPath = crontabFile.getParent();
					if (cronPath == null)
						cronPath = "";
					// A separator is added only when missing. For example, /etc/qf/crontab gives
					// /etc/qf/, so the temp file is /etc/qf/$crontab.tmp.
					if (cronPath != null && cronPath.length() > 0 &&
						 !cronPath.endsWith("/") &&
						 !cronPath.endsWith("\\") &&
						 !cronPath.endsWith(File.separator))
						cronPath += File.separatorChar;
					}
					else
					cronPath = "";

			//  All done
				return (cronPath);
			}


		/**
		 * Retrieves the schedule for a single site.
		 *
		 * @param site The addrspace to search for.
		 *
		 * @return The <code>ScheduledEvent</code> array for the requested
		 *    site/addrspace.
		 */
		public ScheduledEvent[] getScheduleForSite(final String site)
			{
			//  Declarations
				Vector totalSchedule = null;
				ScheduledEvent result[] = null;

			try
				{
				synchronized (m_AccessingFile)
					{
					//  Open what we need to open
						try
							{
							openReadBuffer();
							}
						catch (IOException e)
							{
							closeBuffers();
							}

					try
						{
					//  Do what we need to do
						int endOfFile = 0;		//  Zero == "false"
						String nextLine = null, currentLine = null;
						while (endOfFile == 0)
						 	{
							if (m_BufReader == null)
								break;

							nextLine = m_BufReader.readLine();

							//  Short-circuit the processing of comments and blank lines by
							//    checking for them here. No need to get all fancy by some
							//    regex thing.
							if (nextLine == null)
								{
								endOfFile = 1;			//  One == "true"
								break;
								}
							currentLine = nextLine.trim();
							if (currentLine.length() == 0 ||
								 currentLine.charAt(0) == '#')
								continue;

							// A line that fails to parse is skipped; the lines after it are still read.
							ScheduledEvent event = ScheduledEvent.fromCronTabLine(currentLine);
							// Sites are compared ignoring case. A null site never matches, since
							// equalsIgnoreCase returns false for null.
							if(event != null && event.getSiteName().equalsIgnoreCase(site))
								{
								if(totalSchedule == null)
									totalSchedule = new Vector(INITIAL_VECTOR_SIZE, VECTOR_INCREMENT);
								totalSchedule.addElement(event);
								}
							}
						}
					finally
						{
					//  All done
						closeBuffers();
						}
					}
				}
			catch (Exception e)
				{
				}

  			//  Finish up
				if(totalSchedule != null && totalSchedule.size() > 0)
					{
					//  Convert the vector to an array
						result = new ScheduledEvent[totalSchedule.size()];
						totalSchedule.copyInto(result);
					}
					else
					{
					// Returns null rather than an empty array when no events match, the file is
					// missing or reading fails.
					result = null;
					}

			//  Bye now
				return (result);
			}

		/**
		 * Method used to initialize variables we'll need
		 * in the future.
		 */
		private void initializeVars()
			{
			//  Determine the name of our temporary file
				TEMP_FILE_NAME = new StringBuffer(getCronPath())
											.append("$crontab.tmp").toString();
			}

		/**
		 * Opens a buffered reader.
		 *
		 * @exception IOException
		 */
		private void openReadBuffer()
				throws IOException
			{
			FileInputStream inStream = null;
			try
				{
				inStream = new FileInputStream (m_CrontabName);
				}
			catch (FileNotFoundException inStreamException)
				{
				inStream = null;
				// A missing file leaves the reader null, and callers treat that as an empty
				// schedule.
				m_BufReader = null;
				}

			if (inStream != null)
				{
				InputStreamReader inStreamReader = new InputStreamReader(inStream, AdminServlet.OUT_STREAM_ENCODING);
				m_BufReader = new BufferedReader(inStreamReader);
				}
			}

		/**
		 * Opens a buffered writer.
		 *
		 * @exception IOException
		 */
		private void openWriteBuffer()
				throws IOException
			{
			// This truncates any existing temp file, so only one rewrite can be under way at a
			// time; the shared lock ensures that.
			FileOutputStream outStream = new FileOutputStream (TEMP_FILE_NAME);
			OutputStreamWriter outStreamWriter = new OutputStreamWriter(outStream, AdminServlet.OUT_STREAM_ENCODING);
			m_BufWriter = new BufferedWriter(outStreamWriter);
			}

		/**
		 * Replaces the given <code>ScheduledEvent</code>.
		 *
		 * @param event The <code>ScheduledEvent</code> to update.
		 *
		 * @return True if the operation was successful.
		 *
		 * @exception IOException
		 */
		public boolean replaceEvent (final ScheduledEvent event)
				throws IOException
			{
			return (deleteOrReplaceEvent(event, REPLACE));
			}

		/**
		 * Displays information about this class to System.err.
		 */
		void showObjectState()
			{
			}

	}

package com.novell.ilogin.mmm.utility.scheduler;

import com.novell.ilogin.mmm.utility.threadpool.DefaultThreadPool;
import com.novell.ilogin.mmm.utility.threadpool.DefaultThreadPoolPolicy;
import com.novell.ilogin.mmm.utility.threadpool.ThreadPool;
import com.novell.ilogin.mmm.utility.trace.Tracer;

import java.util.Date;

/**
 * Provides a single thread to control tasks scheduled for execution.
 */
public class Scheduler
{
	private ThreadPool m_threadPool;
	private Thread m_controlThread;
	private boolean m_closed;
	private Runnable m_taskExecutor;
	private SchedulerQueue m_tasks;
	private String m_name;
	Tracer tracer = Tracer.getTracer("Scheduler","Scheduler");

	private static int m_schedulerCount = 0;

	private static Scheduler singleton;

	static Class schedulerClass;

	public static Scheduler getDefaultInstance()
	{
		if (singleton == null)
		{
			// The second null test inside the lock on the Scheduler Class object stops two callers
			// that both saw null from each creating an instance.
			synchronized ((schedulerClass == null ? (schedulerClass = classForName("com.novell.ilogin.mmm.utility.scheduler.Scheduler"))
							: schedulerClass))
			{
				if ( singleton == null )
				{
					singleton = new Scheduler(null, "DefaultSingleton");
				}
			}//end synchronized
		}//end if

		return singleton;
	}//end singleton


	/**
	 * Synchronized so that concurrent unnamed Schedulers get distinct numbers, starting at 1.
	 */
	private static synchronized String schedulerName()
	{
		m_schedulerCount++;

		return ("Schdeuler-"+Integer.toString(m_schedulerCount));
	}

	/**
	 * Same as Scheduler#Scheduler(ThreadPool,String) for a ThreadPool=null and
	 *  name = null
	 */
	public Scheduler()
	{
		this(null, null);
	}


	/**
	 * Same as Scheduler#Scheduler(ThreadPool,String) for a name==null and
	 * a valid ThreadPool
	 */
	public Scheduler(ThreadPool threadPool)
	{
		this(threadPool, null);
	}


	/**
	 * Create a Scheduler with a name.
	 * @param threadPool use a ThreadPool for task execution, can be null to
	 *					use this objects control thread
	 * @param name the name of the Scheduler
	 */
	public Scheduler(ThreadPool threadPool, String name)
	{
		m_closed = false;

		m_threadPool = threadPool;

		if ( name == null )
		{
			m_name = schedulerName();
		}
		else
		{
			m_name = name;
		}

		m_taskExecutor = new ExecuteTask();

		m_controlThread = new Thread(new Controller(), m_name+":Controller");

		// Must be assigned before start(), because the control thread synchronizes on m_tasks at
		// once.
		m_tasks = new SchedulerQueue();

		m_controlThread.start();

	}//end constructor


	/**
	 * Add a Runnable (wrapped in a ScheduleTask adaptor) to be run at its
	 * next execution time.
	 * @see com.novell.ilogin.mmm.utility.scheduler.ScheduleTask
	 * @param task the ScheduleTask adaptor
	 */
	public void addScheduleTask(ScheduleTask task)
	{
		// Negative times are refused up front. After close() the task is dropped without error.
		if ( task.getNextExecutionTime() < 0 )
		{
			throw new IllegalArgumentException("Task initial execution time has to be greater than 0");
		}

		synchronized (m_tasks)
		{
			if (m_closed)
			{
				return;
			}

			SchedulerQueueEntry entry = m_tasks.addTask(task);

			tracer.out(Tracer.DEBUG, "task added: "+entry+" "+task);

			// Only a task that becomes the earliest needs to wake the controller, whose wait was
			// timed for the old first entry.
			if ( m_tasks.getFirstQueueEntry() == entry)
			{
				tracer.out(Tracer.DEBUG, "task is first: ");
				m_tasks.notify();
			}
			else
			{
				tracer.out(Tracer.DEBUG, "task is not first: ");
			}

		}//end synchronized

	}  // End of addScheduleTask


	/**
	 * Cancel a scheduled ScheduleTask.
	 * @see com.novell.ilogin.mmm.utility.scheduler.ScheduleTask
	 * @param task the ScheduleTask adaptor
	 */
	public void cancelScheduleTask(ScheduleTask task)
	{
		// Only the first entry mapped to this task is removed. If the task was already handed to
		// ExecuteTask, its missing map entry makes ExecuteTask drop it.
		synchronized (m_tasks)
		{
			m_tasks.removeTask (task);

			tracer.out(Tracer.DEBUG, "Cancelling task : "+task+" Task Size : "+m_tasks.size());
		}

	}  // End of cancelScheduleTask


	/**
	 * Close the Scheduler, it cannot be restarted again
	 */
	public void close()
	{
		synchronized (m_tasks)
		{
			m_closed = true;

			m_tasks.close();

			tracer.out(Tracer.DEBUG, "notified called in close: ");

			// Wakes the controller so its loop sees m_closed and ends.
			m_tasks.notify();
		}

	}  // End of close()


	/**
	 * Test scheduler
	 * @param args command line arguments
	 */
	public static void main (String [] args)
	{
		Scheduler scheduler = new Scheduler(new
						DefaultThreadPool (new DefaultThreadPoolPolicy(2,10,8,4,24), "Scheduler Thread Pool"));

		scheduler.addScheduleTask (new FibonacciNumber("100", 500));

		scheduler.addScheduleTask (new FibonacciNumber("1000", 200));

		for (int i = 100; i < 200; i += 10)
		{
			scheduler.addScheduleTask (new PrimeNumber(Integer.toString(i),i, scheduler));
		}

		try
		{
			Thread.sleep (20000);
		}
		catch (Exception e) { }

	}  //end main


	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Waits until the first queued task is due and hands it to the task
	 * executor.
	 */
	class Controller implements Runnable
	{
		Tracer tracer = Tracer.getTracer("Controller","Controller");

		public void run()
		{
			boolean taskready = false;

			// Each pass either waits or marks one due entry as ready. The entry is then handed to
			// the executor outside the lock.
			while (!m_closed)
			{
				synchronized (m_tasks)
				{
					try
					{
						if (m_tasks.size()>0)
						{
							SchedulerQueueEntry entry = m_tasks.getFirstQueueEntry();

							Date d = new Date();

							long timeLeft = entry.m_nextExecutionTime - d.getTime();

							tracer.out(Tracer.DEBUG,"timeLeft: "+timeLeft);

							if ( timeLeft > 0 )
							{
								// timeLeft is positive here, since wait(0) would block until
								// notified. The wait ends early on a notify from add, reschedule
								// or close.
								m_tasks.wait (timeLeft);
							}
							else
							{
								tracer.out(Tracer.DEBUG,"taskready: "+entry);

								// Moves the entry to the end of the map, so the next pass picks
								// another task instead of firing this one again while it runs.
								m_tasks.taskIsReady(entry);

								taskready = true;
							}//end if then else

						}
						else
						{
							// An empty queue waits with no timeout until an add or close notifies.
							m_tasks.wait ();
						}
					}
					catch (InterruptedException e)
					{
					}

				}//end wait synchronization

				// Runs outside the lock so other threads can add or cancel meanwhile. Without a
				// pool the task runs on this control thread and delays all others.
				if (taskready)
				{
					if ( m_threadPool != null )
					{
						m_threadPool.addTask (m_taskExecutor);
					}
					else
					{
						m_taskExecutor.run();
					}
					taskready = false;
				}//end run checks

			}//end while loop

		}//end run

	}  // End of class Controller

	/**
	 * Runs one ready entry. A task that threw, or that reports a negative time after its update,
	 * is removed; otherwise it is requeued at its new time.
	 */
	class ExecuteTask implements Runnable
	{
		Tracer tracer = Tracer.getTracer("ExecuteTask","ExecuteTask");

		public void run()
		{
			ScheduleTask task;
			SchedulerQueueEntry qEntry;

			synchronized (m_tasks)
			{
				if (m_closed)
				{
					return;
				}

				qEntry = m_tasks.getReadyQueueEntry();

				if ( qEntry == null )
				{
					tracer.out(Tracer.DEBUG,"QueueEntry is null...this shouldn't be happening...unless the scheduler is closed");

					return;
				}//end check for empty queue

				task = m_tasks.getScheduleTask (qEntry);

				if ( task == null )
				{
					m_tasks.removeQueueEntry (qEntry);
					tracer.out(Tracer.DEBUG,"Task for ready QueueEntry is null...QueueEntry : "+qEntry);

					return;
				}
			}

			boolean success = true;

			tracer.out(Tracer.DEBUG,"task run: "+qEntry+" "+task);
				
			try
			{
				task.run();
			}
			catch (Exception e)
			{
				tracer.out(Tracer.DEBUG,"Scheduler task : "+task+" threw an exception.",e);

				success = false;
			}
			
			if ( success )
			{
				// The next time is computed only after a successful run, and outside the lock.
				task.updateNextExecutionTime();
			}
			
			if ( success && task.getNextExecutionTime() >= 0 )
			{
				synchronized (m_tasks)
				{
					m_tasks.reschedule(qEntry);

					// The new time may now be the earliest, so the controller is woken to
					// recompute its wait.
					if ( m_tasks.size() > 0 && m_tasks.getFirstQueueEntry() == qEntry )
					{
						tracer.out(Tracer.DEBUG, "notified called: ");

						m_tasks.notify();
					}
				}//end synchronized
			}
			else
			{
				synchronized (m_tasks)
				{
					m_tasks.removeQueueEntry(qEntry);

					tracer.out(Tracer.DEBUG, "Removing Scheduler task : "+task+", Queue Entry : "+qEntry);

					tracer.out(Tracer.DEBUG, "Task Size : "+m_tasks.size());
				}
			}//end if then else

		}//end run

	}//end ExecuteTask

}//end Scheduler

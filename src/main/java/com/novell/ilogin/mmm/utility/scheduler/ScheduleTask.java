package com.novell.ilogin.mmm.utility.scheduler;

/**
 * ScheduleTask is Runnable's with an additional component that returns the
 * next execution time. Also, the run() method for ScheduleTask's should be
 * short in duration, since a single Scheduler control thread is used with
 * the Scheduler class running all tasks.
 * @see Scheduler
 */
public interface ScheduleTask extends Runnable
{
	/**
	 * Return the next scheduled time to run
	 * @return time to run future task
	 */
	public long getNextExecutionTime();


	/**
	 * Update the next time the task will be executed
	 */

	public void updateNextExecutionTime();
}  // End of class ScheduleTask

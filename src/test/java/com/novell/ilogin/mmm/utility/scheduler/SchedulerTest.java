/*
 * Tests the scheduler and the thread pool behind it with short real sleeps and waits. A
 * self-rescheduling task shows that the scheduler keeps running it until it is cancelled, and a
 * batch of counting tasks shows that the pool runs every task it is given.
 */
package com.novell.ilogin.mmm.utility.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.novell.ilogin.mmm.utility.threadpool.DefaultThreadPool;
import com.novell.ilogin.mmm.utility.threadpool.DefaultThreadPoolPolicy;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SchedulerTest
{
    /**
     * Each call to updateNextExecutionTime moves the due time 20 ms past now. The run count is
     * atomic because pool threads, not the test thread, increment it.
     */
    static class Repeating implements ScheduleTask
    {
        final AtomicInteger runs = new AtomicInteger();
        /**
         * The first run falls due 20 ms after the task is created.
         */
        long next = System.currentTimeMillis() + 20;

        public void run()
        {
            runs.incrementAndGet();
        }

        public long getNextExecutionTime()
        {
            return next;
        }

        public void updateNextExecutionTime()
        {
            next = System.currentTimeMillis() + 20;
        }
    }

    @Test
    public void runsATaskAgainUntilItIsCancelled() throws Exception
    {
        Scheduler scheduler = new Scheduler(new DefaultThreadPool(new DefaultThreadPoolPolicy(2, 4, 8, 4, 8), "test pool"), "test");
        Repeating task = new Repeating();
        scheduler.addScheduleTask(task);
        // At 20 ms spacing, 300 ms allows far more runs than the three that are asserted, which
        // leaves slack for a slow machine.
        Thread.sleep(300);
        scheduler.cancelScheduleTask(task);
        int runs = task.runs.get();
        assertTrue("runs " + runs, runs >= 3);
        Thread.sleep(200);
        // A run already under way when the task is cancelled may still finish, so the count may
        // grow by at most one.
        assertTrue(task.runs.get() <= runs + 1);
        scheduler.close();
    }

    @Test
    public void threadPoolRunsEveryTaskAdded() throws Exception
    {
        DefaultThreadPool pool = new DefaultThreadPool(new DefaultThreadPoolPolicy(2, 8, 50, 4, 8), "test pool");
        final CountDownLatch done = new CountDownLatch(40);
        for (int i = 0; i < 40; i++) {
            pool.addTask(new Runnable() {
                public void run()
                {
                    done.countDown();
                }
            });
        }
        // The wait is bounded so that a lost task fails the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        pool.close();
        assertEquals(0, done.getCount());
    }
}

package com.novell.imanage.ndps;

import com.novell.service.ndps.JobInfo;

import java.text.DateFormat;
import java.util.Date;

/**
 * Wraps the Print Job Info object 
 */
class PrintJobInfoWrapper
{
    /**
     * Wrapped Job Info
     */
    private final JobInfo   jobInfo;

    /**
     * Status of the job
     */
    private String          status        = null;

    /**
     * Date of the job
     */
    private String          date          = null;

    /**
     * Constructor - Creates the Wrapper
     */
    PrintJobInfoWrapper(final JobInfo job, final String jobStatus)
    {
        jobInfo = job;
        // Status is supplied by the caller and kept as given; it is not read from the JobInfo.
        status = jobStatus;
        
        // Initialize the Date (submit time is in seconds)
        final long elapsed = job.getSubmitTime();
        // SHORT date and time in the default locale, so the stored text differs by JVM locale and
        // is fixed at construction.
        final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        // Submit time is in seconds, while Date takes milliseconds; e.g. 1000 seconds becomes
        // 1,000,000 ms. The 1000L keeps the product in long arithmetic.
        date = format.format(new Date(elapsed * 1000L));
    }

    /**
     * @return The ID of the job
     */
    public int getID()
    {
        return jobInfo.getId();
    }

    /**
     * @return The order of the job
     */
    public int getOrder()
    {
        return jobInfo.getPosition();
    }

    /**
     * @return The name of the job
     */
    public String getName()
    {
        return jobInfo.getName();
    }

    /**
     * @return The status of the job
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * @return The owner of the job
     */
    public String getOwner()
    {
        return jobInfo.getOwner();
    }

    /**
     * @return The size of the job
     */
    public int getSize()
    {
        return jobInfo.getSize();
    }

    /**
     * @return The date of the job
     */
    public String getDate()
    {
        return date;
    }

    /**
     * @return The String representation
     */
    public String toString()
    {
        // Debug text with one field per line; each getter reads the wrapped JobInfo when it is
        // called, except status and date.
        final StringBuffer jobDetails = new StringBuffer();
        jobDetails.append("\nJob: " + getID() + "\n");
        jobDetails.append("\tOrder: " + getOrder() + "\n");
        jobDetails.append("\tName: " + getName() + "\n");
        jobDetails.append("\tStatus: " + getStatus() + "\n");
        jobDetails.append("\tOwner: " + getOwner() + "\n");
        jobDetails.append("\tSize: " + getSize() + "\n");
        jobDetails.append("\tDate: " + getDate() + "\n\n");
        return jobDetails.toString();
    }
}

/*
 * Holds one service's configuration and lifecycle state and drives the service through a
 * LoaderThreadGroup. start builds a fresh group from this Process. If the service starts, an agent
 * wrapper goes on the injected scheduler when the polling interval is positive, and a heartbeat
 * goes on the default scheduler. execute runs the service's execute on the caller's thread when
 * the state is RUNNING and records the entry time around it. stop delegates to the group and
 * cancels both scheduled tasks. start, execute and stop synchronize on the Process, and the state
 * field is also written by the group.
 */
package com.novell.ilogin.mmm.oaf.loader;

import com.novell.ilogin.mmm.https.Communication;
import com.novell.ilogin.mmm.utility.scheduler.Scheduler;
import com.novell.ilogin.mmm.utility.trace.TraceLevel;
import com.novell.ilogin.mmm.utility.trace.Tracer;

import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class Process
    {
	String serviceName;
	String className;
	String[] params;
	Properties properties;

	Communication communicationObject;
	String observerAddress;
	/**
	 * A value of zero or less keeps the agent off the scheduler in addToScheduler.
	 */
	int agentPollingInterval;
	int agentResponseTimeout;
	int heartBeatInterval;
	int agentId;
	
	//State: 0 = stopped, 1 = stopping, 2 = running, 3 = starting
	int state;
	ThreadGroup parentThreadGroup;
	private ServiceManagerEngine serviceManagerEngine;
	
	//Access Information through Dependecy injection
	private Scheduler m_AgentScheduler;
	private Tracer tracer;
	
	//Scheduling stuff
	private AgentWrapper m_AgentObject = null;
	private AgentHeartBeat m_AgentHeartBeat = null; 
	/**
	 * Millisecond time at which execute entered the service, and 0 when idle; it is guarded by
	 * lock rather than the Process monitor, so it can be read while execute holds that monitor.
	 */
	private long timeLastScheduled = 0L;
	private Object lock = new Object();

	/**
	 * Replaced on each start and cleared once stop or execute sees STOPPED.
	 */
	LoaderThreadGroup theThreadGroup = null;

	Process(String serviceName, ThreadGroup parentThreadGroup, ServiceManagerEngine serviceManagerEngine, Scheduler agentScheduler)
	{
        this.serviceName = serviceName;
        this.className = new String("");
        this.params = new String[0];
        this.properties = new Properties();
        this.theThreadGroup = null;
        // Starting in STOPPED is what lets the first start proceed.
        state = ServiceDescriptor.STOPPED;
        this.parentThreadGroup = parentThreadGroup;
        this.serviceManagerEngine = serviceManagerEngine;

		tracer = Tracer.getTracer("Service Manager","Service Manager");
		this.m_AgentScheduler = agentScheduler;
	}

	/**
	 * Writes to the given tracer instead of returning a string; property lines follow the
	 * Properties key enumeration order, which is unspecified.
	 */
	void toString(TraceLevel traceLevel, Tracer itracer)
	    {
			itracer.out(traceLevel, "Process: Service Name = " + serviceName);
			itracer.out(traceLevel, "Process: Class Name = " + className);
		
			int numElements = params.length;
			for (int i = 0; i < numElements; i++)
			    {
				itracer.out(traceLevel, "Process: arg[" + i + "] = " + params[i]);
			    }
		
			itracer.out(traceLevel, "Process: --- begin custom properties ---");

			Enumeration propertytNames = properties.keys();
			String name;
			String value;
			while (propertytNames.hasMoreElements())
			    {
				name = (String) propertytNames.nextElement();
				value = properties.getProperty(name);
				itracer.out(traceLevel, "Process: " + name + " = " + value);
			    }
			itracer.out(traceLevel, "Process: --- end custom properties ---");
    }

	/**
	 * Each entry has the form "name=value"; for example, key port with value 8080 gives
	 * "port=8080", and an empty Properties gives a zero-length array.
	 */
	String[] getPropertiesArray()
    {
		Vector vectorProperties = new Vector();
		Enumeration propertytNames = properties.keys();
		String name;
		String value;
		String property;
		while (propertytNames.hasMoreElements())
	    {
			name = (String) propertytNames.nextElement();
			value = properties.getProperty(name);
			property = name+"="+value;
			vectorProperties.addElement(property);
		    }
		String[] customPropertiesArray = new String[vectorProperties.size()];
		//copy into array.
		for (int counter=0;counter<vectorProperties.size();counter++) {
		    String propertyElement = (String)vectorProperties.elementAt(counter);
		    customPropertiesArray[counter] = propertyElement;
		}
		return (customPropertiesArray);
    }	
	
	public void setTimeEntered(long itimeLastScheduled)
	{
		synchronized(lock)
		{
			timeLastScheduled = itimeLastScheduled;
		}
	}
	
	public long getTimeEntered()
	{
		synchronized(lock)
		{
			return (timeLastScheduled);
		}
	}

	void addToScheduler()
	{
	    //This is for scheduling the Agent
		if (agentPollingInterval <= 0)
		{
			tracer.out(Tracer.ERROR, "Process: No polling interval specified for " + serviceName + " : Will not be scheduled");
			return;
		}
		
		// A new wrapper is created on each call; the reference kept here is the one
		// removeFromScheduler cancels.
		m_AgentObject = new AgentWrapper(this);
		m_AgentScheduler.addScheduleTask(m_AgentObject);
	}

	void removeFromScheduler()
    {
	    //get the Scheduler and try to remove this item from the schedule list.
	    if (m_AgentObject != null) {
	    	// The reference is kept afterwards, so a later call cancels the same task again.
	    	m_AgentScheduler.cancelScheduleTask(m_AgentObject);
	    }
	    return;
    }
	
	
	//Add the AgentHeartBeat to the Default Scheduler
	void addHeartBeatToScheduler()
    {
	    //This is for scheduling the heartbeat
	  Scheduler heartBeatScheduler = Scheduler.getDefaultInstance();
	  
		// With no default scheduler, the heartbeat is not added, and removal below logs the same
		// way.
		if (heartBeatScheduler == null) {
			tracer.out(Tracer.ERROR, "Process: Could not get default Scheduler to add HeartBeat");
			return;
		}
		
		m_AgentHeartBeat = new AgentHeartBeat(this);
		heartBeatScheduler.addScheduleTask(m_AgentHeartBeat);

    }
	
	//remove the AgentHeartBeat from the Default Scheduler
	void removeHeartBeatFromScheduler()
    {
	  Scheduler heartBeatScheduler = Scheduler.getDefaultInstance();
	  
		if (heartBeatScheduler == null) {
			tracer.out(Tracer.ERROR, "Process: Could not get default Scheduler to remove HeartBeat");
			return;
		}
		
		if (m_AgentHeartBeat != null) {
			heartBeatScheduler.cancelScheduleTask(m_AgentHeartBeat);
		}

    }
	  
	synchronized boolean start() throws MethodNotFoundException
		, NoSuchClassException, Throwable
	{
		boolean result = false;
		// In any other state, start returns false without side effects.
		if (state == ServiceDescriptor.STOPPED)
		{
			// The constructor copies serviceName, className and params from this Process, so they
			// must be set before start.
			theThreadGroup = new LoaderThreadGroup(this, parentThreadGroup, serviceManagerEngine);
			
			// Blocks until the service's start returns; if this throws, the state has already been
			// set to STOPPED.
			result = theThreadGroup.startProcess();
			
			// The agent and heartbeat are scheduled only after a successful start.
			if (result) {
				//Only if service started correctly
				addToScheduler();
				
				addHeartBeatToScheduler();
			}
		}
		return (result);
	}
	
	synchronized void execute() throws Throwable
	    {
		// The thread group may have written STOPPED; the stale group is dropped here.
		if (state == ServiceDescriptor.STOPPED)
		    {
			theThreadGroup = null;
		    }
		// The service's execute runs on this thread while the Process monitor is held, so start
		// and stop on this Process wait for it; if it throws, the reset below is skipped and the
		// entry time stays set.
		if (getState() == ServiceDescriptor.RUNNING) 
		{
			//set the flag in the process block
			setTimeEntered( (new Date()).getTime() );
			//invoke the agent
			theThreadGroup.executeProcess();// throws Throwable
			//reset the flag in the process block
			setTimeEntered(0);
		}
	    }
    
	synchronized void stop()
	    {
		// Nothing to stop here; only the group reference is dropped.
		if (state == ServiceDescriptor.STOPPED)
		    {
			theThreadGroup = null;
			return;
		    }
		
		// STOP_PENDING falls through both checks, so a stop already in progress is not repeated.
		if (state == ServiceDescriptor.RUNNING || state == ServiceDescriptor.START_PENDING)
		    {
			// Blocks until the service's stop returns, then cancels the scheduled tasks.
			theThreadGroup.stopProcess();
			
			//remove from the Scheduler
			removeFromScheduler();
			removeHeartBeatFromScheduler();  
		    }
	    }
    
	synchronized void load()
	    {
			
	    }

	int getState()
	    {
		return(state);
	    }

	/**
	 * LoaderThreadGroup also writes state directly, so this one field is the status for both.
	 */
	void setState(int _state)
	    {
		state = _state;
	    }

	int getAgentPollingInterval()
	    {
		return(agentPollingInterval);
	    }

	int getAgentResponseTimeout()
	    {
		return(agentResponseTimeout);
	    }
	
	int getHeartBeatInterval()
	    {
		return(heartBeatInterval);
	    }
	
	ServiceManagerEngine getServiceManagerEngine()
	    {
		return(serviceManagerEngine);
	    }
	
	String getServiceName()
	    {
		return(serviceName);
	    }

	int getAgentId() {
		return (agentId);
	}
    }

/*
 * View handed to each hosted service's start, exposing its state, name, properties, communication
 * object, observer details, tracer and ids.
 */
package com.novell.ilogin.mmm.oaf.loader;

import com.novell.ilogin.mmm.https.Communication;
import com.novell.ilogin.mmm.utility.trace.Tracer;

import java.util.Properties;

public interface ServiceDataAccessor
{
	int getState();
	String getServiceName();
	Properties getServiceProperties();
	Communication getCommunicationObject();
	String getObserverAddress();
	Tracer getTracer();
	int getObserverId();
	int getAgentId();
}

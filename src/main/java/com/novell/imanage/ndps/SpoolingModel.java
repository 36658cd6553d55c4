package com.novell.imanage.ndps;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.PropertyBook;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;
import com.novell.service.file.nw.VolumeInformation;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.NameOrOid;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.QualifiedName;
import com.novell.service.nds.naming.NdsNameParser;

import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.Name;
import javax.naming.directory.Attribute;

/**
 *	This class encapsulates the logic to read and write an NDPS
 *	Spooling object.  It also abstracts the representation of
 *	the data passed to and from the template.
 */
public class SpoolingModel
{
	private static final String HOST_SERVER="Host Server";

	// This is our version of NO limit
	private static final int	NO_SPOOL_LIMIT	= Integer.MAX_VALUE;
	
	// The printer agent 
	private PrinterAgentWrapper paw=null;
	private String hostServer=null;

	// Volumes
	private String volume=null;
	private int volumeSpace=0;
	private StringList volumes=null;
	
	// Schedulings
	private NameOIDPair[] schedulingPairs=null;
	private StringList schedulings=null;
	private String scheduling=null;
	
	// Spooling Space Limits
	private boolean limitSpace=false;
	private int spoolingLimit=0;
	private int retainedLimit=0;
	
	// Context
	private TaskContext context=null;

	/**
	 *	Create a new model by passing in a dir property book
	 *	and a plugin context.
	 */
	public SpoolingModel( DirPropertyBook book, TaskContext context )
		 throws NDPSException, javax.naming.NamingException,
				IncompatibleComponentException, com.novell.admin.common.exceptions.SPIException
	{
		Hashtable cache=((PropertyBook)book).getCache();

		// Get a printer agent from the cache or create a new one.
		this.paw=(PrinterAgentWrapper)cache.get("NDPS.PrinterAgentWrapper");
		if (this.paw==null)
		{
			this.paw=new PrinterAgentWrapper( book.getPrimaryTarget(), context );
			cache.put("NDPS.PrinterAgentWrapper",this.paw);
		}

		this.context=context;
		
		this.readSchedulings();
		// read() must run before readVolumes(), because readVolumes() looks up the host server of
		// the volume that read() stores in this.volume.
		this.read();
		this.readVolumes();
	}

	/**
	 *	Read attributes from the printer agent.
	 */
	public void read() throws NDPSException, javax.naming.NamingException,
							 IncompatibleComponentException
	{
		// initialize the field values
		this.volume=null;
		// Reset every field first, so an attribute the agent does not return leaves its default
		// and no value from an earlier read survives.
		this.volumeSpace=0;
		this.scheduling=null;
		this.limitSpace=false;
		this.spoolingLimit=0;
		this.retainedLimit=0;

		// specify the attributes to read
		Oid[] attrs=new Oid[]
			{
				Oid.NDPS_ATT_JOB_POOL,
				Oid.NDPS_ATT_PRINTER_VOL_FREE_SPACE,
				Oid.NDPS_ATT_SCHEDULER_READY,
				Oid.NDPS_ATT_PRT_RETAINED_SIZE_LMT,
				Oid.NDPS_ATT_PRT_DATA_POOL_SIZE_LMT
			};

		javax.naming.directory.Attributes atts=this.paw.getPrinterAgent().getAttributeSet(attrs);

		// read job pool attribute
		javax.naming.directory.Attribute att=atts.get(Oid.NDPS_ATT_JOB_POOL.getString());
		if (att!=null && att.size()>0)
		{
			QualifiedName qname=(QualifiedName)att.get();
			if (qname!=null)
				this.volume=qname.getName();
		}

		// read volume free space attribute
		att=atts.get(Oid.NDPS_ATT_PRINTER_VOL_FREE_SPACE.getString());
		if (att!=null && att.size()>0)
		{
			Integer val=(Integer)att.get();
			if (val!=null)
				this.volumeSpace=val.intValue();
		}

		// read scheduling attribute
		att=atts.get(Oid.NDPS_ATT_SCHEDULER_READY.getString());
		if (att!=null && att.size()>0)
		{
			NameOrOid nameOrOid=(NameOrOid)att.get();
			if (nameOrOid!=null)
			{
				// The scheduler is kept by its display name; apply() maps that name back to an Oid
				// through schedulingPairs.
				this.scheduling=this.paw.interpret(nameOrOid.getOid());
			}
		}

		// read retained space limit attribute
		att=atts.get(Oid.NDPS_ATT_PRT_RETAINED_SIZE_LMT.getString());
		if (att!=null && att.size()>0)
		{
			Integer val=(Integer)att.get();
			if (val!=null)
			{
				this.retainedLimit=val.intValue();
				// Integer.MAX_VALUE on the agent means no limit; the model shows it as 0.
				if (this.retainedLimit==NO_SPOOL_LIMIT)
					this.retainedLimit=0;
			}
		}

		// read spool space limit attribute
		att=atts.get(Oid.NDPS_ATT_PRT_DATA_POOL_SIZE_LMT.getString());
		if (att!=null && att.size()>0)
		{
			Integer val=(Integer)att.get();
			if (val!=null)
			{
				this.spoolingLimit=val.intValue();
				// Only the data pool limit decides limitSpace. A retained limit alone, without a
				// data pool limit, leaves the checkbox off.
				if (this.spoolingLimit == NO_SPOOL_LIMIT)
				    this.spoolingLimit = 0;
				else
				    this.limitSpace=true;
			}
		}
	}

	/**
	 *	Read all volumes of the host server and set
	 *	values into the StringList and host parameter.
	 */
	private void readVolumes() throws SPIException, javax.naming.NamingException
	{
		// Initialize string list.
		this.volumes=new StringList(this.context);

		// Get an instance of Number Format to format volume size.
		NumberFormat nf=NumberFormat.getInstance();

		AdminNamespace ns=this.paw.getNamespace();

		// The job pool volume is looked up in the namespace to learn which server hosts it. Only
		// the first Host Server value is used.
		ObjectAttribute attr=ns.getDetails(ns.getObjectEntry(this.volume)).getAttribute(HOST_SERVER);
		if (attr!=null)
		{
			Enumeration values=attr.getValueComponents();
			if (values!=null && values.hasMoreElements())
			{
				this.hostServer=((StringValue)values.nextElement()).getValue();
				Name name = (new NdsNameParser()).parse(this.hostServer);
		        // Keep only the last component of the NDS name; that single name is the provider
		        // URL for the file system context below.
		        this.hostServer = name.get(name.size()-1);
			}
		}

		Hashtable env = new Hashtable();
		env.put("java.naming.factory.initial", "com.novell.service.file.nw.naming.FileSystemInitialContextFactory");
		env.put("java.naming.session.manager", this.paw.getFactory().getSessionManager());
		env.put(javax.naming.Context.PROVIDER_URL, this.hostServer);
    
		javax.naming.directory.InitialDirContext ctx = new javax.naming.directory.InitialDirContext(env);

		javax.naming.NamingEnumeration volEnum = ctx.list("");
  
		while (volEnum.hasMoreElements())
		{
			String volName = ((javax.naming.NameClassPair)volEnum.nextElement()).getName();
			
			// Volume names that start with '_' or contain '+' are skipped.
			if (volName != null && volName.charAt(0) != '_' && volName.indexOf('+') == -1)
			{
				Attribute volInfoAttr = ctx.getAttributes(volName, new String[]{"Volume Information"}).get("Volume Information");

				// A volume without a Volume Information attribute is left out of the list.
				if (volInfoAttr == null || volInfoAttr.size() == 0)
					continue;

				VolumeInformation volInfo = (VolumeInformation)volInfoAttr.get(); 
				
				String volumeName = volInfo.getDirectoryServicesName();
				long sizeOfCluster = sizeOfClusters(volInfo.getSectorsPerCluster(), volInfo.getSectorSize());
    
				// available = (free clusters + subAlloced Freeable Clusters + Limbo Clusters) * sizeOfCluster
				long available = (volInfo.getFreeClusters()+ volInfo.getSubAllocFreeableClusters()+volInfo.getFreeableLimboSectors()/volInfo.getSectorsPerCluster())*sizeOfCluster;
		
				// Each entry pairs the volume name with its available KB, formatted for the
				// default locale.
				this.volumes.add(volumeName,nf.format(available));

				if (D.debugEnabled)
				{
					System.out.println("Volume: " + volumeName);
					System.out.println("Size Of Cluster: " + sizeOfCluster);
					System.out.println("Free Clusters: " + volInfo.getFreeClusters());
					System.out.println("Freeable subAlloced Clusters: " + volInfo.getSubAllocFreeableClusters());
					System.out.println("Freeable Limbo Clusters: " + volInfo.getFreeableLimboSectors()/volInfo.getSectorsPerCluster());
					System.out.println("Available: " + available);
					System.out.println("Available Formatted: " + nf.format(available));
				}
			} 
		}

		// If, for some reason, no volumes were found, add the current one.
		if (this.volumes.size()==0)
			this.volumes.add(this.volume,nf.format(this.volumeSpace));
	}

	
	/**
	 *	Read all schedulings from the printer agent and
	 *	set values into the StringList.
	 */
	private void readSchedulings()
	{
		// reset schedulings to empty
		this.schedulingPairs=null;
		
		// initialize stringlist
		this.schedulings=new StringList(this.context);		

		// specify the attributes to read
		Oid[] attrs=new Oid[] { Oid.NDPS_ATT_SCHEDULER_ID };

		// create a mod object array
		com.novell.service.ndps.MODObjectInfo[] mod=this.paw.getPrinterAgent().getMODObjects(Oid.NDPS_OC_SCHEDULER,attrs);

		// now we parse through the objects and see what's there
		this.schedulingPairs=new NameOIDPair[mod.length];
		// schedulingPairs and schedulings are filled at the same index. The pairs keep the Oid
		// needed to write the selection back.
		for (int i=0;i<mod.length;i++)
		{
			com.novell.service.ndps.ObjIdent_NameOrOid oid=(com.novell.service.ndps.ObjIdent_NameOrOid)(Object)mod[i].getId();			
			this.schedulingPairs[i]=new NameOIDPair(this.paw.interpret(oid.getOid()),oid.getOid());
			this.schedulings.add(this.schedulingPairs[i].name);
			if (D.debugEnabled)
				System.out.println("Scheduling" + i + ": " + this.schedulingPairs[i].name);
		}
	}
	
	/**
	 *	Write the data held in this model to NDPS.
	 */
	public void apply() throws NDPSException
	{
		Oid[] oids = new Oid[]{
			Oid.NDPS_ATT_JOB_POOL,
			Oid.NDPS_ATT_SCHEDULER_READY,
			Oid.NDPS_ATT_PRT_RETAINED_SIZE_LMT,
			Oid.NDPS_ATT_PRT_DATA_POOL_SIZE_LMT
		};

		javax.naming.directory.Attributes attrs = this.paw.getPrinterAgent().getAttributeSet(oids);

		// set the job pool value
		javax.naming.directory.Attribute volAttr=attrs.get(Oid.NDPS_ATT_JOB_POOL.getString());
		if (volAttr==null)
		{
			volAttr=new javax.naming.directory.BasicAttribute(Oid.NDPS_ATT_JOB_POOL.getString());
			attrs.put(volAttr);
		}
		// Clearing first means each attribute carries exactly one value when it is written.
		volAttr.clear();
		volAttr.add(new com.novell.service.ndps.QualifiedName(volume,this.paw.getTree()));

		// set the scheduling value
		javax.naming.directory.Attribute schedulerAttr=attrs.get(Oid.NDPS_ATT_SCHEDULER_READY.getString());
		if (schedulerAttr==null)
		{
			schedulerAttr=new javax.naming.directory.BasicAttribute(Oid.NDPS_ATT_SCHEDULER_READY.getString());
			attrs.put(schedulerAttr);
		}
		schedulerAttr.clear();
		schedulerAttr.add(new com.novell.service.ndps.NameOrOid(getOIDFromName(scheduling)));

		// set the retained size limit
		javax.naming.directory.Attribute retainedAttr=attrs.get(Oid.NDPS_ATT_PRT_RETAINED_SIZE_LMT.getString());
		if (retainedAttr==null)
		{
			retainedAttr=new javax.naming.directory.BasicAttribute(Oid.NDPS_ATT_PRT_RETAINED_SIZE_LMT.getString());
			attrs.put(retainedAttr);
		}
		retainedAttr.clear();
		// With limitSpace off, both limits are written as no limit, whatever values were entered.
		retainedAttr.add(new Integer(this.limitSpace ?	this.retainedLimit : NO_SPOOL_LIMIT));
	
		// set the data pool size limit
		javax.naming.directory.Attribute spoolAttr=attrs.get(Oid.NDPS_ATT_PRT_DATA_POOL_SIZE_LMT.getString());
		if (spoolAttr==null)
		{
			spoolAttr=new javax.naming.directory.BasicAttribute(Oid.NDPS_ATT_PRT_DATA_POOL_SIZE_LMT.getString());
			attrs.put(spoolAttr);
		}
		spoolAttr.clear();
		spoolAttr.add(new Integer(this.limitSpace ? this.spoolingLimit : NO_SPOOL_LIMIT));

		// and write the stuff with the printer agent
		this.paw.getPrinterAgent().modifyAttrs(javax.naming.directory.DirContext.REPLACE_ATTRIBUTE,(javax.naming.directory.BasicAttributes)attrs);
	}

	/**
	 *	Get OID from name (MOD Object IDs).
	 */
	private Oid getOIDFromName(String name)
	{
		// This returns null when name is null or matches no scheduler. The match is case
		// sensitive, unlike StringList lookups.
		Oid oid=null;
		if (name!=null)
			for (int i=0;i<this.schedulingPairs.length;i++)
				if (name.equals(schedulingPairs[i].name))
					return this.schedulingPairs[i].oid;
		return oid;		
	}

	/**
	 *	Accessor used to get the volume name parameter
	 */
	public String getVolume()
	{
		// The getters return an empty string rather than null, so the template always gets a
		// value.
		String str="";
		if (this.volume!=null)
			str=this.volume;
		return str;
	}

	/**
	 *	Setter used to set the screen parameter value to this model.
	 */
	public void setVolume(String volume)
	{
		this.volume=volume;
	}

	/**
	 *	Getter used to set the screen parameter value from this model.
	 */
	public String getVolumes()
	{
		return this.volumes.getList();
	}
	
	/**
	 *	Getter used to set the screen parameter value from this model.
	 */
	public String getScheduling()
	{
		String str="";
		if (this.scheduling!=null)
			str=this.scheduling;
		return str;
	}
	
	/**
	 *	Setter used to set the screen parameter value to this model.
	 */
	public void setScheduling(String scheduling)
	{
		this.scheduling=scheduling;
	}
	
	/**
	 *	Getter used to set the screen parameter value from this model.
	 */
	public String getSchedulings()
	{
		return this.schedulings.getList();
	}

	/**
	 *	Getter used to set the screen parameter value from this model.
	 */
	public boolean getLimitSpace()
	{
		return this.limitSpace;
	}
	
	/**
	 *	Setter used to set the screen parameter value to this model.
	 */
	public void setLimitSpace(boolean limitSpace)
	{
		this.limitSpace=limitSpace;
	}

	/**
	 *	Getter used to set the screen parameter value from this model.
	 */
	public int getSpoolingLimit()
	{
		return this.spoolingLimit;
	}
	
	/**
	 *	Setter used to set the screen parameter value to this model.
	 */
	public void setSpoolingLimit(int spoolingLimit)
	{
		// Negative input is stored as 0.
		if (spoolingLimit < 0)
			this.spoolingLimit=0;
		else
			this.spoolingLimit=spoolingLimit;
	}

	/**
	 *	Getter used to set the screen parameter value from this model.
	 */
	public int getRetainedLimit()
	{
		return this.retainedLimit;
	}
	
	/**
	 *	Setter used to set the screen parameter value to this model.
	 */
	public void setRetainedLimit(int retainedLimit)
	{
		// Negative input is stored as 0.
		if (retainedLimit < 0)
			this.retainedLimit=0;
		else
			this.retainedLimit=retainedLimit;
	}

	/**
	 *	Returns the size of a cluster in KB.
	 */
	public long sizeOfClusters(long sectorsPerCluster, long sectorSize)
	{
		// Sectors of 1 KB or more multiply directly: 8 sectors of 4096 bytes give 32 KB. Smaller
		// sectors divide instead: 8 sectors of 512 bytes are 8 / 2 = 4 KB.
		if (sectorSize >= 1024)
		{
			return sectorsPerCluster * (sectorSize / 1024);
		} 
		else 
		{
			long sectorsPerKB = 0;
			// A sector size of 0 is treated as 512 bytes. When there are fewer sectors per cluster
			// than sectors per KB, the result truncates to 0.
			if (sectorSize == 0)
			    sectorSize = 512;
			
			sectorsPerKB = 1024 / sectorSize;
			return sectorsPerCluster / sectorsPerKB;
		}
	}

	/**
	 *	For debugging purposes only.
	 */
	public String toString()
	{
		StringBuffer sb=new StringBuffer();

		sb.append("Spooling Model: ");
		sb.append(this.paw.getObjectEntry().getFullName());
		sb.append("\nHost Server: ");
		sb.append(this.hostServer);		
		sb.append("\nVolume: ");
		sb.append(this.volume);
		sb.append("\nLimit Space: ");
		sb.append(this.limitSpace);
		sb.append("\nSpooling Limit: ");
		sb.append(this.spoolingLimit);
		sb.append("\nRetained Limit: ");
		sb.append(this.retainedLimit);
		sb.append("\nScheduling: ");
		sb.append(this.scheduling);

		sb.append("\nSchedulings:\n");
		for (Iterator i=this.schedulings.iterator();i.hasNext();)
		{
			sb.append("\t");
			sb.append(i.next());
			sb.append("\n");
		}
		
		return sb.toString();		
	}

	/**
	 *	Structure for storing a NDPS Name OID pair.
	 */
	class NameOIDPair
	{
		String name=null;
		Oid oid=null;
		
		NameOIDPair(String name, Oid oid)
		{
			this.name=name;
			this.oid=oid;			
		}
	}
}

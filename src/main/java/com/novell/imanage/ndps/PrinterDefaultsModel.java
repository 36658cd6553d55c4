/*
 * Holds a printer's job and document defaults and limits, and moves them between the printer agent
 * and the page. The constructor gets a PrinterAgentWrapper from the property book's cache,
 * creating and caching one if absent, and then calls read. read fills the supported media and
 * banner lists and then runs the four read methods. Each loads one attribute set into the wrapper
 * and pulls values from it; the apply methods load the same sets, set values and save them. The
 * get and set calls take no object class, so each works on the set loaded just before it. Keep
 * that load, use, save order when adding attributes. A banner or media limit is a flag meaning the
 * limit equals the default.
 */
package com.novell.imanage.ndps;

import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.PropertyBook;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.NameOrOid;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.ResourceManager;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;

public class PrinterDefaultsModel {
	
	/**
	 * Used when the stored default copy count is below 1.
	 */
	private static final int DEFAULT_COPIES = 1;
	/**
	 * Used when the stored copy count limit is below 1.
	 */
	private static final int DEFAULT_COPIES_LIMIT = 255;
	/**
	 * Stands in for a null banner on the form; getBanner and setBanner convert in both directions.
	 */
	private static final String NULL_STRING = "null";

	/**
	 * Shared with other models built from the same property book through its cache key.
	 */
	private PrinterAgentWrapper paw = null;
	/**
	 * Bound lazily by read; stays null when no resource service is named or binding fails, which
	 * leaves the banner list empty.
	 */
	private ResourceManager rm = null;
	
	private int priority = 0;
	private int priorityLimit = 0;
	private int copies = 0;
	private int copiesLimit = 0;
	private StringList banners = null;
	private String banner = null;
	private boolean bannerLimit = false;
	/**
	 * mediaSupported and mediaOIDs run in parallel: entry i of the list carries the value "i",
	 * which setMedia later uses as an index into mediaOIDs.
	 */
	private StringList mediaSupported = null;
	private NameOrOid[] mediaOIDs = null;
	/**
	 * The default media written by applyDocDefaults; null when none is selected.
	 */
	private NameOrOid mediaOID = null;
	/**
	 * Display name of the default media; empty when there is none.
	 */
	private String media = null;
	private boolean mediaLimit = false;
	
	private TaskContext context = null;
		
	// ------------------------------------------------------------------
	// Constructors
	
	public PrinterDefaultsModel(DirPropertyBook model, TaskContext context )
										throws NDPSException, NamingException, IncompatibleComponentException {
		// Looking the wrapper up in the cache first lets models of the same property book reuse
		// one wrapper instead of creating another.
		Hashtable cache = ((PropertyBook)model).getCache();
		this.paw = (PrinterAgentWrapper)cache.get("NDPS.PrinterAgentWrapper");
		if ( this.paw == null ) {
			this.paw = new PrinterAgentWrapper( model.getPrimaryTarget(), context );
			cache.put("NDPS.PrinterAgentWrapper", this.paw);
		}
		this.context = context;
		read();
	}

	// ------------------------------------------------------------------
	// Methods
	
	public void read()
	throws NDPSException, NamingException, IncompatibleComponentException {
		
		// Initialize lists
		this.banners = new StringList( context );
		// Both lists are recreated on each read so repeated reads don't append duplicate entries.
		this.mediaSupported = new StringList( context );

		// Load attributes
		Oid[] oids = { Oid.NDPS_ATT_MEDIA_SUPPORTED, Oid.NDPS_ATT_PRT_CUR_RESOURCE_SERV };
		this.paw.loadAttributeSet(oids);
		
		NamingEnumeration values = this.paw.getAttributeValues(Oid.NDPS_ATT_MEDIA_SUPPORTED);
		ArrayList mValues = new ArrayList();
		// A missing attribute leaves mValues empty, giving zero supported media.
		if ( values != null ) {
			while( values.hasMore() )
				mValues.add( values.next() );
		}

		// The media list is taken from the supported list.
		this.mediaOIDs = new NameOrOid[ mValues.size() ];
		this.mediaOIDs = (NameOrOid[])mValues.toArray( mediaOIDs );
		// Get the names
		for (int i=0; i<mediaOIDs.length; i++) {
			String name = null;
			// Type 2 values carry a name directly; other values are turned into a name by the
			// wrapper from their OID.
			if ( mediaOIDs[i].getType() == 2 ) {
				name = mediaOIDs[i].getName();
			} else {
				name = this.paw.interpret( mediaOIDs[i].getOid() );
			}
			// The index string becomes the entry's value so a selection posted from the form maps
			// back to mediaOIDs[i].
			this.mediaSupported.add(name, String.valueOf(i));
		}
		
		/* Dynamically bind to the resource manager */
		if ( this.rm == null ) {
			// Errors binding to the resource manager are ignored.
			String rmDN = this.paw.getAttributeValueQN(Oid.NDPS_ATT_PRT_CUR_RESOURCE_SERV);
			// A null or empty DN skips binding, and any NDPSException from creating the manager is
			// swallowed.
			if (rmDN != null && !rmDN.equals("") ) {
				try {
					this.rm = this.paw.getFactory().createResourceManager(rmDN);
				} catch (NDPSException e) {}
			}
		}
		
		if (this.rm != null) {
			String[] rbanners = null;
			try {
				// A failed banner fetch leaves rbanners null, so the banner list stays empty.
				rbanners = this.rm.getBanners(0);
			} 
			catch (NDPSException e) {}
			if ( rbanners != null ) {
				for (int i=0; i<rbanners.length; i++) {
					this.banners.add(rbanners[i]);
				}
			}
		}

		// Each defaults read must come before its limits read, because readJobLimits compares
		// against this.banner and readDocLimits against this.media.
		readJobDefaults();
		readJobLimits();
		readDocDefaults();
		readDocLimits();
	}
	
	protected void readJobDefaults()
	throws NDPSException, NamingException, IncompatibleComponentException {

		// Load only attributes of interest.
		Oid[] oids = { Oid.NDPS_ATT_JOB_PRIORITY, Oid.NDPS_ATT_JOB_BANNER_REQUESTED };
		this.paw.loadAttributeSet(Oid.NDPS_OC_JOB_DEFAULTS, oids);

		// Get selected values
		this.priority = this.paw.getAttributeValueInt(Oid.NDPS_ATT_JOB_PRIORITY);
		this.banner = (String)this.paw.getAttributeValue(Oid.NDPS_ATT_JOB_BANNER_REQUESTED);
		// Note the banner may be null.
	}

	protected void readJobLimits()
	throws NDPSException, NamingException, IncompatibleComponentException {

		// Reset first so a flag from an earlier read can't survive when the limit attribute is
		// missing.
		this.bannerLimit = false;
		
		// Load only attributes of interest.
		Oid[] oids = { Oid.NDPS_ATT_JOB_PRIORITY, Oid.NDPS_ATT_JOB_BANNER_REQUESTED };
		this.paw.loadAttributeSet(Oid.NDPS_OC_JOB_LIMITS, oids);

		// Get selected values
		this.priorityLimit = this.paw.getAttributeValueInt(Oid.NDPS_ATT_JOB_PRIORITY);

		// The banner is limited if the limit matches the default banner.
		Attribute attribute = this.paw.getAttribute(Oid.NDPS_ATT_JOB_BANNER_REQUESTED);
		String banner = null;
		if ( attribute != null ) {
			// For example, a limit with no values and no default banner counts as limited; a limit
			// "Standard" against a default "STANDARD" is limited because the comparison ignores
			// case; an absent attribute leaves it unlimited.
			if ( attribute.size() == 0 && this.banner == null ) {
				// Both null
				this.bannerLimit = true;
			}
			else
			if ( attribute.size() > 0 ) {
				banner = (String)attribute.get();
				if ( banner != null && banner.equalsIgnoreCase( this.banner ) ) {
					this.bannerLimit = true;
				}
			}
		}
	}

	protected void readDocDefaults()
	throws NDPSException, NamingException, IncompatibleComponentException {
		
		// Reset so that a missing media value shows as empty rather than the value from a previous
		// read.
		this.media = "";

		// Load only attributes of interest.
		Oid[] oids = { Oid.NDPS_ATT_COPY_COUNT, Oid.NDPS_ATT_PAGE_MEDIA_SELECT };
		this.paw.loadAttributeSet(Oid.NDPS_OC_DOC_DEFAULTS, oids);
		
		// Get selected values
		this.copies = this.paw.getAttributeValueInt(Oid.NDPS_ATT_COPY_COUNT);
		// For example, a stored count of 0 is shown and saved as 1.
		if ( this.copies < 1 ) this.copies = PrinterDefaultsModel.DEFAULT_COPIES;

		NameOrOid nameoroid = (NameOrOid)this.paw.getAttributeValue(Oid.NDPS_ATT_PAGE_MEDIA_SELECT);
		if ( nameoroid != null ) {
			this.mediaOID = nameoroid;
			if ( this.mediaOID.getType() == 2 ) {
				this.media = this.mediaOID.getName();
			} else {
				this.media = this.paw.interpret( this.mediaOID.getOid() );
			}
		}
		// Note there may be no value for media, but there is
		// a default copy count.
		
	}

	protected void readDocLimits()
	throws NDPSException, NamingException, IncompatibleComponentException {

		this.mediaLimit = false;

		// Load only attributes of interest.
		Oid[] oids = { Oid.NDPS_ATT_COPY_COUNT, Oid.NDPS_ATT_PAGE_MEDIA_SELECT };
		this.paw.loadAttributeSet(Oid.NDPS_OC_DOC_LIMITS, oids);
		
		// Get selected values
		this.copiesLimit = this.paw.getAttributeValueInt(Oid.NDPS_ATT_COPY_COUNT);
		// For example, a stored limit of 0 becomes 255.
		if ( this.copiesLimit < 1 ) this.copiesLimit = PrinterDefaultsModel.DEFAULT_COPIES_LIMIT;
		
		// The media is limited if the limit matches the default media.
		NameOrOid nameoroid = (NameOrOid)this.paw.getAttributeValue(Oid.NDPS_ATT_PAGE_MEDIA_SELECT);
		if ( nameoroid != null ) {
			String media = null;
			if ( nameoroid.getType() == 2 ) {
				media = nameoroid.getName();
			} else {
				media = this.paw.interpret( nameoroid.getOid() );
			}
			// With no default media, media is empty, so only an empty limit name can match.
			if ( media != null && media.equalsIgnoreCase(this.media) ) {
				this.mediaLimit = true;
			}
		}
	}
	
	/**
	 * The four sets are written one after another; an exception stops the rest, so earlier sets
	 * may already be saved.
	 */
	public void apply()
	throws NDPSException {
		applyJobDefaults();
		applyJobLimits();
		applyDocDefaults();
		applyDocLimits();
	}

	protected void applyJobDefaults()
	throws NDPSException {
		Oid[] oids = { Oid.NDPS_ATT_JOB_PRIORITY, Oid.NDPS_ATT_JOB_BANNER_REQUESTED };
		this.paw.loadAttributeSet(Oid.NDPS_OC_JOB_DEFAULTS, oids);
		
		this.paw.setAttributeValue(Oid.NDPS_ATT_JOB_PRIORITY, this.priority);
		this.paw.setAttributeValue(Oid.NDPS_ATT_JOB_BANNER_REQUESTED, this.banner);

		this.paw.saveAttributeSet();
	}
	
	protected void applyJobLimits()
	throws NDPSException {
		Oid[] oids = { Oid.NDPS_ATT_JOB_PRIORITY, Oid.NDPS_ATT_JOB_BANNER_REQUESTED };
		this.paw.loadAttributeSet(Oid.NDPS_OC_JOB_LIMITS, oids);
		
		this.paw.setAttributeValue(Oid.NDPS_ATT_JOB_PRIORITY, this.priorityLimit);
		// When limited, the default banner is written as the limit; otherwise the limit attribute
		// is removed.
		if ( this.bannerLimit )
			this.paw.setAttributeValue(Oid.NDPS_ATT_JOB_BANNER_REQUESTED, this.banner);
		else
			this.paw.removeAttribute(Oid.NDPS_ATT_JOB_BANNER_REQUESTED);

		this.paw.saveAttributeSet();
	}
	
	protected void applyDocDefaults()
	throws NDPSException {
		Oid[] oids = { Oid.NDPS_ATT_COPY_COUNT, Oid.NDPS_ATT_PAGE_MEDIA_SELECT };
		this.paw.loadAttributeSet(Oid.NDPS_OC_DOC_DEFAULTS, oids);
		
		this.paw.setAttributeValue(Oid.NDPS_ATT_COPY_COUNT, this.copies);
		this.paw.setAttributeValue(Oid.NDPS_ATT_PAGE_MEDIA_SELECT, this.mediaOID);

		this.paw.saveAttributeSet();
	}
	
	protected void applyDocLimits()
	throws NDPSException {
		Oid[] oids = { Oid.NDPS_ATT_COPY_COUNT, Oid.NDPS_ATT_PAGE_MEDIA_SELECT };
		this.paw.loadAttributeSet(Oid.NDPS_OC_DOC_LIMITS, oids);
		
		this.paw.setAttributeValue(Oid.NDPS_ATT_COPY_COUNT, this.copiesLimit);
		// The media limit is written only when the flag is set and a default media is selected;
		// otherwise it is removed.
		if ( this.mediaLimit && this.mediaOID != null )
			this.paw.setAttributeValue(Oid.NDPS_ATT_PAGE_MEDIA_SELECT, this.mediaOID);
		else
			this.paw.removeAttribute(Oid.NDPS_ATT_PAGE_MEDIA_SELECT);

		this.paw.saveAttributeSet();
	}
	
	// ------------------------------------------------------------------
	// Accessors and Mutators
	
	public int getPriority() {
		return priority;
	}

	public void setPriority(int i) {
		priority = i;
	}
	
	public int getPriorityLimit() {
		return priorityLimit;
	}

	public void setPriorityLimit(int i) {
		priorityLimit = i;
	}

	public int getCopies() {
		return this.copies;
	}

	public void setCopies(int i) {
		this.copies = i;
	}
	
	public int getCopiesLimit() {
		return this.copiesLimit;
	}

	public void setCopiesLimit(int i) {
		this.copiesLimit = i;
	}
	
	public String getBanners() {
		return this.banners.getList();
	}
	
	public String getBanner() {
		// A null banner is returned as NULL_STRING and
		// translated back to null by setBanner().
		String rValue = this.banner;
		if ( rValue == null ) rValue = PrinterDefaultsModel.NULL_STRING;
		return rValue;
	}

	public void setBanner(String string) {
		// Set actual banner value
		if ( string != null && string.equals(PrinterDefaultsModel.NULL_STRING) )
			this.banner = null;
		else
			this.banner = string;
	}

	public boolean getBannerLimit() {
		return this.bannerLimit;
	}

	public void setBannerLimit(boolean b) {
		this.bannerLimit = b;
	}

	public String getMediaSupported() {
		return this.mediaSupported.getList();
	}

	public String getMedia() {
		return this.media;
	}
	
	/**
	 * @param i index into the supported media list; out of range clears the media
	 */
	public void setMedia(int i) {
		// The index comes from the value stored with each media list entry in read.
		if (i>=0 && i<this.mediaOIDs.length) {
			this.mediaOID = this.mediaOIDs[i];
			if ( this.mediaOID.getType() == 2 ) {
				this.media = this.mediaOID.getName();
			} else {
				this.media = this.paw.interpret( this.mediaOID.getOid() );
			}
		} else {
			this.mediaOID = null;
			this.media = "";
		}
	}

	public boolean getMediaLimit() {
		return this.mediaLimit;
	}

	public void setMediaLimit(boolean b) {
		this.mediaLimit = b;
	}

	// ------------------------------------------------------------------
	// Overriding methods from Object

	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The heading names the printer by its directory entry's full name.
		sb.append("Printer Defaults Model: " +
			this.paw.getObjectEntry().getFullName() + "\n\n");
			
		sb.append("Defaults\n");
		sb.append("\nPriority: ");
		sb.append(this.priority);
		
		sb.append("\nCopies: ");
		sb.append(this.copies);
		
		sb.append("\nBanner: ");
		sb.append(this.banner);

		sb.append("\nMedia: ");
		sb.append(this.media);

		sb.append("\n\nLimits\n");
		sb.append("\nPriority: ");
		sb.append(this.priorityLimit);
		
		sb.append("\nCopies: ");
		sb.append(this.copiesLimit);
		
		sb.append("\nBanner: ");
		sb.append(this.bannerLimit);
		
		sb.append("\nMedia: ");
		sb.append(this.mediaLimit);
		
		return sb.toString();
	}

}

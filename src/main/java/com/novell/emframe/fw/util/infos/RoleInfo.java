package com.novell.emframe.fw.util.infos;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.EmptyEnumeration;
import com.novell.emframe.fw.util.PluginDocComparator;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Instances of this class hold information about exactly one role.
 * The following information is kept about each role:
 * <ul>
 *  <li>The <b>internal ID</b> (mandatory).</li>
 *  <li>The <b>display name</b> (mandatory)</li>
 *  <li>A <b>vector</b> of tasks this role has rights to (optional).</li>
 * </ul>
 * Roles are referenced through their ID. Initialization is done
 * during construction, no setter methods are provided.
 *
 */
public class RoleInfo extends Info {
    
    private String m_strId;
    private String m_strResourceFile;
    private String m_strResIdDisplayName;
    private String m_strDefaultDisplayName;
    private Vector m_vTasks;
	private int m_order;
    
    /**
     * Constructor for role information.
     *
     * @param id              Internal ID of role (mandatory).
     * @param resFile         Name of resource file of role's resources.
     * @param displayNameId   Resource ID of role's display name (mandatory if resFile != null).
     * @param defaultDisplayName May contain quotes ("_text_") to avoid translation.
     * @param tasks           A <b>vector</b> of task references this role has rights to.
     * @param order           Where to display this role in list of all roles.
     */
    public RoleInfo(String id, String resFile, String displayNameId, String defaultDisplayName, Vector tasks, int order) {
        
        m_strId = id;
		m_order = order;
		// Clamp order into 0..1000, so -5 becomes 0 and 2500 becomes 1000, keeping getOrder within
		// its documented range.
		m_order = Math.max(m_order, PluginDocComparator.ORDER_MIN);
		m_order = Math.min(m_order, PluginDocComparator.ORDER_MAX);
        
        // Resource lookup is only set up when a file is given; displayNameId is ignored when
        // resFile is null.
        if (resFile != null) {
            m_strResourceFile = resFile;
            m_strResIdDisplayName = displayNameId;
        }
        
        if (defaultDisplayName != null) {
            // Quotes are trimmed before URL decoding, then "\." becomes ".", so an escaped dot in
            // the default name ends up as a plain dot.
            m_strDefaultDisplayName = eMFrameUtils.trimQuotes(defaultDisplayName);
            m_strDefaultDisplayName = eMFrameUtils.URLUnEncode(m_strDefaultDisplayName, "Cp1252");
            m_strDefaultDisplayName = eMFrameUtils.replaceSubString(m_strDefaultDisplayName, "\\.", ".");
        }
        
        // With neither a resource file nor a default name, fall back to the framework's
        // unnamed-role resource so getDisplayName has a key to look up.
        if ((m_strResourceFile == null) && (m_strDefaultDisplayName == null)) {
            m_strResourceFile = "FwResources";
            m_strResIdDisplayName = "eMFrameConsts.RES_RBS_UNNAMEDROLENAME";
		}

        // The caller's vector is kept as is and sorted in place, so the caller sees the new order
        // too.
        m_vTasks = tasks;
		if (m_vTasks != null)
			Collections.sort(m_vTasks, new PluginDocComparator());
	}
    
    /**
     * Calculate role display name.
     *
     * @param   context Task context of calling task.
     * @return  Display name of role.
     */
    public String getDisplayName(TaskContext context) {
        String strRoleDisplayName;
        
        // The localized string wins; the default name is used only when the lookup returns null.
        strRoleDisplayName = eMFrameUtils.getLocalizedString(m_strResourceFile, m_strResIdDisplayName, context);
        
        if (strRoleDisplayName == null)
            strRoleDisplayName = m_strDefaultDisplayName;
        
        return strRoleDisplayName;
    }
    
    /**
     * Get tasks this role has rights to.
     *
     * @return  Enumeration with task references this role has rights to.
     */
    public Enumeration getTasks() {
        // A null task vector gives an empty enumeration rather than null.
        if (m_vTasks != null)
            return m_vTasks.elements();
        else
            return new EmptyEnumeration();
    }
    
    /**
     * Get internal ID of role.
     *
     * @return  Role's internal ID.
     */
    public String getId() {
		return m_strId;
	}

	/**
	 * Get the specified order to display this role in a list of all roles.
	 * 
	 * @return  The specified order value, range: 0 to 1000.
	 */
	public int getOrder() {
		return m_order;
	}
}

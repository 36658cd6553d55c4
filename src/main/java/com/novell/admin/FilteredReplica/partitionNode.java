/*
 * A Swing label that shows one partition's name in a filtered-replica selection view and tracks
 * whether that partition is checked and which replica type it carries. The constructor works out
 * the display name and a fixed size once. setChecked and setReplicaType keep the replica type and
 * its icon in step. paint widens the icon-text gap so the type icon can be drawn between the
 * label's own icon and the text. A separate flag records whether child entries have been read in.
 */
package com.novell.admin.FilteredReplica;

import com.novell.admin.common.ui.uicommon;
import com.novell.admin.ns.Replica;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSReplica;
import com.novell.admin.ns.nds.NDSReplicaType;
import com.novell.application.console.snapin.ObjectEntry;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public final class partitionNode
    extends JLabel
{
    private static final ImageIcon m_masterIcon = uicommon.getImageIcon("master.gif");
    private static final ImageIcon m_readWriteIcon = uicommon.getImageIcon("readWrite.gif");
    private static final ImageIcon m_readOnlyIcon = uicommon.getImageIcon("readOnly.gif");
    private static final ImageIcon m_subRefIcon = uicommon.getImageIcon("subRef.gif");
    private static final ImageIcon m_virtualRWIcon = uicommon.getImageIcon("virReadWrite.gif");
    private static final ImageIcon m_virtualROIcon = uicommon.getImageIcon("virReadOnly.gif");
    private static final ImageIcon m_unknownIcon = uicommon.getImageIcon("UnknownType.gif");
    private static final ImageIcon m_checkboxIcon = uicommon.getImageIcon("checked.gif");
    private ObjectEntry m_partitionOe = null;
    private boolean m_checkState;
    private NDSReplica m_existingReplica = null;
    private NDSReplicaType m_replicaType = null;
    private ImageIcon m_replicaTypeIcon;
    private String m_partitionFDN;
    private int m_originalIconTextGap;
    private Dimension m_minSize;
    private boolean m_kidsHaveBeenReadIn = false;
    
    public partitionNode(ObjectEntry partitionOe, Replica replica)
    {
        this.m_partitionOe = partitionOe;
        // The node starts checked exactly when an existing replica is passed; a null replica means
        // unchecked with no type icon.
        this.m_checkState = (replica != null);
        // The cast throws ClassCastException for any non-null Replica that is not an NDSReplica.
        this.m_existingReplica = ((NDSReplica)replica);
        // An entry whose type has no parent types shows its root's name. All others use the
        // namespace's unrooted name, which requires the namespace to be an NDSNamespace.
        if (this.m_partitionOe.getObjectType().getParentTypes() == null) {
            this.m_partitionFDN = this.m_partitionOe.getRoot().getName();
        } else {
            this.m_partitionFDN = ((NDSNamespace)this.m_partitionOe.getObjectType().getNamespace()).getUnrootedName(this.m_partitionOe);
        }
        this.m_replicaTypeIcon = null;
        if (this.m_existingReplica != null) {
            setReplicaType(this.m_existingReplica.getReplicaType());
        }
        this.m_originalIconTextGap = getIconTextGap();
        setText(this.m_partitionFDN);
        // Measured after setText so the width covers the text. It calls super because
        // getMinimumSize is overridden below to return the stored size.
        this.m_minSize = super.getMinimumSize();
        int height = this.m_minSize.height;
        
        // Reserve room for the checkbox and a replica type icon next to the text
        int width = this.m_minSize.width + m_checkboxIcon.getIconWidth() + m_masterIcon.getIconWidth() + 2 * this.m_originalIconTextGap;
        // The master icon's width serves as the room for any type icon. Example: text width 100,
        // both icons 16, gap 4 gives 100+16+16+8 = 140.
        this.m_minSize.setSize(width, height);
    }
    
    public boolean getChecked()
    {
        return this.m_checkState;
    }
    
    public NDSReplica getExistingReplica()
    {
        return this.m_existingReplica;
    }
    
    public boolean getHaveKidsBeenReadIn() 
    {
        return this.m_kidsHaveBeenReadIn;
    }
    
    /**
     * Minimum and preferred sizes are the same fixed size taken in the constructor, so later text
     * or icon changes do not resize the node.
     */
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }
    
    public ObjectEntry getOE()
    {
        return this.m_partitionOe;
    }
    
    public Dimension getPreferredSize()
    {
        return this.m_minSize;
    }
    
    public NDSReplicaType getReplicaType()
    {
        return this.m_replicaType;
    }
    
    public ImageIcon getReplicaTypeIcon()
    {
        return this.m_replicaTypeIcon;
    }
    
    /**
     * Maps type codes 0 to 5 to their icons; any other code gets the unknown-type icon. For
     * example, 3 gives the subordinate-reference icon.
     */
    public static ImageIcon getReplicaTypeIcon(int type)
    {
        ImageIcon icon = null;
        switch (type)
        {
        case 0: 
            icon = m_masterIcon;
            break;
        case 1: 
            icon = m_readWriteIcon;
            break;
        case 2: 
            icon = m_readOnlyIcon;
            break;
        case 3: 
            icon = m_subRefIcon;
            break;
        case 4: 
            icon = m_virtualRWIcon;
            break;
        case 5: 
            icon = m_virtualROIcon;
            break;
        default: 
            icon = m_unknownIcon;
        }
        return icon;
    }
    
    public boolean hasExistingReplica()
    {
        if (this.m_existingReplica != null) {
            return true;
        }
        return false;
    }
    
    public void paint(Graphics graphics)
    {
        // The gap is recomputed on every paint, so the text moves right by the type icon's width
        // plus one extra gap, and moves back when the icon is cleared. Example: gap 4 and icon
        // width 16 give 24.
        if (this.m_replicaTypeIcon == null) {
            setIconTextGap(this.m_originalIconTextGap);
        } else {
            setIconTextGap(2 * this.m_originalIconTextGap + this.m_replicaTypeIcon.getIconWidth());
        }
        super.paint(graphics);
        if (this.m_replicaTypeIcon != null)
        {
            // Draw the replica type icon in the gap between the label icon and the text
            int x = 0;
            Icon icon = getIcon();
            if (icon != null) {
                // This x is where the widened gap begins, just past the label's own icon; the type
                // icon is drawn at the top edge.
                x = icon.getIconWidth() + this.m_originalIconTextGap;
            }
            this.m_replicaTypeIcon.paintIcon(this, graphics, x, 0);
        }
    }
    
    public void setChecked(boolean checkState)
    {
        this.m_checkState = checkState;
        // Unchecking clears the type. Checking restores the existing replica's type; a node
        // without one keeps a null type until setReplicaType is called.
        if (!this.m_checkState) {
            setReplicaType(null);
        } else if (this.m_existingReplica != null) {
            setReplicaType(this.m_existingReplica.getReplicaType());
        }
    }
    
    public void setHaveKidsBeenReadIn(boolean kidsHaveBeenReadIn)
    {
        this.m_kidsHaveBeenReadIn = kidsHaveBeenReadIn;
    }
    
    public void setReplicaType(NDSReplicaType replicaType)
    {
        // Clearing the icon first means a null type leaves no stale icon behind.
        this.m_replicaTypeIcon = null;
        this.m_replicaType = replicaType;
        if (this.m_replicaType == null) {
            return;
        }
        this.m_replicaTypeIcon = getReplicaTypeIcon(this.m_replicaType.getType());
    }
    
    /**
     * Returns the same name the constructor set as the label text.
     */
    public String toString()
    {
        return this.m_partitionFDN;
    }
}

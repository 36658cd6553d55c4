package com.novell.nss.admin;

import com.novell.admin.common.ui.uicommon;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.DefaultObjectEntryCollection;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ObjectType;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.SnapinException;
import com.novell.application.console.snapin.ViewSnapin;
import com.novell.application.console.snapin.context.ViewSnapinContext;
import com.novell.nss.c1common.nssC1LibMain;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * View snapin for NSS pools.
 */
public class NSSPoolViewSnapin implements ViewSnapin, FocusListener
{
    /**
     * The shell and the panel are static, so the latest initSnapin replaces them for every
     * instance.
     */
    private static final NSSAdminTools adminRes = new NSSAdminTools();
    private static Shell theShell = null;
    private static MyPanel mainPanel_p;
    /**
     * Holds the selection reported to the shell; it starts empty and is replaced on each single
     * click.
     */
    ObjectEntry[] entries = new ObjectEntry[0];

    /**
     * One label per object entry in the view; a label must be given itself as mouse listener to
     * react to clicks.
     */
    class MyLabel extends JLabel implements MouseListener
    {
        final int MENU_OFFSET = 2;
        ObjectEntry entry;
        boolean isSelected = false;

        public MyLabel(final ObjectEntry e)
        {
            super();
            entry = e;
            // The trailing spaces widen the label so the selection background reaches past the
            // text.
            setText(theShell.getDisplayName(entry) + "                                    ");

            setIcon(new ImageIcon(uicommon.getImageAsync("Volume.gif")));

            setOpaque(true);
        }

        public MyLabel(final String entryName)
        {

            super();

            // The array elements are never filled, so the entry here gets a null object type.
            ObjectType[] objType;
            String[] moTypes = new String[1];
            moTypes[0] = "Volume";
            objType = new ObjectType[moTypes.length];

            entry = new ObjectEntry(entryName, objType[0]);

            setText(entryName + "                                    ");

            setIcon(new ImageIcon(uicommon.getImageAsync("Volume.gif")));

            setOpaque(true);
        }



        public void setObjectEntry(final ObjectEntry entry)
        {
            this.entry = entry;
        }

        public ObjectEntry getObjectEntry()
        {
            return entry;
        }
        
        public void setSelected(final boolean flag)
        {
            isSelected = flag;
            repaint();
        }

        public boolean isSelected()
        {
            return isSelected;
        }
        
        public void paintSelections()
        {
            // Only one label may look selected at a time, so every sibling is cleared before this
            // one is marked.
            Component[] labels = getParent().getComponents();
            
            //Make sure all the other components are not selected and are
            //therefore drawn with the normal background
            for (int i=0; i< labels.length; i++)
            {
                if (labels[i] instanceof NSSPoolViewSnapin.MyLabel)
                {
                    NSSPoolViewSnapin.MyLabel mLabel = (NSSPoolViewSnapin.MyLabel)labels[i];

                    if (mLabel.isSelected == true)
                    {
                        mLabel.setSelected(false);
                    }
                }
            }

            // Make sure the mainPanel has the focus before painting this 
            // component so the mainPanel's isFocusOwner method will return true.
            mainPanel_p.gainFocus();
            setSelected(true);
        }
        
        public void paint(final Graphics graphics)
        {

            // Focus state 1 draws normal colours with an outline, state 2 draws the tree selection
            // colours, and anything else draws it unselected.
            if (isSelected == true && theShell.getFocusState() == 1)
            {
                setBackground(UIManager.getColor("Tree.textBackground"));
                setForeground(UIManager.getColor("Tree.textForeground"));
            }
            else if (isSelected == true && theShell.getFocusState() == 2)
            {
                setBackground(UIManager.getColor("Tree.selectionBackground"));
                setForeground(UIManager.getColor("Tree.selectionForeground"));
            }
            else
            {
                setBackground(UIManager.getColor("Tree.textBackground"));
                setForeground(UIManager.getColor("Tree.textForeground"));
            }

            super.paint(graphics);

            if (isSelected == true && theShell.getFocusState() == 1)
            {
                // The width is padded by 10 so the outline's right edge sits beyond the label and
                // is clipped off.
                graphics.drawRect(0, 0, getWidth() + 10, getHeight() -1);
            }
        }
        
        public void mousePressed(final MouseEvent e)
        {
            // Matches only a right press with no other modifiers held; for example, a right press
            // with Shift held shows no menu.
            if (e.getModifiers() == e.BUTTON3_MASK)
            {
                MyLabel m = (MyLabel)e.getComponent();
                ObjectEntry[] entries = new ObjectEntry[1];
                entries[0] = m.getObjectEntry();
                if (entries[0] != null)
                {
                    
                    DefaultObjectEntryCollection c = new DefaultObjectEntryCollection(entries);
                    
                    // get the popup menu for the collection of entries
                    JPopupMenu menu = theShell.getPopupMenu(c);
                    
                    // Get the location for where to put the menu
                    Point p = m.getLocationOnScreen();
                    
                        if (menu != null)
                        {
                            // Offsets the menu by 2 pixels from the label's top left corner on
                            // screen.
                            menu.setLocation(p.x+MENU_OFFSET, p.y+MENU_OFFSET);
                            menu.setVisible(true);
                        }
                }
            }
        }
        
        public void mouseEntered(MouseEvent e){}
        public void mouseExited(MouseEvent e){}
        public void mouseReleased(MouseEvent e){}
        
        public void mouseClicked(final MouseEvent e)
        {
            if (e.getClickCount() == 1)
            {
                MyLabel m = (MyLabel)e.getComponent();
                entries = new ObjectEntry[1];
                entries[0] = m.getObjectEntry();
     
                m.paintSelections();
            }
            
            
            /*
             If the user double clicks on a container, show the container contents in the side pane
             If they double click on a non-container then execute the popup default action.
             */
        else if ((e.getClickCount() == 2) && ((e.getModifiers() & e.BUTTON1_MASK) != 0))
            {
                MyLabel m = (MyLabel)e.getComponent();
                
                if (m.getObjectEntry().getObjectType().isContainer())
                {
                    Container sidePane = m.getParent();
                    Cursor c = sidePane.getCursor();
                    // The wait cursor stays up while the children are fetched, and the old cursor
                    // is put back even if a SnapinException was handled.
                    sidePane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    
                    //Clear the side panel
                    sidePane.removeAll();
                    
                    //Now set the selected item to the container that was double clicked on
                    theShell.setTreeSelection(m.getObjectEntry());
                    
                    
                    try 
                    {
                        
                        // A null exclusion list asks for children of every type.
                        ObjectType[] typesToExclude = null; // can also specify types to exclude
                        
                        //get the children for the current selected item
                        ObjectEntryEnumeration children = theShell.getChildren(theShell.getTreeSelection(), typesToExclude);
                        // The cast assumes the shell's enumeration also implements
                        // java.util.Enumeration; otherwise a ClassCastException is thrown.
                        while(((Enumeration) children).hasMoreElements())
                        {
                            ObjectEntry oE = (ObjectEntry) children.next();
                            MyLabel label = new MyLabel(oE);
                            // Without this, the new label would not respond to clicks or
                            // selection.
                            label.addMouseListener(label);

                            sidePane.add(label);
                        }
                    } 
                    catch (SnapinException se)
                    {
                        theShell.handleSnapinException(se);
                    }
                    
                    //reset the cursor
                    sidePane.setCursor(c);
                }
                else
                {
                    theShell.executeDefaultPopupMenuItemAction(m.getObjectEntry());
                }
                
                
            }
            
        }
    }
    
    static class MyPanel extends JPanel
    {
        private final NSSPoolViewSnapin snapin;

        public MyPanel(final NSSPoolViewSnapin snapin)
        {
            // Store the outer this
            this.snapin = snapin;
            
            // Enable AWT events to handle focus control
            enableEvents(AWTEvent.MOUSE_EVENT_MASK);

        }


        // When an area of this panel outside any label component gets a mouse click,
        // make sure this panel gains focus
        protected void processMouseEvent(final MouseEvent mouseEvent)
        {
            // Skips taking focus when the focus state is already 2.
            if ((mouseEvent.getID() == MouseEvent.MOUSE_CLICKED) && (theShell.getFocusState() != 2))
            {
                gainFocus();
            }
        }

        // Gains focus
        public void gainFocus()
        {
            requestFocus();            
            theShell.viewGainedFocus();
        }
        
        // Panel can get focus
        public boolean isFocusTraversable()
        {
            return true;
        }

    }

    // ViewSnapin methods

    public void focusGained(final FocusEvent e) 
    {
        // Set view focus state 
        theShell.viewGainedFocus();
    }

    public void focusLost(final FocusEvent e) 
    {
        // Nothing special to do
    }

    /**
     * Returns the name of this snapin.
     * @return the name of this snapin.
     */
    public String getSnapinName()
    {
        return NSSAdminTools.getString("PoolViewSnapin");
    }

    /**
     * Returns a brief description of this snapin.
     * @return a brief description of this snapin.
     */
    public String getSnapinDescription()
    {
        return NSSAdminTools.getString("PoolViewSnapinDescription");
    }

    /**
     * Returns a unique identifier that can be used to identify
     * this snapin.
     * @return unique identifier.
     */
    public String getUniqueID()
    {
        return "com.novell.nss.admin.NSSPoolViewSnapin";
    }

    /**
     * Returns the name of the view.
     * @return the name of the view.
     */
    public String getViewMenuName()
    {
        return NSSAdminTools.getString("NSSPoolMenuName");
    }


    // The shell calls init to allow this instance to be setup
    public boolean initSnapin(final InitSnapinInfo initInfoObj)
    {
        theShell = initInfoObj.getShell();

        if (nssC1LibMain.ndsNS == null)
        {
            nssC1LibMain.ndsNS = (NDSNamespace)theShell.getNamespaceSnapin(NDSNamespace.name);
        }

        mainPanel_p = new NSSPoolViewSnapin.MyPanel(this);
        mainPanel_p.addFocusListener(this);

        //Setup the mainPanel to be used with a FlowLayout Manager
        FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
        mainPanel_p.setLayout(layout);

        //Set the default background color of the panel
        mainPanel_p.setBackground(UIManager.getColor("Tree.textBackground"));

        return true;    
    }

    public Component getView(final ViewSnapinContext context)
    {
        // the context is passed in from the shell
        //This will contain the objectEntry of the object that should be viewed
        ObjectEntry entry = context.getObjectEntry();

        // The type and its name are read but never used.
        ObjectType objectType = entry.getObjectType();
        String nameOfObjectType = objectType.getName();
     
        
        //Remove anything from the panel before adding anything
        mainPanel_p.removeAll();

        return mainPanel_p;
    
    }


    /**
     * Returns the array itself, not a copy.
     */
    public ObjectEntry[] getSelectedObjects()
    {
        return entries;
    }

    /**
     * Called when the view goes out of focus.
     *
     * @param view The visual component that is going out of focus.
     */
    public void setInactive(final Component view)
    {
    }


    /**
    * Called when the Shell is shutting down all of its plugins. 
    * This method provides a way for ViewSnapins to clean up any 
    * resources before they are unloaded. This method is called only when the Shell is shutting 
    * down all of its plugins.
    */
    public void shutdownSnapin()
    {
        // Nothing to clean up.
    }

    /* Returns the volume list of the pool for the specified object in the tree.
     * @param parent - The parent whose children are being requested.
     * @return the volume list, or null if it is not available.
     */
    public Vector getChildren(final ObjectEntry parent)
    {
        if (parent == null)
        {
            return null;
        }

        // Storage is set up lazily by the first call, using the first parent given.
        if (StorageMain.statStorage == null)
        {
            // ... then no one has been here yet.

            // ... so set up the storage root node
            StorageMain.initStorage(parent);

            if (StorageMain.statStorage == null)
            {
                return null;
            }
        }


        String hostResource = nssC1LibMain.getHostResourceFromNDS(parent);
        PoolProperties poolProps = StorageMain.buildServerMessage.getPoolProperties(hostResource);

        if(poolProps == null)
        {
            return null;
        }

        return poolProps.getVolList();
    }

} // End class

package com.novell.application.install.nativefs;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.XmFormLayout;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** 
 Implements a panel for collecting a set of CIFS SharePoints.
*/
public class CIFSSharePtUI extends PropertyPanel
{
    private CIFSWizard productNode;

    private JTextField directory;
    private JTextField sharename;
    private JTextField connections;
    private JTextField comment;
    private JCheckBox unlimitedConnect;
    private JList sharelist;
    private DefaultListModel shareModel;
    private JButton add;
    private JButton remove;
    private JButton newButton;

    private JScrollPane scrollpane;
    private ShareListRenderer renderer;
    private JCheckBox shareAllVolumes;

    private transient PropertiesMsgFile mf;
    private transient String constraints;
    
    /**
    *  Listeners for the user interactions on this panel.
    *  <P>
    *  <P> unlimitedConnect is a JCheckBox used, when selected to allow an unlimited
    *    number of concurrent connections to the share, and when unselected, to
    *    allow a limited (UI entered) number of concurrent connections to the 
    *    share.  The listener for this field enables/disables the logic for 
    *    entering a limited number of connections to the share.
    *  <P> shareAllVolumes is a JCheckBox with a listener to disable the logic
    *    when the checkbox is selected, indicating that all volumes should
    *    be shared.
    *  <P> newButton clears the list selection so that a new entry can be entered.
    *  <P> add validates the entered fields and adds a new share to the 
    *    Shared Volumes listbox, or updates the selected one.
    *  <P> remove is the Remove button.  Invoking its listener removes the selected
    *    share from the Shared Volumes listbox. 
    *  <P> sharelist is the dynamic list of shared volumes.
    */
    //listeners
    class MyListListener implements ListSelectionListener
    {
      public void valueChanged(ListSelectionEvent e)
      {
        System.out.println("CIFSSharePtUI$MyListListener.valueChanged: Entry"); /*DEBUG*/
        // Read before the adjusting check. This is null when nothing is selected, so it is only
        // dereferenced in the branch that has a selection.
        CIFSSharePoint sp = (CIFSSharePoint)sharelist.getSelectedValue();
        if (!e.getValueIsAdjusting())
        {
          // No selection happens after New, after the last entry is removed, or after
          // clearSelection. In each case the entry fields are emptied so a fresh share can be
          // typed.
          if (sharelist.getSelectedIndex() == -1)
          {
            //no selection, can't remove
            remove.setEnabled(false);
            directory.setText("");
            sharename.setText("");
            connections.setText("");
            unlimitedConnect.setSelected(false);
            comment.setText("");
          }
          else
          {
            //selection, enable remove button
            remove.setEnabled(true);
            directory.setText(sp.getPath());
            sharename.setText(sp.getName());
            // A connection count of "0" stands for unlimited. SubmitButtonListener stores "0" when
            // the unlimited box is ticked, so here it is mapped back to a ticked box and an empty,
            // locked count field.
            if (sp.getConnections().equals("0"))
            {
              connections.setText("");
              connections.setEditable(false);
              unlimitedConnect.setSelected(true);
            }
            else 
            {
              connections.setText(sp.getConnections());
              connections.setEditable(true);
              unlimitedConnect.setSelected(false);
            }
            comment.setText(sp.getComment());
          }
        }
      }
    }

    class RemoveButtonListener implements ActionListener
    {
      public void actionPerformed(ActionEvent e)
      {
        System.out.println("CIFSSharePtUI$RemoveButtonListener.actionPerformed: Entry"); /*DEBUG*/
        int index = sharelist.getSelectedIndex();
        shareModel.remove(index); 
        int size = shareModel.getSize();
        if (size == 0)
        {
          //disable the remove button
          remove.setEnabled(false);
          directory.setText("");
          sharename.setText("");
          connections.setText("");
          unlimitedConnect.setSelected(false);
          comment.setText("");
        }
        else
        {
          //select an item
          if (index == shareModel.getSize())
            //take care of removal at end of list
            index--;
          // Selecting a row fires MyListListener, which refills the entry fields from that share.
          sharelist.setSelectedIndex(index);
        }
      }
    }

    class SubmitButtonListener implements ActionListener
    {
      public void actionPerformed(ActionEvent e)
      {
        String tempComment;
        System.out.println("CIFSSharePtUI$SubmitButtonListener.actionPerformed: Entry");
        if (directory.getText().equals(""))
        {
          Toolkit.getDefaultToolkit().beep();
          CIFSWizard.promptInfo(mf.getMessage("CIFSSharePtUI.noPathErrorTitle"),
                                        mf.getMessage("CIFSSharePtUI.noPathError"));
          return;
        }
        else if (sharename.getText().equals(""))
        {
          Toolkit.getDefaultToolkit().beep();
          CIFSWizard.promptInfo(mf.getMessage("CIFSSharePtUI.noNameErrorTitle"),
                                        mf.getMessage("CIFSSharePtUI.noNameError"));
          return;
        }
        else if (connections.getText().equals("") && !unlimitedConnect.isSelected())
        {
          Toolkit.getDefaultToolkit().beep();
          CIFSWizard.promptInfo(mf.getMessage("CIFSSharePtUI.noConnectErrorTitle"),
                                        mf.getMessage("CIFSSharePtUI.noConnectError"));
          return;
        }
        String tempConnections;
        if (unlimitedConnect.isSelected())
            tempConnections = "0";
        else
            tempConnections = connections.getText();
        int index = sharelist.getSelectedIndex();
        int size = shareModel.getSize();
        StringBuffer buffDirectory = new StringBuffer();
        String tempDirectory = directory.getText();
        // A path must contain a volume separator. Text without a colon is rejected before anything
        // is stored.
        int positionOfCol = tempDirectory.indexOf(":");
        if (positionOfCol == -1)
        {
          Toolkit.getDefaultToolkit().beep();
          CIFSWizard.promptInfo(mf.getMessage("CIFSSharePtUI.incorrectSyntaxForDirectoryFieldTitle"),
                                        mf.getMessage("CIFSSharePtUI.incorrectSyntaxForDirectoryField"));
          return;
        }
        else
        {
            // Normalizes the path to the form VOL:\dir\. For example, "SYS:" becomes "SYS:\",
            // "SYS:\apps" becomes "SYS:\apps\", and "SYS:apps" becomes "SYS:\apps\".
            if (tempDirectory.length() == positionOfCol + 1)
            {
              buffDirectory.append(tempDirectory);
              buffDirectory.append("\\");
            }
            else
            {
                 // The first token is the text before the first colon, which is used as the volume
                 // in the rebuilt path.
                 StringTokenizer st = new StringTokenizer(tempDirectory,":",false); 
                 String vol = st.nextToken();
                 // This substring is in range because this branch runs only when at least one
                 // character follows the colon.
                 if (tempDirectory.substring(positionOfCol + 1, positionOfCol + 2).equals("\\"))
                 {
                   buffDirectory.append(tempDirectory);
                     // The trailing backslash is added only if missing, so "SYS:\apps\" is kept
                     // unchanged.
                     if (! tempDirectory.endsWith("\\"))
                       buffDirectory.append("\\");
                 }
                 else
                 {
                   buffDirectory.append(vol);
                   buffDirectory.append(":");
                     buffDirectory.append("\\");
                     buffDirectory.append(tempDirectory.substring(positionOfCol + 1));
                     if (! tempDirectory.endsWith("\\"))
                       buffDirectory.append("\\");
                 }
             }
        }
        //update directory display with the normalized path
        directory.setText(buffDirectory.toString());
        System.out.println("CIFSSharePtUISubmitButtonListener.actionPerformed: Directory string "+buffDirectory.toString());
        //strip single quotes from the comment
        tempComment = comment.getText();
        StringBuffer sb = new StringBuffer();
        // Single quotes are removed from the comment. For example, "it's mine" becomes "its mine".
        // Empty tokens are skipped, so a comment made only of quotes becomes "".
        StringTokenizer st = new StringTokenizer(tempComment,"'");
        while(st.hasMoreElements())
        {
           tempComment = st.nextToken();
           sb.append(tempComment);
        }
        tempComment = sb.toString();
        // With no selection the entry is appended as a new share. With a selection, the selected
        // share is overwritten in place.
        if (index == -1)
        {
          System.out.println("CIFSSharePtUISubmitButtonListener.actionPerformed: index = -1");
          CIFSSharePoint newPoint =
            new CIFSSharePoint(directory.getText(),
                               sharename.getText(),
                               tempConnections, tempComment);
          shareModel.addElement(newPoint);
          // size was read before the append, so it is the index of the new element. Selecting it
          // reloads the fields through MyListListener.
          sharelist.setSelectedIndex(size);
        }
        else
        {
          System.out.println("CIFSSharePtUISubmitButtonListener.actionPerformed: index = "+Integer.toString(index));
          CIFSSharePoint editPoint = (CIFSSharePoint) shareModel.get(index);
          editPoint.setPath(directory.getText());
          editPoint.setName(sharename.getText());
          editPoint.setConnections(tempConnections);
          editPoint.setComment(tempComment);
          // The share object is edited in place. Removing and reinserting it at the same index
          // makes the model fire change events, so the list redraws the new values.
          shareModel.remove(index); 
          shareModel.insertElementAt(editPoint, index);
          sharelist.setSelectedIndex(index);
        }
      }
    }

    class NewButtonListener implements ActionListener
    {
      public void actionPerformed(ActionEvent e)
      {
        System.out.println("CIFSSharePtUI$NewButtonListener.actionPerformed: Entry"); /*DEBUG*/
        // Clearing the selection fires MyListListener with index -1, which empties the fields and
        // disables Remove.
        sharelist.clearSelection();
      }
    }

    class CheckBoxListener implements ItemListener
    {
      public void itemStateChanged(ItemEvent e)
      {
        System.out.println("CIFSSharePtUI$CheckBoxListener.itemStateChanged: Entry"); /*DEBUG*/
        //only do anything if the share all volumes checkbox is not selected.  
        if (!shareAllVolumes.isSelected())
        {
          // A ticked unlimited box means no count is entered, so the field is emptied and locked.
          // Unticking allows a limited count.
          if (e.getStateChange() == ItemEvent.DESELECTED)
            connections.setEditable(true);
          else if (e.getStateChange() == ItemEvent.SELECTED)
          {
            connections.setText("");
            connections.setEditable(false);
          }
        }
      }
    }

    class ShareAllVolumesCheckBoxListener implements ItemListener
    {
      public void itemStateChanged(ItemEvent e)
      {
        System.out.println("CIFSSharePtUI$ShareAllVolumesCheckBoxListener.itemStateChanged: Entry"); /*DEBUG*/
        // Unticking switches to per-share entry and re-enables every entry control except Remove.
        // Remove is enabled only once a list row is selected.
        if (e.getStateChange() == ItemEvent.DESELECTED)
        {
          directory.setEditable(true);
          sharename.setEditable(true);
          connections.setEditable(true);
          // Unticked here so that the count field, which was just made editable, is consistent
          // with a limited connection count.
          unlimitedConnect.setSelected(false);
          unlimitedConnect.setEnabled(true);
          comment.setEditable(true);
          renderer.setEnabled(true);
          sharelist.setEnabled(true);
          scrollpane.setEnabled(true);
          newButton.setEnabled(true);
          add.setEnabled(true);
        }
        else if (e.getStateChange() == ItemEvent.SELECTED)
        {
          // Ticking clears and locks all entry controls and the list. Entries already in the list
          // are kept, but onNext ignores them while this box is ticked.
          directory.setText("");
          directory.setEditable(false);
          sharename.setText("");
          sharename.setEditable(false);
          connections.setText("");
          connections.setEditable(false);
          unlimitedConnect.setSelected(false);
          unlimitedConnect.setEnabled(false);
          comment.setText("");
          comment.setEditable(false);
          renderer.setEnabled(false);
          sharelist.setEnabled(false);
          scrollpane.setEnabled(false);
          newButton.setEnabled(false);
          add.setEnabled(false);
          remove.setEnabled(false);
        }
      }
    }

    /** Construct the volumes panel.  */
    CIFSSharePtUI(CIFSWizard node)
    {
        super("CIFS Wizard", "nnfap_sharepoints.html", "CIFSSharePtUI");
        System.out.println("CIFSSharePtUI.CIFSSharePtUI: Entry"); /*DEBUG*/
        productNode = node;
        // All visible text, the layout constraints string and the error prompts come from the
        // NativeFSMsg message file for the installer locale.
        mf = new PropertiesMsgFile(Driver.getInstance().getLocale(), "NativeFSMsg", null);
        setTitle(mf.getMessage("CIFSSharePtUI.title")); 
        constraints = mf.getMessage("CIFSSharePtUI.constraints");

        //layout for CIFSSharePtUI panel
        setLayout(new BorderLayout());

        //textarea for top of CIFSSharePtUI
        MultiLineLabel intro = new MultiLineLabel(mf.getMessage("CIFSSharePtUI.intro"));
        intro.setFont(getFont());
        intro.setSize(350, 60);

        //layout for entry panel
        JPanel centerPanel = new JPanel(new XmFormLayout(constraints));
        centerPanel.setSize(350, 250);
        centerPanel.setBorder(new TitledBorder(new EtchedBorder(), mf.getMessage("CIFSSharePtUI.borderTitle")));

        //FIRST ROW OF ENTRY PANEL
        //label for Share Directory field
        JLabel lab1 = new JLabel(mf.getMessage("CIFSSharePtUI.lab1"));
        lab1.setFont(getFont());
        //text entry for Share Directory field
        directory = new JTextField(20);
        // Every entry control starts disabled because shareAllVolumes is created ticked. Its
        // listener is attached after construction, so no initial event unlocks them.
        directory.setEditable(false);
        lab1.setLabelFor(directory);

        //SECOND ROW OF ENTRY PANEL
        //label for Share Name
        JLabel lab2 = new JLabel(mf.getMessage("CIFSSharePtUI.lab2"));
        lab2.setFont(getFont());
        //JTextField for entry of the name of the share
        sharename = new JTextField(20);
        sharename.setEditable(false);
        lab2.setLabelFor(sharename);

        //THIRD ROW/COLUMN OF ENTRY PANEL
        //label for Connections
        JLabel lab3 = new JLabel(mf.getMessage("CIFSSharePtUI.lab3"));
        lab3.setFont(getFont());
        //JTextField for entry of the # of connections to the share
        connections = new JTextField(20);
        connections.setEditable(false);
        lab3.setLabelFor(connections);
        //listener for unlimitedConnect
        CheckBoxListener connectListener = new CheckBoxListener();
        //checkbox for indication of unlimited number of connections to a share
        unlimitedConnect = new JCheckBox(mf.getMessage("CIFSSharePtUI.unlimitedConnect"));
        unlimitedConnect.setFont(getFont());
        unlimitedConnect.setEnabled(false);
        unlimitedConnect.addItemListener(connectListener);

        //FOURTH ROW OF ENTRY PANEL
        //label for Comment
        JLabel lab4 = new JLabel(mf.getMessage("CIFSSharePtUI.lab4"));
        lab4.setFont(getFont());
        //JTextField for entry of a comment for the share
        comment = new JTextField(20);
        comment.setEditable(false);
        lab4.setLabelFor(comment);

        //FIFTH ROW OF PANEL
        //label for Shared Volumes section of ENTRY PANEL
        JLabel lab5 = new JLabel(mf.getMessage("CIFSSharePtUI.lab5"));
        lab5.setFont(getFont());
        //model holding all entered shares
        shareModel = new DefaultListModel();
        renderer = new ShareListRenderer();
        renderer.setEnabled(false);
        //sharelist holds all entered shares; use a scrollpane
        sharelist = new JList(shareModel);
        sharelist.setEnabled(false);
        sharelist.setCellRenderer(renderer);
        scrollpane = new JScrollPane(sharelist);
        scrollpane.setEnabled(false);
        //listener for sharelist
        MyListListener shareListener = new MyListListener();
        //register listener on sharelist
        sharelist.addListSelectionListener(shareListener);
        
        //SIXTH ROW OF PANEL
        //new, add and remove buttons
        newButton = new JButton(mf.getMessage("CIFSSharePtUI.newButton"));
        newButton.setEnabled(false);
        newButton.addActionListener(new NewButtonListener());
        add = new JButton(mf.getMessage("CIFSSharePtUI.addButton"));
        add.setEnabled(false);
        add.addActionListener(new SubmitButtonListener());
        remove = new JButton(mf.getMessage("CIFSSharePtUI.removeButton"));
        remove.setEnabled(false);
        remove.addActionListener(new RemoveButtonListener());

        //SEVENTH ROW OF PANEL, AND MATERIAL TO BE ADDED 
        //add components to centerPanel
        centerPanel.add("lab1", lab1);
        centerPanel.add("lab2", lab2);
        centerPanel.add("lab3", lab3);
        centerPanel.add("lab4", lab4);
        centerPanel.add("lab5", lab5);
        centerPanel.add("directory", directory);
        centerPanel.add("sharename", sharename);
        centerPanel.add("connections", connections);
        centerPanel.add("unlimitedConnect", unlimitedConnect);
        centerPanel.add("comment", comment);
        centerPanel.add("scrollpane", scrollpane);
        centerPanel.add("new", newButton);
        centerPanel.add("add", add);
        centerPanel.add("remove", remove);
        //handle share all volumes
        shareAllVolumes = new JCheckBox(mf.getMessage("CIFSSharePtUI.shareAllVolumes"),true);
        shareAllVolumes.setFont(getFont());
        //listener for share all volumes checkbox
        ShareAllVolumesCheckBoxListener myShareListener = new ShareAllVolumesCheckBoxListener();
        // The listener is added after the box is created with its initial state, so it does not
        // fire for that state.
        shareAllVolumes.addItemListener(myShareListener);
        centerPanel.add("shareAllVolumes", shareAllVolumes);

        add(intro, "North");
        add(centerPanel, "Center");
    }

    public void onTop(boolean top)
    {
        super.onTop(top);
    }

    public boolean onNext()
    {
        // The base panel's check runs first. If it refuses, nothing is passed to the wizard.
        boolean allowContinue = super.onNext();

        if (!allowContinue)
        {
            return false;
        }
        
        // Share points are handed to the wizard only when per-share entry is in effect. Otherwise
        // only the share-all flag is set.
        if (!shareAllVolumes.isSelected())
        {
            int size = shareModel.getSize();
            if (size != 0)
            {
                // Each listed share is passed to the wizard in list order.
                for(int i=0;i < size; i++)
                {
                    CIFSSharePoint sp = (CIFSSharePoint)shareModel.getElementAt(i);
                    productNode.addSharePoint( sp );
                }
            } else
            {
                // An empty list only shows a message. The method still returns true, so the wizard
                // continues with no share points and share-all off.
                CIFSWizard.promptInfo( mf.getMessage("CIFSSharePtUI.noShareErrorTitle"), 
                  mf.getMessage("CIFSSharePtUI.noShareError"));        
            }
            productNode.setShareAllVolumes(false);
        }
        else
        {
            productNode.setShareAllVolumes(true);        
        }

        return true;
    }
}

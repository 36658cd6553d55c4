/*
 * Shows a modal dialog for creating or editing one NFS export: its path, access-control mode,
 * read-only, anonymous and web flags, and a table of trustees with root and read-write flags. The
 * constructor asks the server for its product version before filling the mode list, because that
 * version decides which modes are offered. In update mode it then loads the existing export into
 * the controls through updateClient. actionPerformed handles the buttons: Browse picks a path and
 * rejects overlapping exports, Add and Remove edit the table, and OK writes everything back
 * through updateServer. For a new export, OK also adds a tree entry.
 */
package com.novell.admin.nfs.nfsserver;

import com.novell.admin.nfs.NFS;
import com.novell.admin.nfs.NWFileChooser;
import com.novell.admin.nfs.NamParamsIfc;
import com.novell.admin.nfs.NamespaceRes;
import com.novell.admin.nfs.comm.AdministeredServer;
import com.novell.admin.nfs.comm.OperationTypesIfc;
import com.novell.admin.nfs.comm.Packet;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.widgets.NDialog;
import com.novell.application.console.widgets.NJTable;
import com.novell.utility.localization.Loc;
import com.novell.utility.nmsgbox.NMsgBox;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NamingException;
import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ExportOptions extends NDialog implements ActionListener, ListSelectionListener, OperationTypesIfc, NamParamsIfc {

   /**
    * Values for the constructor's oper argument; anything other than CREATE is handled as an
    * update of an existing export.
    */
   public static final int CREATE = 0;
   public static final int UPDATE = 1;

   public static final String NETWARE_5x = "5";
   /**
    * Field initializers run before the constructor body, so this default is already set when
    * getNetWareVersion runs, and it stays in force if the reply is bad or short.
    */
   String netwareProductVersion = new String(NETWARE_5x); // default


   JPopupMenu pop;
   NJTable table;
   JScrollPane stable;

   JCheckBox trustAll;
   Vector addTrustees;
   Vector removeTrustees;

   JButton removeButton;
   JTextField exportPath;
   JCheckBox readOnly, anony, web;
   JComboBox mode;
   /**
    * Set once in the constructor and read by the OK handler, so that only a newly created export
    * is added to the tree.
    */
   boolean create;
   /**
    * Holds the confirmation box from the most recent Remove, which is read right after it closes.
    */
   private NMsgBox msgBox;
   JButton addButton;

   /**
    * Builds the whole dialog, packs it, and for an update fills it from the server, so the dialog
    * is ready to show when the constructor returns. Any IOException or NamingException from the
    * version query or from loading the export goes to the caller.
    */
   public ExportOptions(JFrame frame,  String title, boolean modal, int oper)
                throws IOException, NamingException {
      super (frame, title, modal);

      GridBagLayout rgridbag = new GridBagLayout();
      GridBagConstraints rconstraints = new GridBagConstraints();
      Container rcontainer = new JPanel(rgridbag);
      rconstraints.insets = new Insets(10, 10, 10, 10);

      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      JPanel panel = new JPanel(gridbag);
      constraints.fill = GridBagConstraints.BOTH;
      constraints.insets = new Insets(10, 10, 10, 10);

      //
      // Add the Exported Path lable and TextField to this panel
      //
      JLabel labelPath = new JLabel(NFSServerResources.getString("EXPORTED_PATH"));
      // In create mode the label spans three columns so the path field and Browse button fit on
      // the same row; in update mode there is no Browse button and the field takes the rest of the
      // row.
      if( oper == CREATE ) {
	 constraints.gridwidth = 3;
	 create = true;
      }
      else {
	 constraints.gridwidth = 2;
	 create = false;
      }
      constraints.anchor = GridBagConstraints.WEST;
      constraints.fill = GridBagConstraints.BOTH;
      gridbag.setConstraints(labelPath, constraints);
      panel.add(labelPath);
      exportPath = new JTextField(20);
      // The path is never typed: in create mode it comes only from Browse, and in update mode it
      // comes from the current selection.
      exportPath.setEditable(false);
      // if Oper is UPDATE, set the grid width to REMAINDER
      if( oper == UPDATE )
	 constraints.gridwidth = GridBagConstraints.REMAINDER;
      gridbag.setConstraints(exportPath, constraints);
      NConeFactory.makeRelation(labelPath, exportPath);
      panel.add(exportPath);

      JButton browseButton = null;
      // The Browse button is added only in create mode, and only when the image resource is found.
      if( oper == CREATE ) {
	 URL url = getClass().getResource("/com/novell/admin/common/ui/images/Browser.gif");
	 if( url != null ) {
	    Image img = Toolkit.getDefaultToolkit().getImage(url);
	    browseButton = NConeFactory.novellJButton( new JButton(new ImageIcon(img) ), Loc.removeHotChar(NFSServerResources.getString("BROWSE")), "");
	    browseButton.setActionCommand("Browse");
	    browseButton.addActionListener(this);
	    constraints.gridwidth = GridBagConstraints.REMAINDER;
	    gridbag.setConstraints(browseButton, constraints);
	    panel.add(browseButton);
	 }
      }

      //
      // Add the accessMode Combo Box.
      //
      JLabel modeLabel = new JLabel(NFSServerResources.getString("ACCESS_CONTROL_MODE"));
      constraints.gridwidth = 2;
      gridbag.setConstraints(modeLabel, constraints);
      panel.add(modeLabel);
      mode = NConeFactory.novellJComboBox(new JComboBox(), Loc.removeHotChar(NFSServerResources.getString("ACCESS_CONTROL_MODE")) ,"");
      Loc.setText(modeLabel, mode, NFSServerResources.getString("ACCESS_CONTROL_MODE"));
      // The version must be known before the items are added, because the item order fixes the
      // index-to-code mapping used by updateClient and updateServer.
      getNetWareVersion();
      // For version "5" there are five items and the independent mode sits at index 4; for any
      // other version it is the only item, at index 0.
      if( netwareProductVersion.equals(NETWARE_5x) ) {
	 mode.addItem(NFSServerResources.getString("NETWARE_MODE"));
	 mode.addItem(NFSServerResources.getString("NFS_MODE"));
	 mode.addItem(NFSServerResources.getString("NFS_NETWARE_MODE"));
	 mode.addItem(NFSServerResources.getString("NETWARE_NFS_MODE"));
      }
      mode.addItem(NFSServerResources.getString("INDEPENDENT_MODE"));
      mode.setSelectedItem(NFSServerResources.getString("INDEPENDENT_MODE"));
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      gridbag.setConstraints(mode, constraints);
      panel.add(mode);

      //
      // Add the readOnly check box.
      //
      readOnly = NConeFactory.novellJCheckBox(new JCheckBox(NFSServerResources.getString("READ_ONLY"), false), Loc.removeHotChar(NFSServerResources.getString("READ_ONLY")) ,"");
      Loc.setText(readOnly, NFSServerResources.getString("READ_ONLY"));
      constraints.gridwidth = 2;
      gridbag.setConstraints(readOnly, constraints);
      panel.add(readOnly);

      //
      // Add the anony access check box.
      //
      anony = NConeFactory.novellJCheckBox(new JCheckBox(NFSServerResources.getString("ANONYMOUS_ACCESS"), true), Loc.removeHotChar(NFSServerResources.getString("ANONYMOUS_ACCESS")), "");
      Loc.setText(anony, NFSServerResources.getString("ANONYMOUS_ACCESS"));
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      gridbag.setConstraints(anony, constraints);
      panel.add(anony);

      //
      // Add the web check box.
      //
      web = NConeFactory.novellJCheckBox(new JCheckBox(NFSServerResources.getString("WEB_ACCESS"), false), Loc.removeHotChar(NFSServerResources.getString("WEB_ACCESS")), "");
      Loc.setText(web, NFSServerResources.getString("WEB_ACCESS"));
      // In create mode the web box is enabled only if the server allows web enabling; in update
      // mode updateClient decides this instead.
      if( oper == CREATE ) {
	 if( NFSServerConfigParams.canWebEnable() ) {
	    web.setEnabled(true);
	 } else {
	    web.setEnabled(false);
	 }
      }
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      gridbag.setConstraints(web, constraints);
      panel.add(web);


      //
      // JTable inside the Scrollpane
      //
      GridBagLayout jgridbag = new GridBagLayout();
      GridBagConstraints jconstraints = new GridBagConstraints();
      JPanel jpanel = new JPanel(jgridbag);
      jconstraints.insets = new Insets(5, 5, 5, 5);

      String[] columnNames = { NFSServerResources.getString("NAME"),
			       NFSServerResources.getString("ROOT_ACCESS"),
			       NFSServerResources.getString("RW_ACCESS") };
      MyTableModel dtm = new MyTableModel(columnNames, 0);
      // Returning false from isManagingFocus lets focus traversal keys move focus out of the
      // table, so they are not consumed as cell navigation.
      table = new NJTable(dtm) {
	 public boolean isManagingFocus() {return false;}
      };
      NConeFactory.novellJTable(table, NFSServerResources.getString("TRUSTEES"), "");
      ((JTable)table).updateUI();

      ((JTable)table).setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
      ((JTable)table).setCellSelectionEnabled(true);

      ((JComponent)table).setBackground(Color.lightGray);
      ((JTable)table).getSelectionModel().addListSelectionListener(this);
      ((JTable)table).setPreferredScrollableViewportSize(new Dimension(350, 100));
      stable = new JScrollPane(table);
      jconstraints.gridwidth = GridBagConstraints.REMAINDER;
      jconstraints.fill = GridBagConstraints.BOTH;
      //
      //ADD and REMOVE buttons for the table in the cell
      //
      jgridbag.setConstraints(stable, jconstraints);
      jpanel.add(stable);

      //
      // Add the ADD button to the panel.
      //
      addButton = NConeFactory.novellJButton( new JButton(NFSServerResources.getString("ADD_TRUSTEE")), Loc.removeHotChar(NFSServerResources.getString("ADD_TRUSTEE") ), "");
      Loc.setText(addButton, NFSServerResources.getString("ADD_TRUSTEE"));
      addButton.setPreferredSize( new Dimension(180, 25));
      addButton.setActionCommand("Add");
      addButton.addActionListener(this);
      jconstraints.gridwidth = 2;
      jgridbag.setConstraints(addButton, jconstraints);
      jpanel.add(addButton);

      //
      // Add the REMOVE button to this panel.
      //
      removeButton = NConeFactory.novellJButton( new JButton(NFSServerResources.getString("REMOVE_TRUSTEE")), Loc.removeHotChar(NFSServerResources.getString("REMOVE_TRUSTEE")), "");
      Loc.setText(removeButton, NFSServerResources.getString("REMOVE_TRUSTEE"));
      removeButton.setPreferredSize( new Dimension(180, 25));
      removeButton.setActionCommand("Remove");
      removeButton.addActionListener(this);
      removeButton.setEnabled(false);
      jconstraints.gridwidth = GridBagConstraints.REMAINDER;
      jgridbag.setConstraints(removeButton, jconstraints);
      jpanel.add(removeButton);

      //
      // Border around the table and its buttons
      //
      jpanel.setBorder(new TitledBorder(new EtchedBorder(),NFSServerResources.getString("TRUSTEES")));
      gridbag.setConstraints(jpanel, constraints);
      panel.add(jpanel);

      //
      // Overall Panel.
      //
      panel.setBorder(BorderFactory.createRaisedBevelBorder());
      rconstraints.gridwidth = GridBagConstraints.REMAINDER;
      rgridbag.setConstraints(panel, rconstraints);
      rcontainer.add(panel) ;

      //
      // Create a panel for holding the buttons : OK, Cancel, Help.
      //
      GridBagLayout bgridbag = new GridBagLayout();
      GridBagConstraints bconstraints = new GridBagConstraints();
      Container bcontainer = new JPanel(bgridbag);

      JButton bok = NConeFactory.novellJButton( new JButton(NFSServerResources.getString("OK")), NFSServerResources.getString("OK"),"");
      bok.setPreferredSize( new Dimension(80, 25));
      bok.setActionCommand("OK");
      bok.addActionListener(this);
      bconstraints.gridwidth = 3;
      bconstraints.insets = new Insets(5,5,5,5);
      bgridbag.setConstraints(bok, bconstraints);
      bok.setBorder(BorderFactory.createRaisedBevelBorder());
      bcontainer.add(bok);

      JButton bcancel = NConeFactory.novellJButton( new JButton(NFSServerResources.getString("CANCEL")), NFSServerResources.getString("CANCEL"),"");
      bcancel.setPreferredSize( new Dimension(80, 25));
      bcancel.setActionCommand("Cancel");
      bcancel.addActionListener(this);
      bconstraints.gridwidth = GridBagConstraints.RELATIVE;
      bgridbag.setConstraints(bcancel, bconstraints);
      bcancel.setBorder(BorderFactory.createRaisedBevelBorder());
      bcontainer.add(bcancel);

      JButton bhelp = NConeFactory.novellJButton( new JButton(NFSServerResources.getString("HELP")), Loc.removeHotChar(NFSServerResources.getString("HELP")), "");
      bhelp.setPreferredSize( new Dimension(80, 25));
      bhelp.setActionCommand("Help");
      bhelp.addActionListener(this);
      bconstraints.gridwidth = GridBagConstraints.REMAINDER;
      bhelp.setBorder(BorderFactory.createRaisedBevelBorder());
      bgridbag.setConstraints(bhelp, bconstraints);
      bhelp.setMnemonic('H');
      bcontainer.add(bhelp);

      //
      // Add the button panel to the main panel.
      //
      rconstraints.fill = GridBagConstraints.NONE;
      rconstraints.anchor = GridBagConstraints.EAST;
      rgridbag.setConstraints(bcontainer, rconstraints);
      rcontainer.add(bcontainer);

      this.setContentPane(rcontainer);
      this.pack();

      //
      // Update the options if not create.
      //
      if( oper != CREATE ) {
	 // In update mode the path is the name of the first object selected in the shell, and the
	 // dialog is filled from that export's stored settings.
	 exportPath.setText(NFSServerMenuSnapin.shell.getCurrentSelections().getFirstElement().getName());
	 updateClient(exportPath.getText());
      }
      // These vectors are created only after updateClient has run.
      addTrustees = new Vector();
      removeTrustees = new Vector();
   }


   /**
    * Copies one export's stored settings into the controls. Web access is enabled if it is already
    * on or if the server can still enable it. The stored access code is mapped back to a combo
    * index using the same table as updateServer. For example, on version "5" the code 256 selects
    * index 1. A code with no match leaves the default independent selection in place.
    */
   private void updateClient(String path) throws IOException, NamingException {

      ExportedDir expdir = NFSServerConfigParams.getExportedDirInfo(path);

      readOnly.setSelected(expdir.isReadOnly());
      anony.setSelected(expdir.getAnonyAccess());
      web.setSelected(expdir.getWebAccess());
      if( expdir.getWebAccess() ) {
	 web.setEnabled(true);
      }
      else {
	 if( NFSServerConfigParams.canWebEnable() )
	    web.setEnabled(true);
	 else
	    web.setEnabled(false);
      }
      // AccessMode
      int _accessmode = expdir.getAccessMode();
      if( netwareProductVersion.equals(NETWARE_5x) ) {
	 if( _accessmode == 12 )
	    mode.setSelectedIndex(0);
	 if( _accessmode == 256 )
	    mode.setSelectedIndex(1);
	 if( _accessmode == 16 )
	    mode.setSelectedIndex(2);
	 if( _accessmode == 0 )
	    mode.setSelectedIndex(3);
	 if( _accessmode == 512 )
	    mode.setSelectedIndex(4);
      } else { // netwareProductVersion is not 5.x
	 if( _accessmode == 512 )
	    mode.setSelectedIndex(0);
      }
      //
      // Get the trustees list and put to table.
      //
      Trustee trustees[] = expdir.getTrustees();

      // Each trustee becomes one row of name, root flag and read-write flag. updateServer later
      // reads columns 1 and 2 back as Boolean.
      for(int i=0; i < trustees.length; i++ ) {
	 Object rowData[] = { trustees[i].getName(),
			      new Boolean(trustees[i].getRootAccess()),
			      new Boolean(trustees[i].getRWAccess())};
	 ((MyTableModel)(((JTable)table).getModel())).addRow(rowData);
      }
      ((JTable)table).updateUI();
   }

   /**
    * Builds a new ExportedDir from the dialog state and stores it. It returns false, with a
    * message, only when the path is empty, which keeps the dialog open; otherwise it returns true
    * after the flush.
    */
   private boolean updateServer() throws IOException, NamingException {

      if(exportPath.getText() == null ||
	 exportPath.getText().equals("")) {
	 // Path field is empty.
	 // Get the Messagebox.
	 new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(),
		     NFSServerResources.getString("NFS_ADMIN"),
		     NFSServerResources.getString("EMPTY_PATH"),
		     3).setVisible(true);

	 return false;
      }

      ExportedDir expdir = new ExportedDir(exportPath.getText());

      expdir.setReadOnly(readOnly.isSelected());
      expdir.setAnonyAccess(anony.isSelected());

      // The selected index is turned into the server's code by the reverse of updateClient's
      // mapping. For example, on version "5" index 3 gives code 0, while on other versions index 0
      // gives 512.
      int _accessmode = mode.getSelectedIndex();
      if( netwareProductVersion.equals(NETWARE_5x) ) {
	 if( _accessmode == 0)
	    expdir.setAccessMode(12);
	 if( _accessmode == 1 )
	    expdir.setAccessMode(256);
	 if( _accessmode == 2 )
	    expdir.setAccessMode(16);
	 if( _accessmode == 3 )
	    expdir.setAccessMode(0);
	 if( _accessmode == 4 )
	    expdir.setAccessMode(512);
      } else { // netwareProductVersion is not 5.x
	 if( _accessmode == 0)
	    expdir.setAccessMode(512);
      }
      expdir.setWebAccess(web.isSelected());
      //
      // Remove all the old trustees.
      //
      expdir.clearTrustees();
      int i;
      MyTableModel tableModel = (MyTableModel)(((JTable)table).getModel());
      for( i = 0; i < tableModel.getRowCount(); i++ ) {
	 Object obj = tableModel.getValueAt(i, 0);
	 String name = obj.toString();
      	// Rows left with an empty name, such as an Add that was never filled in, are skipped.
      	if( !name.equals("") ) {

	    // The name "*" asks for confirmation on every save. If the box does not report button code
	    // 8, that row is left out of the saved export.
	    if( name.equals("*") ) {
	       NMsgBox msgbox = new NMsgBox(this, NFSServerResources.getString("NFS_ADMIN"),
			  NFSServerResources.getString("ANYBODY"), 0);
	       msgbox.setVisible(true);
	       if( msgbox.getPressedButton() == 8 ) {
		   Trustee trustee = new Trustee(name);
		   trustee.setRootAccess(((Boolean)tableModel.getValueAt(i,1)).booleanValue() ? true : false);
	           trustee.setRWAccess(((Boolean)tableModel.getValueAt(i,2)).booleanValue() ? true : false);
		   expdir.putTrustee(trustee.getName(),  trustee);
	       }
	    }
	    else {
		Trustee trustee = new Trustee(name);
		trustee.setRootAccess(((Boolean)tableModel.getValueAt(i,1)).booleanValue() ? true : false);
	        trustee.setRWAccess(((Boolean)tableModel.getValueAt(i,2)).booleanValue() ? true : false);
		expdir.putTrustee(trustee.getName(),  trustee);
	    }
         }
      }

      //
      // Add the trustees to expdir list.
      //
      NFSServerConfigParams.setExportedDirInfo(expdir);

      //
      // Store to the server.
      //
      NFSServerConfigParams.flushExportedDirs();
      return true;
   }

   //
   // ListSelectionListener: enable Remove only while a row is selected.
   //
   public void  valueChanged(ListSelectionEvent e) {

      // Only the final event of a selection change is handled, so the button state is set once per
      // change.
      if (e.getValueIsAdjusting())
	 return;

      if( ((JTable)table).getSelectedRow() == -1 ||
	  ((JTable)table).getRowCount() == 0) {
	 removeButton.setEnabled(false);
      }
      else
      {
	 removeButton.setEnabled(true);
      }
   }

   //
   // Action Listener.
   //
   public void actionPerformed(ActionEvent ae) {

      String cmd = ae.getActionCommand();

      if( cmd.equals("OK") ) {

	 try {
	     // Any open cell edit is committed first, so a value still being typed reaches the model
	     // before updateServer reads the rows.
	     if( ((JTable)table).isEditing()) {
		 int row = ((JTable)table).getEditingRow();
		 int col = ((JTable)table).getEditingColumn();
		 ((JTable)table).getCellEditor(row, col).stopCellEditing();
	     }
	     if( updateServer() ) {
		 //
		 // Add the Path to the tree.
		 //
		 if( create ) { // do only for Create

		     // After a successful save of a new export, an entry for the path is added under the
		     // Exports folder of this server's NFS model, and the view is refreshed so it appears.
		     ObjectEntry nfsModel =
			 NFS.findNFSModel(NFS.nfsmodel, AdministeredServer.ServerName);


		     ObjectEntry exportFolder =
			 NFS.findObjectEntry(nfsModel,
					     NamespaceRes.getString("Exports"));
		     NFS.addChild(NamespaceRes.getString("Exports"),
				  new ObjectEntry( exportPath.getText(),
						   NFS.exporteddir,
						   exportFolder));
		     NFS.shell.refreshCurrentView();
		 }
		 this.dispose();
	     } // if update server returned true
	 } catch ( IOException ie) {
	     new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(),
			 NFSServerResources.getString("NFS_ADMIN"),
			 NFSServerResources.getString("UPDATE_SERVER_IOEXCEPTION"),
			 3).setVisible(true);
	 } catch ( NamingException ne) {
	     new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(),
			 NFSServerResources.getString("NFS_ADMIN"),
			 NFSServerResources.getString("UPDATE_SERVER_NAMINGEXCEPTION"),
			 3).setVisible(true);
	 }
      }
      if( cmd.equals("Cancel") ) {
	 this.dispose();
	 return;
      }
      if(cmd.equals("Help")){
	 NFSServerMenuSnapin.shell.launchHelp("novellnfs.hs","NFSServer Export",this);
      }
      // Adds a blank row with both flags false, then starts editing its name cell and focuses the
      // editor so the user can type straight away.
      if( cmd.equals("Add") ) {
	  Object[] rowData = new Object[3];

	  rowData[0] = new String("");
	  rowData[1] = new Boolean(false);
	  rowData[2] = new Boolean(false);
	  ((MyTableModel)(((JTable)table).getModel())).addRow(rowData);
	  ((JTable)table).editCellAt(((JTable)table).getRowCount()-1,0);
	  ((JTable)table).getEditorComponent().requestFocus();
      }
      if( cmd.equals("Remove") ) {

	 // The row is read before editing is stopped. The removal is confirmed only when the box
	 // reports button code 8; otherwise the table is left as it was.
	 int row = ((JTable)table).getSelectedRow();
	 //
	 // Stop the editing.
	 //
	 if( ((JTable)table).isEditing()) {
	     int r = ((JTable)table).getEditingRow();
	     int c = ((JTable)table).getEditingColumn();
	     ((JTable)table).getCellEditor(r, c).stopCellEditing();
	 }
	 msgBox = new NMsgBox(this, NFSServerResources.getString("DELETE"),
			      NFSServerResources.getString("DELETEDETAILS"),
			      0);
	 msgBox.setVisible(true);

	 if( msgBox.getPressedButton() == 8) {
	    ((MyTableModel)(((JTable)table).getModel())).removeRow(row);
	    removeButton.setEnabled(false);
	 }
	 (this.getParent()).requestFocus();
	 ((JTable)table).updateUI();
	 addButton.requestFocus();
      }

      if( cmd.equals("Browse") ) {

	 NWFileChooser nfs =
	     new NWFileChooser( NFSServerMenuSnapin.shell.getShellFrame(),
				Loc.removeHotChar(NFSServerResources.getString("EXPORTED_PATH")), true,
				JFileChooser.DIRECTORIES_ONLY);
	 nfs.setLocationRelativeTo(NFSServerMenuSnapin.shell.getShellFrame());
	 nfs.setVisible(true);

	 // If the chooser is closed without a path, or with an empty one, the current path field is
	 // kept.
	 String path = nfs.getSelectedPath();
	 if (path == null || path.equals(""))
	     return;

	 try {

	     String pathInfo = null;
	     Enumeration pathes = NFSServerConfigParams.getExportsList();
	     boolean alreadyExists = false;
	     // Compares the chosen path with every existing export, ignoring case; pathInfo ends up
	     // holding the export that caused a conflict.
	     while( pathes.hasMoreElements() ) {
		 String expPath = pathes.nextElement().toString();

		 pathInfo = expPath;

		 if( expPath.equalsIgnoreCase(path) ) {

		     alreadyExists = true;
		     break;
		 }
		 else {
		     //
		     // Check if an ancestor or descendant of the path
		     // is already exported.
		     //
		     StringTokenizer strToken = new StringTokenizer(path, "/");
		     StringTokenizer str = new StringTokenizer(expPath, "/");
		     // When the chosen path has fewer '/' parts, the export's leading parts are rebuilt to
		     // the same depth and compared. For example, "/vol/data" against the export
		     // "/vol/data/sub" rebuilds "/vol/data", which matches. Equal part counts with
		     // different names fall through to the next export.
		     if( strToken.countTokens() < str.countTokens() ) {
			 StringBuffer childPath = new StringBuffer();
			 for(int i=0; i< strToken.countTokens(); i++) {
			     childPath.append("/").append(str.nextToken());
			 }
			 if( path.equalsIgnoreCase(childPath.toString()) ) {
			     alreadyExists = true;
			     break;
			 }
		     }
		     else {
			 // This is the mirror case: the chosen path is cut down to the export's depth. For
			 // example, "/vol/data/sub" against the export "/vol" gives "/vol" and is rejected.
			 // The rebuilt string always starts with '/'.
			 if( str.countTokens() < strToken.countTokens()) {
			     StringBuffer anscpath = new StringBuffer();

			     for(int i=0; i<str.countTokens(); i++ ) {
				 anscpath.append("/").append(strToken.nextToken());
			     }
			     if(expPath.equalsIgnoreCase(anscpath.toString())) {
				 alreadyExists = true;
				 break;
			     }
			 }
		     }
		     //
		     // End of Ancestors Check
		     //
		 }
	     } // while loop
	     //
	     // Server has already info about path directory
	     // to be exported.
	     //
	     if( alreadyExists ) {
		 new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(),
			     NFSServerResources.getString("NFS_ADMIN"),
			     pathInfo + " " + NFSServerResources.getString("ALREADY_EXPORTED"),
			     3).setVisible(true);
		 return;
	     }
	     exportPath.setText(path);
	 } catch ( IOException ie) {

	     new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(),
			 NFSServerResources.getString("NFS_ADMIN"),
			 NFSServerResources.getString("UPDATE_CLIENT_IOEXCEPTION"),
			 3).setVisible(true);
	 } catch ( NamingException ne) {

	     new NMsgBox(NFSServerMenuSnapin.shell.getShellFrame(),
			 NFSServerResources.getString("NFS_ADMIN"),
			 NamespaceRes.getString("NamingException"),
			 3).setVisible(true);
	 }
      }//end of action command
   } // end of actionPerformed

   /**
    * Sends a request packet to the administered server and, when errorID is 0, takes the fifth
    * '#'-separated field of the reply as the product version. Each hasMoreTokens guard means a
    * reply with fewer fields leaves the default version in place. Communication failures are
    * passed to the constructor.
    */
   private void getNetWareVersion() throws java.io.IOException, NamingException {
      Packet pkt = new Packet((byte) 1, (byte) 2,
			      NFS.admnServ.serverIPAddress.getHostAddress());
      pkt.sendAndReceivePacket(NFS.admnServ.comm);
      if( pkt.errorID == 0) {
	 // The product version is the fifth '#'-separated field of the reply.
	 StringTokenizer st = new StringTokenizer(pkt.data, "#");
	 if( st.hasMoreTokens() )
	    st.nextToken();
	 if( st.hasMoreTokens() )
	    st.nextToken();
	 if( st.hasMoreTokens() )
	    st.nextToken();
	 if( st.hasMoreTokens() )
	    st.nextToken();
	 if( st.hasMoreTokens() )
	    netwareProductVersion = new String(st.nextToken());
      }
   }

}

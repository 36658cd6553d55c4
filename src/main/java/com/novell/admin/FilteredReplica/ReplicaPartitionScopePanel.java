/*
 * Shows a server property page where the directory's partitions appear as a check-box tree that is
 * loaded as it is opened, with the server's current replicas listed beside it. Checking,
 * unchecking or retyping partitions is saved as replica create, delete and type-change calls.
 * readData fetches the server's replicas into two parallel arrays, seeds the tree root and reads
 * the first level. Expanding, checking and unchecking read further levels on demand through
 * getPartitions. Each tree node holds a partitionNode whose checked flag and replica type are the
 * pending state, and partitionNodeSetChecked keeps the side list in step with that flag.
 * saveChanges compares each node's pending state with its existing replica, and two dialogs pick a
 * replica type and watch a new replica until its state reaches 0.
 */
package com.novell.admin.FilteredReplica;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.common.ui.AdminPage;
import com.novell.admin.common.ui.NSPIExceptionMsgBox;
import com.novell.admin.common.ui.uicommon;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.PartitionService;
import com.novell.admin.ns.Replica;
import com.novell.admin.ns.Rights;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSPartitionService;
import com.novell.admin.ns.nds.NDSReplica;
import com.novell.admin.ns.nds.NDSReplicaState;
import com.novell.admin.ns.nds.NDSReplicaType;
import com.novell.admin.ns.nds.ObjectFlags;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.SnapinException;
import com.novell.application.console.widgets.NDialog;
import com.novell.application.console.widgets.NJTree;
import com.novell.application.console.widgets.NList;
import com.novell.application.console.widgets.NListNode;
import com.novell.application.console.widgets.NTitledPanel;
import com.novell.utility.localization.Loc;
import com.novell.utility.nmsgbox.NMsgBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Array;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This is the control panel for the Replica Partition Scope control panel.
 */
public final class ReplicaPartitionScopePanel extends AdminPage
   implements ActionListener, KeyListener, MouseListener,
      TreeWillExpandListener
{
   //
   //  Members...
   //

   /*
   // rights
   */
   private Rights[]  rights = null;

   /*
   // icons
   */
   private static final ImageIcon m_checkedIcon = 
      uicommon.getImageIcon( "checked.gif" );                 
   /**
    * These icons and m_checkedIcon above are static, so every panel shares them. The renderer
    * picks one per row, and mouseClicked uses the checked icon's width and height as the clickable
    * box at the start of a row.
    */
   private static final ImageIcon m_uncheckedIcon =
      uicommon.getImageIcon( "not_checked.gif" );             
   /**
    * Used only for a collapsed row whose loaded descendants differ in checked state from the row
    * itself; open rows always get the plain checked or unchecked icon.
    */
   private static final ImageIcon m_partialCheckedIcon =      
      uicommon.getImageIcon( "partial_checked.gif" );         

   /*
   // tree
   */
   private NJTree m_tree;

   /*
   // widgets
   */
   private JButton m_changeReplicaTypeBtn;                    

   /*
   // console
   */
   private NamespaceSnapin   m_namespaceSnapin;

   /*
   // misc
   */
   private String m_serverFDN;
   private boolean m_cancelOperation;
   /**
    * Replicas held by the server, read in readData. Entry i matches m_existingReplicaNames[i], and
    * doesPartitionHaveReplica relies on that pairing to return a replica for a name.
    */
   private Replica  m_existingReplicas[];
   /**
    * Unrooted partition names, except that a [Root] partition is stored under the tree name. Both
    * arrays stay null until readData succeeds, so lookups made before then find nothing.
    */
   private String  m_existingReplicaNames[];
   /**
    * Display-only list of the server's replicas. readData seeds it with the existing ones, and
    * addPartitionToList and removePartitionFromList keep it following each check change.
    */
   private NList m_replicaNList;    
   /**
    * The server this page belongs to; every replica query and change in this file is made against
    * it.
    */
   private ObjectEntry m_serverOe;   
   /**
    * Namespace of the server object, held as the NDS type so unrooted names, object lookups and
    * the partition service are available.
    */
   private NDSNamespace m_ns;        
   /**
    * Set in readData and used both by saveChanges to change replicas and by ReplicaStateDlg to
    * poll the state of a new replica.
    */
   private NDSPartitionService m_partitionService;
   /**
    * Written by SelectReplicaTypeDlg.layoutControls, which replaces it with a new group each time
    * a type dialog is built.
    */
   private ButtonGroup m_buttonGroup;
   /**
    * Status line at the bottom left, written by displayStatusMessage during a save and blanked
    * again when the save ends.
    */
   private JLabel m_statusMessage;   
   /**
    * Field initializers run after the super constructor returns, so this captures the shell that
    * the base page set up.
    */
   private Shell m_shell = super.shell;  
   /**
    * Name of the tree's root object, used in place of an unrooted name wherever [Root] must be
    * matched.
    */
   private String m_treeName;        


   //
   //  Constructors...
   //

   public ReplicaPartitionScopePanel( InitSnapinInfo snapinInfo,
                                      AdminPageSnapin  pageSnapin,
                                      NSObject        pageObject )
   {
      super( snapinInfo, pageSnapin, pageObject );
      setLayout( new BorderLayout( 25, 5 ) );                     

      m_serverOe = pageObject.getObjectEntry();
      // The cast requires the server's namespace to be an NDSNamespace; any other namespace throws
      // ClassCastException here.
      m_ns = (NDSNamespace)m_serverOe.getObjectType().getNamespace();
      // This unrooted server name is the target server passed to every create, delete and
      // type-change call in saveChanges.
      m_serverFDN = m_ns.getUnrootedName(m_serverOe);


      // The same namespace seen as a NamespaceSnapin, which getPartitions uses to list the child
      // containers of an object.
      m_namespaceSnapin = m_serverOe.getObjectType().getNamespace();

      /*
      // Create the tree view
      */
      m_tree = new NJTree( new DefaultMutableTreeNode() );

      NConeFactory.novellJTree(m_tree, 
               ReplicaCommon.getString("REPLICA_MANAGER_HINT"), ""); 
      // Mouse clicks on the tree toggle checks and expand nodes; see mouseClicked.
      m_tree.addMouseListener( this );
      m_tree.putClientProperty("JTree.lineStyle", //$NON-NLS-1$
                               "Angled");         //$NON-NLS-1$
      // Single selection matters because every action here works on getSelectionPath, which names
      // only one path.
      m_tree.getSelectionModel().setSelectionMode( 
         TreeSelectionModel.SINGLE_TREE_SELECTION );
      m_tree.setShowsRootHandles( true );
      // treeWillExpand reads children and grandchildren before a node opens, so the rows that
      // appear have already been loaded.
      m_tree.addTreeWillExpandListener( this );

      /*
      // catch tree events
      */
      m_tree.addTreeSelectionListener(
         new TreeSelectionListener()
         {
            // Each selection change re-evaluates the change-type button for the newly selected
            // partition. validateButtons uses the button that layoutControls creates.
            public void valueChanged( TreeSelectionEvent event )
            {
               TreePath path = m_tree.getSelectionPath();
               // A null path occurs when the selection is cleared; there is then no node to judge.
               if ( path == null )
               {
                  return;
               }

               /*
               // get the nearest node
               */
               DefaultMutableTreeNode nearestNode = 
                  (DefaultMutableTreeNode)path.getLastPathComponent();
 
                if (nearestNode == null)
                {
                    return;
                }

               /*
               // get the partitionNode for the nearest node
               */                                               
               partitionNode node = 
                  (partitionNode)(nearestNode.getUserObject());

               validateButtons(node);
            }
         } );

      /*
      // register the snapin page as a listener for keyboard events
      */
      addKeyListener( this );

      /*
      // replicas that are currently on the server
      */
      m_replicaNList = new NList();                                   

      /*
      // Create the status message
      */
      m_statusMessage = new JLabel( "      " );                         
   }

   //
   //  Event listeners...
   //

   /*
   // Process action events generated by button presses
   */
   public void actionPerformed( ActionEvent event )
   {
      // Events from any source other than the change-type button are ignored.
      if (event.getSource() == m_changeReplicaTypeBtn)
      {
         TreePath path = m_tree.getSelectionPath();
         if (path == null)
         {
            return;
         }
         DefaultMutableTreeNode nearestNode = 
            (DefaultMutableTreeNode)path.getLastPathComponent();                  
          if (nearestNode == null)
         {
            return;
         }                  
         partitionNode node =                                
            (partitionNode)(nearestNode.getUserObject());                        

         if (node == null)
         {
            return;
         }
         
         // The dialog opens with the node's current type preselected. A type with no matching
         // button, such as 3, leaves none selected, and OK then yields UNKNOWN.
         SelectReplicaTypeDlg dlg = 
            new SelectReplicaTypeDlg(this, this, 
               ReplicaCommon.getString("REPLICA_CHANGE_TYPE_HINT"),
               m_serverOe, node.getReplicaType());

         // The choice is read as soon as show returns, once the dialog has been dismissed.
         dlg.show();
         fixFocus();
         // Cancel or Escape leaves the node as it was.
         if (dlg.operationCanceled() == false)
         {
            /*
            // If the user picked a replica type, update the tree
            */
            NDSReplicaType replicaType = dlg.getReplicaType();
            if (replicaType != null)
            {
               // Only the pending type changes here; the directory is changed later when
               // saveChanges compares this type with the existing replica's type.
               node.setReplicaType(replicaType);
               m_tree.repaint();
               // Marking the page modified tells the property book there is something to save.
               super.propertyBook.setModified( true, super.pageSnapin );
            }
         }
      }
   }

   //
   //  Class implementations...
   //

   /**
    * check a tree node
    *
    */
   public void checkTreeNode()
   {
      // Set when this call had to read the subtree itself, which is also the signal to cascade the
      // check to every descendant.
      boolean nodeHasBeenExpanded = false;

      TreePath path = m_tree.getSelectionPath();
      if (path == null)
      {
         return;
      }
      DefaultMutableTreeNode nearestNode = 
         (DefaultMutableTreeNode)path.getLastPathComponent();                  
      partitionNode node =                                
         (partitionNode)(nearestNode.getUserObject());                        

      /*
      //  If the node isn't expanded...
      */
      if (   (m_tree.isCollapsed(path) == true)
          && (nearestNode.getChildCount() > 0) )
      {
         // A collapsed node with children has its whole subtree read first, so the cascade below
         // can reach partitions that were never loaded.
         getAllDescendants (nearestNode);
         nodeHasBeenExpanded = true;
      }


      // A partition that already has a replica keeps the type it has, so only a new one needs a
      // type chosen.
      if (node.hasExistingReplica() == false)
      {
         /*
         // Pop up the dialog to determine replica type
         */
         NDSReplicaType type = null;                                          
         // Passing null as the current type makes the dialog preselect master.
         SelectReplicaTypeDlg dlg = 
            new SelectReplicaTypeDlg(this, this, 
               ReplicaCommon.getString("REPLICA_TYPE_HINT"), m_serverOe, null);

         dlg.show();
         fixFocus();

         // Cancelling returns before anything is checked or typed.
         if (dlg.operationCanceled() == true)
         {
            return;
         }
         type = dlg.getReplicaType();
         if (type != null)
         {
            node.setReplicaType(type);
         }
      }

      /*
      //  Check node and add it to the replica list
      */
      partitionNodeSetChecked( node, true );
      // Repaint shows the new check icon at once.
      m_tree.repaint();

      /*
      // Make all descendants inherit the replica type
      */
      if (nodeHasBeenExpanded == true)
      {
         // Types are set before the checks, so every descendant already has its type when
         // partitionNodeSetChecked adds it to the list. Descendants that hold a replica or already
         // have a type keep their own type.
         setDescendantsReplicaType( nearestNode, node.getReplicaType() );
         setDescendantsCheckState(  nearestNode, true );
      }
      
   }

    
   /*
   // Check the rights.
   */
   protected void checkRights() throws SPIException
   {
   }


   /**
    * Confirm the delete of the replica (if it exists)
    *
    * @param node The tree node we are dealing with
    * @param nodeHasBeenExpanded Are we opening the node.
    *
    * @return true = user wants to continue.
    */
   public boolean confirmDeleteReplica( DefaultMutableTreeNode node,
                                        boolean           nodeHasBeenExpanded )
   {
   // Message key chosen below. It stays null when nothing would be removed, and then no dialog
   // appears and the result is true.
   String key = null;
   boolean returnValue = true;

      /*
      // Determine the message to give to the user
      */
      partitionNode pNode = (partitionNode)(node.getUserObject());         
      // A node whose subtree was just read will cascade the uncheck to its descendants, so their
      // replicas count as well.
      if (nodeHasBeenExpanded)
      {
         if (pNode.hasExistingReplica() == true)
         {
            // Example: a collapsed node with its own replica and children gets this message even
            // when no descendant holds a replica.
            key = "REPREM_SELF_PLUS_DESCENDANTS_RUSURE";
         }
         else
         {
            /*
            // If any descendants of this node have a replica
            // it will get deleted also.
            */
            if ( doAnyDescendantsHaveAnExistingReplica( node ) == true )
            {
               key = "REPREM_DESCENDANTS_RUSURE";
            }
         }
      }
      else
      {
         // A node that was already open loses only its own replica, because uncheckTreeNode
         // cascades only after reading a collapsed subtree.
         if (pNode.hasExistingReplica() == true)
         {
            key = "REPREM_RUSURE";
         }
      }



      /*
      // If we found any replicas above, make the user confirm it
      */
      if (key != null)
      {
      // The partition's display text fills the message's first placeholder.
      Object objArray[] = {pNode.getText()};
         String message = ReplicaCommon.getFormattedString( key, objArray );

         /*
         // modal dialog
         */
         NMsgBox msgBox = 
            new NMsgBox( this, ReplicaCommon.getString("REPLICA_REMOVE"),
                         message, 0 );                  
         // setVisible returns after the box is closed, so the pressed button can be read on the
         // next line.
         msgBox.setVisible( true );

         // A pressed-button value of 16 makes the method return false, and uncheckTreeNode then
         // leaves the node and its descendants as they were.
         if (msgBox.getPressedButton() == 16)
         {
            returnValue = false;
         }
         fixFocus();
      }
      return(returnValue);
   }

   /*
   // display a status message
   */
   private void displayStatusMessage( partitionNode node, String key )
   {
      String uuStr = ReplicaCommon.getFormattedString(
         key, new Object[]{node.toString()} );                            
      m_statusMessage.setText( uuStr );                                            
      Dimension dims = m_statusMessage.getSize();                                  
      // paintImmediately draws the label now instead of queueing a repaint, so each step's message
      // shows while saveChanges is still working through the tree.
      m_statusMessage.paintImmediately( 0, 0, dims.width, dims.height );           
   }

   /**
    * Are all the descendants of a tree node the same?
    *
    * @param startNode The node to start with
    *
    * @return true = yes
    */
   public boolean doAllDescendantsHaveTheSameCheckedState( 
      DefaultMutableTreeNode startNode )
   {
      // A null node, or one with no partitionNode, counts as uniform, so the renderer shows a
      // plain icon for it.
      boolean returnValue = true;
      if (startNode == null)
      {
         return(returnValue);
      }

      /*
      // get the partitionNode for comparing
      */
      partitionNode sourceNode = 
         (partitionNode)(startNode.getUserObject());

      if (sourceNode == null)
      {
         return(returnValue);
      }

      /*
      // Check all the children
      */
      boolean valueToCompare = sourceNode.getChecked();

      // Breadth-first enumeration yields startNode first; it is skipped below. Only descendants
      // already loaded into the tree are compared.
      Enumeration nodesBelow = startNode.breadthFirstEnumeration();
      // The loop stops at the first mismatch. Example: a checked node whose children are checked,
      // unchecked returns false after looking at the second child.
      while (   (nodesBelow.hasMoreElements() == true)
             && (returnValue == true) )
      {
      DefaultMutableTreeNode nextNode =
         (DefaultMutableTreeNode) nodesBelow.nextElement();

         /*
         // Look for any node that is not the valueToCompare
         */
         partitionNode nextPNode =
            (partitionNode) nextNode.getUserObject();
         if (   (nextNode != startNode                ) 
             && (nextPNode != null                    )
             && (nextPNode.getChecked() != valueToCompare) 
            )
         {
            returnValue = false;
         }
      }

      return(returnValue);
   }

   /**
    * Does any descendant have a replica
    *
    * @param startNode The node to start with
    *
    * @return true = yes
    */
   public boolean doAnyDescendantsHaveAnExistingReplica( 
      DefaultMutableTreeNode startNode )
   {
      boolean returnValue = false;

      /*
      // Look for any of my descendants that have a replica
      */
      Enumeration nodesBelow = startNode.breadthFirstEnumeration();
      // Only descendants that hold a replica and are still checked count, so replicas already
      // marked for removal don't trigger another prompt. The search stops at the first hit.
      while (   (nodesBelow.hasMoreElements() == true)
             && (returnValue == false) )
      {
      DefaultMutableTreeNode nextNode =
         (DefaultMutableTreeNode) nodesBelow.nextElement();

         partitionNode nextPNode =                                     
            (partitionNode) nextNode.getUserObject();                  
         // startNode itself is excluded; the callers test its own replica separately.
         if (   (nextNode != startNode                     )           
             && (nextPNode != null                         )           
             && (nextPNode.hasExistingReplica() == true    )           
             && (nextPNode.getChecked() == true            )           
            )                                                          
         {																			    
            returnValue = true;
         }
      }
      return(returnValue);
   }

   /**
    * Try to find the replica that matches this object, if it exists
    *
    * @param searchOE The object to search for
    *
    * @return the replica
    */
   private Replica doesPartitionHaveReplica( ObjectEntry searchOE )
   {
      Replica returnValue = null;

      // Before readData fills the name array there is nothing to match, so the result is null.
      if (   (m_existingReplicaNames == null)
          || (m_existingReplicaNames == null) 
         )
      {
         return(returnValue);
      }

      /*
      // Build the unrooted name
      */
      String searchName;

      /*
      // If we have a [Root] object then the path is not correct
      // so we have to reach back to the m_treeName
      */
      if (searchOE.getObjectType().getParentTypes() == null)
      {
         // An object type with no parent types is taken as [Root], whose unrooted name doesn't
         // match the stored entry, so the tree name that readData stored for it is used instead.
         searchName = m_treeName;
      }
      else
      {
         searchName = m_ns.getUnrootedName( searchOE );
      }

      int length = m_existingReplicaNames.length;
      // Linear search that stops at the first equal name and returns the replica at the same
      // index. Example: names {A, B} and search name B return m_existingReplicas[1].
      for (int idx = 0;   (idx < length)
                       && (returnValue == null);
           idx++)
      {
         if (searchName.equals(m_existingReplicaNames[idx]) == true)
         {
            returnValue = m_existingReplicas[idx];
         }
      }

      // Null means the server holds no replica of this partition.
      return(returnValue);
   }

   /**
    * Get all the descendants of a node
    *
    * @param parentNode The node to start with
    */
   public void getAllDescendants( DefaultMutableTreeNode parentNode )
   {
   partitionNode  node = (partitionNode)(parentNode.getUserObject());
   DefaultMutableTreeNode childNode;

      /*
      // Get the kids at this level
      */
      if (node.getHaveKidsBeenReadIn() == false)
      {
         // A level is read only once; partitionNode records that its kids are in, and
         // getPartitions checks the same flag.
         getPartitions( parentNode, node.getOE());
      }

      /*
      // Step thru the children
      */
      Enumeration childEnum = parentNode.children();
      // Recursing into every child reads the whole subtree, at the cost of one child-container
      // query for each node not read before.
      while (childEnum.hasMoreElements() == true)
      {
         childNode =
            (DefaultMutableTreeNode) childEnum.nextElement();
         partitionNode pNode =(partitionNode)(childNode.getUserObject());
         if ( pNode != null )
         {
             getAllDescendants( childNode);
         }
      }
   }

   /**
    * Get the descendants of a node
    *
    * @param parentNode The node to start with
    */
   public void getGrandKids( DefaultMutableTreeNode parentNode )
   {
   partitionNode  node = (partitionNode)(parentNode.getUserObject());
   DefaultMutableTreeNode childNode;

      /*
      // Get the kids at this level
      */
      if (node.getHaveKidsBeenReadIn() == false)
      {
         // Reads this node's own children first if needed, so the loop below has children to walk.
         getPartitions( parentNode, node.getOE());
      }

      /*
      // Step thru the children and get the grandkids
      */
      Enumeration childEnum = parentNode.children();
      while (childEnum.hasMoreElements() == true)
      {
         childNode =
            (DefaultMutableTreeNode) childEnum.nextElement();
         partitionNode pNode =(partitionNode)(childNode.getUserObject());

         if ( pNode != null )
         {
             // Reading each child's children one level ahead means every child's own child count
             // is known when the child is drawn. Children read before return at once inside
             // getPartitions.
             getPartitions( childNode, pNode.getOE() );
         }
      }
   }

   public String[] getHandledAttributeNames()
   {
      String[] names ={  "Not Real"  };
      return( names );
   }

   /**
    * Get partition names and add them to the tree
    *
    * @param parentNode The parent to add them to
    * @param parentOE The object whose child containers are read
    */
   public void getPartitions( DefaultMutableTreeNode parentNode, 
                              ObjectEntry            parentOE )
   {
      // Stays true unless the read completes, so the error box in finally appears after a
      // SnapinException.
      boolean appearsFailed = true;
      Cursor oldCursor = getCursor();
      // Wait cursor during directory reads; finally puts the previous cursor back whatever
      // happens.
      setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
      try
      {																				 
          partitionNode parent =(partitionNode)(parentNode.getUserObject());
   
         /*
         // only if we have not been here before
         */
         if (parent.getHaveKidsBeenReadIn() == false)
         {
            /*
            // Get the list of children for this object
            */
            Enumeration entryList = 
               m_namespaceSnapin.getChildContainers(parentOE, null);
   						
            /*
            // Now add only the partitions
            */
            while( entryList.hasMoreElements() == true )
            {
               ObjectEntry nextOE = (ObjectEntry) entryList.nextElement();
               // Only partition roots become tree nodes; other containers are searched through
               // below.
               if (ObjectFlags.isPartition( nextOE.getObjectFlags() ))
               {																	
                  /*
                  // see if this partition has a replica
                  */
               Replica currentReplica = doesPartitionHaveReplica( nextOE );
																		
                  /*
                  // Add this partition to the tree
                  */
               partitionNode newPartition = 
                     new partitionNode( nextOE, currentReplica );

                  // Each new node carries its existing replica, if any, so the delete prompts and
                  // saveChanges can tell replicas already on the server from ones to create.
                  parentNode.add( new DefaultMutableTreeNode( newPartition ) );
               }
               else
               {
                  /*
                  // not a partition, look for partitions below it
                  */
                  getPartitions(parentNode, nextOE);
                  // The recursive call above searched this container with the same parent node and
                  // set the flag to true at its end. Resetting it lets the next non-partition
                  // sibling be searched too. Partitions found this way hang directly under
                  // parentNode.
                  parent.setHaveKidsBeenReadIn( false );
               }
            }
            // Set once every child has been handled, so later calls on this node make no directory
            // query.
            parent.setHaveKidsBeenReadIn( true );
         }
         appearsFailed = false;
      }
      catch( SnapinException e )
      {
      }
      finally
      {
         setCursor( oldCursor );
         if (appearsFailed)
         {
            new NMsgBox(                                                   
               m_shell.getShellFrame(),                                    
               ReplicaCommon.getString("REPLICA_ERROR_CAPTION"),             
               ReplicaCommon.getString("CANT_READ_PARTITION_INFORMATION"),   
               3 ).setVisible( true );                   
         }
      }
   }

   public void keyPressed( KeyEvent event )
   {
   }

   public void keyReleased( KeyEvent event )
   {
   }

   public void keyTyped( KeyEvent event )
   {
   }

   /*
   //  Layout the snapin controls
   */
   protected void layoutControls()
   {
      // Fixed preferred size for the split pane; each side prefers half the width and can shrink
      // to 100 by 100.
      int windowWidth  = 580;
      int windowHeight = 375;

      /*
      // Build some sizes
      */
      Dimension splitPaneSize = new Dimension( windowWidth, windowHeight );
      Dimension minimumPanelSize = new Dimension( 100, 100 );
      Dimension preferredPanelSize = new Dimension( windowWidth/2, windowHeight );

      /*
      // Tree:
      */
      JLabel treeLabel = NConeFactory.novellJLabel(
              new JLabel( ReplicaCommon.getString("REPLICA_MANAGER_HINT") ),
               ReplicaCommon.getString("REPLICA_MANAGER_HINT"), ""); 
      
      JScrollPane treeScrollPane = NConeFactory.novellJScrollPane(
                        new JScrollPane( m_tree ), "", "");                                                               
      JPanel treePanel = NConeFactory.novellJPanel(
                  new JPanel(), "", ""); 
      treePanel.setLayout (  new BorderLayout() );
      treePanel.setMinimumSize(minimumPanelSize);
      treePanel.setPreferredSize(preferredPanelSize);
      treePanel.add( treeLabel, BorderLayout.NORTH );
      treePanel.add( treeScrollPane,  BorderLayout.CENTER );
      
      /*
      // RightPanel:
      */
      JLabel nListLabel = NConeFactory.novellJLabel(
              new JLabel( ReplicaCommon.getString("REPLICAS_ON_SERVER")),
              ReplicaCommon.getString("REPLICAS_ON_SERVER"), ""); 
                   
      JPanel rightPanel = NConeFactory.novellJPanel(
            new JPanel(), "", ""); 
      rightPanel.setLayout ( new BorderLayout() );
      rightPanel.setMinimumSize(minimumPanelSize);
      rightPanel.setPreferredSize(preferredPanelSize);
      rightPanel.add( nListLabel, BorderLayout.NORTH );  
      rightPanel.add( m_replicaNList,  BorderLayout.CENTER);
      
      /*
      // Add resizable split pane and put each panel inside
      */
      JSplitPane splitPane_left_right = NConeFactory.novellJSplitPane(
         new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, rightPanel), "", "");
      splitPane_left_right.setPreferredSize(splitPaneSize);
      // Example: 580 * 0.7 = 406, so the divider starts 406 pixels from the left, giving the tree
      // the wider side.
      splitPane_left_right.setDividerLocation( (int)(windowWidth * 0.7) );  

      /*
      // Create the change replica button
      */
      m_changeReplicaTypeBtn = NConeFactory.novellJButton(
              new JButton(), 
         ReplicaCommon.getString("REPLICA_CHANGE"), "");

      Loc.setText( m_changeReplicaTypeBtn, 
         ReplicaCommon.getString("REPLICA_CHANGE"));                 

      // Clicks reach actionPerformed, which opens the type dialog for the selected node.
      m_changeReplicaTypeBtn.addActionListener( this );
                 
      /*
      // Put together a panel for the buttons under the list
      */
      Container southPanel = new Box(BoxLayout.X_AXIS);                  
      // Status text sits at the left and the glue pushes the change button to the right edge.
      southPanel.add( m_statusMessage );                                 
      southPanel.add( Box.createHorizontalGlue() );                      
      southPanel.add(m_changeReplicaTypeBtn);                           

      /*
      // Add the objects in the property panel
      */
      add( splitPane_left_right, BorderLayout.CENTER );
      add( southPanel, BorderLayout.SOUTH );                

      // The list only shows replicas; the user changes them through the tree.
      m_replicaNList.getList().setEnabled( false );
   }

   public void mouseClicked( MouseEvent event )
   {
      int clicks = event.getClickCount();
      if (clicks == 1)
      {
         TreePath path = m_tree.getSelectionPath();
         if (path == null)
         {
            return;
         }

         // The row bounds are cut to the checked icon's size at the row's origin, so only clicks
         // on the check icon toggle. Example: a 16 by 16 icon gives a 16 by 16 box at the row's
         // left edge.
         Rectangle pathRect = m_tree.getPathBounds( path );
         pathRect.setSize( m_checkedIcon.getIconWidth(), 
                           m_checkedIcon.getIconHeight() );

         if ( pathRect.contains( event.getX(), event.getY() )) 
         {
            DefaultMutableTreeNode nearestNode = 
               (DefaultMutableTreeNode)path.getLastPathComponent();
            partitionNode node = (partitionNode)(nearestNode.getUserObject());

            // The toggle goes by the selected node's flag; checkTreeNode and uncheckTreeNode each
            // read the selection again themselves.
            if (node.getChecked())
            {
               uncheckTreeNode();
            }
            else
            {
               checkTreeNode();
            }
            // A check may have set a type, so the change button is re-evaluated for this node.
            validateButtons(node);
         }
      }
      else if (clicks == 2)
      {
         TreePath selPath =( (JTree) m_tree ).getSelectionPath();
         DefaultMutableTreeNode node = 
            (DefaultMutableTreeNode)selPath.getLastPathComponent();
         // Expanding shows the children, and selecting the next row moves to the first child.
         // Example: a node on row 4 opens and row 5, its first child, becomes selected.
         if ( node.getChildCount() > 0  )
         {
            int row = m_tree.getLeadSelectionRow();
            m_tree.expandPath( m_tree.getSelectionPath() );      
            m_tree.setSelectionRow( row + 1 );      
         }
      }
   }

   public void mouseEntered( MouseEvent event )
   {
   }

   public void mouseExited( MouseEvent event )
   {
   }

   public void mousePressed( MouseEvent event )
   {
   }

   public void mouseReleased( MouseEvent event )
   {
   }

   /**
    * There was probably a click to check a node. Let's turn it on/off
    *
    * @param node The node to check/uncheck
    * @param state The desired state... true = check
    */
   private void partitionNodeSetChecked( partitionNode node, boolean state)
   {
      // Only a real change acts, so repeated calls from cascades never add a partition to the list
      // twice or mark the page modified for nothing.
      if (node.getChecked() != state)
      {
         super.propertyBook.setModified( true, super.pageSnapin );
         node.setChecked(state);
         if (state == true)
         {
            addPartitionToList(node);
         }
         else
         {
            removePartitionFromList(node);
         }
      }
   }

   /*
   // Read in the data for this page, called internally
   */
   protected void readData()
   {

      try
      {
         // Both calls can throw SPIException; the error box then shows and the rest of the method
         // is skipped.
         m_partitionService = 
            (NDSPartitionService)m_ns.getPartitionService( m_serverOe ); 
            m_existingReplicas = ((PartitionService)m_partitionService).getServerPartitionList( m_serverOe );  
      }
      catch(SPIException e)
      {
         new NSPIExceptionMsgBox( m_shell, e ).show();
         return;
      }

      /*
      // Read the names of the replicas already on the server
      */
      boolean sawRoot = false;
      // If the partition service call above failed, the method has already returned and the page
      // stays empty.
      ObjectEntry rootOE = m_serverOe.getRoot();
      m_treeName = rootOE.getName();

      // Parallel to m_existingReplicas, so index i names replica i.
      m_existingReplicaNames = 
         (String[])Array.newInstance( String.class, 
                                      m_existingReplicas.length );
      for( int idx = 0; idx < m_existingReplicas.length; idx++)
      {
      ObjectEntry partitionOE = m_existingReplicas[idx].getPartition();        
            m_existingReplicaNames[idx] = m_ns.getUnrootedName(partitionOE);
            // Only the first partition whose type has no parent types is renamed to the tree name.
            if (    (sawRoot == false)
                 && (partitionOE.getObjectType().getParentTypes() == null)
               )
            {
               /*
               // [Root] has nothing before it.
               */
               m_existingReplicaNames[idx] = m_treeName;
               sawRoot = true;
            }

            // The replica's numeric type picks the icon shown in the list.
            NDSReplica replica = (NDSReplica)m_existingReplicas[idx];
            int replicaType = replica.getReplicaType().getType();
            m_replicaNList.addNode( m_existingReplicaNames[idx], 
                           partitionNode.getReplicaTypeIcon(replicaType) );
      }

      /*
      // Add the [Root] item to the tree
      */
      Replica currentReplica = doesPartitionHaveReplica( rootOE );
      // The root node is built like any other, with the root's replica if the server holds one.
      partitionNode root = new partitionNode(rootOE, currentReplica);

      /*
      // Add this partition to the tree
      */
      DefaultMutableTreeNode treeRoot = 
         (DefaultMutableTreeNode)m_tree.getModel().getRoot();
      // The tree was built with an empty root node; giving it this partitionNode makes it the
      // [Root] row.
      treeRoot.setUserObject( root );

      /*
      // Now get the partitions under me
      */
      getPartitions( treeRoot, root.getOE() );

      /*
      // Select the first row
      */
      m_tree.setSelectionRow( 0 );

      /*
      // Add the renderer
      */
      PartitionCellRenderer renderer =
         new PartitionCellRenderer(this);
      // The renderer is installed after the root has its partitionNode, and it needs this panel to
      // work out partial checks.
      m_tree.setCellRenderer(renderer);
   }

   private void addPartitionToList( partitionNode node )
   {
      // Adds an entry with the partition's text and the icon for its replica type.
      m_replicaNList.addNode( node.toString(), 
                              node.getReplicaTypeIcon() );                   
   }

   private void removePartitionFromList( partitionNode node )
   {
   boolean done = false;

      /*
      // Now for the hard work.. we have to find the node
      */
      NListNode[] listNodes = m_replicaNList.getNodes();                
      // A null array is treated as an empty list, with nothing to remove.
      if (listNodes == null)
      {
         return;
      }
      int int_listNodes = listNodes.length;

      // Only the first node that equals the partitionNode is removed; the done flag keeps any
      // later match in the list.
      for (int idx = 0; idx < int_listNodes; idx++)
      {
         if ( ( done == false ) && (listNodes[idx].equals(node) == true) )
         {
            m_replicaNList.removeNode(listNodes[idx]);
            done = true;
         }
      }
   }

   /*
   // Save changes
   */
   public void saveChanges()
   {        

      // Stays true unless the tree walk ends normally; the finally block then shows the save error
      // box.
      boolean appearsFailed = true;
      Cursor oldCursor = getCursor();
      setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
      // Cleared when the user dismisses a progress dialog with Close, so replicas created later in
      // the same save get no dialog.
      boolean showStateDialog = true;             
      try
      {
         try
         {
            // The info icon marks the status line while the save runs; finally removes it again.
            m_statusMessage.setIcon( new ImageIcon(
               uicommon.getCachedImageAsync( "s_info.gif" )) );                           

            DefaultMutableTreeNode treeRoot = 
              (DefaultMutableTreeNode)m_tree.getModel().getRoot();
            if (treeRoot != null)
            {
               /*
               // Walk every node in the tree
               */					
               Enumeration entryList = treeRoot.breadthFirstEnumeration();
               // Breadth-first order handles a parent partition before its descendants. Each
               // node's pending check and type are compared with its existing replica, giving four
               // outcomes: delete, change type, create, or nothing.
               while( entryList.hasMoreElements() == true )
               {
                  DefaultMutableTreeNode nextNode =
                     (DefaultMutableTreeNode) entryList.nextElement();
                  partitionNode nextPNode = 
                     (partitionNode)nextNode.getUserObject();

                  // A failure on one node shows its error, and the walk goes on with the next
                  // node.
                  try
                  {
                  NDSReplica existReplica = 
                     nextPNode.getExistingReplica();
                     if (existReplica != null)
                     {
                        if (nextPNode.getChecked() == false)
                        {
                           /*
                           // Delete the current replica
                           */
                           // Status bar message - "DELETING_REPLICA"
                           displayStatusMessage(nextPNode,"DELETING_REPLICA"); 
                           // Example: a node that held a replica and was unchecked has that
                           // replica deleted from this server.
                           m_partitionService.deleteReplica(nextPNode.getOE(), 
												   m_serverFDN);
                        }
                        else
                        {
                           NDSReplicaType nextType = 
                              nextPNode.getReplicaType();
                           int intNextType = nextType.getType();

                           /*
                           // If the previous type does not match to the
                           // next type determine what needs to be done
                           */
                           if (existReplica.getReplicaType().getType() !=
                               intNextType)
                           {
                              /*
                              // Change the replica type
                              */
                              // Status bar message - "CHANGING_REPLCA_TYPE"
                              displayStatusMessage( nextPNode, 
                                 "CHANGING_REPLCA_TYPE");                    
                              int newReplicaType = 
                                  nextPNode.getReplicaType().getType();
                              // Only a differing numeric type causes a call, so a checked node
                              // whose type is unchanged costs nothing.
                              m_partitionService.changeReplicaType( 
                                 nextPNode.getOE(), m_serverFDN, 
                                 newReplicaType);
                           }
                        }
                     }
                     else
                     {
                        // An unchecked node without a replica needs nothing.
                        if (nextPNode.getChecked() == true)
                        {
                           /*
                           // Create the replica
                           */
                           // Status bar message - "CREATING_REPLICA"
                           displayStatusMessage( nextPNode, 
                              "CREATING_REPLICA");                       

                           int newReplicaType = 
                              nextPNode.getReplicaType().getType();
                           // The replica is requested first, then the optional dialog watches its
                           // state.
                           m_partitionService.createReplica(
                              nextPNode.getOE(), 
                              m_serverFDN, newReplicaType);

                           ReplicaStateDlg statusDialog = null;
                           if (showStateDialog == true)
                           {
                              // The state dialog polls the new replica until its state is 0 or the
                              // user dismisses it.
                              statusDialog = 
                                 new ReplicaStateDlg(this, this,
                                    nextPNode.toString() );
                              statusDialog.show();                                 
                           }
                           if (statusDialog != null)
                           {
                              // Cancel deletes the replica just created, undoing the request on
                              // the server.
                              if (statusDialog.wasCanceled() == true)
                              {
                                 m_partitionService.deleteReplica(nextPNode.getOE(), 
												         m_serverFDN);
                              }
                              else
                              {
                                 if (statusDialog.wasClosed() == true)
                                 {
                                    showStateDialog = false;
                                 }
                              }
                           }
                        }
                     }
                  }
                  catch(SPIException e)
                  {
                     new NSPIExceptionMsgBox( m_shell, e ).show();
                  }
               }
            }
            appearsFailed = false;
         }
         catch ( NullPointerException e )
         {
            // ignore
         }
      }
      finally
      {
         // Status line and cursor are reset whether the save finished or not.
         m_statusMessage.setIcon( null );                                 
         m_statusMessage.setText( " " );                                  
         setCursor( oldCursor );
         if (appearsFailed)
         {
            new NMsgBox(                                                   
               m_shell.getShellFrame(),                                    
               ReplicaCommon.getString("REPLICA_ERROR_CAPTION"),             
               ReplicaCommon.getString("CANT_SAVE_CHANGES"),   
               3 ).setVisible( true );                   
         }
      }
   }

   /*
   // Check data, we are saved outside of this object
   */
   public boolean saveData()
   {
      return(true);
   }                      

   /*
   // Change the variable that indicates we can see the page
   */
   public void setActive( boolean state )
   {
      super.setActive( state );
   }

   /**
    * Set all descendants to the desired state
    *
    * @param startNode The node to start with
    * @param state This is what we want the state to be set to
    */
   public void setDescendantsCheckState( DefaultMutableTreeNode startNode, 
                                         boolean                state )
   {

      /*
      // Set the checked state of each of my descendants
      */
      Enumeration nodesBelow = startNode.breadthFirstEnumeration();
      // Every loaded descendant except startNode goes through partitionNodeSetChecked, so the list
      // and the modified flag follow each change.
      while ( nodesBelow.hasMoreElements() == true )
      {
      DefaultMutableTreeNode nextNode =
         (DefaultMutableTreeNode) nodesBelow.nextElement();
         partitionNode nextPNode =                                     
            (partitionNode) nextNode.getUserObject();                  

         if (   (nextNode != startNode) 
             && (nextPNode != null)
            )
         {
            partitionNodeSetChecked( nextPNode, state ) ;                                          
         }
      }
   }

   /**
    * Set the replica type of all descendants that have no type
    * and no existing replica yet
    *
    * @param startNode The node to start with
    * @param type This is the replica type to set
    */
   public void setDescendantsReplicaType( DefaultMutableTreeNode startNode, 
                                          NDSReplicaType         type )
   {

      /*
      // Look for any of my descendants that have no replica type yet
      */
      Enumeration nodesBelow = startNode.breadthFirstEnumeration();
      while ( nodesBelow.hasMoreElements() == true )
      {
      DefaultMutableTreeNode nextNode =
         (DefaultMutableTreeNode) nodesBelow.nextElement();
         partitionNode nextPNode =                                     
            (partitionNode) nextNode.getUserObject();                  

         // Example: with type RW, a child with neither a replica nor a type becomes RW, while a
         // child holding a master replica keeps master.
         if (   (nextNode != startNode                   )    
             && (nextPNode != null                       )    
             && (nextPNode.getReplicaType()    == null   )    
             && (nextPNode.hasExistingReplica() == false )    
            )                                             
         {
            nextPNode.setReplicaType(type);
         }
      }
   }


   /*
   // Do necessary cleanup
   */
   public void shutdownSnapin()
   {
      super.shutdownSnapin();
   }

   public void treeWillCollapse( TreeExpansionEvent event )
   {
   }

   public void treeWillExpand( TreeExpansionEvent event )
   {
      /*
      // Read in the children and grandchildren of the expanding node
      */
      TreePath path = event.getPath();
      if (path != null)
      {
         // Nodes read before are skipped inside getPartitions, so reopening a node makes no
         // directory call.
         getGrandKids( (DefaultMutableTreeNode)path.getLastPathComponent() );
      }
   }

   /**
    * uncheck (remove) a tree node
    *
    */
   public void uncheckTreeNode()
   {
      // Set when a collapsed subtree was read here; only then does the uncheck cascade to
      // descendants.
      boolean nodeHasBeenExpanded = false;

      TreePath path = m_tree.getSelectionPath();
      if (path == null)
      {
         return;
      }

      /*
      // Get the data from the tree
      */
      DefaultMutableTreeNode nearestNode = 
         (DefaultMutableTreeNode)path.getLastPathComponent();
      partitionNode node = (partitionNode)(nearestNode.getUserObject());

      /*
      //  If the node isn't expanded...
      */
      if (   (m_tree.isCollapsed(path) == true)
          && (nearestNode.getChildCount() > 0) )
      {
         getAllDescendants (nearestNode);
         nodeHasBeenExpanded = true;
      }

      // The prompt is needed only when a replica would be removed, either this node's own or a
      // still-checked descendant's.
      if (   (node.hasExistingReplica() == true)
          || (doAnyDescendantsHaveAnExistingReplica(nearestNode) == true)
         )
      {
         /*
         // confirm the removal if (we need to)
         */
         if (confirmDeleteReplica(nearestNode, nodeHasBeenExpanded) == false)
         {
            // Declining leaves the node and its descendants checked.
            return;
         }
      }

      /*
      //  Uncheck node and remove it from the replica list
      */
      partitionNodeSetChecked(node, false );
      m_tree.repaint();
      if (nodeHasBeenExpanded == true)
      {
         // node.getChecked() is false by now, so every loaded descendant is unchecked too.
         setDescendantsCheckState( nearestNode, node.getChecked() );
      }
   }

   /*
   // Validate the availability of the list buttons
   */
   private void validateButtons( partitionNode node )
   {
      NDSReplicaType type = node.getReplicaType();

      // No type means there is nothing to change yet.
      boolean enableChange   = (type != null);

      if (enableChange == true)
      {
         switch (type.getType())
         {
            // Type 0 is what the dialog maps to the master button; it and type 3, which has no
            // button in the dialog, keep the change button disabled. Example: a node of type 1
            // enables it.
            case 0:
            case 3:
               {
                  enableChange = false;
                  break;
               }
            default:
               {
                  break;
               }
         }
      }
      m_changeReplicaTypeBtn.setEnabled( enableChange );
   }

   //
   //  Inner classes...
   //

   /*
   // This class handles the painting of each cell in the tree
   */ 
   public static class PartitionCellRenderer 
   extends DefaultTreeCellRenderer
   {
      /**
       * The panel is needed to ask whether a row's descendants share its check state.
       */
      private final ReplicaPartitionScopePanel outer;
      public PartitionCellRenderer ( ReplicaPartitionScopePanel outer )
      {
         this.outer = outer;
      }

      /**
       * The partitionNode itself is returned as the cell component, with its colors and icon set here.
       */
      public Component  getTreeCellRendererComponent( JTree         tree, 
                                                      Object        value, 
                                                      boolean       selected, 
                                                      boolean       expanded, 
                                                      boolean       leaf, 
                                                      int           row, 
                                                      boolean       hasFocus 
                                                    )
      {
      partitionNode treeNode;

         ImageIcon icon = null;
         super.getTreeCellRendererComponent (   tree, 
                                                value, 
                                                selected, 
                                                expanded, 
                                                leaf, 
                                                row, 
                                                hasFocus );

         DefaultMutableTreeNode treeNode1 =(DefaultMutableTreeNode) value;
         // The row's user object is cast to partitionNode; the renderer is only installed after
         // readData has given the root one.
         treeNode   = (partitionNode)treeNode1.getUserObject();

         /*
         // now determine which checked state we want
         */
         if (tree.isCollapsed(row) == true)
         {
            // Only a collapsed row can show the partial icon, since an open row shows its
            // children's icons itself. Example: a collapsed checked node with one unchecked loaded
            // child shows partial.
            if (outer.doAllDescendantsHaveTheSameCheckedState( 
               (DefaultMutableTreeNode) value ) == false)
            {
               icon = m_partialCheckedIcon;
            }
         }
         // Otherwise the icon follows the node's own flag.
         if (icon == null)
         {
            if (treeNode.getChecked())
            {
               icon = m_checkedIcon;
            }         
            else 
            {
               icon = m_uncheckedIcon;
            }
         }

         if (selected)
         {
            treeNode.setBackground( getBackgroundSelectionColor() );
            treeNode.setForeground( getTextSelectionColor() );
         }
         else
         {
            treeNode.setBackground( getBackgroundNonSelectionColor() );
            treeNode.setForeground( getTextNonSelectionColor() );
         }

         treeNode.setIcon( icon );
         // Opaque is set so the component paints the background colour chosen above.
         treeNode.setOpaque(true);

         return treeNode;
      }
   }

   /**
    * Dialog offering five replica types as radio buttons; callers read operationCanceled and
    * getReplicaType after show returns.
    */
   public static final class SelectReplicaTypeDlg 
   extends NDialog implements ActionListener, KeyListener
   {
      private final ReplicaPartitionScopePanel outer;
      private JButton   m_okButton;
      private JButton   m_cancelButton;
      private JButton   m_helpButton;
      private JRadioButton  m_masterButton;
      private JRadioButton  m_readWriteButton;
      private JRadioButton  m_readOnlyButton;
      private JRadioButton  m_virtualReadWriteButton;
      private JRadioButton  m_virtualReadOnlyButton;
      /**
       * Set by Cancel or Escape; OK leaves it false, so the selection stands.
       */
      private boolean m_canceled = false;
      private Container m_contentPane;
      private String m_hint = null;
      private ObjectEntry m_serverOe;                              
      private Component m_firstFocus;
      /**
       * Cleared on the first paint; paint does nothing else with it.
       */
      private boolean m_doFocusPaint_Kludge;

      public SelectReplicaTypeDlg( ReplicaPartitionScopePanel outer,
                                   Component                  parent, 
                                   String                     hint, 
                                   ObjectEntry              serverOe,               
                                   NDSReplicaType             currentReplicaType
                                 )
      {
         super( parent, ReplicaCommon.getString("SELECT_REPLICA_TYPE"), true );
         this.outer = outer;

         m_contentPane = getContentPane();
         m_serverOe = serverOe;
         m_hint = hint;
         m_firstFocus = null;
         m_doFocusPaint_Kludge = true;

         /*
         // Register the dialog as a Key Listener
         */
         addKeyListener(this);

         /*
         // populate the dialog
         */
         layoutControls ( currentReplicaType );

         // pack sizes the dialog to the controls that layoutControls just added.
         pack();
      }

      //
      // Event Listeners
      //

      public void actionPerformed( ActionEvent event )
      {
      // Every source but Help closes the dialog; Help opens help and keeps the dialog up.
      boolean closeDialog = true;
         Object target = event.getSource();
         if (target == m_cancelButton)
         {
            m_canceled = true;
         }
         else if (target == m_helpButton)
         {
            invokeHelp();
            closeDialog = false;
         }
         if (closeDialog == true)
         {
            this.dispose();
         }
      }

      //
      // access methods
      //

      public NDSReplicaType getReplicaType()
      {
      NDSReplicaType replicaType = null;

         // After a cancel the answer is always null, whatever button is selected.
         if (m_canceled)
         {
            return( replicaType );
         }
         // Checks follow the button order; with none selected the result is UNKNOWN, not null.
         if (m_masterButton.isSelected() == true)
         {
            replicaType = NDSReplicaType.MASTER;
         }
         else if (m_readWriteButton.isSelected() == true)
         {
            replicaType = NDSReplicaType.RW;
         }
         else if (m_readOnlyButton.isSelected() == true)
         {
            replicaType = NDSReplicaType.RO;
         }
         else if (m_virtualReadWriteButton.isSelected() == true)
         {
            replicaType = NDSReplicaType.VIRRW;
         }
         else if (m_virtualReadOnlyButton.isSelected() == true)
         {
            replicaType = NDSReplicaType.VIRRO;
         }
         else
         {
            replicaType = NDSReplicaType.UNKNOWN;
         }
         return( replicaType );
      }

      public void invokeHelp()
      {
         outer.m_shell.launchHelp( "novellreplica", "selectreplicatype", this);
      }

//
// KeyListener interface methods
//
      public void keyPressed( KeyEvent event )
      {
      }

      public void keyReleased( KeyEvent event )
      {
      int keyCode = event.getKeyCode();
         // Escape counts as Cancel.
         if ( keyCode == KeyEvent.VK_ESCAPE )
         {
            m_canceled = true;
            dispose();
         }
      }

      public void keyTyped( KeyEvent event )
      {
      }

      protected void layoutControls( NDSReplicaType currentReplicaType )
      {
         m_contentPane.setLayout( new BorderLayout( 10, 8 ) );

         /*
         //  top panel
         */
         m_masterButton = 
            NConeFactory.novellJRadioButton(
                  new JRadioButton(), 
               ReplicaCommon.getString("REPLICA_TYPE_MASTER"), "");
         Loc.setText(m_masterButton, 
            ReplicaCommon.getString("REPLICA_TYPE_MASTER"));
         m_readWriteButton = 
            NConeFactory.novellJRadioButton(
                  new JRadioButton(), 
               ReplicaCommon.getString("REPLICA_TYPE_RW"), "");
         Loc.setText(m_readWriteButton, 
            ReplicaCommon.getString("REPLICA_TYPE_RW"));
         m_readOnlyButton = 
            NConeFactory.novellJRadioButton(
               new JRadioButton(), 
               ReplicaCommon.getString("REPLICA_TYPE_READ_ONLY"), "");
         Loc.setText(m_readOnlyButton, 
            ReplicaCommon.getString("REPLICA_TYPE_READ_ONLY"));
         m_virtualReadWriteButton = 
            NConeFactory.novellJRadioButton(
               new JRadioButton(), 
               ReplicaCommon.getString("REPLICA_TYPE_VIRTUAL_RW"), "");
         Loc.setText(m_virtualReadWriteButton, 
            ReplicaCommon.getString("REPLICA_TYPE_VIRTUAL_RW"));
         m_virtualReadOnlyButton = 
            NConeFactory.novellJRadioButton(
               new JRadioButton(), 
               ReplicaCommon.getString("REPLICA_TYPE_VIRTUAL_READ_ONLY"), "");
         Loc.setText(m_virtualReadOnlyButton, 
            ReplicaCommon.getString("REPLICA_TYPE_VIRTUAL_READ_ONLY"));

         // The group makes the five buttons mutually exclusive; it lives on the panel and is
         // replaced each time a dialog is built.
         outer.m_buttonGroup = new ButtonGroup();
         outer.m_buttonGroup.add(m_masterButton);
         outer.m_buttonGroup.add(m_readWriteButton);
         outer.m_buttonGroup.add(m_readOnlyButton);
         outer.m_buttonGroup.add(m_virtualReadWriteButton);
         outer.m_buttonGroup.add(m_virtualReadOnlyButton);

         /*
         // Make the virtual buttons disabled
         // if not valid for this server.
         */
         if (ReplicaUtil.isOEValidDirXMLServer(outer.m_shell,m_serverOe) == false)
         {
            // Virtual types are offered only when ReplicaUtil accepts this server.
            m_virtualReadWriteButton.setEnabled(false);
            m_virtualReadOnlyButton.setEnabled(false);
         }

         /*
         // If we don't know what has been selected default
         // to the master or make sure that the correct one is checked
         */
         if (currentReplicaType == null)
         {
            // With no current type, master is preselected and gets first focus.
            outer.m_buttonGroup.setSelected(m_masterButton.getModel(), true);
            m_firstFocus = m_masterButton;
         }
         else
         {
         AbstractButton button = null;
         int int_currentReplicaType = currentReplicaType.getType();
            // Example: current type 2 selects the read-only button; an unlisted value such as 3
            // selects nothing, and OK then yields UNKNOWN.
            switch (int_currentReplicaType)
            {
               case 0:
                  button = m_masterButton;
                  break;
               case 1:
                  button = m_readWriteButton;
                  break;
               case 2:
                  button = m_readOnlyButton;
                  break;
               case 4:
                  button = m_virtualReadWriteButton;
                  break;
               case 5:
                  button = m_virtualReadOnlyButton;
                  break;
               default:
                  break;
            }
            if (button != null)
            {
               outer.m_buttonGroup.setSelected(button.getModel(),true);
               m_firstFocus = button;
            }
         }

         // Each row is an icon, a 5-pixel gap, then the radio button.
         Container masterPanel = new Box(BoxLayout.X_AXIS);                
         masterPanel.add( new JLabel(                                      
            uicommon.getImageIcon("master.gif"))); // NOI18N              
         masterPanel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );  
         masterPanel.add( (JComponent)m_masterButton );                    

         Container readWritePanel = new Box(BoxLayout.X_AXIS);
         readWritePanel.add( new JLabel( 
            uicommon.getImageIcon("readWrite.gif") ));
         readWritePanel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );
         readWritePanel.add( (JComponent)m_readWriteButton );

         Container readOnlyPanel = new Box(BoxLayout.X_AXIS);
         readOnlyPanel.add( new JLabel(
            uicommon.getImageIcon("readOnly.gif") ));
         readOnlyPanel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );
         readOnlyPanel.add( (JComponent)m_readOnlyButton );


         Container virtualReadWritePanel = new Box(BoxLayout.X_AXIS);
         virtualReadWritePanel.add( new JLabel(
            uicommon.getImageIcon("virReadWrite.gif") )); 
         virtualReadWritePanel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );
         virtualReadWritePanel.add( (JComponent)m_virtualReadWriteButton );

         Container virtualReadOnlyPanel = new Box(BoxLayout.X_AXIS);
         virtualReadOnlyPanel.add( new JLabel(
            uicommon.getImageIcon("virReadOnly.gif") )); 
         virtualReadOnlyPanel.add( Box.createRigidArea( new Dimension( 5, 0 ) ) );
         virtualReadOnlyPanel.add( (JComponent)m_virtualReadOnlyButton );

         Container buttonPanel = new NTitledPanel(                         
            ReplicaCommon.getString("REPLICA_TYPE_GB_TITLE"));         
         // One column, one row per type, in the same order as the checks in getReplicaType.
         buttonPanel.setLayout( new GridLayout( 0, 1 ) );                  
         buttonPanel.add( masterPanel );                                   
         buttonPanel.add( readWritePanel );                                
         buttonPanel.add( readOnlyPanel );                                 
         buttonPanel.add( virtualReadWritePanel );                         
         buttonPanel.add( virtualReadOnlyPanel );                          

         /*
         // bottom panel
         */
         m_okButton = new JButton( ReplicaCommon.getString("OK")   ) 
         {                 
            // Overriding isDefaultButton makes OK report itself as the default button.
            public boolean isDefaultButton() 
            {              
               return true;
            }              
         };                
         // The factory's return value replaces the reference, and the text and listener below go
         // onto that result.
         m_okButton = NConeFactory.novellJButton(
                        m_okButton,
                  ReplicaCommon.getString("OK"), ""); 

         Loc.setText( m_okButton, ReplicaCommon.getString("OK") );
         m_okButton.setEnabled( true );
         m_okButton.addActionListener( this );

            m_cancelButton = NConeFactory.novellJButton(
               new JButton( ReplicaCommon.getString("CANCEL") ),
                     ReplicaCommon.getString("CANCEL"), "");        
         m_cancelButton.addActionListener( this );
         Loc.setText(m_cancelButton, ReplicaCommon.getString("CANCEL"));

         m_helpButton = NConeFactory.novellJButton(
               new JButton( ReplicaCommon.getString("HELP") ),
               ReplicaCommon.getString("HELP"), "");
         Loc.setText( m_helpButton, ReplicaCommon.getString("HELP") );
         m_helpButton.addActionListener( this );

         JPanel bp = NConeFactory.novellJPanel(
         new JPanel( new FlowLayout( FlowLayout.RIGHT ) ), "", "");       
         bp.add( m_okButton );
         bp.add( m_cancelButton );
         bp.add( m_helpButton );

         /*
         //  put dialog together
         */
         if (m_hint != null)
         {
            // The hint label appears only when a hint was given; both callers in this file pass
            // one.
            add( new JLabel(m_hint), BorderLayout.NORTH);
         }
         add( buttonPanel, BorderLayout.CENTER );
         add( bp, BorderLayout.SOUTH );
      }

      public boolean operationCanceled()
      {
         return( m_canceled );
      }

      public void paint( Graphics g )
      {
         if (m_doFocusPaint_Kludge)
         {
            // first paint after the dialog becomes visible
            m_doFocusPaint_Kludge = false;
         }
         super.paint(g);
      }
   }

   /*
   // Dialog to observe the setting of a replica
   */
   public static class ReplicaStateDlg extends NDialog 
   implements ActionListener
   {
      /**
       * Runs on each timer tick; it polls the replica state and ends the dialog with REPLICA_ON
       * once the state value is 0.
       */
      class TimerListener implements ActionListener
      {
         public void actionPerformed(java.awt.event.ActionEvent e)
         {
            getReplicaState();
            if (mm_ndsReplicaState != null)
            {
               /*
               // state 0: the replica is on
               */
               if (mm_ndsReplicaState.getState() == 0)
               {
                  dismissDialog(REPLICA_ON);                                                     
               }
            }
         }
      }

      private final ReplicaPartitionScopePanel outer;
      private JButton mm_cancelButton;
      private JButton mm_closeButton;
      private JLabel  mm_statusLabel;
      private NDSReplicaState mm_ndsReplicaState = null;
      private Timer mm_timer;
      private String mm_partitionFDN;
      private ObjectEntry mm_partitionOe = null;                               
      /**
       * 0 until dismissDialog records one of the codes below; wasCanceled and wasClosed compare
       * against it.
       */
      private int mm_howDismissed = 0;
      private final int CANCEL_PRESSED = 0x0001;
      private final int CLOSE_PRESSED  = 0x0002;
      /**
       * Recorded when polling ends the dialog; wasCanceled and wasClosed both report false for it,
       * so saveChanges neither deletes the replica nor hides later dialogs.
       */
      private final int REPLICA_ON = 0x0003;

      public ReplicaStateDlg( ReplicaPartitionScopePanel  outer,              
                              Component                   parent,                                
                              String                      partitionFDN )                                                                     
      {
         super( parent,ReplicaCommon.getString("CREATING_REPLICA_TITLE"), true );                       

         this.outer = outer;

         /*
         // Set defaults
         */
         mm_ndsReplicaState = null;
         // The name is resolved to an object only on the first poll.
         mm_partitionFDN    = partitionFDN;
         mm_partitionOe     = null;
                
         layoutControls();                                            
                                                                      
         pack();                                                      

         /*
         // start a timer to update the status
         */
         mm_timer = new Timer( 500, new TimerListener() );
         // Polling every 500 ms starts as soon as the dialog is built, before it is shown.
         mm_timer.start();
      }

      /*
      // ActionListener
      */
      public void actionPerformed( ActionEvent event )
      {
         Object target = event.getSource();
         if (target == mm_cancelButton)
         {
            dismissDialog(CANCEL_PRESSED);
         }
         else if (target == mm_closeButton)
         {
            dismissDialog(CLOSE_PRESSED);
         }
      }

      private void dismissDialog(int dismissWith)
      {
         mm_howDismissed = dismissWith;
         // Stopping the timer keeps later ticks from polling after the dialog is gone.
         mm_timer.stop();
         dispose();
      }
      /**
       * private helper member to query the
       * current state of the partition
       */
      private void getReplicaState()
      {
         boolean appearsFailed = true;
         try
         {
            // -1 forces a text update on the first successful read.
            int previousState = -1;
            if (mm_ndsReplicaState != null)
            {
               previousState = mm_ndsReplicaState.getState();
            }
            if (mm_partitionOe == null)
            {
               // The partition is looked up by name under the server's root once, then reused on
               // every tick.
               mm_partitionOe = 
                  (( AdminNamespace)outer.m_ns).getObjectEntry(
                  outer.m_serverOe.getRoot(), mm_partitionFDN);
            }

            // Replica info for this partition on this server; its state is read next.
            NDSReplica tmpReplica = 
               (NDSReplica) outer.m_partitionService.getReplicaInfo(
               mm_partitionOe,outer.m_serverOe);

            mm_ndsReplicaState = (NDSReplicaState)(tmpReplica.getReplicaState());
            // The label is redrawn only when the state changes. Example: previous -1 and new state
            // 0 updates the text.
            if (previousState != mm_ndsReplicaState.getState())
            {
               updateStatusText();
            }

            appearsFailed = false;
         }
         catch (SPIException e)
         {
            new NSPIExceptionMsgBox( outer.m_shell, e ).show();
            // The SPI error has its own box already, so the generic one is suppressed.
            appearsFailed = false;
         }
         catch ( NullPointerException e )
         {
            // ignore
         }
         finally
         {
            if (appearsFailed)
            {
               new NMsgBox(                                                       
                  outer.m_shell.getShellFrame(),                                  
                  ReplicaCommon.getString("REPLICA_ERROR_CAPTION"),                 
                  ReplicaCommon.getString("CANT_READ_REPLICA_STATE"),                
                  3 ).setVisible( true );                       
            }
         }
      }

      /**
       * Layout the controls on the panel
       */
     protected void layoutControls()
     {
         // The partition name fills the CREATING_REPLICA message.
         Object[] params = new Object[]{mm_partitionFDN};


         Container contentPane = getContentPane();
         contentPane.setLayout( new BorderLayout( 10, 10 ) );

         /*
         // West panel
         */
         Container westPanel = NConeFactory.novellJPanel( new JPanel(), "", "");
         JLabel progressImage = 
            NConeFactory.novellJLabel(
                  new JLabel( new ImageIcon( 
                        uicommon.getCachedImageAsync( "Progress.gif" ) ) ), "", ""); 
         progressImage.setVerticalAlignment( SwingConstants.TOP );
         westPanel.add( progressImage );

         /*
         // Center panel
         */
         Container centerPanel = NConeFactory.novellJPanel( new JPanel(), "", "");
         centerPanel.setLayout( new BoxLayout( centerPanel, BoxLayout.Y_AXIS ) );

         String uuStr = ReplicaCommon.getFormattedString(
            "CREATING_REPLICA", params );       
         centerPanel.add( new JLabel(uuStr) );
         mm_statusLabel = NConeFactory.novellJLabel(
                               new JLabel(), "", "");
         centerPanel.add( mm_statusLabel );
         centerPanel.add( new JLabel(" ") );
         centerPanel.add( 
            NConeFactory.novellJLabel(
                  new JLabel(                                                      
               ReplicaCommon.getString("CREATE_REPLICA_CLOSE_HINT")) , "", "")); 

         // Before the first poll the state is null, so the label shows the UNKNOWN state's name.
         updateStatusText();

         /*
         // South Panel
         */
         mm_cancelButton = NConeFactory.novellJButton(
            new JButton( ReplicaCommon.getString("CANCEL") ),
                  ReplicaCommon.getString("CANCEL"), "");        
         mm_cancelButton.addActionListener( this );
         // Both buttons get the same fixed size so they line up.
         mm_cancelButton.setPreferredSize( new Dimension( 73, 25 ) );
         Loc.setText( mm_cancelButton, ReplicaCommon.getString("CANCEL") );

         mm_closeButton = NConeFactory.novellJButton(
            new JButton( ReplicaCommon.getString("CLOSE") ),
                  ReplicaCommon.getString("CLOSE"), "");        
         mm_closeButton.addActionListener( this );
         mm_closeButton.setPreferredSize( new Dimension( 73, 25 ) );
         Loc.setText( mm_closeButton, ReplicaCommon.getString("CLOSE") );

         Container southPanel = NConeFactory.novellJPanel( new JPanel(), "", "");
         southPanel.add( mm_closeButton );
         southPanel.add( mm_cancelButton );

         /*
         // Add the panels to the dialog box
         */
         contentPane.add( westPanel,  BorderLayout.WEST );
         contentPane.add( centerPanel, BorderLayout.CENTER );
         contentPane.add( southPanel, BorderLayout.SOUTH );
      }

      private void updateStatusText()
      {
      Object[] params = new Object[]{null};
      String state;
         if (mm_ndsReplicaState != null)
         {
            state = mm_ndsReplicaState.getStateName();
         }
         else
         {
            // With no state read yet, the UNKNOWN state's name is shown.
            state=((NDSReplicaState)NDSReplicaState.UNKNOWN).
                      getStateName();
         }
         params[0] = state;
         String uuString =
            ReplicaCommon.getFormattedString ("REPLICA_CURRENT_STATE", params); 
         mm_statusLabel.setText(uuString);
      }

      public boolean wasCanceled()
      {
         boolean retValue = false;
         if (mm_howDismissed == CANCEL_PRESSED)
         {
            retValue = true;
         }
         return (retValue);
      }

      public boolean wasClosed()
      {
         boolean retValue = false;
         if (mm_howDismissed == CLOSE_PRESSED)
         {
            retValue = true;
         }
         return (retValue);
      }
   }

}

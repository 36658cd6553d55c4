package com.novell.nss.admin;

import com.novell.application.console.snapin.AbstractPageSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.context.PageSnapinContext;
import com.novell.nss.c1common.nssC1LibMain;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * A page of a server's "Media" tab: a table of one kind of storage (devices, RAID devices, free
 * space, partitions, pools, NSS volumes, legacy volumes) with buttons for what can be done with
 * it. The table is read again from the server after each action.
 */
abstract class serverStoragePage extends AbstractPageSnapin implements ActionListener
{
	protected Shell theShell;
	protected JTable table;
	protected DefaultTableModel model;
	protected Vector objects = new Vector();
	private String[] actionKeys;
	private JButton[] buttons;

	/** The column heading keys. */
	abstract String[] columnKeys();

	/** The objects the table shows, from StorageMain.statStorage. */
	abstract Vector listObjects();

	/** The cells of an object's row. */
	abstract Object[] rowOf(Object o);

	/** The keys of the action buttons. */
	abstract String[] actionKeys();

	/** Do the action on the selected object (null if none is selected). */
	abstract void doAction(String key, Object selected);

	public boolean initAbstractSnapin(InitSnapinInfo info)
	{
		theShell = info.getShell();
		// The first page to start sets the shared shell, and later pages keep it.
		if (nssC1LibMain.shell == null)
			nssC1LibMain.shell = theShell;
		PageSnapinContext context = (PageSnapinContext)info.getSnapinContext();
		ObjectEntry server = context.getObjectCollection().getFirstElement();
		// Storage is loaded when none is loaded yet, or when it belongs to another server. Names
		// are compared ignoring case.
		if (StorageMain.statStorage == null || !server.getName().equalsIgnoreCase(nssC1LibMain.getServerName()))
			StorageMain.initStorage(server);
		// Loading failed. Return before the counters, menus or layout are touched.
		if (StorageMain.statStorage == null)
			return false;
		StorageMain.currentPropertyBook = context.getPropertyBook();
		// Counts the server pages that have started. shutdownSnapin calls cleanup.
		StorageMain.numServerProperties++;
		// while a server's book is open its menu items and toolbar buttons are off (cleanup turns them on)
		StorageMain.updateMenusAndToolbarStates(false);

		setLayout(new BorderLayout());
		String[] cols = columnKeys();
		String[] heads = new String[cols.length];
		for (int i = 0; i < cols.length; i++)
			heads[i] = NSSAdminTools.getString(cols[i]);
		// Cells are read-only. Changes go only through the action buttons.
		model = new DefaultTableModel(heads, 0) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		table = new JTable(model);
		// One row at most, so actionPerformed's single selected row is the whole selection.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		actionKeys = actionKeys();
		buttons = new JButton[actionKeys.length];
		for (int i = 0; i < actionKeys.length; i++) {
			buttons[i] = new JButton(NSSAdminTools.getString(actionKeys[i]));
			// The command is the key, not the translated label, so doAction's comparisons do not
			// depend on the language.
			buttons[i].setActionCommand(actionKeys[i]);
			buttons[i].addActionListener(this);
			buttonPanel.add(buttons[i]);
		}
		add(buttonPanel, BorderLayout.SOUTH);
		refresh();
		return true;
	}

	public String getTabName()
	{
		return NSSAdminTools.getString("MediaTabName");
	}

	public String getTabID()
	{
		return NSSAdminTools.getString("MediaTabID");
	}

	/**
	 * The table is re-read on becoming active, so changes made on another page show up.
	 */
	public void setActive(boolean active)
	{
		if (active)
			refresh();
	}

	public boolean saveData()
	{
		return true;
	}

	public void shutdownSnapin()
	{
		StorageMain.cleanup();
	}

	/** Show the objects as the server has them now. */
	void refresh()
	{
		// Nothing is loaded, so the table is left as it is.
		if (StorageMain.statStorage == null)
			return;
		// objects is replaced before the rows are rebuilt. Its order matches the row order, which
		// actionPerformed relies on.
		objects = listObjects();
		model.setRowCount(0);
		for (int i = 0; i < objects.size(); i++)
			model.addRow(rowOf(objects.elementAt(i)));
	}

	Frame getFrame()
	{
		return theShell.getShellFrame();
	}

	/**
	 * Formats a count of MB with the unit text.
	 */
	static String mb(long mb)
	{
		return nssC1LibMain.getSizeString(String.valueOf(mb), NSSAdminTools.getString("mbString"));
	}

	public void actionPerformed(ActionEvent e)
	{
		int row = table.getSelectedRow();
		// The table is not sorted, so the row index is the index into objects. An index outside
		// the list gives null.
		Object selected = (row < 0 || row >= objects.size()) ? null : objects.elementAt(row);
		doAction(e.getActionCommand(), selected);
		// After every action, even one that was cancelled or failed, storage is re-read before
		// refresh. Otherwise the table would show the old state.
		StorageMain.statStorage.initialize();
		refresh();
	}
}

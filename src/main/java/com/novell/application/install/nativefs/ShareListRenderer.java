package com.novell.application.install.nativefs;

import com.novell.application.install.util.ToolKit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a CIFS share point in a list as a label showing its path.
 */
class ShareListRenderer extends JLabel implements ListCellRenderer 
{

	/**
	 * Static, so one flag is shared by every instance; it holds only the state of the cell most
	 * recently configured, which works because the list configures then paints each cell in turn.
	 */
	protected static boolean selected;


    /**
     * Shows the path of the share point and remembers the selection state
     * for painting.
     * <P>
     * 
     * @return Component
     * @param list -
     *   list
     * @param value -
     *   the CIFSSharePoint to render
     * @param index -
     *   index
     * @param isSelected -
     *   isSelected
     * @param cellHasFocus -
     *   cellHasFocus
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
        boolean cellHasFocus) 
    {

		// The cast fails with ClassCastException for anything but a CIFSSharePoint, and a null
		// value throws on getPath.
		CIFSSharePoint sp = (CIFSSharePoint)value;
        String vShare = sp.getPath();


 		final ToolKit tk = new ToolKit();
		Font fFont = tk.getFont();

		setFont(fFont);
		setText(vShare);
		selected = isSelected;
        return this;
    }


	// Fills the background by hand according to the last rendered selection state
	public void paint(Graphics g)
	{
		if (selected ==true)
		{
			g.setColor(SystemColor.activeCaption);
			setForeground(Color.white);
		}
		else
		{
			setForeground(Color.black);
			g.setColor(Color.white);
		}

	// The fill has to come before super.paint, so the label's text is drawn over the background
	// instead of being hidden by it.
	g.fillRect(0,0,getWidth()+5,getHeight()-1);


		super.paint(g);
	}

}

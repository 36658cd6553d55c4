/*
 * A panel whose painting is handed to the PVTree set in m_tree.
 */
package com.novell.search.Client;

import java.awt.Graphics;
import java.awt.Panel;

class PVTreeView extends Panel
{
	PVTree m_tree = null;

	public void paint(Graphics g)
	{
		m_tree.paint_(g);
	}
}

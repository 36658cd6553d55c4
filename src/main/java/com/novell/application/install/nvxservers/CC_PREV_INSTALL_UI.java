package com.novell.application.install.nvxservers;

import com.novell.application.install.PropertyPanel;

/**
 * The page about a previous install of the web servers. AdminConfig and WebConfig keep a field
 * for it and never show it, so it holds nothing more than a page does.
 */
public class CC_PREV_INSTALL_UI extends PropertyPanel
{
}

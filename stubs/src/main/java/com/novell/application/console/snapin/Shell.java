/*
 * Stands in for the desktop management console's shell interface: what a snap-in asks of the console
 * host. The console of stubs/ (com.novell.application.console.shell.Console) implements it.
 */
package com.novell.application.console.snapin;

import com.novell.application.console.snapin.scope.Scope;

import java.awt.Component;
import java.awt.Cursor;
import javax.swing.JFrame;
import java.util.Locale;

import javax.swing.JPopupMenu;

public interface Shell
{
    /** Scope types: where a registered snap-in plugs in. */
    String SNAPIN_NAMESPACE = "namespace";
    String SNAPIN_PAGE = "page";
    String SNAPIN_MENU = "menu";
    String SNAPIN_POPUP_MENU = "popupmenu";
    String SNAPIN_TOOLBARITEM = "toolbaritem";
    String SNAPIN_VIEW = "view";

    /** getFocusState: the tree or the view has the focus. */
    int TREE_FOCUS = 1;
    int VIEW_FOCUS = 2;

    JFrame getShellFrame();

    Locale getLocale();

    void setCursor(Cursor cursor);

    void launchHelp(String helpSet, String helpID);

    void launchHelp(String helpSet, String helpID, Component parent);

    NamespaceSnapin getNamespaceSnapin(String name);

    /** New instances of the snap-ins registered for scope; showDetails (pages) or the caller starts them. */
    Snapin[] loadSnapins(Scope scope);

    /** New instances of the page snap-ins registered for the entry's namespace and type. */
    Snapin[] loadPageSnapins(ObjectEntry entry);

    ObjectEntryCollection getCurrentSelections();

    ObjectEntry getTreeSelection();

    void setTreeSelection(ObjectEntry entry);

    ObjectEntryEnumeration getChildren(ObjectEntry parent, ObjectType[] typesToExclude) throws SnapinException;

    String getDisplayName(ObjectEntry entry);

    /** The popup menu that the popup menu snap-ins give for the selected entries. */
    JPopupMenu getPopupMenu(ObjectEntryCollection entries);

    void executeDefaultPopupMenuItemAction(ObjectEntry entry);

    /** Opens a property book on the entries, with the page snap-ins registered for them. */
    void showDetails(ObjectEntryCollection entries, boolean modal);

    /** Opens a property book on the entries with the given pages. */
    void showDetails(ObjectEntryCollection entries, PageSnapin[] pages, boolean modal);

    void refreshCurrentView();

    void refreshEntireTree();

    int getFocusState();

    void viewGainedFocus();

    /** Shows a snap-in's error in a message box. */
    void handleSnapinException(SnapinException e);
}

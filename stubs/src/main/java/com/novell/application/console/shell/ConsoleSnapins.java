/*
 * Part of the desktop management console stand-in: the console's own snap-ins, registered like any
 * other (console/registrations.txt): two property pages of a User (General: Title and Description;
 * Contact: Telephone Number and Internet EMail Address), a Tools menu item with a wizard that creates
 * an Organizational Unit, a Properties toolbar button and a Delete popup menu item.
 */
package com.novell.application.console.shell;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.common.ui.AdminPage;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.MenuSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.PopupMenuSnapin;
import com.novell.application.console.snapin.Registration;
import com.novell.application.console.snapin.RegistrationItem;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.SnapinException;
import com.novell.application.console.snapin.ToolBarSnapin;
import com.novell.application.console.snapin.context.SnapinContext;
import com.novell.application.console.snapin.scope.GlobalScope;
import com.novell.application.console.snapin.scope.NamespaceTypeScope;
import com.novell.application.console.snapin.scope.Scope;
import com.novell.application.console.widgets.NTextArea;
import com.novell.application.console.widgets.NTextField;
import com.novell.application.console.widgets.NVerticalFlowLayout;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.utility.nmsgbox.NMsgBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

public class ConsoleSnapins implements Registration
{
    public RegistrationItem[] getRegistration()
    {
        NamespaceTypeScope user = new NamespaceTypeScope(Shell.SNAPIN_PAGE, NDSNamespace.name, "User");
        return new RegistrationItem[] {
            new RegistrationItem(user, GeneralPage.class.getName()),
            new RegistrationItem(user, ContactPage.class.getName()),
            new RegistrationItem(new GlobalScope(Shell.SNAPIN_MENU), NewUnitMenu.class.getName()),
            new RegistrationItem(new GlobalScope(Shell.SNAPIN_TOOLBARITEM), PropertiesButton.class.getName()),
            new RegistrationItem(new Scope(Shell.SNAPIN_POPUP_MENU) { // the directory's objects only
                public boolean matches(ObjectEntry o) { return NDSNamespace.name.equals(o.getNamespaceUniqueID()); } },
                DeleteItem.class.getName()) };
    }

    /** A snap-in of the console's own: its name, the shell and the context it was started with. */
    abstract static class Own
    {
        protected Shell shell;
        protected SnapinContext context;

        public boolean initSnapin(InitSnapinInfo info)
        {
            shell = info.getShell();
            context = info.getSnapinContext();
            return true;
        }

        public String getSnapinName()
        {
            return getClass().getSimpleName();
        }

        public String getSnapinDescription()
        {
            return getSnapinName();
        }

        public void shutdownSnapin()
        {
        }
    }

    /** A page of text fields, one a string attribute of the object. */
    public abstract static class AttributePage extends AdminPageSnapin
    {
        private String tab;
        private String[] attributes;

        protected AttributePage(String tab, String[] attributes)
        {
            this.tab = tab;
            this.attributes = attributes;
        }

        public boolean initSnapin(InitSnapinInfo info)
        {
            if (!super.initSnapin(info))
                return false;
            tabName = menuName = snapin_name = snapin_description = tab;
            thePanel = new AttributePanel(info, this, nsObj, attributes);
            return true;
        }
    }

    public static class GeneralPage extends AttributePage
    {
        public GeneralPage()
        {
            super("General", new String[] { "Title", "Description" });
        }
    }

    public static class ContactPage extends AttributePage
    {
        public ContactPage()
        {
            super("Contact", new String[] { "Telephone Number", "Internet EMail Address" });
        }
    }

    static class AttributePanel extends AdminPage
    {
        private String[] attributes;
        private NTextField[] fields;

        AttributePanel(InitSnapinInfo info, AdminPageSnapin snapin, NSObject nsObj, String[] attributes)
        {
            super(info, snapin, nsObj);
            this.attributes = attributes;
        }

        public String[] getHandledAttributeNames()
        {
            return attributes;
        }

        protected void layoutControls()
        {
            setLayout(new NVerticalFlowLayout(true, 5));
            fields = new NTextField[attributes.length];
            for (int i = 0; i < attributes.length; i++)
            {
                fields[i] = new NTextField(30);
                fields[i].setName(attributes[i]);
                fields[i].addKeyListener(new KeyAdapter()
                {
                    public void keyTyped(KeyEvent e)
                    {
                        propertyBook.setModified(true, pageSnapin);
                    }
                });
                JLabel label = new JLabel(attributes[i] + ":");
                label.setLabelFor(fields[i]);
                add(label);
                add(fields[i]);
            }
        }

        protected void readData()
        {
            for (int i = 0; i < attributes.length; i++)
            {
                ObjectAttribute a = nsObj.getAttribute(attributes[i]);
                Enumeration e = a == null ? null : a.getValueComponents();
                fields[i].setText(e != null && e.hasMoreElements() ? ((StringValue)e.nextElement()).getValue() : "");
                fields[i].setModified(false);
            }
        }

        protected void checkRights()
        {
        }

        /** Each field changed becomes the attribute's one value (none when emptied). */
        public boolean saveData()
        {
            for (int i = 0; i < attributes.length; i++)
            {
                if (!fields[i].isModified())
                    continue;
                ObjectAttribute a = nsObj.getAttribute(attributes[i]);
                if (a == null)
                {
                    ObjectEntry oe = nsObj.getObjectEntry();
                    try
                    {
                        a = new NDSObjectAttribute(((AdminNamespace)oe.getObjectType().getNamespace())
                                .getAttributeDefinition(oe, attributes[i]));
                        nsObj.addAttribute(a);
                    }
                    catch (SPIException | NamespaceException e)
                    {
                        new NMsgBox(parentFrame, "Error", attributes[i] + ": " + e.getLocalizedMessage(), NMsgBox.ERROR).setVisible(true);
                        return false;
                    }
                }
                a.removeAllComponents();
                try
                {
                    if (fields[i].getText().length() > 0)
                        a.addComponent(new StringValue(fields[i].getText()));
                }
                catch (NamespaceException e)
                {
                    new NMsgBox(parentFrame, "Error", attributes[i] + ": " + e.getLocalizedMessage(), NMsgBox.ERROR).setVisible(true);
                    return false;
                }
            }
            return true;
        }
    }

    /** Tools > New Organizational Unit...: a wizard (name, description, summary) in the selected container. */
    public static class NewUnitMenu extends Own implements MenuSnapin
    {
        public JMenuItem[] getMenuItems()
        {
            JMenuItem item = new JMenuItem("New Organizational Unit...");
            item.addActionListener(e -> run());
            return new JMenuItem[] { item };
        }

        public String getMenuLocation()
        {
            return "Tools";
        }

        private void run()
        {
            ObjectEntry parent = context.getObjectCollection().getFirstElement();
            if (parent != null && !parent.getObjectType().isContainer())
                parent = parent.getParent();
            if (parent == null || parent.getParent() == null)
            {
                new NMsgBox(shell.getShellFrame(), "New Organizational Unit", "Select a container first.", NMsgBox.INFORMATION).setVisible(true);
                return;
            }
            NWizard wizard = new NWizard(shell.getShellFrame(), "New Organizational Unit in " + parent.getName(), null, true);
            UnitPage name = new UnitPage(wizard, "Name of the new Organizational Unit:", true);
            UnitPage description = new UnitPage(wizard, "Description (may stay empty):", false);
            SummaryPage summary = new SummaryPage(wizard, shell, parent, name, description);
            wizard.addPage(name);
            wizard.addPage(description);
            wizard.addPage(summary);
            if (wizard.launch() == NWizard.FINISHED)
                shell.refreshEntireTree();
        }
    }

    /** A wizard page of one text field; a required one must be filled before Next. */
    static class UnitPage extends NWizardPage
    {
        NTextField field = new NTextField(30);
        private boolean required;

        UnitPage(NWizard wizard, String label, boolean required)
        {
            super(wizard);
            this.required = required;
            setLayout(new NVerticalFlowLayout(true, 5));
            add(new JLabel(label));
            add(field);
        }

        public int nextPage()
        {
            if (required && field.getText().trim().length() == 0)
            {
                new NMsgBox(this, wizard.getTitle(), "Enter a name.", NMsgBox.INFORMATION).setVisible(true);
                return -1;
            }
            return super.nextPage();
        }
    }

    /** Shows what will be created; Finish creates it. */
    static class SummaryPage extends NWizardPage
    {
        private Shell shell;
        private ObjectEntry parent;
        private UnitPage name;
        private UnitPage description;
        private NTextArea text = new NTextArea("", 5, 30);

        SummaryPage(NWizard wizard, Shell shell, ObjectEntry parent, UnitPage name, UnitPage description)
        {
            super(wizard);
            this.shell = shell;
            this.parent = parent;
            this.name = name;
            this.description = description;
            setLayout(new BorderLayout());
            text.setEditable(false);
            add(text, BorderLayout.CENTER);
        }

        public int onActivate(int direction)
        {
            text.setText("Organizational Unit: " + name.field.getText().trim() + "\nIn: " + parent.getName()
                    + "\nDescription: " + description.field.getText() + "\n\nFinish creates it.");
            return super.onActivate(direction);
        }

        public boolean finish()
        {
            AdminNamespace ns = (AdminNamespace)parent.getObjectType().getNamespace();
            try
            {
                ObjectEntry entry = ns.createObjectEntry(parent, name.field.getText().trim(), "Organizational Unit");
                Vector attributes = new Vector();
                if (description.field.getText().length() > 0)
                    attributes.addElement(new NDSObjectAttribute(ns.getAttributeDefinition(parent, "Description"),
                            new StringValue[] { new StringValue(description.field.getText()) }));
                ns.create(ns.createNSObject(entry, attributes));
                return true;
            }
            catch (SnapinException e)
            {
                shell.handleSnapinException(e);
            }
            catch (NamespaceException e)
            {
                shell.handleSnapinException(new SnapinException(e.getMessage()));
            }
            return false;
        }
    }

    /** A toolbar button that opens the property book of the selection. */
    public static class PropertiesButton extends Own implements ToolBarSnapin
    {
        public Component getToolBarItem()
        {
            JButton b = new JButton("Properties");
            b.addActionListener(e -> shell.showDetails(context.getObjectCollection(), false));
            return b;
        }
    }

    /** A popup menu item that deletes the object; the directory's refusal shows as the snap-in's error. */
    public static class DeleteItem extends Own implements PopupMenuSnapin
    {
        public JMenuItem[] getMenuItems()
        {
            JMenuItem item = new JMenuItem("Delete");
            item.addActionListener(e -> delete());
            return new JMenuItem[] { item };
        }

        private void delete()
        {
            ObjectEntry entry = context.getObjectCollection().getFirstElement();
            try
            {
                ((AdminNamespace)entry.getObjectType().getNamespace()).delete(entry);
                shell.refreshEntireTree();
            }
            catch (SnapinException e)
            {
                shell.handleSnapinException(e);
            }
        }
    }
}

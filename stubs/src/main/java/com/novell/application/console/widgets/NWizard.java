/*
 * Stands in for the desktop management console's wizard: a dialog that shows its pages one at a time
 * with Back, Next, Finish, Cancel and Help. Pages are numbered from 1 in the order added. Next asks the
 * page for the number of the next one (-1: stay, 0: the page after it); Back returns along the pages
 * shown; Finish asks the shown page. Each page's onActivate is told the direction it is reached in
 * (FORWARD, BACK). The Back, Next and Finish buttons are set before it, and it may change them: Back
 * when there is a page to go back to, Next when a later page exists, Finish on the last page. Pages
 * laid out by hand (no layout manager) get a page area that holds their parts.
 */
package com.novell.application.console.widgets;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Stack;
import java.util.Vector;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class NWizard extends NDialog implements ActionListener
{
    /** launch(): the wizard was finished, or cancelled. */
    public static final int FINISHED = 0;
    public static final int CANCELLED = 1;
    /** onActivate(direction): the page is reached going forward (first page, Next), or back (Back). */
    public static final int FORWARD = 0;
    public static final int BACK = 1;

    protected Frame parentFrame;
    protected JButton backButton = new JButton("< Back");
    protected JButton nextButton = new JButton("Next >");
    protected JButton finishButton = new JButton("Finish");
    protected JButton cancelButton = new JButton("Cancel");
    protected JButton helpButton = new JButton("Help");

    private Vector pages = new Vector();
    private Stack shown = new Stack();
    private int current = 0;
    private int result = CANCELLED;
    private CardLayout cards = new CardLayout();
    private JPanel pagePanel = new JPanel(cards);

    public NWizard(Frame parent, String title, Image image, boolean modal)
    {
        super(parent, title, modal);
        parentFrame = parent;
        getContentPane().setLayout(new BorderLayout());
        if (image != null)
            getContentPane().add(new JLabel(new ImageIcon(image)), BorderLayout.WEST);
        getContentPane().add(pagePanel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton[] b = { backButton, nextButton, finishButton, cancelButton, helpButton };
        for (int i = 0; i < b.length; i++)
        {
            b[i].addActionListener(this);
            buttons.add(b[i]);
        }
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                actionPerformed(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, "cancel"));
            }
        });
    }

    public void addPage(NWizardPage page)
    {
        pages.addElement(page);
        pagePanel.add(page, String.valueOf(pages.size()));
    }

    /** The page's number (from 1), 0 if it is not a page of this wizard. */
    public int getPageID(NWizardPage page)
    {
        return pages.indexOf(page) + 1;
    }

    /** The number of the page shown, 0 before the wizard is shown. */
    public int getCurrentPageID()
    {
        return current;
    }

    public NWizardPage getCurrentPage()
    {
        return current == 0 ? null : (NWizardPage)pages.elementAt(current - 1);
    }

    /** Shows the wizard at its first page; when modal, returns FINISHED or CANCELLED once closed. */
    public int launch()
    {
        result = CANCELLED;
        shown.clear();
        current = 0;
        if (pages.size() > 0)
            showPage(1, FORWARD);
        // pages laid out by hand (no layout manager) ask for no size: the page area fits their parts
        Dimension size = pagePanel.getPreferredSize();
        for (int i = 0; i < pages.size(); i++)
        {
            NWizardPage page = (NWizardPage)pages.elementAt(i);
            for (int j = 0; page.getLayout() == null && j < page.getComponentCount(); j++)
            {
                size.width = Math.max(size.width, page.getComponent(j).getX() + page.getComponent(j).getWidth());
                size.height = Math.max(size.height, page.getComponent(j).getY() + page.getComponent(j).getHeight());
            }
        }
        if (!pagePanel.isPreferredSizeSet() && !size.equals(pagePanel.getPreferredSize()))
            pagePanel.setPreferredSize(size);
        pack();
        setVisible(true);
        return result;
    }

    public void show()
    {
        if (current == 0 && !pages.isEmpty())
            launch();
        else
            super.show();
    }

    private void showPage(int id, int direction)
    {
        current = id;
        setBackButton(!shown.isEmpty());
        setNextButton(id < pages.size());
        setFinishButton(id == pages.size());
        cards.show(pagePanel, String.valueOf(id));
        int instead = getCurrentPage().onActivate(direction);
        if (instead != -1 && instead != id && instead >= 1 && instead <= pages.size())
        {
            shown.push(Integer.valueOf(id));
            showPage(instead, direction);
        }
    }

    /** Next: to the page the shown page names. */
    public void next()
    {
        int id = getCurrentPage().nextPage();
        if (id == 0)
            id = current + 1;
        if (id < 1 || id > pages.size())
            return;
        shown.push(Integer.valueOf(current));
        showPage(id, FORWARD);
    }

    /** Back: to the page shown before. */
    public void back()
    {
        if (!shown.isEmpty())
            showPage(((Integer)shown.pop()).intValue(), BACK);
    }

    /** Finish: closes the wizard as finished if the shown page agrees. */
    public void finish()
    {
        if (getCurrentPage().finish())
        {
            result = FINISHED;
            setVisible(false);
            dispose();
        }
    }

    protected void help()
    {
        getCurrentPage().help();
    }

    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        if (src == backButton)
            back();
        else if (src == nextButton)
            next();
        else if (src == finishButton)
            finish();
        else if (src == helpButton)
            help();
        else if (src == cancelButton)
        {
            result = CANCELLED;
            setVisible(false);
            dispose();
        }
    }

    public void setBackButton(boolean enabled)
    {
        backButton.setEnabled(enabled);
    }

    public void setNextButton(boolean enabled)
    {
        nextButton.setEnabled(enabled);
    }

    public void setFinishButton(boolean enabled)
    {
        finishButton.setEnabled(enabled);
    }

    public void setWizardPageSize(Dimension size)
    {
        pagePanel.setPreferredSize(size);
    }
}

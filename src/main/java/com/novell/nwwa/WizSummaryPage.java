/*
 * Shows a read-only list of every configuration record marked in use. The list is rebuilt from the
 * configRecord on each activation, so it reflects whatever the earlier pages stored. Each record
 * adds its name, then each non-empty value from value1 to value5 on its own line with a double
 * indent, then a blank line. finish hides the wizard dialog and reports success.
 */
package com.novell.nwwa;

import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NDialog;
import com.novell.application.console.widgets.NTextArea;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.utility.localization.Loc;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class WizSummaryPage extends NWizardPage {
  private Shell shell;
  private  NWizard  wiz;
  private  NTextArea  ta;
  private configRecord thisConfig;
  
  public WizSummaryPage(NWizard wizard, Shell sh, configRecord theConfig) {
    super(wizard);
    shell = sh;
    wiz = wizard;
	thisConfig = theConfig;

    setLayout(new BorderLayout(0, 10));
    NWrapLabel intro = new NWrapLabel(nwwa.getString("WIZ_SUMMARY"), false);
    NWrapLabel next = new NWrapLabel(nwwa.getString("WIZ_FINISHED"), true);
    JPanel summaryPanel = new JPanel(new BorderLayout(0, 1));
    JLabel summaryLabel = new JLabel();
    // The area asks for 25 rows and 1 column. The centre position of the BorderLayout stretches it
    // to the page's width.
    ta = new NTextArea("", 25 , 1);
    JScrollPane scroller =  new JScrollPane(ta);
    ta.setEditable(false);
    Loc.setText(summaryLabel, ta, nwwa.getString("WIZ_SUMMARY_SERVICES"));
    summaryPanel.add(summaryLabel, BorderLayout.NORTH);
    summaryPanel.add(scroller, BorderLayout.CENTER);
    add(summaryPanel, BorderLayout.CENTER);
    add(intro, BorderLayout.NORTH);
    add(next, BorderLayout.SOUTH);
	ta.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_SUMMARY_SERVICES"));
	ta.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_SUMMARY_SERVICES"));
  }
  
  public int onActivate(int direction) {
    // The text is rebuilt from scratch on every activation, including when the user returns after
    // changing earlier pages.
    ta.setText("");
    StringBuffer summary = new StringBuffer("");
    // The indent and line-break strings come from the nwwa resources, so every line of the summary
    // uses them.
    String indent = nwwa.getString("INDENT_SPACES");
    String newLine = new String(nwwa.getString("CAR_RETURN"));
    
    for (int i=0; i<thisConfig.size(); i++) {
      if (thisConfig.getUseRecord(i)) {
      	//	Add name of gadget
        summary.append(indent + thisConfig.getRecordName(i) + newLine);
        //	Add URL
        if (thisConfig.getValue1(i) != "") {
	        summary.append(indent + indent + thisConfig.getValue1(i) + newLine);
        }
        //	Add user name
        if (thisConfig.getValue2(i) != "") {
	        summary.append(indent + indent + thisConfig.getValue2(i) + newLine);
        }
        //	protocol
        if (thisConfig.getValue3(i) != "") {
	        summary.append(indent + indent + thisConfig.getValue3(i) + newLine);
        }
        //	authentication type
        if (thisConfig.getValue4(i) != "") {
	        summary.append(indent + indent + thisConfig.getValue4(i) + newLine);
        }
        //	fifth value
        if (thisConfig.getValue5(i) != "") {
	        summary.append(indent + indent + thisConfig.getValue5(i) + newLine);
        }
	    // A blank line separates one record's block from the next.
	    summary.append(newLine);
      }
    }
    ta.setText(summary.toString());
    // The caret is put back at the start so the view begins at the first record after setText.
    ta.setCaretPosition(0);
    ta.requestFocus();
	// super.onActivate runs after the text is built, and its result is passed back unchanged.
	return super.onActivate(direction);
  }
  
	/**
	 * Hides the wizard by casting it to NDialog, so the wizard must be an NDialog or the cast
	 * throws ClassCastException. Always returns true.
	 */
	public boolean finish()
	{
		((NDialog) super.wizard).setVisible(false);
		return true;
	}

	public void help() {
		shell.launchHelp("nwwa", "gadget_summary", wiz);
		return;
	}

    public Dimension getPreferredSize() {
        return new Dimension(450, 300);
    }

}

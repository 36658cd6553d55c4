/*
 * Builds a weekly login-time grid of 7 day rows by 48 half-hour cells, tied to the hidden input
 * eDir$target$Login_Allowed_Time_Map. The init script passes that attribute's current value to
 * initTimeRestrictions. The cells carry ids RD0 to RD335, and the script helpers address them by
 * those ids. getSharedHeaderCode supplies the script and stylesheet that define those helpers, and
 * getSharedStringtables names the string table used for labels. When m_readOnly is set, the cells
 * have no mouse handlers and the add/remove, update and reset controls are left out.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

public class TimeRestrictionsHandler extends UiHandler {

    /**
     * The XML helpers, the time-restriction script and its stylesheet, which supply the functions
     * and CSS classes such as available and restricted used in the markup below.
     */
    private static final  String[] m_sharedCode = {
                                            "inc:dev/XmlScripts.inc",
                                            "js:fw/TimeRestrictions.js",
                                            "css:fw/TimeRestrictions.css"
                                          };
    /**
     * String table requested for this handler, returned by getSharedStringtables.
     */
    private static final  String[] m_stringtables = {
                                              "FwResources"
                                            };

    public void printInitCode(PrintWriter pw, String indent) {

      // Passes the stored attribute value, converted for a script string, to initTimeRestrictions;
      // this runs before the user edits anything.
      pw.println(indent +"initTimeRestrictions(\"{VAR toScript(eDir$target$Login_Allowed_Time_Map)}\");");

    }

    /**
     * Writes the complete grid table; every row spans 50 columns, two for the day label and a
     * spacer, then 48 cells.
     */
    public void printUiCode(PrintWriter pw, String indent) {

    	pw.println(indent +"<br>");
    	// daysTable is assigned in a script block before any grid row, so the printDayString calls
    	// in the rows run after it exists; entries go Sunday to Saturday to match rowIndex 0 to 6.
    	pw.println(indent +"<script>daysTable = [\"{STRING ModifyTR.Sunday}\","
    					+ "\"{STRING ModifyTR.Monday}\","
    	        + "\"{STRING ModifyTR.Tuesday}\","
    					+ "\"{STRING ModifyTR.Wednesday}\","
    			    + "\"{STRING ModifyTR.Thursday}\","
    	        + "\"{STRING ModifyTR.Friday}\","
    					+ "\"{STRING ModifyTR.Saturday}\"];</script>");
    	// The hidden field starts empty; the grid is filled from the attribute value by the init
    	// script, not from this input.
    	pw.println(indent +"<input name=\"eDir$target$Login_Allowed_Time_Map\" type=\"hidden\" value=\"\">");
    	pw.println(indent +"<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
    	pw.println(indent +"\t<tr>");
    	pw.println(indent +"\t\t<td class=\"mediumtext\">&nbsp;</td>");
    	pw.println(indent +"\t\t<td></td>");
    	pw.println(indent +"\t\t<td colspan=\"48\">");
    	pw.println(indent +"         <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
    	pw.println(indent +"\t        <tr>");
    	// The legend shows a sample cell of each CSS class next to its label.
    	pw.println(indent +"\t           <td class=\"available\"></td>");
    	pw.println(indent +"\t           <td class=\"smalltext\" width=\"100\">&nbsp;{STRING ModifyTR.Avaliable}</td>");
    	pw.println(indent +"\t\t        <td class=\"restricted\"></td>");
    	pw.println(indent +"\t\t        <td class=\"smalltext\" width=\"100\">&nbsp;{STRING ModifyTR.Restricted}</td>");
    	// The shift-click hint is shown only when cells are clickable; read-only mode prints an
    	// empty cell so the legend row keeps its column count.
    	if (!m_readOnly)
        {
    	pw.println(indent +"\t\t        <td class=\"smalltext\" nowrap>&nbsp;{STRING ModifyTR.ShiftClickNote}</td>");
        }
    	else
        {
    		pw.println(indent +"\t\t        <td class=\"smalltext\" nowrap>&nbsp;</td>");
        }

    	pw.println(indent +"\t        </tr>");
    	pw.println(indent +"         </table>");
    	pw.println(indent +"      </td>");
    	pw.println(indent +"\t</tr>");
    	pw.println(indent +"\t<tr>");
    	pw.println(indent +"\t\t<td colspan=\"50\"><font size=\"2\">&nbsp;</font></td>");
    	pw.println(indent +"\t</tr>");
    	pw.println(indent +"\t<tr>");
    	pw.println(indent +"\t\t<td colspan=\"2\"></td>");
    	// AM and PM each span 24 columns, which is 12 hours of two half-hour cells.
    	pw.println(indent +"\t\t<td colspan=\"24\" bgcolor=\"#F7F7F7\" class=\"timeText\" align=\"center\">AM</td>");
    	pw.println(indent +"\t\t<td colspan=\"24\" bgcolor=\"#F7F7F7\" class=\"timeText\" align=\"center\">PM</td>");
    	pw.println(indent +"\t</tr>");
    	pw.println(indent +"\t<tr>");
    	pw.println(indent +"\t\t<td colspan=\"2\">&nbsp;</td>");
    	// Each hour label spans two cells; the sequence runs 12, 1 to 11, 12, 1 to 11, which
    	// covers 24 hours.
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">12</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">1</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">2</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">3</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">4</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">5</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">6</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">7</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">8</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">9</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">10</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">11</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">12</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">1</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">2</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">3</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">4</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">5</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">6</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">7</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">8</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">9</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">10</td>");
    	pw.println(indent +"      <td width=\"15\" colspan=\"2\" class=\"smalltext\">11</td>");
    	pw.println(indent +"\t</tr>");

    	// The row and column loops are emitted as directives, so one emitted cell template expands
    	// into 7 times 48 cells.
    	pw.println(indent +"\t{SET rowIndex = 0}");
    	pw.println(indent +"\t{WHILE rowIndex < 7}");
    	pw.println(indent +"\t<tr>");
    	pw.println(indent +"\t\t<td class=\"smalltext\"><script>printDayString({VAR rowIndex});</script></td>");
    	pw.println(indent +"\t\t<td></td>");

    	pw.println(indent +"\t   {SET colIndex = 0}");
    	pw.println(indent +"\t   {WHILE colIndex < 48}");
    	// Each cell gets a unique id; for example, row 1 and column 3 give idVal 1*48+3 = 51, so
    	// the id is RD51, and the last cell is RD335.
    	pw.println(indent +"\t\t{SET idVal = rowIndex * 48 + colIndex}");
    	if (!m_readOnly)
        {
    		// Editable cells toggle through doSelectObject, passing whether Shift was held, and
    		// highlight on hover; only the browser named "NSN" gets a non-breaking space inside
    		// the cell.
    		pw.println(indent +"\t\t<td id=\"RD{VAR idVal}\" onclick=\"javascript:doSelectObject(this,event.shiftKey);\" onmouseover=\"setSelectionColors(this);\" onmouseout=\"resetSelectionColors(this);\" class=\"available\">{IF Browser.name == \"NSN\"}&nbsp;{ENDIF}</td>");
        }
    	else
        {
    		// Read-only cells keep the same id and class, so the init script can still colour
    		// them, but they have no handlers.
    		pw.println(indent +"\t\t<td id=\"RD{VAR idVal}\" class=\"available\"></td>");
        }

    	pw.println(indent +"\t   {INC colIndex}");
    	pw.println(indent +"\t   {ENDWHILE}");
    	pw.println(indent +"\t</tr>");

    	pw.println(indent +"   {INC rowIndex}");
    	pw.println(indent +"   {ENDWHILE}");

    	// The add/remove choice, the buttons and the save note appear only when editable.
    	if (!m_readOnly)
        {
    		pw.println(indent +"\t<tr>");
    		pw.println(indent +"\t\t<td colspan=\"50\"><font size=\"2\">&nbsp;</font></td>");
    		pw.println(indent +"\t</tr>");
    		pw.println(indent +"\t<tr>");
    		pw.println(indent +"\t\t<td colspan=\"2\"></td>");
    		pw.println(indent +"\t\t<td colspan=\"48\" class=\"mediumtext\">");
    		// "Add" is checked by default, so a click adds time unless the user picks remove.
    		pw.println(indent +"\t\t<input id=\"rb1\" type=\"radio\" value=\"true\" checked name=\"ADDBOOLEAN\"><label for=\"rb1\">{STRING ModifyTR.AddOption}</label><br>");
    		pw.println(indent +"\t   <input id=\"rb2\" type=\"radio\" name=\"ADDBOOLEAN\" value=\"false\"><label for=\"rb2\">{STRING ModifyTR.RemoveOption}</label></td>");
    		pw.println(indent +"\t</tr>");
    		pw.println(indent +"\t<tr>");
    		pw.println(indent +"\t\t<td colspan=\"50\"><font size=\"2\">&nbsp;</font></td>");
    		pw.println(indent +"\t</tr>");
    		pw.println(indent +"\t<tr>");
    		pw.println(indent +"\t\t<td colspan=\"2\"></td>");
    		pw.println(indent +"\t\t<td colspan=\"48\" valign=\"top\">");
    		// Update and reset call updateTimeRestrictions and resetTimeRestrictions from the
    		// shared script.
    		pw.println(indent +"\t\t<a href=\"javascript:updateTimeRestrictions()\"> <img src=\"{VAR Templates.Images.url}/dev/{STRING Button.Update.image}\" align=\"left\" img alt=\"{STRING Button.Update.alt}\" border=\"0\"></a>");
    		pw.println(indent +"\t   <a href=\"javascript:resetTimeRestrictions()\"> <img src=\"{VAR Templates.Images.url}/dev/{STRING Button.Reset.image}\" align=\"left\" img alt=\"{STRING Button.Reset.alt}\" border=\"0\"></a>");
    		pw.println(indent +"\t</tr>");
    		pw.println(indent +"\t<tr>");
    		pw.println(indent +"\t\t<td colspan=\"50\"><font size=\"2\">&nbsp;</font></td>");
    		pw.println(indent +"\t</tr>");
    		pw.println(indent +"\t<tr>");
    		pw.println(indent +"\t\t<td colspan=\"2\"></td>");
    		pw.println(indent +"\t   <td colspan=\"48\" class=\"smalltext2d\">{STRING ModifyTR.SaveNote}</td>");
    		pw.println(indent +"\t</tr>");
        }
    	// The table is closed in both modes.
    	pw.println(indent +"</table>");

    }

    /**
     * Returns the same shared resource list for every instance, whatever its read-only state.
     */
    public String[] getSharedHeaderCode()
    {
        return m_sharedCode;
    }
    /**
     * Names the string table the generated {STRING ...} keys are looked up in.
     */
    public String[] getSharedStringtables()
    {
        return m_stringtables;
    }

}

/*
 * Shows a block of text that word-wraps to a width given in pixels or as a count of a configured
 * widest character, with the font, that count and the word delimiters read from a
 * PropertiesMsgFile. getPreferredSize sizes the component by counting rows through processRows
 * without drawing. paint calls the same processRows with a Graphics, which renders the rows once
 * into a cached off-screen image and copies it to the screen. processRows asks getRowText for one
 * row at a time; each call returns the row and writes the next start index into a one-element
 * array. Each setter that changes appearance discards the cached image through resetImage, so the
 * next paint redraws it.
 */
package com.novell.application.console.widgets;

import com.novell.application.install.util.PropertiesMsgFile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class NWrapLabel extends JComponent {
    /**
     * Measures all text; it is replaced by setFont, and sizing and wrapping use it without a null
     * check.
     */
    private FontMetrics metrics;
    private String text = "";    
    /**
     * totalChars is kept equal to the text length by setText and init. A maxPixels of 0 means the
     * width comes from maxWidestCharsPerLine.
     */
    private int totalChars, maxPixels, maxWidestCharsPerLine;
    private Font font;
    /**
     * When true, the preferred size is a single line as wide as the whole text.
     */
    private boolean freeFlow = false;
    private Color foreground = Color.black;
    private Color background;
    /**
     * hInset and vInset are the border's summed insets; they are refreshed only in
     * getPreferredSize and reused by processRows.
     */
    private int margin, vInset, hInset;
    private Image image;
    /**
     * Tells whether image already holds the drawn text, so later paints only copy the image.
     */
    private boolean drawn;
    private PropertiesMsgFile msgFile;

    public NWrapLabel(String str) {
        init(str, false);
    }

    public NWrapLabel(String str, boolean freeFlow) {
        init(str, freeFlow);
    }

    public void setForeground(Color color) {
        if(color != null) {
            resetImage();
            foreground = color;
            repaint();
        }
    }

    public void setBackground(Color color) {
        if(color != null) {
            resetImage();
            background = color;
            repaint();
        }
    }

    public void setBorder(Border border, int margin) {
        if(margin > 0)
            this.margin = margin;
        resetImage();
        super.setBorder(border);
        repaint();
    }

    public void setText(String str) {
        if(str != null) {
            resetImage();
            text = str;
            totalChars = str.length();
            repaint();
        }
    }

    /**
     * Clears the pixel width, because a nonzero maxPixels takes priority over the character count.
     */
    public void setWidthInChars(int widest) {
        if(widest > 0) {
            resetImage();
            maxPixels = 0;
            maxWidestCharsPerLine = widest;
            revalidate();
            repaint();
            doLayout();
        }
    }

    public void setWidthInPixels(int pixels) {
        if(pixels > 0) {
            resetImage();
            maxPixels = pixels;
            revalidate();
            repaint();
            doLayout();
        }
    }

    public void setFreeFlow(boolean freeform) {
        resetImage();
        maxPixels = 0;
        freeFlow = freeform;
        if(!freeFlow) {
            // Leaving free flow restores the configured character limit, and the line above drops
            // any pixel width.
            maxWidestCharsPerLine = new Integer(msgFile.getMessage("Data.widestCharsPerLine")).intValue();
        }
        revalidate();
        repaint();
        doLayout();
    }

    public void setFont(Font f) {
        super.setFont(f);
        resetImage();
        font = f;
        metrics = getFontMetrics(f);
        repaint();
    }

    public void setMargin(int margin) {
        if(margin > 0) {
            resetImage();
            this.margin = margin;
            repaint();
        }
    }

    public Dimension getPreferredSize() { 
        Dimension d = new Dimension();
        Border border = getBorder();
        // The insets are stored in fields because processRows subtracts them from the component's
        // actual width.
        if(border != null) {
            Insets insets = border.getBorderInsets(this);
            vInset = insets.top + insets.bottom;
            hInset = insets.left + insets.right;
        }
        if(freeFlow) {
            d.width = metrics.stringWidth(text) + margin*2 + hInset;
            d.height = metrics.getHeight() + margin*2 + vInset;
        }
        else {
            if(maxPixels > 0) {
                d.width = maxPixels + margin*2 + hInset;
                // processRows with no Graphics only counts rows, so the height is rows times line
                // height plus margins and insets.
                d.height = processRows(null) * metrics.getHeight() + margin*2 + vInset;
            }
            else {    
                d.width = getWidestLine() + margin*2 + hInset;
                d.height = processRows(null) * metrics.getHeight() + margin*2 + vInset;
            }
        }
        return d;
    }

    /**
     * Returns the pixel width of the widest newline-separated line, capped at the width of
     * maxWidestCharsPerLine copies of the configured widest character; with a limit of 40, no line
     * is reported wider than 40 such characters.
     */
    private int getWidestLine() {
        String str = text,
        lineWidth = "";
        int nextNewline = 0,
        widestline = 0,
        startpos = 0,
        endpos = 0;
        //calc the width in pixels based on widest character
        if(text.length() == 0)
            return 0;
        for(int i=0; i<maxWidestCharsPerLine; i++)
            lineWidth += msgFile.getMessage("Data.widestChar");
        // This local shadows the maxPixels field and holds only the cap.
        int maxPixels = metrics.stringWidth(lineWidth);
        nextNewline = getNextNewlineChar(startpos);
        if(nextNewline >= 0) {
            do {
                endpos = nextNewline;
                widestline = Math.max(getPixelLength(str, startpos, endpos), widestline);
                //get next line within the bounds of the string length
                startpos = endpos + 1;
                // A newline as the last character ends the scan, so no empty last line is
                // measured.
                if(startpos > totalChars - 1)
                    return Math.min(widestline, maxPixels);
                nextNewline = getNextNewlineChar(startpos);
                //if not a newline embedded, then last line
                if(nextNewline < 0) {
                    widestline = Math.max(getPixelLength(text, startpos, totalChars), widestline);
                    break;
                }
            } while(true);
        }
        else {
            // With no newline the whole text is measured as one line.
            widestline = Math.max(getPixelLength(text, startpos, totalChars), widestline);
        }
        return Math.min(widestline, maxPixels);
    }

    /**
     * Returns the index of the next newline at or after startpos that is not preceded by a
     * backslash, or -1; a newline at index 0 has no character before it and is returned at once.
     */
    private int getNextNewlineChar(int startpos) {
        int n = 0;
        int pos = 0;
        char escape = '\\';
        //newlines preceded by a backslash are skipped
        do {
            n = text.indexOf('\n', startpos);
            if(n == -1)
                return -1;
            if(n == 0)
                return n;
            pos = n - 1;
            if(text.charAt(pos) != escape)
                return n;
            startpos = n + 1;
        } while(true); 
    }

    private int getPixelLength(String str, int p1, int p2) {
        String lineWidth = str.substring(p1, p2);
        return metrics.stringWidth(lineWidth);
    }

    /**
     * Returns the number of rows needed to wrap the text at the available width; with a non-null
     * Graphics it also paints them.
     */
    private synchronized int processRows(Graphics g) {
        Dimension d = getSize();
        Graphics og = null;
        String str;
        int rowCount = 0,
        height = metrics.getHeight(),
        maxDescent = metrics.getMaxDescent(),
        maxHeight = 0,
        ns[] = new int[1],
        startpos = 0;
        
        // Before layout the size is 0, so the preferred text width is used, which already excludes
        // margins and insets.
        if(d.width < 1) {
            if(maxPixels > 0) {
                d.width = maxPixels;
            }
            else {
                d.width = getWidestLine();
            }
        }
        else {
            d.width = d.width - ((margin*2) + hInset);
        }

        if(g != null) {
            // When the image already exists, og stays null and drawn is already true, so
            // drawString is skipped and the image is only copied.
            if(image == null) {
                drawn = false;
                image = createImage(d.width - margin, d.height - (margin*2) - vInset);
                og = image.getGraphics();
                og.setColor(background);
                og.fillRect(0, 0, d.width - hInset, d.height- margin - vInset);
                og.setFont(font);
                og.setColor(foreground);
            }
        }
        str = "";
        for(int i=startpos; i<totalChars; i=ns[0]) {
            rowCount++;
            str = getRowText(d.width, i, ns, g);
            if(str!= null) {
                maxHeight += height;
                if(g != null) {
                    if(!drawn)
                        og.drawString(str, 0, maxHeight - maxDescent);
                }
            }
            else
                break;
        }
        if(g != null) {
            if(!drawn) {
                og.dispose();
                drawn = true;
            }
            g.drawImage(image, margin, margin, this);
        }
        return rowCount;
    }
    
    /**
     * Returns the text of the row starting at start that fits in rwidth pixels, and stores in
     * ns[0] the index where the next row starts.
     */
    private String getRowText(int rwidth, int start, int ns[], Graphics g) {
        String str = null,
        rowtext = "";
        int tempC = 0;
        int spaceC = -1;
        int connectorC = -1;
        char cur = 'z';
        boolean breakpoint = false;
        if(text.length() == 0)
            return "";
        int pos;
        for(pos=start; pos<totalChars; pos++) {
            cur = text.charAt(pos);
            switch(cur) {
            // Blanks never end a row here; they only mark the latest place a row may break.
            case ' ':
            case '\t':
                spaceC = pos;                
                break;
            case '\n':
                spaceC = pos;
                breakpoint = true;
                break;
            default:
                rowtext = text.substring(start, pos+1);
                // The row is measured from start on each character, so a break is found at the
                // first character that makes it too wide.
                if(metrics.stringWidth(rowtext) > rwidth) {
                    breakpoint = true;
                    break;
                }
                if(isConnector(cur))
                    connectorC = pos;
                break;
            }
            if(breakpoint != true)
                continue;
            //break at character where string exceeded rwidth
            tempC = pos;
            // Only a newline reaches this branch as a blank, since spaces and tabs never set
            // breakpoint; the newline is left off the row and the next row starts after it.
            if(" \t\n".indexOf(cur) != -1) {
                ns[0] = tempC + 1;
                tempC = tempC - 1;
            }
            else {
                // A delimiter after the last blank wins: the row ends with the delimiter and the
                // next row starts just past it.
                if(connectorC > spaceC) {
                    ns[0] = connectorC + 1;
                    tempC = connectorC;
                }
                else {
                    // With no blank after the first character, the word is split where it
                    // overflowed, and that character starts the next row unless it is the
                    // first character of this row, which then stays on this row.
                    if(spaceC > 0) {
                        // The row keeps the blank. For "ab cd", where "ab cd" overflows at 'd' and
                        // spaceC is 2, the row is "ab " and the next starts at index 3.
                        ns[0] = spaceC + 1;
                        tempC = spaceC;
                    }
                    else {
                        ns[0] = Math.max(tempC, start + 1);
                        tempC = ns[0] - 1;
                    }
                }
            }
            if(tempC < totalChars)
                str = text.substring(start, tempC + 1);
            break;
        }
        // The text ran out: the row is the rest of it, and ns[0] lands past totalChars so the loop
        // in processRows stops.
        if(breakpoint == false) {
            //reached end of text
            ns[0] = pos + 1;

            if(pos - 1 < totalChars)
                str = text.substring(start, pos);
        }
        return str;
    }

    private boolean isConnector(char c) {
        // The delimiter set is read from the message file on every call.
        String token = msgFile.getMessage("Data.wordDelimiters");
        if(token.indexOf(c) > 0)
            return true;
        return false;
    }

    public void paint(Graphics g) {
        super.paint(g);
        // Draws the rows over whatever super.paint produced.
        processRows(g);
    }

    public void update(Graphics g) {
        paint(g);
    }

    private void init(String str, boolean freeform) {
        //word-wrap defaults;        
        msgFile = new PropertiesMsgFile("PkisMsg");
        maxWidestCharsPerLine = new Integer(msgFile.getMessage("Data.widestCharsPerLine")).intValue();
        totalChars = str.length();
        text = str;
        freeFlow = freeform;
        // setFont also sets metrics and clears any cached image.
        setFont(new Font(msgFile.getMessage("Data.mgBoxFontName"), Font.PLAIN, new Integer(msgFile.getMessage("Data.msgBoxFontSize")).intValue()));
        metrics = getFontMetrics(getFont());
        // The default background is that of a plain JLabel.
        background = new JLabel().getBackground();
    }

    private void resetImage() {
        // Flushing and clearing the image makes the next paint rebuild and redraw it.
        if(image != null)
            image.flush();
        image = null;
    }
}

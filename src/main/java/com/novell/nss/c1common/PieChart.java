package com.novell.nss.c1common;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

/**
 *
 *
 * A Canvas class to illustrate a Pie Chart. Subclass Canvas and display
 * the chart by placing an instance of this class in your View.
 *
 **/

public class PieChart extends Canvas
{
    // ---------------------------------------------------------------------
    // Static Members
    // ---------------------------------------------------------------------

    private static final NSSTools    resources = new NSSTools();

    // ---------------------------------------------------------------------
    // Members
    // ---------------------------------------------------------------------

    private Point                    p         = null;
    private Dimension                d         = null;
    private Vector                   angles    = null;
    private Vector                   descriptions = null;
    private Vector                   fillColors = null;

    // ---------------------------------------------------------------------
    // Constructors.
    // ---------------------------------------------------------------------

    // P I E   C H A R T
    public PieChart()
    {
        // Leaves p and d null, so paint will fail until setPoint and setDimension are called.
        this(null, null, null);
    }

    public PieChart(Point p, Dimension d)
    {
        this(null, p, d);
    }

    public PieChart(Vector ttlPie, Point p, Dimension d)
    {
        this(ttlPie, null, null, p, d);
    }

    public PieChart(Vector ttlPie, Vector descriptions, Point p, Dimension d)
    {
        this(ttlPie, null, descriptions, p, d);
    }

    public PieChart(Vector ttlPie, Vector fillColors, Vector descriptions, Point p, Dimension d)
    {
        // setParts turns raw values into degrees; setAngles, by contrast, stores the vector as
        // given.
        this.setParts(ttlPie);
        this.fillColors = fillColors;
        this.descriptions = descriptions;
        this.p = p;
        this.d = d;
    }

    // ---------------------------------------------------------------------
    // Drawing Methods
    // ---------------------------------------------------------------------

    // -----------------------------------------------------------------------
    // paint function to draw the pie
    // -----------------------------------------------------------------------
    public void paint(Graphics g)
    {
        int startDeg, endDeg;
        startDeg = 0;
        // Arcs are drawn clockwise (negative extent) from an offset derived from endDeg -
        // startDeg, while labels use 90 - startDeg, so the slice and label positions are computed
        // in different ways.
        endDeg = -270;
        int size = angles.size();
        long lTmp;
        Font theFont = new Font("SansSerif", Font.BOLD, 10);
        FontMetrics theFontMetrics = g.getFontMetrics();
        int theStringWidth = 0;
        StringBuffer theString = new StringBuffer();
        Point points[] = { new Point(), new Point(), new Point() };

        // Centre of the bounding box; label positions are measured outward from here.
        Point textPoint = new Point(this.p.x + this.d.width / 2, this.p.y + this.d.height / 2);

        Vector colors;
        if (this.fillColors == null || this.fillColors.size() == 0)
        {
            colors = getDefaultFillColors(size);
        } else
        {
            colors = this.fillColors;
        }

        // iterate through the vector of angles drawing the pie pieces
        for (int i = 0; i < size; i++)
        {
            lTmp = ((Long) angles.elementAt(i)).longValue();

            // Set the fill color and fill the pie piece (arc)
            g.setColor((Color) colors.elementAt(i));
            // One pixel is added to width and height so fills reach the edges of the bounds.
            g.fillArc(this.p.x, this.p.y, this.d.width + 1, this.d.height + 1, endDeg - startDeg, -(int) lTmp);

            // Draw an internal segment to show pie partition
            g.setColor(Color.black);

            // set the font to write the percent on the pie piece
            g.setFont(theFont);

            // Angle in radians of the slice's midpoint; e.g. a first slice of 90 degrees gives (90
            // - 0 - 45) = 45 degrees.
            double tmpVal = Math.PI * (90 - startDeg - lTmp / 2) / 180;

            for (int ndx = 0; ndx < 3; ndx++)
            {
                // Three points on the same ray at radius r-3, r+7 and r+17, where r is half the
                // width; height is not used, so labels assume a circular pie.
                points[ndx].x = (int) (textPoint.x + (this.d.width / 2 - 3 + ndx * 10) * Math.cos(tmpVal));
                points[ndx].y = (int) (textPoint.y - (this.d.width / 2 - 3 + ndx * 10) * Math.sin(tmpVal));
            }

            // Draw the line that delineates the pie piece
            g.drawLine(points[0].x, points[0].y, points[1].x, points[1].y);

            // Write the percent for this piece to the pie piece
            if (this.descriptions != null)
            {
                theString.append((String) this.descriptions.elementAt(i) + " ");
            }

            // Integer division happens before round, so 359/360 of a slice shows 99 rather than
            // 100; e.g. 90 degrees gives 25.
            theString.append(Math.round((lTmp * 100) / 360) + NSSTools.getString("percent"));
            // Labels on the left half are right-aligned by shifting back their measured width so
            // they do not overlap the pie.
            if (points[2].x >= textPoint.x)
            {
                g.drawString(theString.toString(), points[2].x, points[2].y);
            } else
            {
                theStringWidth = theString.length();
                // The metrics come from the Graphics font captured before setFont, so the width
                // may not match the bold 10-point font used to draw.
                theStringWidth = theFontMetrics.charsWidth(theString.toString().toCharArray(), 0, theStringWidth);
                g.drawString(theString.toString(), points[2].x - theStringWidth, points[2].y);
            }

            // Increment the start degree
            startDeg += lTmp;

            // Reset the string buffer
            theString.setLength(0);
        }
    }

    // ---------------------------------------------------------------------
    // Utility Methods
    // ---------------------------------------------------------------------

    // -----------------------------------------------------------------------
    // Accept a vector containing the number of pieces and set the default pie
    // modify each value in the vector to be a percentage of the sum of the values.
    // -----------------------------------------------------------------------
    public void setParts(Vector newParts)
    {

        if (newParts == null || newParts.size() == 0)
        {
            this.angles = new Vector(1);
            // An empty or null input draws a single full circle.
            this.angles.addElement(new Long(360));
        } else if (newParts.size() > 0)
        {
            int ndx;
            int size = newParts.size();
            long total = 0;

            // Build a vector that will contain the translation
            // of each zoned vector value to degrees in the range of
            // 0 - 360. Setting it this way allows for the listing
            // of three vector values that would look like 8, 8, 16.
            // To this method, that breaks down to 25%, 25%, 50%.
            // That would yield three segments of the pie. The 16
            // rating will be the final segment and it will yield
            // double the size of the other segments. Once the slices
            // are created, it will be easier to change the color for
            // each slice.
            this.angles = new Vector(size);

            for (ndx = 0; ndx < size; ndx++)
            {
                // Every element must be a Long; any other type throws ClassCastException.
                total += ((Long) newParts.elementAt(ndx)).longValue();
            }

            // With a zero total the angles vector stays empty and paint draws nothing.
            if (total > 0)
            {
                long previous = 0;
                long tmp;

                for (ndx = 0; ndx < size - 1; ndx++)
                {
                    // Integer division floors each slice, e.g. 8, 8, 16 of 32 gives 90, 90; the
                    // last slice takes 360 minus the rest (180), so the total is always exactly
                    // 360.
                    tmp = 360 * ((Long) newParts.elementAt(ndx)).longValue() / total;
                    previous += tmp;
                    this.angles.insertElementAt(new Long(tmp), ndx);
                }
                tmp = 360 - previous;
                this.angles.insertElementAt(new Long(tmp), ndx);
            }
        }
        repaint();
    }

    // -----------------------------------------------------------------------
    // Method to set the relative vector containing the angle slices for each
    // portion of the pie.
    // -----------------------------------------------------------------------
    public void setAngles(Vector newAngles)
    {
        this.angles = newAngles;
        repaint();
    }

    // -----------------------------------------------------------------------
    // Colors Vector set method.
    // -----------------------------------------------------------------------
    public void setColors(Vector newColors)
    {
        this.fillColors = newColors;
        repaint();
    }

    // -----------------------------------------------------------------------
    // Descriptions Vector set method.
    // -----------------------------------------------------------------------
    public void setDescriptions(Vector newDescriptions)
    {
        this.descriptions = newDescriptions;
        repaint();
    }

    // -----------------------------------------------------------------------
    // Set the point.
    // -----------------------------------------------------------------------
    public void setPoint(Point newPoint)
    {
        this.p = newPoint;
        repaint();
    }

    // -----------------------------------------------------------------------
    // Set the dimension.
    // -----------------------------------------------------------------------
    public void setDimension(Dimension newDimension)
    {
        this.d = newDimension;
        repaint();
    }

    // ---------------------------------------------------------------------
    // Utility Methods
    // ---------------------------------------------------------------------

    private Vector getDefaultFillColors(int size)
    {
        Vector vc = new Vector(size);


        Color[] defaultColors =
        { Color.red, Color.blue, Color.green, Color.orange, Color.cyan, Color.pink, Color.magenta, Color.yellow, Color.black };

        int colorCount = defaultColors.length;

        // Repeats the nine colours cyclically, so slice i gets defaultColors[i % 9].
        for (int ndx = 0; ndx * colorCount < size; ndx++)
        {
            for (int ndx2 = 0; ndx2 < colorCount; ndx2++)
            {
                if ((ndx * colorCount + ndx2) < size)
                {
                    vc.insertElementAt(defaultColors[ndx2], ndx * colorCount + ndx2);
                }
            }
        }

        return vc;

    }
}

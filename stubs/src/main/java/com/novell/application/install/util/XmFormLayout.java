// Stand-in for the product installer's XmFormLayout: a Motif-style form layout. The constraints
// are a comma list of attachments "Name.side=Other.side+n" or "Name.side=form.side-n" (side: top,
// bottom, left, right; the offset may be left out); children are added under their names. A side
// left free takes the child's preferred size; a child with no left (top) attachment sits at the
// form's left (top).
package com.novell.application.install.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XmFormLayout implements LayoutManager2 {
    private static final Pattern ATTACHMENT =
        Pattern.compile("\\s*(\\w+)\\.(top|bottom|left|right)\\s*=\\s*(\\w+)\\.(top|bottom|left|right)\\s*([+-]?)\\s*(\\d*)\\s*");

    /** "Name.side" to { other name, other side, offset } */
    private Map<String, Object[]> attachments = new HashMap<>();
    private Map<String, Component> children = new LinkedHashMap<>();

    public XmFormLayout(String constraints) {
        for (StringTokenizer st = new StringTokenizer(constraints, ","); st.hasMoreTokens(); ) {
            String attachment = st.nextToken();
            if (attachment.trim().length() == 0)
                continue;
            Matcher m = ATTACHMENT.matcher(attachment);
            if (!m.matches())
                throw new IllegalArgumentException("Bad form attachment: " + attachment);
            int offset = m.group(6).length() == 0 ? 0 : Integer.parseInt(m.group(6));
            attachments.put(m.group(1) + "." + m.group(2),
                new Object[] { m.group(3), m.group(4), Integer.valueOf(m.group(5).equals("-") ? -offset : offset) });
        }
    }

    public void addLayoutComponent(String name, Component comp) {
        children.put(name, comp);
    }

    public void addLayoutComponent(Component comp, Object constraints) {
        if (constraints instanceof String)
            addLayoutComponent((String) constraints, comp);
    }

    public void removeLayoutComponent(Component comp) {
        children.values().remove(comp);
    }

    public void layoutContainer(Container parent) {
        Map<String, Rectangle> bounds = place(parent.getSize(), parent.getInsets());
        for (Map.Entry<String, Component> e : children.entrySet()) {
            Rectangle r = bounds.get(e.getKey());
            e.getValue().setBounds(r.x, r.y, Math.max(r.width, 0), Math.max(r.height, 0));
        }
    }

    /** The least size that gives every child its preferred size: laid out on a very large form,
     *  the children held to the form's left (top) go first, those held to its right (bottom)
     *  after them, and a child stretched between both sides needs its preferred size. */
    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int big = 100000;
        int[] w = new int[3], h = new int[3];
        Map<String, Rectangle> bounds = place(new Dimension(big, big), insets);
        for (Map.Entry<String, Rectangle> e : bounds.entrySet()) {
            Rectangle r = e.getValue();
            Component c = children.get(e.getKey());
            Dimension pref = c == null ? new Dimension() : c.getPreferredSize();
            need(w, r.x, r.width, pref.width, big);
            need(h, r.y, r.height, pref.height, big);
        }
        return new Dimension(Math.max(w[0] + w[1], w[2]), Math.max(h[0] + h[1], h[2]));
    }

    /** need[0]: held to the near side, need[1]: held to the far side, need[2]: stretched */
    private static void need(int[] need, int start, int extent, int preferred, int big) {
        boolean near = start < big / 2, far = start + extent > big / 2;
        if (!far)
            need[0] = Math.max(need[0], start + extent);
        else if (!near)
            need[1] = Math.max(need[1], big - start);
        else
            need[2] = Math.max(need[2], start + preferred + big - start - extent);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    public void invalidateLayout(Container parent) {
    }

    private Map<String, Rectangle> place(Dimension size, Insets insets) {
        Map<String, Rectangle> bounds = new HashMap<>();
        for (String name : children.keySet())
            place(name, size, insets, bounds, new HashMap<String, Boolean>());
        return bounds;
    }

    private Rectangle place(String name, Dimension size, Insets insets, Map<String, Rectangle> bounds, Map<String, Boolean> busy) {
        Rectangle r = bounds.get(name);
        if (r != null)
            return r;
        Component c = children.get(name);
        Dimension pref = c == null ? new Dimension() : c.getPreferredSize();
        if (busy.put(name, Boolean.TRUE) != null)
            return new Rectangle(insets.left, insets.top, pref.width, pref.height);
        Integer left = edge(name + ".left", size, insets, bounds, busy);
        Integer right = edge(name + ".right", size, insets, bounds, busy);
        Integer top = edge(name + ".top", size, insets, bounds, busy);
        Integer bottom = edge(name + ".bottom", size, insets, bounds, busy);
        r = new Rectangle();
        r.x = left != null ? left : right != null ? right - pref.width : insets.left;
        r.width = left != null && right != null ? right - left : pref.width;
        r.y = top != null ? top : bottom != null ? bottom - pref.height : insets.top;
        r.height = top != null && bottom != null ? bottom - top : pref.height;
        bounds.put(name, r);
        return r;
    }

    private Integer edge(String key, Dimension size, Insets insets, Map<String, Rectangle> bounds, Map<String, Boolean> busy) {
        Object[] a = attachments.get(key);
        if (a == null)
            return null;
        String other = (String) a[0], side = (String) a[1];
        int offset = ((Integer) a[2]).intValue();
        if (other.equals("form")) {
            if (side.equals("left"))
                return insets.left + offset;
            if (side.equals("right"))
                return size.width - insets.right + offset;
            if (side.equals("top"))
                return insets.top + offset;
            return size.height - insets.bottom + offset;
        }
        Rectangle r = place(other, size, insets, bounds, busy);
        if (side.equals("left"))
            return r.x + offset;
        if (side.equals("right"))
            return r.x + r.width + offset;
        if (side.equals("top"))
            return r.y + offset;
        return r.y + r.height + offset;
    }
}

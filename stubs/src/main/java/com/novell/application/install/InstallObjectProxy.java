// Stand-in for the product installer's InstallObjectProxy: what one plug-in sees of another node.
package com.novell.application.install;

public interface InstallObjectProxy {
    String getIDName();

    String getName();

    String getDescriptiveName();

    boolean selected();

    void select();

    void unSelect();

    long getChildCnt();

    InstallNodeProxy getChild(long index);

    /** The node level+1 steps up the tree (0: the parent), or null. */
    InstallNodeProxy getParent(int level);
}

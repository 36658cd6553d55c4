/*
 * Stands in for the Novell client SDK's NDS context: a handle on a directory tree (the directory
 * stand-in, com.novell.stubs.DirectoryServer) and the user logged in to it (DN and password, none
 * before login). Open contexts are found again by their handle, as the native print library
 * (stand-in jndps.JNDPS) does with the handle it is passed.
 */
package com.novell.service.session.xplat;

import com.novell.service.session.SessionException;

import java.util.Hashtable;

public class NDSContext {
    public static class NativeHandle {
        public int threadGroup;
    }

    private static Hashtable open = new Hashtable();
    private static int lastHandle;

    private String tree;
    private String userDN;
    private String password;
    private int handle;
    private NativeHandle nativeHandle = new NativeHandle();

    public NDSContext(String tree) {
        this.tree = tree;
        synchronized (open) {
            handle = ++lastHandle;
            open.put(new Integer(handle), this);
        }
        nativeHandle.threadGroup = handle;
    }

    /** Sets the user logged in to the tree. */
    public void setIdentity(String userDN, String password) {
        this.userDN = userDN;
        this.password = password;
    }

    public NDSContext duplicate() throws SessionException {
        if (open.get(new Integer(handle)) == null)
            throw new SessionException("NDS context " + handle + " is closed");
        NDSContext copy = new NDSContext(tree);
        copy.setIdentity(userDN, password);
        return copy;
    }

    public void close() throws SessionException {
        if (open.remove(new Integer(handle)) == null)
            throw new SessionException("NDS context " + handle + " is closed");
    }

    public int getHandle() {
        return handle;
    }

    public NativeHandle getNativeHandle() {
        return nativeHandle;
    }

    public String getTreeName() {
        return tree;
    }

    public String getUserDN() {
        return userDN;
    }

    public String getPassword() {
        return password;
    }

    /** The open context of that handle, or null. */
    public static NDSContext forHandle(int handle) {
        return (NDSContext) open.get(new Integer(handle));
    }
}

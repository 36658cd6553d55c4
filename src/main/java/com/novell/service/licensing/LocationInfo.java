package com.novell.service.licensing;

/**
 * This class is used to specify a resource location.
 */
public class LocationInfo {
    /**
     * Both stay null unless given by the two-argument constructor or the setters.
     */
    public String tree = null;
    public String location = null;

    public LocationInfo() {
    }

    public LocationInfo(String t, String l) {
        setTree(t);
        setLocation(l);
    }

    public void setTree(String s) {
        tree = s;
    }

    public void setLocation(String s) {
        location = s;
    }
}

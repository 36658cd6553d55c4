package com.novell.emframe.fw.util.infos;

/**
 * Super class of all *Info classes.
 *
 */
public class Info {
    
    /**
     * Empty base type, so any info object can be passed or stored through this one type without a
     * shared field or method.
     */
    public Info() {
    }
}

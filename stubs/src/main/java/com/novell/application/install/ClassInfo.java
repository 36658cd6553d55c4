// Stand-in for the product installer's ClassInfo: the name and type of one node attribute.
package com.novell.application.install;

public class ClassInfo implements ClassInfoProxy, java.io.Serializable {
    private String name;
    private Class type;

    public ClassInfo(String name, Class type, Object minimum, Object maximum) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Class getType() {
        return type;
    }
}

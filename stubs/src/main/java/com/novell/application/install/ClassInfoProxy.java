// Stand-in for the product installer's ClassInfoProxy: what is seen of a node attribute.
package com.novell.application.install;

public interface ClassInfoProxy {
    String getName();

    Class getType();
}

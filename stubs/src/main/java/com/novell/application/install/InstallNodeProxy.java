// Stand-in for the product installer's InstallNodeProxy: a node of a product tree.
package com.novell.application.install;

public interface InstallNodeProxy extends InstallObjectProxy {
}

// Stand-in for the product installer's InstallNode: a node of a product tree.
package com.novell.application.install;

public class InstallNode extends InstallObject implements InstallNodeProxy {
}

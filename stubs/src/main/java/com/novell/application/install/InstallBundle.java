// Stand-in for the product installer's InstallBundle: a node bundling products.
package com.novell.application.install;

public class InstallBundle extends InstallContainer {
}

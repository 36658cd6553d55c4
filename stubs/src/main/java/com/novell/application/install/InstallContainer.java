// Stand-in for the product installer's InstallContainer: a node holding other nodes.
package com.novell.application.install;

public class InstallContainer extends InstallNode {
}

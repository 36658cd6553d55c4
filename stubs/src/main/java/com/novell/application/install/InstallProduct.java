// Stand-in for the product installer's InstallProduct: a product's top node.
package com.novell.application.install;

public class InstallProduct extends InstallContainer {
}

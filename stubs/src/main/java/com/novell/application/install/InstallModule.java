// Stand-in for the product installer's InstallModule: a part of a product.
package com.novell.application.install;

public class InstallModule extends InstallNode {
}

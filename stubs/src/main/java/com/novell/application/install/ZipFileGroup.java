// Stand-in for the product installer's ZipFileGroup: the files of a product, shipped as a zip.
package com.novell.application.install;

public class ZipFileGroup extends InstallNode {
}

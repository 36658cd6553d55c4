/*
 * Contract for values that can be reset, built from bytes or text, and rendered as bytes; the
 * masks select the low one to five bytes.
 */
package com.novell.imanage.dnsdhcp.audit;

public interface DataObject {

	long FF_MASK = 0xFF;
	long FFFF_MASK = 0xFFFF;
	long FFFFFF_MASK = 0xFFFFFF;
	long FFFFFFFF_MASK = 0xFFFFFFFFL;
	long FFFFFFFFFF_MASK = 0xFFFFFFFFFFL;

	public abstract void initialize();

	public abstract void initialize(byte[] array);

	public abstract void initialize(String st);

	public String toString();

	public abstract byte[] getByteArray();
}

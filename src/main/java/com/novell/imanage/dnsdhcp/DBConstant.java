/*
 * Ping on/off settings and server state bit flags; the two flag sets overlap, since 0x4 is both
 * STOP_BIT and DNS_START_BIT.
 */
package com.novell.imanage.dnsdhcp;

/**
 * Ping settings and server state bit flags.
 */
public final class DBConstant 
{
	public static final int PING_DISABLE = 1;
	public static final int PING_ENABLE = 2;

	public static final int STOP_BIT = 0x4;
	public static final int START_BIT = 0x8;
	public static final int DNS_SERVER_DIRTY_BIT = 0x1;
	public static final int DNS_STOP_BIT = 0x2;
	public static final int DNS_START_BIT = 0x4;
	
}

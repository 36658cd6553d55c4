/*
 * Stands in for the Novell client SDK's state of a session (what a service provider keeps for it).
 */
package com.novell.service.session.spi;

public abstract class SessionState {
}

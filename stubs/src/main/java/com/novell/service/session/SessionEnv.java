/*
 * Stands in for the Novell client SDK's session environment (settings a session manager is made with).
 */
package com.novell.service.session;

import java.util.Hashtable;

public class SessionEnv extends Hashtable {
}

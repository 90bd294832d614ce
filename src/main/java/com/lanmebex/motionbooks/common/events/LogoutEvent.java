/*
 * Empty marker event; SessionManager.logout posts one after it clears the session.
 */
package com.lanmebex.motionbooks.common.events;

import java.io.Serializable;

public class LogoutEvent implements Serializable {
}

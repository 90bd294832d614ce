package com.lanmebex.motionbooks.model.events;

/**
 * The mobile number was unbound from the account.
 */
public class MobileAuthUnboundEvent {
}

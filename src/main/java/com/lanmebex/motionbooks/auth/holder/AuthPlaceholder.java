/*
 * Carries no fields or behaviour, so only its type can carry meaning.
 */
package com.lanmebex.motionbooks.auth.holder;

public class AuthPlaceholder {
}

/*
 * Declares two constants, signon and shareMenu, with no fields or behaviour.
 */
package com.lanmebex.motionbooks.web.JsBridge.provide;

public enum BridgeProvideEnum {
  signon, shareMenu
}

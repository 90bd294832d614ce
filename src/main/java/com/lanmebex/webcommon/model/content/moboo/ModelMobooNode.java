/*
 * Marker shared by moboo actions and assets that makes both Serializable; it declares no methods.
 */
package com.lanmebex.webcommon.model.content.moboo;

import java.io.Serializable;

public interface ModelMobooNode extends Serializable {

}

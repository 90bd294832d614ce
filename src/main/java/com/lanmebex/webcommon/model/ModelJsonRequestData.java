/*
 * Marker interface with no methods, tagging request payload types as Serializable.
 */
package com.lanmebex.webcommon.model;

import java.io.Serializable;

public interface ModelJsonRequestData extends Serializable {

}

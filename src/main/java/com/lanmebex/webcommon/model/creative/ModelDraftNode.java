/*
 * Marker with no members that makes every draft node Serializable.
 */
package com.lanmebex.webcommon.model.creative;

import java.io.Serializable;

public interface ModelDraftNode extends Serializable {

}

/*
 * Serializable class with no fields, used as the type of the video asset's editParam.
 */
package com.lanmebex.webcommon.model.creative;

import java.io.Serializable;

public class ModelVideoEditParam implements Serializable {

}

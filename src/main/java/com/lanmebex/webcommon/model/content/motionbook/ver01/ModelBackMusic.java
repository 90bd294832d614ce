/*
 * Serializable type with no members; an instance carries no data.
 */
package com.lanmebex.webcommon.model.content.motionbook.ver01;

import java.io.Serializable;


public class ModelBackMusic implements Serializable {

}

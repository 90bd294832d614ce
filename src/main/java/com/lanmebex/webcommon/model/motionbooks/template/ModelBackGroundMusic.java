/*
 * Serializable type with no members; an instance carries no data.
 */
package com.lanmebex.webcommon.model.motionbooks.template;

import java.io.Serializable;


public class ModelBackGroundMusic implements Serializable {

}

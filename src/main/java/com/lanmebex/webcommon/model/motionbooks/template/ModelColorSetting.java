/*
 * Empty serializable model class with no fields or behaviour of its own.
 */
package com.lanmebex.webcommon.model.motionbooks.template;

import java.io.Serializable;


public class ModelColorSetting implements Serializable {

}

/*
 * Declares a serializable type with no fields, so instances carry no data.
 */
package com.lanmebex.webcommon.model.media;

import java.io.Serializable;


public class ModelAttachment implements Serializable {

}

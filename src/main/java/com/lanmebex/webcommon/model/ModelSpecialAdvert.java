/*
 * Serializable type with no members; an instance holds nothing to read.
 */
package com.lanmebex.webcommon.model;

import java.io.Serializable;


public class ModelSpecialAdvert implements Serializable {

}

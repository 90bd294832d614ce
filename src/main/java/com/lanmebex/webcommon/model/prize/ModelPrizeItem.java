/*
 * Empty serializable model class with no fields or behaviour of its own.
 */
package com.lanmebex.webcommon.model.prize;

import java.io.Serializable;


public class ModelPrizeItem implements Serializable {

}

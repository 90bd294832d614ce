/*
 * Empty serializable model class with no fields or behaviour of its own.
 */
package com.lanmebex.webcommon.model.search;

import java.io.Serializable;


public class ModelArticleSearchItem implements Serializable {

}

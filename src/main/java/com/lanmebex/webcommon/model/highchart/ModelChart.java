/*
 * An empty serializable class with no fields, methods or behaviour.
 */
package com.lanmebex.webcommon.model.highchart;

import java.io.Serializable;


public class ModelChart implements Serializable {

}

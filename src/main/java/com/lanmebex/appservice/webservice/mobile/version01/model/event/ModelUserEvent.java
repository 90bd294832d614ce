/*
 * Declares no fields, so a serialized instance records only its class.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.event;

import java.io.Serializable;


public class ModelUserEvent implements Serializable {

}

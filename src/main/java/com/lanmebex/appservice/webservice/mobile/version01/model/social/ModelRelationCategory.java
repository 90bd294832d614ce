/*
 * Declares no fields, so a serialized instance records only its class.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social;

import java.io.Serializable;


public class ModelRelationCategory implements Serializable {

}

/*
 * Declares no fields, so a serialized instance records only its class.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction;

import java.io.Serializable;


public class ModelFormFieldValue implements Serializable {

}

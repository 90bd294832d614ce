/*
 * Declares no fields, so a serialized instance records only its class and nothing else.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model;

import java.io.Serializable;


public class ModelExtDataMap implements Serializable {

}

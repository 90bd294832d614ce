/*
 * Holds one packageUrl string for an update; it is stored and returned as given and is null until
 * set.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.application.launch;

import java.io.Serializable;


public class ModelVersionUpdateConfig implements Serializable {

	private String packageUrl;

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

}

/*
 * Carries a version-update answer: a need-update flag, a version code, an update type, a
 * description and a list of update configs. The flag and the code are separate fields; nothing
 * here derives one from the other.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.application.launch;

import com.lanmebex.webcommon.model.ModelType;

import java.util.List;
import java.io.Serializable;


public class ModelVersionUpdate implements Serializable {

	private boolean needUpdate;
	private int verCode;
	/**
	 * Stored and returned by reference; it is null until set, and an empty list is kept as is.
	 */
	private List<ModelVersionUpdateConfig> updateConfigs;
	private ModelType updateType;
	private String verDesc;

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public int getVerCode() {
		return verCode;
	}

	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}

	public List<ModelVersionUpdateConfig> getUpdateConfigs() {
		return updateConfigs;
	}

	public void setUpdateConfigs(List<ModelVersionUpdateConfig> updateConfigs) {
		this.updateConfigs = updateConfigs;
	}

	public ModelType getUpdateType() {
		return updateType;
	}

	public void setUpdateType(ModelType updateType) {
		this.updateType = updateType;
	}

	public String getVerDesc() {
		return verDesc;
	}

	public void setVerDesc(String verDesc) {
		this.verDesc = verDesc;
	}

}

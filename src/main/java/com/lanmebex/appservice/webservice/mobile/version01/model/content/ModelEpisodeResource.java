/*
 * Carries an episode's resource: site and channel codes, an attachment, a key string, a file size,
 * a package type, and a processing date and status. It is a Jackson bean that omits null fields.
 * The static fromJson and the instance toJson both go through JsonBinder.buildNonNullBinder,
 * building a fresh binder on each call. toString delegates to ReflectUtil.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.JsonBinder;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.media.ModelAttachment;

import java.io.Serializable;
import java.util.Date;

/**
 * 节目资源
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelEpisodeResource implements Serializable {

	private String siteCode;
	
	private String channel;

	private ModelAttachment resAttachment;

	private String resDesKey;

	/**
	 * File size as an int, so it reads 0 when unset, is always written, and is limited to the int
	 * range.
	 */
	private int resFileSize;

	//离线包类型
	private ModelType packageType;
	
	private Date processDate;
	
	private ModelStatus processStatus;

	
	
	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public ModelAttachment getResAttachment() {
		return resAttachment;
	}

	public void setResAttachment(ModelAttachment resAttachment) {
		this.resAttachment = resAttachment;
	}

	public String getResDesKey() {
		return resDesKey;
	}

	public void setResDesKey(String resDesKey) {
		this.resDesKey = resDesKey;
	}

	public int getResFileSize() {
		return resFileSize;
	}

	public void setResFileSize(int resFileSize) {
		this.resFileSize = resFileSize;
	}
	
	/**
	 * Builds a new instance from a JSON string using a freshly built non-null binder. What happens
	 * on malformed or null input is decided by that binder.
	 */
	public static ModelEpisodeResource fromJson(String json) {
		return JsonBinder.buildNonNullBinder().fromJson(json, ModelEpisodeResource.class);
	}

	/**
	 * Serializes this instance with a new non-null binder created on every call.
	 */
	public String toJson(String json) {
		return JsonBinder.buildNonNullBinder().toJson(this);
	}

	public ModelType getPackageType() {
		return packageType;
	}

	public void setPackageType(ModelType packageType) {
		this.packageType = packageType;
	}

	public Date getProcessDate() {
		return processDate;
	}

	public void setProcessDate(Date processDate) {
		this.processDate = processDate;
	}

	public ModelStatus getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(ModelStatus processStatus) {
		this.processStatus = processStatus;
	}

	/**
	 * Builds the text from ReflectUtil.fieldsToString, so adding a field changes the output
	 * without touching this method.
	 */
	@Override
	public String toString() {
		return ReflectUtil.fieldsToString(this);
	}

}

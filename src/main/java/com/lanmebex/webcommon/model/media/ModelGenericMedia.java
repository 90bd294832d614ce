/*
 * Describes any stored media file by a type string, file id, origin, and bucket and provider
 * codes, without image-specific data such as size.
 */
package com.lanmebex.webcommon.model.media;

import java.io.Serializable;


public class ModelGenericMedia implements Serializable {

	/**
	 * A free string chosen by the caller, not fixed by a constructor as in the asset classes.
	 */
	private String type;
	private String fileId;
	private String origin;
	private String bucketCode;
	private String providerCode;
	/**
	 * An extra string with no meaning assigned anywhere in this class.
	 */
	private String extStr01;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getBucketCode() {
		return bucketCode;
	}

	public void setBucketCode(String bucketCode) {
		this.bucketCode = bucketCode;
	}

	public String getProviderCode() {
		return providerCode;
	}

	public void setProviderCode(String providerCode) {
		this.providerCode = providerCode;
	}

	public String getExtStr01() {
		return extStr01;
	}

	public void setExtStr01(String extStr01) {
		this.extStr01 = extStr01;
	}

}

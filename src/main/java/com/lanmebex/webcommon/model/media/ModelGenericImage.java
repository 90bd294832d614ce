/*
 * Describes a stored image by its origin string, file id, bucket and provider codes, plus two
 * nested objects: an ave wrapper and a pixel resolution. Both nested objects are null until set,
 * so readers of width, height or ave must check them first.
 */
package com.lanmebex.webcommon.model.media;

import java.io.Serializable;


public class ModelGenericImage implements Serializable {

	private String origin;
	private String fileId;
	/**
	 * Unlike ModelImage and ModelDraftAssetImage, which keep ave as a bare string, this class
	 * wraps it in ModelImageAve.
	 */
	private ModelImageAve ave;
	private ModelImageResolution resolution;
	private String bucketCode;
	private String providerCode;

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public ModelImageAve getAve() {
		return ave;
	}

	public void setAve(ModelImageAve ave) {
		this.ave = ave;
	}

	public ModelImageResolution getResolution() {
		return resolution;
	}

	public void setResolution(ModelImageResolution resolution) {
		this.resolution = resolution;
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

}

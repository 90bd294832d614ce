/*
 * Describes an image cell: its source, pixel size, stored file reference by file id with bucket
 * and provider codes, its ave string and an optional attached audio. The constructor fixes the
 * cell type through the superclass, so every instance made here is an image cell from creation.
 */
package com.lanmebex.webcommon.model.content.colrjson;

public class ModelImage extends ModelAbstractCell {

	private String src;
	/**
	 * width and height are ints that read 0 when never set; nothing here checks that they are
	 * positive.
	 */
	private int width;
	private int height;
	private String fileId;
	private String bucketCode;
	private String providerCode;
	private ModelAudio audio;
	private String ave;

	public ModelImage() {
		// Passes ModelCell.CELL_TYPE_IMAGE up; no setter in this class changes it afterwards.
		super(ModelCell.CELL_TYPE_IMAGE);
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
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

	public ModelAudio getAudio() {
		return audio;
	}

	public void setAudio(ModelAudio audio) {
		this.audio = audio;
	}

	public String getAve() {
		return ave;
	}

	public void setAve(String ave) {
		this.ave = ave;
	}

}

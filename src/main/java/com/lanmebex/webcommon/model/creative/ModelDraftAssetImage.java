/*
 * An image asset in a draft: the constructor fixes the type to "image", and the fields add pixel
 * size, a name, the ave string, storage provider and bucket codes, and two text assets.
 */
package com.lanmebex.webcommon.model.creative;


public class ModelDraftAssetImage extends ModelAbstractDraftAsset {

	public ModelDraftAssetImage() {
		super("image");
	}

	private String ave;
	/**
	 * width and height are ints that read 0 when never set; nothing here checks that they are
	 * positive.
	 */
	private int width;
	private int height;
	/**
	 * Caption and description are full ModelDraftAssetText objects, so each carries its own type,
	 * uniqueId and styling apart from the image's own.
	 */
	private ModelDraftAssetText caption;
	private String name;
	private String providerCode;
	private String bucketCode;
	private ModelDraftAssetText description;

	public String getAve() {
		return ave;
	}

	public void setAve(String ave) {
		this.ave = ave;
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

	public ModelDraftAssetText getCaption() {
		return caption;
	}

	public void setCaption(ModelDraftAssetText caption) {
		this.caption = caption;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProviderCode() {
		return providerCode;
	}

	public void setProviderCode(String providerCode) {
		this.providerCode = providerCode;
	}

	public String getBucketCode() {
		return bucketCode;
	}

	public void setBucketCode(String bucketCode) {
		this.bucketCode = bucketCode;
	}

	public ModelDraftAssetText getDescription() {
		return description;
	}

	public void setDescription(ModelDraftAssetText description) {
		this.description = description;
	}

}

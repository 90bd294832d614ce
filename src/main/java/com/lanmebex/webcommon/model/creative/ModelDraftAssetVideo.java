/*
 * Video asset registered as "video". It is shaped like the audio asset but adds pixel width and
 * height and a nested text asset as its description. Fields for the current file sit beside the
 * original fields for the source, and editParam points to the video edit parameter class, which
 * declares no fields.
 */
package com.lanmebex.webcommon.model.creative;

public class ModelDraftAssetVideo extends ModelAbstractDraftAsset {

	private String name;

	/**
	 * 系统支持上传的video文件的提供者code
	 */
	private String providerCode;

	/**
	 * 存储video文件的bucket code
	 */
	private String bucketCode;

	private float duration;

	private float volume;

	private long fileSize;

	/**
	 * Width and height are ints that default to 0, and nothing here keeps them positive.
	 */
	private int width;

	private int height;

	/**
	 * A full text asset, so when written it carries its own "type":"text".
	 */
	private ModelDraftAssetText description;

	/**
	 * 编辑源文件的信息
	 * 包括：存储名、bucket、提供者
	 */
	private String originalUniqueId;

	/**
	 * Unlike the audio asset there is no originalDuration, so the source is identified only by id,
	 * provider and bucket.
	 */
	private String originalProviderCode;

	private String originalBucketCode;

	/**
	 * Typed to the video edit class rather than the audio one, so no crop start time can be
	 * recorded here.
	 */
	private ModelVideoEditParam editParam;

	private long tagId;

	private String syncStatus;

	/**
	 * Primitive flag that defaults to false, so it is always written even when never set.
	 */
	private boolean localFile;

	/**
	 * Passes "video", matching the registration in ModelDraftAsset.
	 */
	public ModelDraftAssetVideo() {
		super("video");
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

	public float getDuration() {
		return duration;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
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

	public ModelDraftAssetText getDescription() {
		return description;
	}

	public void setDescription(ModelDraftAssetText description) {
		this.description = description;
	}

	public String getOriginalUniqueId() {
		return originalUniqueId;
	}

	public void setOriginalUniqueId(String originalUniqueId) {
		this.originalUniqueId = originalUniqueId;
	}

	public String getOriginalProviderCode() {
		return originalProviderCode;
	}

	public void setOriginalProviderCode(String originalProviderCode) {
		this.originalProviderCode = originalProviderCode;
	}

	public String getOriginalBucketCode() {
		return originalBucketCode;
	}

	public void setOriginalBucketCode(String originalBucketCode) {
		this.originalBucketCode = originalBucketCode;
	}

	public ModelVideoEditParam getEditParam() {
		return editParam;
	}

	public void setEditParam(ModelVideoEditParam editParam) {
		this.editParam = editParam;
	}

	public long getTagId() {
		return tagId;
	}

	public void setTagId(long tagId) {
		this.tagId = tagId;
	}

	public String getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(String syncStatus) {
		this.syncStatus = syncStatus;
	}

	public boolean isLocalFile() {
		return localFile;
	}

	public void setLocalFile(boolean localFile) {
		this.localFile = localFile;
	}

}

/*
 * Audio asset registered as "audio" that describes a stored file twice. The current copy is given
 * by provider, bucket, duration, volume and size, and the source it was edited from is given by
 * the original fields plus editParam. The constructor fixes the type name, and every other value
 * is set through setters with no checks between fields.
 */
package com.lanmebex.webcommon.model.creative;

public class ModelDraftAssetAudio extends ModelAbstractDraftAsset {

	private String name;

	/**
	 * 系统支持上传的音频文件的提供者code
	 */
	private String providerCode;

	/**
	 * 存储音频文件的bucket code
	 */
	private String bucketCode;

	/**
	 * Duration of the current file, kept apart from originalDuration. As a float it defaults to
	 * 0.0, so an unset value is still written as 0.0.
	 */
	private float duration;

	private float volume;

	private long fileSize;

	/**
	 * 编辑源文件的信息
	 * 包括：存储名、bucket、提供者、时长、裁剪点
	 */
	private String originalUniqueId;

	/**
	 * Together with originalUniqueId and originalBucketCode, this locates the source file. These
	 * strings stay null until set and are then left out under the NON_NULL rule.
	 */
	private String originalProviderCode;

	private String originalBucketCode;

	private float originalDuration;

	/**
	 * Holds the crop start time. Nothing here compares it with originalDuration, so any float is
	 * stored as given.
	 */
	private ModelAudioEditParam editParam;

	private long tagId;

	private String syncStatus;

	private boolean localFile;

	/**
	 * Passes "audio", the name registered in ModelDraftAsset, to the superclass.
	 */
	public ModelDraftAssetAudio() {
		super("audio");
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

	public float getOriginalDuration() {
		return originalDuration;
	}

	public void setOriginalDuration(float originalDuration) {
		this.originalDuration = originalDuration;
	}

	public ModelAudioEditParam getEditParam() {
		return editParam;
	}

	public void setEditParam(ModelAudioEditParam editParam) {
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

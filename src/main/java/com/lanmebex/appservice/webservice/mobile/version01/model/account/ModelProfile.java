/*
 * Holds one user's profile as a serializable bean: identity and text fields, several images, int
 * counters, a follow status, share data, and push and notice settings. Each getter returns the
 * stored field and each setter replaces it with no check, so null, negative and inconsistent
 * values pass through unchanged.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.ModelGender;
import com.lanmebex.webcommon.model.ModelRelationStatus;
import com.lanmebex.webcommon.model.content.ModelShareContent;
import java.io.Serializable;


public class ModelProfile implements Serializable {

	/**
	 * Null until setUserNo is called; nothing here checks it for emptiness or format.
	 */
	private String userNo;
	private String nickname;
	private ModelGenericImage headIcon;
	private String profileDesc;
	/**
	 * The int counters start at 0, so a counter that was never set reads the same as a real zero.
	 */
	private int manageCircleAmount;
	private ModelGender gender;
	private ModelGenericImage qrCodeImage;
	private int followAmount;
	private int followCircleAmount;
	private int episodeAmount;
	/**
	 * Kept apart from episodeAmount; no code here keeps it at or below that count.
	 */
	private int validEpisodeAmount;
	private int genericAmount;
	private int fanAmount;
	private int favorEpisodeAmount;
	private int readEpisodeAmount;
	/**
	 * Null when never set, unlike the int counters above.
	 */
	private ModelRelationStatus followStatus;
	/**
	 * Java serialization of a profile succeeds only if ModelShareContent and the other
	 * object-typed fields are serializable too, or are null at that moment.
	 */
	private ModelShareContent shareContent;
	private ModelGenericImage shareImage;
	/**
	 * The setting objects are held by reference, so changes made through the object a getter
	 * returns show up in this profile.
	 */
	private ModelPushSetting pushSetting;
	private ModelNoticeSetting noticeSetting;

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Returns the same ModelGenericImage instance that was set, not a copy.
	 */
	public ModelGenericImage getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(ModelGenericImage headIcon) {
		this.headIcon = headIcon;
	}

	public String getProfileDesc() {
		return profileDesc;
	}

	public void setProfileDesc(String profileDesc) {
		this.profileDesc = profileDesc;
	}

	public int getManageCircleAmount() {
		return manageCircleAmount;
	}

	/**
	 * Stores any int, including a negative one; the setter does no range check.
	 */
	public void setManageCircleAmount(int manageCircleAmount) {
		this.manageCircleAmount = manageCircleAmount;
	}

	public ModelGender getGender() {
		return gender;
	}

	public void setGender(ModelGender gender) {
		this.gender = gender;
	}

	public ModelGenericImage getQrCodeImage() {
		return qrCodeImage;
	}

	public void setQrCodeImage(ModelGenericImage qrCodeImage) {
		this.qrCodeImage = qrCodeImage;
	}

	public int getFollowAmount() {
		return followAmount;
	}

	public void setFollowAmount(int followAmount) {
		this.followAmount = followAmount;
	}

	public int getFollowCircleAmount() {
		return followCircleAmount;
	}

	public void setFollowCircleAmount(int followCircleAmount) {
		this.followCircleAmount = followCircleAmount;
	}

	public int getEpisodeAmount() {
		return episodeAmount;
	}

	public void setEpisodeAmount(int episodeAmount) {
		this.episodeAmount = episodeAmount;
	}

	public int getValidEpisodeAmount() {
		return validEpisodeAmount;
	}

	public void setValidEpisodeAmount(int validEpisodeAmount) {
		this.validEpisodeAmount = validEpisodeAmount;
	}

	public int getGenericAmount() {
		return genericAmount;
	}

	public void setGenericAmount(int genericAmount) {
		this.genericAmount = genericAmount;
	}

	public int getFanAmount() {
		return fanAmount;
	}

	public void setFanAmount(int fanAmount) {
		this.fanAmount = fanAmount;
	}

	public int getFavorEpisodeAmount() {
		return favorEpisodeAmount;
	}

	public void setFavorEpisodeAmount(int favorEpisodeAmount) {
		this.favorEpisodeAmount = favorEpisodeAmount;
	}

	public int getReadEpisodeAmount() {
		return readEpisodeAmount;
	}

	public void setReadEpisodeAmount(int readEpisodeAmount) {
		this.readEpisodeAmount = readEpisodeAmount;
	}

	public ModelRelationStatus getFollowStatus() {
		return followStatus;
	}

	/**
	 * Accepts null, which clears the follow status.
	 */
	public void setFollowStatus(ModelRelationStatus followStatus) {
		this.followStatus = followStatus;
	}

	public ModelShareContent getShareContent() {
		return shareContent;
	}

	public void setShareContent(ModelShareContent shareContent) {
		this.shareContent = shareContent;
	}

	public ModelGenericImage getShareImage() {
		return shareImage;
	}

	public void setShareImage(ModelGenericImage shareImage) {
		this.shareImage = shareImage;
	}

	public ModelPushSetting getPushSetting() {
		return pushSetting;
	}

	public void setPushSetting(ModelPushSetting pushSetting) {
		this.pushSetting = pushSetting;
	}

	public ModelNoticeSetting getNoticeSetting() {
		return noticeSetting;
	}

	public void setNoticeSetting(ModelNoticeSetting noticeSetting) {
		this.noticeSetting = noticeSetting;
	}

}

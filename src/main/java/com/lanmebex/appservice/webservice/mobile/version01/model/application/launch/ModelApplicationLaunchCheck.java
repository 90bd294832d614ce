/*
 * Gathers what a mobile client receives at launch: optional version update data, a list of
 * complaint options, a list of loading media, and a set of page and resource base addresses that
 * come with preset defaults. It is a plain bean that Jackson serializes through its getters.
 * Unlike ModelAppVersionCheck and ModelApplication, it does not implement Serializable. Setters
 * replace values outright, and nothing checks the strings for format or against each other.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.application.launch;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.webcommon.model.ModelNoValue;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

import java.util.List;

/**
 * Jackson omits any property whose value is null, so the client sees a key only when it holds
 * something. For example, a new object with only setAppVersionUpdate called yields fifteen keys:
 * the update plus the fourteen defaulted strings, with complainOptions and appLoadingMedias left
 * out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelApplicationLaunchCheck {

    public ModelVersionUpdate getAppVersionUpdate() {
        return appVersionUpdate;
    }

    /**
     * Passing null here removes the key from the JSON output rather than sending an explicit null.
     */
    public void setAppVersionUpdate(ModelVersionUpdate appVersionUpdate) {
        this.appVersionUpdate = appVersionUpdate;
    }

    public List<ModelNoValue> getComplainOptions() {
        return complainOptions;
    }

    public void setComplainOptions(List<ModelNoValue> complainOptions) {
        this.complainOptions = complainOptions;
    }

    public String getMobooReadUrlPrefix() {
        return mobooReadUrlPrefix;
    }

    /**
     * Setting any of these string fields to null drops its key from the output, so the client gets
     * no value at all instead of the default.
     */
    public void setMobooReadUrlPrefix(String mobooReadUrlPrefix) {
        this.mobooReadUrlPrefix = mobooReadUrlPrefix;
    }

    public String getDraftPreviewUrlPrefix() {
        return draftPreviewUrlPrefix;
    }

    public void setDraftPreviewUrlPrefix(String draftPreviewUrlPrefix) {
        this.draftPreviewUrlPrefix = draftPreviewUrlPrefix;
    }

    public String getFaqFileUrl() {
        return faqFileUrl;
    }

    public void setFaqFileUrl(String faqFileUrl) {
        this.faqFileUrl = faqFileUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    public String getIpAgreementUrl() {
        return ipAgreementUrl;
    }

    public void setIpAgreementUrl(String ipAgreementUrl) {
        this.ipAgreementUrl = ipAgreementUrl;
    }

    public String getArticleShareUrlPrefix() {
        return articleShareUrlPrefix;
    }

    public void setArticleShareUrlPrefix(String articleShareUrlPrefix) {
        this.articleShareUrlPrefix = articleShareUrlPrefix;
    }

    public String getCircleShareUrlPrefix() {
        return circleShareUrlPrefix;
    }

    public void setCircleShareUrlPrefix(String circleShareUrlPrefix) {
        this.circleShareUrlPrefix = circleShareUrlPrefix;
    }

    public String getProfileShareUrlPrefix() {
        return profileShareUrlPrefix;
    }

    public void setProfileShareUrlPrefix(String profileShareUrlPrefix) {
        this.profileShareUrlPrefix = profileShareUrlPrefix;
    }

    public String getSpecialShareUrlPrefix() {
        return specialShareUrlPrefix;
    }

    public void setSpecialShareUrlPrefix(String specialShareUrlPrefix) {
        this.specialShareUrlPrefix = specialShareUrlPrefix;
    }

    public String getAboutUsUrl() {
        return aboutUsUrl;
    }

    public void setAboutUsUrl(String aboutUsUrl) {
        this.aboutUsUrl = aboutUsUrl;
    }

    public String getAssetDefaultViewUrlPrefix() {
        return assetDefaultViewUrlPrefix;
    }

    public void setAssetDefaultViewUrlPrefix(String assetDefaultViewUrlPrefix) {
        this.assetDefaultViewUrlPrefix = assetDefaultViewUrlPrefix;
    }

    public String getAssetCreativeViewUrlPrefix() {
        return assetCreativeViewUrlPrefix;
    }

    public void setAssetCreativeViewUrlPrefix(String assetCreativeViewUrlPrefix) {
        this.assetCreativeViewUrlPrefix = assetCreativeViewUrlPrefix;
    }

    public String getAssetMobooViewUrlPrefix() {
        return assetMobooViewUrlPrefix;
    }

    public void setAssetMobooViewUrlPrefix(String assetMobooViewUrlPrefix) {
        this.assetMobooViewUrlPrefix = assetMobooViewUrlPrefix;
    }

    public String getAssetLibraryViewUrlPrefix() {
        return assetLibraryViewUrlPrefix;
    }

    public void setAssetLibraryViewUrlPrefix(String assetLibraryViewUrlPrefix) {
        this.assetLibraryViewUrlPrefix = assetLibraryViewUrlPrefix;
    }

    public List<ModelGenericMedia> getAppLoadingMedias() {
        return appLoadingMedias;
    }

    public void setAppLoadingMedias(List<ModelGenericMedia> appLoadingMedias) {
        this.appLoadingMedias = appLoadingMedias;
    }

    /**
     * Starts null, so it is left out of the JSON until a caller sets it; complainOptions and
     * appLoadingMedias behave the same way.
     */
    private ModelVersionUpdate appVersionUpdate; //版本升级信息

    private List<ModelNoValue> complainOptions; //举报类型
    /**
     * Every String field from here down has an initializer, so a freshly built object already
     * carries all fourteen values; a caller sets one only to override its default.
     */
    private String mobooReadUrlPrefix = "http://m.portal.example/content/article/display/app/"; //阅读url
    private String draftPreviewUrlPrefix = "http://m.portal.example/creative/draft/preview/app/"; //预览url
    private String articleShareUrlPrefix = "http://m.portal.example/m/"; //内容分享URL
    private String circleShareUrlPrefix = "http://m.portal.example/c/"; //圈子分享URL
    private String profileShareUrlPrefix = "http://m.portal.example/u/"; //用户分享URL
    private String specialShareUrlPrefix = "http://m.portal.example/e/"; //活动分享URL
    private String faqFileUrl = "http://m.portal.example/hotdeploy/static/html/faq.html"; //FAQ
    private String userAgreementUrl = "http://m.portal.example/hotdeploy/static/html/useragreement.html"; //用户协议
    private String ipAgreementUrl = "http://m.portal.example/hotdeploy/static/html/ipagreement.html"; //知识产权协议 
    private String aboutUsUrl = "http://m.portal.example/hotdeploy/static/html/aboutus.html"; //关于我们
    /**
     * The read, preview and share prefixes above end in a slash while these four asset prefixes do
     * not, so code joining a path onto them has to handle the separator differently.
     */
    private String assetDefaultViewUrlPrefix = "http://assetdef.cdn.example"; //资源图片，默认查看地址
    private String assetCreativeViewUrlPrefix = "http://assetcreative.cdn.example"; //资源图片，创作区查看地址
    private String assetMobooViewUrlPrefix = "http://assetmain.cdn.example"; //资源图片，查看地址
    private String assetLibraryViewUrlPrefix = "http://assetlib.cdn.example"; //资源图片，Library区查看地址
    /**
     * An empty list is still written as an empty JSON array, since NON_NULL skips only null
     * values.
     */
    private List<ModelGenericMedia> appLoadingMedias;
}

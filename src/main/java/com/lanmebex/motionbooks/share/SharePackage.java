package com.lanmebex.motionbooks.share;

import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.io.Serializable;

/**
 * What one share shows: title, text (and the text for Weibo), image, link and QR code image, plus
 * the domain code and number of the shared content, which are reported to the server after a
 * successful share. Passed to ShareActivity as the "sharePackage" extra.
 */
public class SharePackage implements Serializable {

    private String title;
    private String content;
    private String content4Sina;
    private String imageUrl;
    private String link;
    private ModelGenericImage qrcodeImage;
    private String srcDomainCode;
    private String srcNo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent4Sina() {
        return content4Sina;
    }

    public void setContent4Sina(String content4Sina) {
        this.content4Sina = content4Sina;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public ModelGenericImage getQrcodeImage() {
        return qrcodeImage;
    }

    public void setQrcodeImage(ModelGenericImage qrcodeImage) {
        this.qrcodeImage = qrcodeImage;
    }

    public String getSrcDomainCode() {
        return srcDomainCode;
    }

    public void setSrcDomainCode(String srcDomainCode) {
        this.srcDomainCode = srcDomainCode;
    }

    public String getSrcNo() {
        return srcNo;
    }

    public void setSrcNo(String srcNo) {
        this.srcNo = srcNo;
    }
}

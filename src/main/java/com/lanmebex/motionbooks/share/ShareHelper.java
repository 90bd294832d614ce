/*
 * Builds SharePackage objects for sharing articles, article list items, circles and profiles, and
 * registers the WeChat, QQ and Sina Weibo credentials with the Umeng social SDK. initShare reads
 * the WeChat and QQ values from app metadata into static fields and passes them, with the Sina
 * constants, to PlatformConfig. The article overloads turn the function-type code into a FeedKind
 * id and hand the package to a fill helper for that kind. The circle, profile and episode paths
 * prefer a server-supplied ModelShareContent and otherwise fall back to the object's own title,
 * description and a link built from a Constants prefix.
 */
package com.lanmebex.motionbooks.share;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.motionbooks.Constants;
import com.lanmebex.motionbooks.common.codes.FeedKind;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.webcommon.model.content.ModelShareContent;
import com.lanmebex.webcommon.model.content.colrjson.ModelCell;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;
import com.lanmebex.webcommon.model.content.colrjson.ModelJsonBodyTextListItem;
import com.lanmebex.webcommon.model.content.colrjson.ModelText;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import java.util.Iterator;
import java.util.List;

public class ShareHelper {

    //新浪微博
    private static final String sinaAppKey = "YOUR_SINA_APP_KEY";
    private static final String sinaAppSecret = "YOUR_SINA_APP_SECRET";
    private static final String sinaRedirectUrl = "http://sns.whalecloud.com";
    //微信
    private static String weixinAppId;
    private static String weixinAppSecret;
    //QQ
    private static String qqAppId;
    private static String qqAppKey;

    /**
     * Reads the four metadata keys on every call and overwrites the static fields. The auth flags
     * are set on the global Config and on a UMShareConfig, which is applied to this context's
     * UMShareAPI, and then each platform gets its keys.
     */
    public static void initShare(Context app) {
        weixinAppId = AppUtil.getMetaData("APP_ID_WEIXIN");
        weixinAppSecret = AppUtil.getMetaData("APP_SECRET_WEIXIN");

        // If the metadata lookup returns null, String.valueOf gives the text "null" here, while
        // the WeChat and QQ key fields would stay null.
        qqAppId = String.valueOf(AppUtil.getMetaData("APP_ID_QQ"));
        qqAppKey = AppUtil.getMetaData("APP_KEY_QQ");

        Config.isNeedAuth = true;
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(app).setShareConfig(config);
        PlatformConfig.setWeixin(weixinAppId, weixinAppSecret);
        PlatformConfig.setQQZone(qqAppId, qqAppKey);
        PlatformConfig.setSinaWeibo(sinaAppKey, sinaAppSecret, sinaRedirectUrl);
    }

    /**
     * Never returns null: a null item, or a kind other than ALBUM, EPISODE or GENERAL, gives an
     * empty package. getFunctionType() must be non-null when the item is non-null.
     */
    public static SharePackage createSharePackage(ModelArticleListItem article) {
        SharePackage sp = new SharePackage();
        if (article != null) {
            int type = FeedKind.toKindId(article.getFunctionType().getCode());
            switch (type) {
                case FeedKind.ALBUM:
                    fillArticleBrief(sp, article);
                    break;
                case FeedKind.EPISODE:
                    // For episodes, the list-item helper falls back to cover images when the item
                    // has no share images.
                    fillArticleListItem(sp, article);
                    break;
                case FeedKind.GENERAL:
                    fillArticleBody(sp, article);
                    break;
                default:
                    break;
            }
        }

        return sp;
    }

    /**
     * Same dispatch as the list-item overload, but EPISODE uses fillArticle, which has no cover
     * fallback. GENERAL walks the article's mixed cell list.
     */
    public static SharePackage createSharePackage(ModelArticle article) {
        SharePackage sp = new SharePackage();
        if (article != null) {
            int type = FeedKind.toKindId(article.getFunctionType().getCode());
            switch (type) {
                case FeedKind.ALBUM:
                    fillArticleBrief(sp, article);
                    break;
                case FeedKind.EPISODE:
                    fillArticle(sp, article);
                    break;
                case FeedKind.GENERAL:
                    fillArticleBody(sp, article);
                    break;
                default:
                    break;
            }
        }
        return sp;
    }

    /**
     * Returns null for a null circle; otherwise every field comes from the circle. The share
     * content, when present, also supplies a separate Weibo description for the Sina text.
     */
    public static SharePackage createSharePackage(@NonNull ModelCircle circle) {

        if (circle == null) {
            return null;
        }

        ModelShareContent shareContent = circle.getShareContent();
        SharePackage sp = new SharePackage();

        sp.setTitle(shareContent == null ? circle.getTitle() : shareContent.getTitle());
        sp.setContent(shareContent == null ? circle.getCircleDesc() : shareContent.getDesc());
        sp.setContent4Sina(shareContent == null ? circle.getCircleDesc() : shareContent.getDescForWeiBo());
        sp.setQrcodeImage(circle.getQrCodeImage());

        // Only the first share image's origin is used. With no images, the image URL is never set.
        List<ModelGenericImage> images = circle.getShares();
        if (images != null && images.size() > 0) {
            sp.setImageUrl(images.get(0).getOrigin());
        }

        // Without share content the link is the circle prefix, a slash and the circle number. For
        // example, circle number "C1" gives circleShareUrlPrefix + "/C1".
        sp.setLink(shareContent == null ? (Constants.circleShareUrlPrefix + "/" + circle.getCircleNo()) : shareContent.getUrl());
        sp.setSrcDomainCode("circle");
        sp.setSrcNo(circle.getCircleNo());
        return sp;
    }

    /**
     * Returns null for a null profile. Without share content, the title falls back to the nickname
     * and the description to the profile description.
     */
    public static SharePackage createSharePackage(@NonNull ModelProfile profile) {

        SharePackage sp = null;
        if (profile != null) {

            sp = new SharePackage();
            ModelShareContent shareContent = profile.getShareContent();
            sp.setTitle(shareContent == null ? profile.getNickname() : shareContent.getTitle());
            sp.setContent(shareContent == null ? profile.getProfileDesc() : shareContent.getDesc());
            sp.setContent4Sina(shareContent == null ? profile.getProfileDesc() : shareContent.getDescForWeiBo());
            sp.setQrcodeImage(profile.getQrCodeImage());

            // The null check avoids calling getOrigin on a missing share image and leaves the URL
            // null instead.
            sp.setImageUrl(profile.getShareImage() == null ? null : profile.getShareImage().getOrigin());
            sp.setLink(shareContent == null ? (Constants.profileShareUrlPrefix + "/" + profile.getUserNo()) : shareContent.getUrl());
            sp.setSrcDomainCode("profile");
            sp.setSrcNo(profile.getUserNo());
        }

        return sp;
    }

    /**
     * Builds an episode package from a full article. The raw share list is cast element by
     * element, so its first entry must be a ModelGenericImage.
     */
    private static void fillArticle(SharePackage sp, ModelArticle article) {
        ModelShareContent shareContent = article.getShareContent();
        sp.setTitle(shareContent == null ? article.getTitle() : shareContent.getTitle());
        sp.setContent(shareContent == null ? article.getBodyText() : shareContent.getDesc());
        sp.setContent4Sina(shareContent == null ? article.getBodyText() : shareContent.getDescForWeiBo());
        sp.setQrcodeImage(article.getQrCodeImage());

        List images = article.getShares();
        if (images != null && images.size() > 0) {
            sp.setImageUrl(((ModelGenericImage) images.get(0)).getOrigin());
        }
        sp.setLink(shareContent == null ? (Constants.articleShareUrlPrefix + "/" + article.getArticleNo()) : shareContent.getUrl());
        sp.setSrcDomainCode("article");
        sp.setSrcNo(article.getArticleNo());
    }

    private static void fillArticleListItem(SharePackage sp, ModelArticleListItem itemArticle) {
        ModelShareContent shareContent = itemArticle.getShareContent();
        sp.setTitle(shareContent == null ? itemArticle.getTitle() : shareContent.getTitle());
        sp.setContent(shareContent == null ? itemArticle.getBodyText() : shareContent.getDesc());
        sp.setContent4Sina(shareContent == null ? itemArticle.getBodyText() : shareContent.getDescForWeiBo());
        sp.setQrcodeImage(itemArticle.getQrCodeImage());
        // Share images take priority. Only when that list is null or empty is the first cover
        // image used, and otherwise no image is set.
        List<ModelGenericImage> images = itemArticle.getShares();
        if (images != null && images.size() > 0) {
            sp.setImageUrl(images.get(0).getOrigin());
        } else {
            images = itemArticle.getCovers();
            if (images != null && images.size() > 0) {
                sp.setImageUrl(images.get(0).getOrigin());
            }
        }
        sp.setLink(shareContent == null ? (Constants.articleShareUrlPrefix + "/" + itemArticle.getArticleNo()) : shareContent.getUrl());
        sp.setSrcDomainCode("article");
        sp.setSrcNo(itemArticle.getArticleNo());
    }

    /**
     * Album brief: only the title, the subtitle as content and the article link are set. Share
     * content, images, QR code and source fields are ignored.
     */
    private static void fillArticleBrief(SharePackage sp, ModelArticleListItem item) {
        sp.setTitle(item.getTitle());
        sp.setContent(item.getSubtitle());
        sp.setLink(Constants.articleShareUrlPrefix + "/" + item.getArticleNo());
    }

    private static void fillArticleBrief(SharePackage sp, ModelArticle article) {
        sp.setTitle(article.getTitle());
        sp.setContent(article.getSubtitle());
        sp.setLink(Constants.articleShareUrlPrefix + "/" + article.getArticleNo());
    }

    /**
     * Takes the first text cell and the first image cell from two separate lists in the JSON body.
     * The title is never set on this path, though the link and source fields always are.
     */
    private static void fillArticleBody(SharePackage sp, ModelArticleListItem article) {
        if (article.getJsonBodyText() != null) {
            ModelJsonBodyTextListItem jsonText = article.getJsonBodyText();
            List<ModelText> texts = jsonText.getTextCells();
            if (texts != null && texts.size() > 0) {
                sp.setContent(texts.get(0).getContent());
            }
            List<ModelImage> images = jsonText.getImageCells();
            if (images != null && images.size() > 0) {
                sp.setImageUrl(images.get(0).getSrc());
            }
        }

        sp.setLink(Constants.articleShareUrlPrefix + "/" + article.getArticleNo());

        sp.setSrcDomainCode("article");
        sp.setSrcNo(article.getArticleNo());
    }

    /**
     * Walks the article's single mixed cell list once and keeps the first ModelText as content and
     * the first ModelImage as image. For example, cells [image A, text B, image C] set image A on
     * the first cell and content B on the second, then stop. getCells() must be non-null whenever
     * a JSON body is present.
     */
    private static void fillArticleBody(SharePackage sp, ModelArticle article) {
        if (article.getJsonBodyText() != null) {
            boolean gotContent = false, gotImage = false;
            Iterator<ModelCell> iterator = article.getJsonBodyText().getCells().iterator();
            // 取第一个文本和第一张图片
            while (iterator.hasNext()) {
                ModelCell cell = iterator.next();
                if (!gotContent && cell instanceof ModelText) {
                    ModelText text = (ModelText) cell;
                    sp.setContent(text.getContent());
                    gotContent = true;
                } else if (!gotImage && cell instanceof ModelImage) {
                    ModelImage image = (ModelImage) cell;
                    sp.setImageUrl(image.getSrc());
                    gotImage = true;
                }
                // The non-short-circuit & gives the same result as && on two booleans. The loop
                // ends as soon as both values are found.
                if (gotContent & gotImage) {
                    break;
                }
            }
        }

        sp.setLink(Constants.articleShareUrlPrefix + "/" + article.getArticleNo());

        sp.setSrcDomainCode("article");
        sp.setSrcNo(article.getArticleNo());
    }
}

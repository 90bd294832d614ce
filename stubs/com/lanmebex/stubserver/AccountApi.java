/*
 * Registers the account routes on a StubServer, each handler reading its request body through
 * c.data and answering from the shared in-memory Store, so every route sees the same accounts,
 * codes and tokens. A verify code is made by db.code(), kept under its mobile number in
 * db.verifyCodes, and consumed by useCode on the first correct use, so sign-up, password reset and
 * binding each need a fresh code. New accounts get the userNo "u" followed by their id and a
 * welcome message. Routes under /private act on the signed-in account from c.me(). Each account
 * has one message topic per entry in Store.TOPICS, numbered from the account id.
 */
package com.lanmebex.stubserver;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelAuthBindRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelAuthUnBindRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelPasswordCheckRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelPasswordModifyRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelProfileModifyRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.application.launch.ModelApplicationLaunchCheck;
import com.lanmebex.appservice.webservice.mobile.version01.model.application.launch.ModelVersionUpdate;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelImproveAuthProfileRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelImproveProfileRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelPwdResetRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelSignOnRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelSignUpRequest2;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelTokenRefreshRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.feedback.ModelFeedBackPostRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelChatMessage;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelChatTopic;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.request.ModelChatTopicDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.request.ModelChatTopicMessagesOpsRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.request.ModelChatTopicOpsRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.setting.request.ModelSettingNoticeSetRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.setting.request.ModelSettingPushSetRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.upload.request.ModelSettingUploadGetRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.verifycode.request.ModelVerifyCodeSendRequest;
import com.lanmebex.webcommon.model.ModelNoValue;
import com.lanmebex.webcommon.model.ModelUploadSetting;
import com.lanmebex.webcommon.model.auth.ModelImproveAuth;
import com.lanmebex.webcommon.model.auth.ModelSignUpProfile;
import com.lanmebex.webcommon.model.check.ModelAccountExistCheckResult;
import com.lanmebex.webcommon.model.check.ModelAuthValueExistCheckRequest;
import com.lanmebex.webcommon.model.check.ModelSelfAccountExistCheckRequest;
import com.lanmebex.webcommon.model.check.ModelVerifyCodeExistCheckRequest;
import com.lanmebex.webcommon.model.content.colrmsg.ModelMessageBodyText;
import com.lanmebex.webcommon.model.content.colrmsg.ModelParagraph;
import com.lanmebex.webcommon.model.content.colrmsg.ModelSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import static com.lanmebex.stubserver.Store.check;
import static com.lanmebex.stubserver.StubServer.REFUSED;

/** Sign-up and sign-in, tokens, verify codes, checks, own profile and settings, messages, launch. */
class AccountApi {

    static void register(StubServer s) {
        Store db = s.db;
        s.on("/verify/code/send", c -> {
            ModelVerifyCodeSendRequest r = c.data(ModelVerifyCodeSendRequest.class);
            check(r.getAuthValue() != null && !r.getAuthValue().isEmpty(), REFUSED, "enter the mobile number");
            String code = db.code();
            db.verifyCodes.put(r.getAuthValue(), code);
            // This print is the only place the code appears outside db.verifyCodes, so a tester
            // reads it from the server's standard output.
            System.out.println("[stubserver] verify code for " + r.getAuthValue() + " (" + r.getCodeTypeCode() + "): " + code);
            return true;
        });
        s.on("/check/verifycode/exist", c -> {
            ModelVerifyCodeExistCheckRequest r = c.data(ModelVerifyCodeExistCheckRequest.class);
            return r.getVerifyCode() != null && r.getVerifyCode().equals(db.verifyCodes.get(r.getAuthValue()));
        });
        s.on("/check/authvalue/exist", c -> db.byMobile(c.data(ModelAuthValueExistCheckRequest.class).getAuthValue()) != null);
        s.on("/check/self/account/exist", c -> {
            Store.Account a = db.byMobile(c.data(ModelSelfAccountExistCheckRequest.class).getAuthValue());
            ModelAccountExistCheckResult result = new ModelAccountExistCheckResult();
            result.setHasProfile(a != null && a.hasProfile);
            return result;
        });
        s.on("/auth/signup2", c -> {
            ModelSignUpRequest2 r = c.data(ModelSignUpRequest2.class);
            check(db.byMobile(r.getAuthValue()) == null, REFUSED, "this mobile number already has an account");
            Store.Account a = signUp(db, r.getAuthValue(), r.getVerifyCode(), r.getAuthPwd());
            improve(a, r.getProfile());
            return db.signedIn(a, true);
        });
        s.on("/auth/signon2", c -> {
            ModelSignOnRequest r = c.data(ModelSignOnRequest.class);
            Store.Account a = Store.found(db.byMobile(r.getAuthValue()), "no account with this mobile number");
            check(a.password != null && a.password.equals(r.getAuthPwd()), REFUSED, "wrong password");
            return db.signedIn(a, false);
        });
        s.on("/auth/improve/profile", c -> {
            ModelImproveProfileRequest r = c.data(ModelImproveProfileRequest.class);
            Store.Account a = c.user != null ? c.user : Store.found(db.byMobile(r.getAuthValue()), "no account with this mobile number");
            improve(a, r.getProfile());
            return db.signedIn(a, false);
        });
        s.on("/auth/improve/authprofile", c -> {
            ModelImproveAuthProfileRequest r = c.data(ModelImproveAuthProfileRequest.class);
            ModelImproveAuth auth = r.getImproveAuth() == null ? new ModelImproveAuth() : r.getImproveAuth();
            Store.Account a = db.byMobile(auth.getAuthValue());
            boolean created = a == null;
            if (created) {
                a = signUp(db, auth.getAuthValue(), auth.getVerifyCode(), auth.getAuthPwd());
            } else {
                useCode(db, auth.getAuthValue(), auth.getVerifyCode());
            }
            improve(a, r.getProfile());
            return db.signedIn(a, created);
        });
        s.on("/auth/password/reset", c -> {
            ModelPwdResetRequest r = c.data(ModelPwdResetRequest.class);
            Store.Account a = Store.found(db.byMobile(r.getAuthValue()), "no account with this mobile number");
            useCode(db, r.getAuthValue(), r.getVerifyCode());
            a.password = password(r.getAuthPwd());
            return true;
        });
        s.on("/auth/signoff", c -> {
            Store.Token t = db.tokens.remove(c.request.getToken());
            if (t != null && t.parent != null) {
                db.tokens.remove(t.parent);
            }
            return true;
        });
        s.on("/auth/token/refresh", c -> {
            String refresh = c.data(ModelTokenRefreshRequest.class).getRefreshToken();
            Store.Token t = db.tokens.get(refresh);
            if (t == null || !t.refresh || t.expire.getTime() < System.currentTimeMillis()) {
                throw new StubServer.ApiError(StubServer.TOKEN, "please sign in again");
            }
            return db.token(db.accounts.get(t.userNo), refresh);
        });
        s.on("/private/auth/password/check", c -> c.me().password.equals(c.data(ModelPasswordCheckRequest.class).getOriginalPassword()));
        s.on("/private/auth/password/modify", c -> {
            ModelPasswordModifyRequest r = c.data(ModelPasswordModifyRequest.class);
            check(c.me().password.equals(r.getOriginalPassword()), REFUSED, "wrong password");
            c.me().password = password(r.getNewPassword());
            return true;
        });
        s.on("/private/auth/bind", c -> {
            ModelAuthBindRequest r = c.data(ModelAuthBindRequest.class);
            check("mobile".equals(r.getValueTypeCode()), REFUSED, "only a mobile number can be bound here");
            check(db.byMobile(r.getNewAuthValue()) == null, REFUSED, "this mobile number already has an account");
            useCode(db, r.getNewAuthValue(), r.getVerifyCode());
            c.me().mobile = r.getNewAuthValue();
            if (r.getAuthPwd() != null && !r.getAuthPwd().isEmpty()) {
                c.me().password = r.getAuthPwd();
            }
            return db.auth(c.me());
        });
        s.on("/private/auth/unbind", c -> {
            ModelAuthUnBindRequest r = c.data(ModelAuthUnBindRequest.class);
            check(!"mobile".equals(r.getValueTypeCode()), REFUSED, "the mobile number is how this account signs in");
            throw new StubServer.ApiError(StubServer.MISSING, "no " + r.getValueTypeCode() + " account is bound");
        });
        s.on("/private/profile/modify", c -> {
            ModelProfileModifyRequest r = c.data(ModelProfileModifyRequest.class);
            Store.Account me = c.me();
            me.nickname = r.getNickname() != null ? r.getNickname() : me.nickname;
            me.desc = r.getProfileDesc() != null ? r.getProfileDesc() : me.desc;
            me.headIcon = r.getHeadIconFileId() != null ? r.getHeadIconFileId() : me.headIcon;
            return db.profile(me, me);
        });
        s.on("/private/setting/notice/set", c -> {
            ModelSettingNoticeSetRequest r = c.data(ModelSettingNoticeSetRequest.class);
            c.me().notice.setLikeNotice(r.isLikeNotice());
            c.me().notice.setCommentNotice(r.isCommentNotice());
            return true;
        });
        StubServer.Handler push = c -> {
            ModelSettingPushSetRequest r = c.data(ModelSettingPushSetRequest.class);
            if (c.user != null) {
                c.user.push.setAllowPush(r.isAllowPush());
                c.user.push.setEpisodeUpdatePush(r.isEpisodeUpdatePush());
                c.user.push.setGenericUpdatePush(r.isGenericUpdatePush());
                c.user.push.setPrivateChatPush(r.isPrivateChatPush());
                c.user.push.setSystemMessagePush(r.isSystemMessagePush());
            }
            return true;
        };
        s.on("/private/setting/push/set", push);
        s.on("/setting/push/set", push);
        s.on("/ops/request/feedback", c -> {
            System.out.println("[stubserver] feedback from " + (c.user == null ? "a guest" : c.user.userNo) + ": "
                    + c.data(ModelFeedBackPostRequest.class).getBodyText());
            return true;
        });
        s.on("/setting/upload/get", c -> {
            ModelSettingUploadGetRequest r = c.data(ModelSettingUploadGetRequest.class);
            ModelUploadSetting u = new ModelUploadSetting();
            u.setUploadUrl(db.baseUrl + "/upload");
            u.setBucketCode(r.getBucketCode() == null ? "default" : r.getBucketCode());
            u.setProviderCode("qiniu");
            u.setUploadToken(UploadApi.token(db, u.getBucketCode(), 3600));
            u.setViewUrlPrefix(db.baseUrl + "/file/");
            u.setStoreFileNamePrefix((c.user == null ? "guest" : c.user.userNo) + "/" + r.getMediaTypeCode() + "/");
            u.setFileLimit(10L * 1024 * 1024);
            u.setExpireSecs(3600);
            return u;
        });
        s.on("/launch/check", c -> {
            ModelApplicationLaunchCheck l = new ModelApplicationLaunchCheck();
            l.setAppVersionUpdate(new ModelVersionUpdate());
            List<ModelNoValue> options = new ArrayList<>();
            for (String reason : Arrays.asList("spam", "offensive", "copyright", "other")) {
                ModelNoValue option = new ModelNoValue();
                option.setNo(reason);
                option.setValue(reason);
                options.add(option);
            }
            l.setComplainOptions(options);
            String web = db.baseUrl + "/web/";
            // prefixes the app joins with "/" and a number
            l.setMobooReadUrlPrefix(web + "read");
            l.setDraftPreviewUrlPrefix(web + "draft");
            l.setArticleShareUrlPrefix(db.baseUrl + "/share/article");
            l.setCircleShareUrlPrefix(db.baseUrl + "/share/circle");
            l.setProfileShareUrlPrefix(db.baseUrl + "/share/profile");
            l.setSpecialShareUrlPrefix(db.baseUrl + "/share/special");
            l.setFaqFileUrl(web + "faq");
            l.setUserAgreementUrl(web + "agreement");
            l.setIpAgreementUrl(web + "ip");
            l.setAboutUsUrl(web + "about");
            l.setAssetDefaultViewUrlPrefix(db.baseUrl + "/file/");
            l.setAssetCreativeViewUrlPrefix(db.baseUrl + "/file/");
            l.setAssetMobooViewUrlPrefix(db.baseUrl + "/file/");
            l.setAssetLibraryViewUrlPrefix(db.baseUrl + "/file/");
            return l;
        });
        s.on("/private/message/notice", c -> db.notice(c.me()));
        s.on("/private/message/topic/detail/message/list", c -> {
            ModelChatTopicDetailRequest r = c.data(ModelChatTopicDetailRequest.class);
            Store.Account me = c.me();
            String type = r.getTopicTypeCode() != null ? r.getTopicTypeCode() : topicType(me, r.getTopicId());
            List<ModelChatMessage> rows = me.inbox.stream().filter(m -> m.type.equals(type))
                    .map(m -> message(db, me, m, r.isWithContent())).collect(Collectors.toList());
            return StubServer.detail(topic(me, type, rows), StubServer.page(rows, r));
        });
        s.on("/private/message/read", c -> {
            String type = topicType(c.me(), c.data(ModelChatTopicOpsRequest.class).getTopicId());
            c.me().inbox.stream().filter(m -> m.type.equals(type)).forEach(m -> m.read = true);
            return true;
        });
        s.on("/private/message/remove", c -> {
            ModelChatTopicMessagesOpsRequest r = c.data(ModelChatTopicMessagesOpsRequest.class);
            for (Iterator<Store.Message> it = c.me().inbox.iterator(); it.hasNext(); ) {
                if (r.getMessageIds() != null && r.getMessageIds().contains(it.next().id)) {
                    it.remove();
                }
            }
            return true;
        });
    }

    private static Store.Account signUp(Store db, String mobile, String code, String pwd) {
        check(mobile != null && !mobile.isEmpty(), REFUSED, "enter the mobile number");
        useCode(db, mobile, code);
        Store.Account a = new Store.Account();
        a.id = db.next();
        a.userNo = "u" + a.id;
        a.mobile = mobile;
        a.password = password(pwd);
        a.hasProfile = false;
        db.accounts.put(a.userNo, a);
        db.notify(a, Store.TOPICS[3], null, null, null, "Welcome! Follow a circle to see its episodes on your home page.");
        return a;
    }

    private static void improve(Store.Account a, ModelSignUpProfile p) {
        if (p != null && p.getNickname() != null && !p.getNickname().trim().isEmpty()) {
            a.nickname = p.getNickname().trim();
            a.desc = p.getProfileDesc();
            a.headIcon = p.getHeadIconFileId() != null ? p.getHeadIconFileId() : a.headIcon;
            a.hasProfile = true;
        }
    }

    private static void useCode(Store db, String mobile, String code) {
        check(code != null && code.equals(db.verifyCodes.get(mobile)), REFUSED, "wrong verify code");
        db.verifyCodes.remove(mobile);
    }

    private static String password(String pwd) {
        check(pwd != null && pwd.length() >= 6, REFUSED, "the password needs at least 6 characters");
        return pwd;
    }

    /** A topic per account and type: id = account id * 10 + the type's place in TOPICS. */
    private static long topicId(Store.Account me, String type) {
        return me.id * 10 + Arrays.asList(Store.TOPICS).indexOf(type);
    }

    private static String topicType(Store.Account me, long topicId) {
        // This reverses topicId: for account 7, topic 73 gives i = 3, which names TOPICS[3]. The
        // topic of another account, such as 63, gives i = -7 and is answered with MISSING.
        int i = (int) (topicId - me.id * 10);
        check(i >= 0 && i < Store.TOPICS.length, StubServer.MISSING, "no such topic");
        return Store.TOPICS[i];
    }

    private static ModelChatTopic topic(Store.Account me, String type, List<ModelChatMessage> rows) {
        ModelChatTopic t = new ModelChatTopic();
        t.setTopicId(topicId(me, type));
        t.setTopicType(Store.type(type));
        t.setTotalMemberNum(1);
        t.setTotalMessageNum(rows.size());
        t.setLastChatDate(rows.isEmpty() ? null : rows.get(0).getCreateDate());
        t.setLastChatMessages(rows.isEmpty() ? new ArrayList<ModelChatMessage>() : rows.subList(0, 1));
        t.setValidStatus(Store.status("valid"));
        return t;
    }

    private static ModelChatMessage message(Store db, Store.Account me, Store.Message m, boolean withContent) {
        ModelChatMessage cm = new ModelChatMessage();
        cm.setMessageId(m.id);
        cm.setTopicId(topicId(me, m.type));
        cm.setTopicType(Store.type(m.type));
        cm.setSenderDomain(Store.type(m.sender == null ? "system" : "profile"));
        cm.setSenderProfile(db.mini(m.sender == null ? null : db.accounts.get(m.sender)));
        cm.setBodyText(m.body);
        // the message screens show the body as paragraphs of spans: here one paragraph of one span
        ModelSpan span = new ModelSpan();
        span.setContent(m.body);
        ModelParagraph paragraph = new ModelParagraph();
        paragraph.setSpans(Arrays.asList(span));
        cm.setMessageBodyText(new ModelMessageBodyText());
        cm.getMessageBodyText().getParagraphs().add(paragraph);
        cm.setRead(m.read);
        cm.setCreateDate(m.created);
        Store.Article a = m.articleNo == null ? null : db.articles.get(m.articleNo);
        if (a != null) {
            cm.setContentDomain(Store.type("article." + a.kind));
            cm.setLinkDomainCode("article." + a.kind);
            cm.setLinkDomainSrcNo(a.articleNo);
            if (withContent) {
                cm.setContentArticle(db.item(a, me, null));
                a.comments.stream().filter(x -> x.commentNo.equals(m.commentNo)).findFirst()
                        .ifPresent(x -> cm.setContentComment(db.comment(x, a)));
            }
        } else if (m.sender != null) {
            cm.setContentDomain(Store.type("profile"));
            cm.setLinkDomainCode("profile");
            cm.setLinkDomainSrcNo(m.sender);
            cm.setContentProfile(withContent ? db.profileItem(db.accounts.get(m.sender), me) : null);
        }
        return cm;
    }
}

/*
 * Keeps sign-in state in the "MOTIONBOOKS.AUTH" preferences file: one JSON session per user under
 * "<userNo>.user.session", the current user under "user.no.current", and a JSON list of recent
 * user numbers under "user.nos" with the latest first. setAccountSession writes a session, marks
 * that user current and moves them to the front of the list. removeAccountSession deletes the
 * session and then drops the user from the list. queryAllAccountSession walks the list and prunes
 * numbers whose session is gone. Registered mobile numbers are kept most-recent-first in
 * "SignUpPhonePreferences", and one QQ token record is kept in "qq.signon".
 */
package com.lanmebex.motionbooks.dataaccess.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.util.AndroidJsonBinder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-constant enum used as a process-wide singleton; callers reach every method through
 * Instance.
 */
public enum AuthPreference {

    /**
     * The context is read from MotionBooksApplication.appContext once, when the enum class is
     * first loaded, so that field must already be set by then; later changes to it are not seen
     * here.
     */
    Instance(MotionBooksApplication.appContext);

    private Context context;

    private AuthPreference(Context context) {

        this.context = context;
    }

    /**
     * 查询最近登录的用户列表
     *
     * @return LinkedHashSet<String>
     */
    public LinkedHashSet<String> queryUserNos() {

        SharedPreferences sp = context.getSharedPreferences("MOTIONBOOKS.AUTH", Context.MODE_PRIVATE);
        // When "user.nos" was never written the binder is given null, and the callers in this
        // class treat a null result as an empty list.
        return AndroidJsonBinder.buildNonNullBinder().fromJson(sp.getString("user.nos", null), new TypeReference<LinkedHashSet<String>>() {
        });
    }

    /**
     * 移除最近登录的用户
     */
    public void removeUserNo(String userNo) {

        SharedPreferences sp = context.getSharedPreferences("MOTIONBOOKS.AUTH", Context.MODE_PRIVATE);

        LinkedHashSet<String> userNos = queryUserNos();

        if (userNos != null) {
            userNos.remove(userNo);
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("user.nos", AndroidJsonBinder.buildNonNullBinder().toJson(userNos));
        // Also clears the "mobile" key in the same commit, whichever user is removed.
        editor.remove("mobile");
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following queryUserNos in this process already sees the new list.
        editor.apply();
    }

    /**
     * 添加最近登录的用户
     *
     * @param userNo 用户编号
     */
    public void addUserNo(String userNo) {

        SharedPreferences sp = context.getSharedPreferences("MOTIONBOOKS.AUTH", Context.MODE_PRIVATE);

        // Puts userNo first and keeps the rest in their old order. For example, stored [b, a, c]
        // plus a gives [a, b, c]. If nothing is stored yet, the set holds only userNo and is
        // saved that way.
        LinkedHashSet<String> reOrdered = new LinkedHashSet<>();

        LinkedHashSet<String> userNos = queryUserNos();

        reOrdered.add(userNo);

        if (userNos != null) {

            userNos.remove(userNo);
            reOrdered.addAll(userNos);
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("user.nos", AndroidJsonBinder.buildNonNullBinder().toJson(reOrdered));
        editor.apply();
    }


    /**
     * 登录
     *
     * @param session 登录会话
     */
    public void setAccountSession(ModelAccountSession session) {

        SharedPreferences sp = context.getSharedPreferences("MOTIONBOOKS.AUTH", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        String sessionObj = AndroidJsonBinder.buildNonNullBinder().toJson(session);
        // The session key is prefixed with the user number, so each signed-in user keeps a
        // separate session; for example, user 1001 is stored under "1001.user.session".
        editor.putString(session.getProfile().getUserNo() + ".user.session", sessionObj);
        // Marking the user current here means getCurrentAccountSession returns this session until
        // another session is set; removeAccountSession does not touch this key.
        editor.putString("user.no.current", session.getProfile().getUserNo());

        editor.apply();

        // Runs after apply and opens its own editor to move this user to the front of "user.nos";
        // if getProfile() is null the method throws earlier, before anything is applied.
        addUserNo(session.getProfile().getUserNo());
    }

    /**
     * 获取登录会话
     *
     * @param userNo 用户编号
     * @return 登录会话
     */
    public ModelAccountSession getAccountSession(String userNo) {

        SharedPreferences sp = context.getSharedPreferences("MOTIONBOOKS.AUTH", Context.MODE_PRIVATE);

        // queryAllAccountSession relies on a null result here to detect a listed user whose
        // session is gone.
        return AndroidJsonBinder.buildNonNullBinder().fromJson(sp.getString(userNo + ".user.session", null), ModelAccountSession.class);
    }

    /**
     * 获取登录会话
     *
     * @return 登录会话
     */
    public ModelAccountSession getCurrentAccountSession() {

        SharedPreferences sp = context.getSharedPreferences("MOTIONBOOKS.AUTH", Context.MODE_PRIVATE);

        String userNo = sp.getString("user.no.current", null);
        // With no current user, userNo is null and the lookup key becomes "null.user.session"; the
        // check on the return line discards that lookup and returns null.
        ModelAccountSession ret = AndroidJsonBinder.buildNonNullBinder().fromJson(sp.getString(userNo + ".user.session", null), ModelAccountSession.class);

        return userNo == null ? null : ret;
    }

    /**
     * 查询所有登录会话
     *
     * @return List<ModelAccountSession>
     */
    public List<ModelAccountSession> queryAllAccountSession() {

        List<ModelAccountSession> ret = new ArrayList<>();

        LinkedHashSet<String> userNos = queryUserNos();

        if (userNos != null) {

            // Each number with no stored session is removed from "user.nos" through removeUserNo,
            // so the stored list shrinks to users that still have sessions; the returned list
            // keeps the most-recent-first order.
            for (String userNo : userNos) {

                ModelAccountSession oneSession = getAccountSession(userNo);

                if (oneSession != null) {
                    ret.add(oneSession);

                } else {
                    removeUserNo(userNo);
                }
            }
        }

        return ret;
    }

    /**
     * 删除登录会话
     *
     * @param userNo 用户编号
     */
    public void removeAccountSession(String userNo) {

        SharedPreferences sp = context.getSharedPreferences("MOTIONBOOKS.AUTH", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        // The session is removed first, then the number is dropped from the recent list;
        // "user.no.current" is left as it was, so if this was the current user,
        // getCurrentAccountSession will look up a session that no longer exists.
        editor.remove(userNo + ".user.session");
        editor.apply();

        removeUserNo(userNo);
    }


    /**
     * 查询已注册成功的手机号
     *
     * @return LinkedHashSet<String>
     */
    public LinkedHashSet<String> querySignUpMobile() {

        SharedPreferences sp = context.getSharedPreferences("SignUpPhonePreferences", Context.MODE_PRIVATE);
        return AndroidJsonBinder.buildNonNullBinder().fromJson(sp.getString("signup.mobile", null), new TypeReference<LinkedHashSet<String>>() {
        });
    }

    public boolean hasSignUpMobile(String mobileNo) {
        LinkedHashSet<String> result = querySignUpMobile();
        // Returns false both when nothing is stored and when the number is not in the list.
        if (result != null)
            return result.contains(mobileNo);

        return false;
    }

    /**
     * 移除已注册手机列表
     */
    public void removeSignUpMobile(String mobileNo) {

        SharedPreferences sp = context.getSharedPreferences("SignUpPhonePreferences", Context.MODE_PRIVATE);

        LinkedHashSet<String> userNos = querySignUpMobile();

        if (userNos != null) {
            userNos.remove(mobileNo);
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("signup.mobile", AndroidJsonBinder.buildNonNullBinder().toJson(userNos));
        // Besides rewriting the list, this clears "mobile.no" in the sign-up file.
        editor.remove("mobile.no");
        editor.apply();
    }

    /**
     * 添加已注册成功的手机号
     *
     * @param mobileNo 手机号
     */
    public void addSignUpMobile(String mobileNo) {

        SharedPreferences sp = context.getSharedPreferences("SignUpPhonePreferences", Context.MODE_PRIVATE);

        LinkedHashSet<String> reOrdered = new LinkedHashSet<>();

        // This set starts from querySignUpMobile, so earlier numbers are kept after mobileNo.
        LinkedHashSet<String> userNos = querySignUpMobile();

        reOrdered.add(mobileNo);

        if (userNos != null) {

            userNos.remove(mobileNo);
            reOrdered.addAll(userNos);
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("signup.mobile", AndroidJsonBinder.buildNonNullBinder().toJson(reOrdered));
        editor.apply();
    }

    public void saveQQSignOnInfo(String openId, String accessToken, String expiresIn) throws JSONException {

        SharedPreferences sp = MotionBooksApplication.appContext.getSharedPreferences("qq.signon", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        long timeMillis = System.currentTimeMillis();
        // Long.parseLong throws NumberFormatException for a non-numeric expiresIn, before anything
        // is written.
        long expire = Long.parseLong(expiresIn);

        // Turns the relative lifetime in seconds into an absolute expiry in epoch milliseconds;
        // for example, expiresIn "7200" at time 1000000 ms becomes "8200000".
        expiresIn = String.valueOf(timeMillis + expire * 1000L);

        JSONObject tokenObj = new JSONObject();
        tokenObj.put("openid", openId);
        tokenObj.put("access_token", accessToken);
        tokenObj.put("expires_in", expiresIn);

        // The whole token record is one JSON string under a single key, so each save replaces the
        // previous record.
        editor.putString("qq.signon.info", tokenObj.toString());

        editor.apply();
    }

    public JSONObject getQQSignOnInfo() {

        SharedPreferences sp = MotionBooksApplication.appContext.getSharedPreferences("qq.signon", Context.MODE_PRIVATE);
        // An empty string is the default when no record was saved.
        String infoStr = sp.getString("qq.signon.info", "");

        infoStr = AndroidJsonBinder.buildNonEmptyBinder().toJson(infoStr);
        return AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(infoStr, JSONObject.class);
    }
}

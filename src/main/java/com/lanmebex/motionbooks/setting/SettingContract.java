/*
 * Defines the settings screen's two-sided contract: the presenter takes user requests (sign-off,
 * cache size and clearing, password check, feedback), and the view receives each outcome through
 * its own callback. Both nested interfaces have no access modifier, so only code in this package
 * can implement or reference them.
 */
package com.lanmebex.motionbooks.setting;

import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;
import com.lanmebex.model.Label;

public class SettingContract {

    /**
     * Callbacks the presenter drives once a request finishes; onPasswordChecked hands back both
     * the match flag and the password that was tested, so the view need not keep its own copy of
     * what it sent.
     */
    interface SettingView extends MvpView<SettingPresenter> {

        /**
         * 登出成功刷新
         */
        @Subscribe2
        void onSignOffSucceeded();

        /**
         * 登出失败刷新
         */
        @Subscribe2
        void onSignOffFailed();

        /**
         * 登录未成功
         */
        @Subscribe2
        void navigateToLogin();

        /**
         * 显示缓存大小
         */
        @Subscribe2
        void showCacheSize(String size);

        /**
         * 密码校验刷新
         *
         * @param matched 是否匹配 true or false
         * @param passwordStr 密码
         */
        @Subscribe2
        void onPasswordChecked(boolean matched, String passwordStr);

        /**
         * 反馈成功刷新
         */
        @Subscribe2
        void onFeedbackSent();

        /**
         * 反馈失败刷新
         */
        @Subscribe2
        void onFeedbackFailed();

        /**
         * 未知异常刷新
         */
        @Subscribe2
        void showUnknownError();

        /**
         * 显示错误信息
         */
        @Subscribe2
        void showErrorInfo(Label error);

        /**
         * 显示网络异常的信息
         */
        @Subscribe2
        void showNetworkError();
    }

    /**
     * Each request returns at once and answers later through SettingView; in the implementation,
     * sign-off, password check and feedback share one busy flag, so one of them is dropped while
     * another is still pending.
     */
    interface SettingPresenter extends Lifecycle {

        /**
         * 登出操作
         */
        void signOff();

        /**
         * 获取缓存空间大小
         */
        void loadCacheSize();

        /**
         * 清除缓存
         */
        void clearCache();

        /**
         * 检验密码操作
         *
         * @param password 密码
         */
        void checkPassword(String password);

        /**
         * 发送反馈内容
         *
         * @param content 反馈内容
         */
        void sendFeedback(String content);
    }

}

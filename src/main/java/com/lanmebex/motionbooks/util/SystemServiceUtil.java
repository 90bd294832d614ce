/*
 * Singleton that gets the telephony, Wi-Fi and connectivity managers once, when Instance is
 * created, and wraps common queries on them. The telephony and Wi-Fi getters return null,
 * NETWORK_TYPE_UNKNOWN or PHONE_TYPE_NONE when the matching manager is null. isConnected returns
 * false when there is no active network.
 */
package com.lanmebex.motionbooks.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.lanmebex.motionbooks.MotionBooksApplication;

public enum SystemServiceUtil {
    Instance;

    private TelephonyManager telephonyManager;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;

    {
        // Taken from the application context only once, when Instance is created.
        telephonyManager = (TelephonyManager)MotionBooksApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager)MotionBooksApplication.appContext.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager)MotionBooksApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 获取唯一标识用户的设备ID
     */
    public String getDeviceId() {
        return telephonyManager == null ? null : telephonyManager.getDeviceId();
    }

    /**
     * 判断网络设备连接是否开启
     */
    public boolean isConnected() {
        // No active network, for example in airplane mode, counts as not connected.
        if (connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null) {
            return false;
        } else {
            return connectivityManager.getActiveNetworkInfo().isConnected();
        }
    }

    /**
     * 获取当前活动的网络信息
     */
    public NetworkInfo getCurrentActiveNetworkInfo() {
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * 判断当前网络类型
     *
     * @return 1 移动网络 , 0 wifi网络 ,-1 当前网络不可用
     */
    public int getCurrentNetType() {
        NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Wi-Fi is checked first, so when Wi-Fi and mobile are both connected the result is 0.
        if (wifiNetwork != null && wifiNetwork.getState() == NetworkInfo.State.CONNECTED) {
            return 0;
        } else if (mobileNetwork != null && mobileNetwork.getState() == NetworkInfo.State.CONNECTED) {
            return 1;
        }
        return -1;
    }

    /**
     * 获取语音邮件号码（一般不可用）
     */
    public String getVoiceMailNumber() {
        return telephonyManager == null ? null : telephonyManager.getVoiceMailNumber();
    }

    /**
     * 获取设备手机号码
     *
     * @return null if can not get phone number
     */
    public String getPhoneNumber() {
        return telephonyManager == null ? null : telephonyManager.getLine1Number();
    }

    /**
     * 返回当前登录运营商信息
     */
    public String getNetworkOperator() {
        return telephonyManager == null ? null : telephonyManager.getNetworkOperator();
    }

    /**
     * 返回当前登录运营商的名字
     */
    public String getNetworkOperatorName() {
        return telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
    }

    /**
     * 返回当前手机使用的网络类型
     */
    public int getNetworkType() {
        return telephonyManager == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : telephonyManager.getNetworkType();
    }

    /**
     * 用于标识当前手机的网络制式类型
     */
    public int getPhoneType() {
        return telephonyManager == null ? TelephonyManager.PHONE_TYPE_NONE : telephonyManager.getPhoneType();
    }
    /**
     * 返回Mac地址（移动设备硬件标志）
     */
    public String getMacAddress() {
        // Reads the MAC from the current Wi-Fi connection info.
        return wifiManager == null ? null : wifiManager.getConnectionInfo().getMacAddress();
    }

}

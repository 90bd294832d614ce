/*
 * Keeps a bitmask of guide flags in a static int, loads it once from the "guide_cache" entry and
 * writes it back after every change. init must run first: it stores the application context that
 * saveFlags later uses. It also posts a sticky QuietEvent when loading finishes, whether it
 * succeeded or not. addFlag sets a bit, posts a ValueEvent with that flag and saves; hasFlag and
 * hasAllFlagsBelow only read the mask.
 */
package com.lanmebex.motionbooks.main.share;

import android.content.Context;
import android.text.TextUtils;

import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.Injection;
import com.lanmebex.motionbooks.common.actions.CacheGetAction;
import com.lanmebex.motionbooks.common.actions.CacheSaveAction;
import com.lanmebex.motionbooks.main.events.QuietEvent;
import com.lanmebex.motionbooks.main.events.ValueEvent;

import org.greenrobot.eventbus.EventBus;

public class GuideManager {

    public static final int GUIDE_FLAG_1 = 0x01;
    public static final int GUIDE_FLAG_2 = 0x02;
    public static final int GUIDE_FLAG_4 = 0x04;
    public static final int GUIDE_FLAG_8 = 0x08;
    public static final int GUIDE_FLAG_16 = 0x10;
    public static final int GUIDE_FLAG_32 = 0x20;
    public static final int GUIDE_FLAG_64 = 0x40;
    public static final int GUIDE_FLAG_128 = 0x80;
    public static final int GUIDE_FLAG_256 = 0x100;
    public static final int GUIDE_FLAG_512 = 0x200;

    public @interface GuideFlag {
    }

    /**
     * Starts with only the lowest flag set, and stays that way when the stored value is empty.
     */
    private static int guideFlags = GUIDE_FLAG_1;
    private static Context appContext;

    public static void init(Context applicationContext) {
        appContext = applicationContext;

        CacheGetAction.CacheGetRequest request = new CacheGetAction.CacheGetRequest("guide_cache");
        ServiceLocator.provideUseCaseHandler().execute(
                Injection.provideCacheGetAction(applicationContext), request,
                new UseCase.Callback<CacheGetAction.CacheGetResult>() {
                    @Override
                    public void onSuccess(CacheGetAction.CacheGetResult response) {
                        String guide = response.getValue();
                        if (!TextUtils.isEmpty(guide)) {
                            // The stored value is the decimal string that saveFlags writes.
                            guideFlags = Integer.parseInt(guide);
                        }

                        // The event is sticky so subscribers that register later still learn that
                        // loading has finished.
                        EventBus.getDefault().postSticky(new QuietEvent());
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        EventBus.getDefault().postSticky(new QuietEvent());
                    }
                });
    }

    public static void addFlag(@GuideFlag int flag) {
        // OR-ing a flag that is already set leaves the mask unchanged, but the event is still
        // posted and the mask saved again.
        guideFlags = guideFlags | flag;
        EventBus.getDefault().post(new ValueEvent(flag));
        saveFlags();
    }

    public static boolean hasFlag(@GuideFlag int flag) {
        return (guideFlags & flag) == flag;
    }

    /**
     * Subtracting one from a single-bit flag gives a mask of all lower bits. For example, flag
     * 0x08 gives 0x07, so the result is true only when 0x01, 0x02 and 0x04 are all set. For flag
     * 0x01 the mask is 0 and the result is always true.
     */
    public static boolean hasAllFlagsBelow(@GuideFlag int flag) {
        int allBelowFlags = flag - 1;
        return (guideFlags & allBelowFlags) == allBelowFlags;
    }

    private static void saveFlags() {
        CacheSaveAction.CacheSaveRequest request = new CacheSaveAction.CacheSaveRequest(
                "guide_cache", String.valueOf(guideFlags));
        ServiceLocator.provideUseCaseHandler().execute(
                Injection.provideCacheSaveAction(appContext), request,
                new UseCase.Callback<CacheSaveAction.CacheSaveResult>() {
                    @Override
                    public void onSuccess(CacheSaveAction.CacheSaveResult response) {
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                    }
                });
    }

}

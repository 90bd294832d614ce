/*
 * Defines the contract between the theme list and its presenter: the presenter loads themes, and
 * the view shows them or one of two error states.
 */
package com.lanmebex.motionbooks.create;

import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;
import com.lanmebex.webcommon.model.creative.ModelMobooTheme;

import java.util.ArrayList;

public class ThemeContract {

    interface Presenter extends Lifecycle {
        void loadThemes();
    }

    interface ThemeView extends MvpView<Presenter> {
        @Subscribe2
        void showThemes(ArrayList<ModelMobooTheme> themes);

        @Subscribe2
        void showNetworkError();

        @Subscribe2
        void showLoadFailed();
    }

}

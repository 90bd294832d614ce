/*
 * Declares the view and presenter pair for editing a profile: saveProfile takes the nickname,
 * description and head icon URI, and outcomes come back through the view's annotated show methods.
 */
package com.lanmebex.motionbooks.profile;

import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;
import com.lanmebex.model.Label;

public class ProfileEditContract {

    interface ProfileEditView extends MvpView<ProfileEditPresenter> {

        @Subscribe2
        void showError(Label label);

        @Subscribe2
        void showSaveSuccess();

        @Subscribe2
        void showSaveError(String message);

        @Subscribe2
        void showLoginRequired();

    }

    interface ProfileEditPresenter extends Lifecycle {

        void saveProfile(String nickname, String profileDesc, String headIconFile);

    }

}

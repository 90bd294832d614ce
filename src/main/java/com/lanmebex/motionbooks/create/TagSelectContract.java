/*
 * Pairs a presenter that starts a tag load with a view that shows a loading state, the loaded
 * ModelTagItem list, or an error; each view method carries the Subscribe2 annotation.
 */
package com.lanmebex.motionbooks.create;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTagItem;
import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;

import java.util.ArrayList;

public class TagSelectContract {
    interface Presenter extends Lifecycle {

        void loadTags();
    }

    interface TagSelectView extends MvpView<Presenter> {

        @Subscribe2
        void showLoading();

        @Subscribe2
        void showTags(ArrayList<ModelTagItem> tagItems);

        @Subscribe2
        void showError();
    }
}

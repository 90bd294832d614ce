/*
 * Reads the article and circle number from saved state or from its arguments, then builds its
 * presenter over a proxy of itself. It wires up the title and description fields, and edits to the
 * title turn the publish button on or off. Publishing passes the trimmed text to the presenter.
 * The presenter answers through the view callbacks, which clear the loading indicator and then
 * either close the dialog and notify the listener, or show a message and leave the dialog open.
 */
package com.lanmebex.motionbooks.album;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseEditDialogFragment;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ByteLengthFilter;

import java.lang.reflect.Proxy;

/**
 * Full-screen dialog that creates an album when no article is given, or edits an existing
 * article's title and description. The presenter reports results through the EditView callbacks, and
 * callers hear of success through ResultListener.
 */
public class AlbumEditFragment extends BaseEditDialogFragment implements DialogInterface.OnKeyListener, TextWatcher,
        View.OnClickListener, AlbumEditContract.EditView {

    private TextView titleView;
    private TextView cancelView;
    private TextView publishView;
    private EditText titleEdit;
    private EditText descriptionEdit;

    /**
     * Assigned in onCreate, and setPresenter can replace it.
     */
    private AlbumEditContract.Presenter presenter;
    private AlbumEditContract.EditView viewProxy;
    /**
     * Only passed to createArticle, so it is unused when editing.
     */
    private String circleNo;
    /**
     * Null means create mode. Otherwise this is the article being edited, and the presenter
     * updates this same object in place after a successful edit.
     */
    private ModelArticle article;
    /**
     * Optional: each success callback checks it for null first.
     */
    private ResultListener resultListener;

    /**
     * The presenter never holds this fragment directly. It gets a dynamic proxy over EditView whose
     * calls go to an EventInvocationHandler wrapping this fragment. The proxy is built once and
     * cached, so every later call shares one instance.
     */
    public AlbumEditContract.EditView getViewProxy() {
        if (viewProxy == null) {
            viewProxy = (AlbumEditContract.EditView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(),
                    new Class[]{AlbumEditContract.EditView.class},
                    new EventInvocationHandler(this));
        }
        return viewProxy;
    }

    /**
     * Either argument may be null and is then left out of the bundle, so onCreate reads null back.
     * A null article opens the dialog in create mode.
     */
    public static AlbumEditFragment newInstance(ModelArticle article, String circleNo) {
        AlbumEditFragment fragment = new AlbumEditFragment();
        Bundle args = new Bundle();
        if (null != article) {
            args.putSerializable("article", article);
        }
        if (null != circleNo) {
            args.putSerializable("circleNO", circleNo);
        }
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Edit-only factory: no circle number is stored, and circleNo is only sent when creating.
     */
    public static AlbumEditFragment newEditInstance(ModelArticle article) {
        AlbumEditFragment fragment = new AlbumEditFragment();
        Bundle args = new Bundle();
        if (null != article) {
            args.putSerializable("article", article);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the same keys as the factories. When a saved state exists, onCreate restores from it
     * instead of from the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (null != article) {
            outState.putSerializable("article", article);
        }
        if (null != circleNo) {
            outState.putString("circleNO", circleNo);
        }
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        if (savedInstanceState != null) {
            article = (ModelArticle) savedInstanceState.getSerializable("article");
            circleNo = savedInstanceState.getString("circleNO");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                article = (ModelArticle) args.getSerializable("article");
                circleNo = args.getString("circleNO");
            }
        }

        // The presenter gets the proxy rather than this fragment, and its constructor calls
        // setPresenter on that view.
        presenter = new AlbumEditPresenter(ServiceLocator.provideUseCaseHandler()
                , ServiceLocator.provideAlbumCreate(getContext())
                , ServiceLocator.provideArticleDelete(getContext())
                , ServiceLocator.provideAlbumModify(getContext())
                , getViewProxy());
        // onStart is empty in AlbumEditPresenter.
        presenter.onStart();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Back key presses reach onKey through the dialog.
        getDialog().setOnKeyListener(this);
        // Asks for the soft keyboard to be shown when the dialog window appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        rootView = inflater.inflate(R.layout.fragment_album_edit, container, false);

        titleView = (TextView) rootView.findViewById(R.id.tvPageTitle);
        cancelView = (TextView) rootView.findViewById(R.id.tvCancel);
        publishView = (TextView) rootView.findViewById(R.id.tvPublish);

        titleEdit = (EditText) rootView.findViewById(R.id.edtTitle);
        descriptionEdit = (EditText) rootView.findViewById(R.id.edtDescription);

        cancelView.setOnClickListener(this);
        publishView.setOnClickListener(this);

        // Must come after the findViewById calls, because it attaches listeners and filters to
        // both edit fields.
        initInputs();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (article != null) {
            // A null title or body becomes an empty string, so the trim() below never sees null.
            String title = article.getTitle() == null ? "" : article.getTitle();
            String description = article.getBodyText() == null ? "" : article.getBodyText().toString();
            titleView.setText(R.string.album_edit_title);
            titleEdit.setText(title);
            descriptionEdit.setText(description);
            // Publish starts enabled only when the trimmed title is non-empty, as afterTextChanged
            // checks after any edit. The description is optional.
            if (!TextUtils.isEmpty(title.trim())) {
                publishView.setEnabled(true);
            } else {
                publishView.setEnabled(false);
            }
        } else {
            // Create mode starts with empty fields and publish disabled, until afterTextChanged
            // sees a non-blank title.
            titleView.setText(R.string.album_create_title);
            String title = "";
            String description = "";
            titleEdit.setText(title);
            descriptionEdit.setText(description);
            publishView.setEnabled(false);
        }
    }

    /**
     * Any event carrying the back key code dismisses the dialog and returns true, so default back
     * handling does not run. Other keys return false.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvPublish:
                submit();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by both fields, but only the title decides. A title of "  " trims to empty and
     * disables publish, while an empty description leaves publish enabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String title = titleEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(title)) {
            publishView.setEnabled(true);
        } else {
            publishView.setEnabled(false);
        }

    }

    private void initInputs() {
        titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The next action on the title keyboard moves focus to the description. Other
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    descriptionEdit.requestFocus();
                    return true;
                }
                return false;
            }
        });

        titleEdit.addTextChangedListener(this);
        descriptionEdit.addTextChangedListener(this);

        // setFilters replaces any filters from the layout. The title gets ByteLengthFilter with 7
        // * 2 = 14, and the description below gets 72 * 2 = 144.
        InputFilter[] titleFilters = {new ByteLengthFilter(

                7 * 2
        )};
        titleEdit.setFilters(titleFilters);

        InputFilter[] descFilters = {new ByteLengthFilter(
                72 * 2
        )};
        descriptionEdit.setFilters(descFilters);
    }

    private void submit() {
        String title = titleEdit.getText().toString().trim();
        // The title is checked again here even though publish stays disabled for a blank title.
        if (TextUtils.isEmpty(title)) {
            ToastHelper.getInstance().showToast(R.string.album_edit_title_empty);
        } else {
            // The description is trimmed as well and may be empty.
            String description = descriptionEdit.getText().toString().trim();
            // A null article selects create, which also sends circleNo. Otherwise the existing
            // article is modified.
            if (null == article) {
                // The loading indicator stays up until a presenter callback calls dismissLoading.
                showLoading(getString(R.string.album_create_submitting));
                presenter.createArticle(title, description, circleNo);
            } else {
                showLoading(getString(R.string.album_edit_submitting));
                presenter.modifyArticle(article, title, description);
            }
        }
    }


    @Override
    public void onCreateSuccess(ModelArticle article) {
        // Clears loading before closing the dialog, then hands the created article to the listener
        // if one is set.
        dismissLoading();
        dismiss();
        if (resultListener != null) {
            resultListener.onCreated(article);
        }
    }

    @Override
    public void onCreateError() {
        // The dialog stays open after an error, so publish can be tapped again.
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.album_create_error);
    }

    @Override
    public void onEditSuccess(ModelArticle article) {
        dismissLoading();
        dismiss();
        // The listener receives the same article object, which the presenter has already updated
        // with the new title and body.
        if (resultListener != null) {
            resultListener.onEdited(article);
        }
    }

    @Override
    public void onEditError() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.album_edit_error);
    }

    /**
     * Not reached from this dialog, since submit only creates or modifies.
     */
    @Override
    public void onDeleteSuccess(ModelArticle model) {

    }

    @Override
    public void onDeleteError() {

    }

    @Override
    public void onTokenInvalid(Label contentException) {
        // Shows the token dialog with the label's text, then logs the session out. This dialog is
        // not dismissed here.
        dismissLoading();
        DialogUtils.showTokenInvalidDialog(getActivity()
                , contentException.getLabelText());
        // 通知退出登录
        SessionManager.getInstance().logout();
    }

    @Override
    public void onNetworkError() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.network_error);
    }

    /**
     * The presenter's constructor calls setPresenter on the view it was given.
     */
    @Override
    public void setPresenter(AlbumEditContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public boolean isAttached() {
        return true;
    }

    public interface ResultListener {
        void onCreated(ModelArticle article);

        void onEdited(ModelArticle article);
    }

    /**
     * No-op ResultListener, so callers can override only the callback they need.
     */
    public static class ResultListenerAdapter implements ResultListener {
        @Override
        public void onCreated(ModelArticle article) {

        }

        @Override
        public void onEdited(ModelArticle article) {

        }
    }

}

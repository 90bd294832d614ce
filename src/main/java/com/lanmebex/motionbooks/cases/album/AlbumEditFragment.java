/*
 * Shows a full-screen dialog that creates an album or edits an existing one. A non-null article
 * puts it in edit mode; otherwise the album is created under the given circle number. State comes
 * from the saved bundle if there is one, else from the arguments. onCreate then builds an
 * AlbumEditPresenter with the create, update and get use cases, hands it a proxy of this view and
 * starts it. Publish is enabled only while the trimmed title is non-empty. Submitting shows a
 * loading dialog, and the presenter's show callbacks close it and report to the optional listener.
 */
package com.lanmebex.motionbooks.cases.album;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.core.utils.LengthInputFilter;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseEditDialogFragment;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.motionbooks.utils.ContextHolder;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.utils.ToastUtils;

import java.lang.reflect.Proxy;

public class AlbumEditFragment extends BaseEditDialogFragment implements
        DialogInterface.OnKeyListener,
        TextWatcher,
        View.OnClickListener,
        AlbumEditContract.EditView {

    /***************************************
     * Views
     ****************************************/

    private TextView titleView;
    private TextView cancelView;
    private TextView publishView;
    private EditText titleInput;
    EditText descriptionInput;

    /***************************************
     * Properties
     ****************************************/

    private EditResultListener listener;
    /**
     * Built in onCreate; setPresenter can replace it.
     */
    private AlbumEditContract.EditPresenter presenter;
    /**
     * Created lazily by getViewProxy and then reused, so repeated calls return the same proxy for
     * this fragment instance.
     */
    private AlbumEditContract.EditView viewProxy;

    /**
     * Null means create mode; non-null means edit mode, and this object is passed to updateAlbum.
     */
    private ModelArticle article;
    /**
     * Circle the new album is created in; it is only passed to createAlbum, so edit instances
     * leave it null.
     */
    private String circleNo;

    /***************************************
     * Normal Methods and Overrides
     ****************************************/

    public AlbumEditContract.EditView getViewProxy() {
        // Implements EditView through java.lang.reflect.Proxy and sends each call to a
        // ViewInvocationHandler that wraps this fragment. The class loader comes from
        // ContextHolder.context, which must be set before the first call.
        if(viewProxy == null) {
            viewProxy = (AlbumEditContract.EditView) Proxy.newProxyInstance(ContextHolder.context.getClassLoader(),
                    new Class[]{AlbumEditContract.EditView.class}, new ViewInvocationHandler(this));
        }
        return viewProxy;
    }

    /**
     * Null arguments are left out of the bundle, so onCreate reads them back as null. The circle
     * number is stored with putSerializable but read with getString under the same key; this works
     * because a String is Serializable.
     */
    public static AlbumEditFragment newInstance(ModelArticle article, String circleNo) {
        AlbumEditFragment fragment = new AlbumEditFragment();

        Bundle args = new Bundle();
        if(article != null) {
            args.putSerializable("article", article);
        }
        if(circleNo != null) {
            args.putSerializable("circleNO", circleNo);
        }

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Variant without a circle number. Edit mode depends only on article being non-null, so a null
     * article here still yields create mode.
     */
    public static AlbumEditFragment newEditInstance(ModelArticle article) {
        AlbumEditFragment fragment = new AlbumEditFragment();

        Bundle args = new Bundle();
        if(article != null) {
            args.putSerializable("article", article);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saved values take precedence over the arguments when onCreate runs for a recreated
        // fragment.
        if(article != null) {
            outState.putSerializable("article", article);
        }

        if(circleNo != null) {
            outState.putString("circleNO", circleNo);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Full-screen style without a title bar; setStyle has to run before the dialog is created,
        // which is why it is called here.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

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

        // A new presenter is built and started on every onCreate, including after recreation, and
        // this happens before any view exists.
        presenter = new AlbumEditPresenter(ServiceLocator.provideUseCaseHandler(),
                ServiceLocator.provideCreateAlbumUseCase(getContext()),
                ServiceLocator.provideUpdateAlbumUseCase(getContext()),
                ServiceLocator.provideGetAlbumUseCase(getContext()),
                getViewProxy());

        presenter.start();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The back key is routed to onKey.
        getDialog().setOnKeyListener(this);

        // Asks for the soft keyboard to be shown together with the dialog.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // inputView is inherited from BaseEditDialogFragment and holds the inflated layout.
        inputView = inflater.inflate(R.layout.fragment_album_edit, container, false);

        titleView = (TextView) inputView.findViewById(R.id.tvPageTitle);

        cancelView = (TextView) inputView.findViewById(R.id.tvCancel);
        publishView = (TextView) inputView.findViewById(R.id.tvPublish);
        titleInput = (EditText) inputView.findViewById(R.id.edtTitle);
        descriptionInput = (EditText) inputView.findViewById(R.id.edtDescription);

        cancelView.setOnClickListener(this);
        publishView.setOnClickListener(this);

        // Listeners are attached here, before onViewCreated fills the fields, so those setText
        // calls already trigger afterTextChanged.
        bindInputFilters();

        return inputView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        if (article != null) {

            String title;

            // A null title or body becomes an empty string, so trim and setText always get a
            // value; the body is converted with toString.
            if (article.getTitle() == null) {
                title = "";
            } else {
                title = article.getTitle();
            }

            String body;
            if (article.getBodyText() == null) {
                body = "";
            } else {
                body = article.getBodyText().toString();
            }

            // The page heading is what tells edit mode and create mode apart on screen.
            titleView.setText(R.string.album_edit_title);

            titleInput.setText(title);
            descriptionInput.setText(body);

            // In edit mode, publish starts enabled only when the trimmed title is non-empty.
            // After any edit, afterTextChanged decides from the title alone.
            if(!TextUtils.isEmpty(title.trim())) {
                publishView.setEnabled(true);
            } else {
                publishView.setEnabled(false);
            }

        } else {

            titleView.setText(R.string.album_create_title);

            titleInput.setText("");
            descriptionInput.setText("");

            // Create mode starts with empty fields and publish disabled until a title is typed.
            publishView.setEnabled(false);

        }

    }

    /***************************************
     * Listeners
     ****************************************/

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        boolean handle = false;

        // Only the back key is consumed and it closes the dialog; every other key returns false,
        // so default handling runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                handle = true;
                break;
        }

        return handle;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Cancel closes without saving; publish validates the input and submits it.
            case R.id.tvCancel:
                dismiss();
                break;

            case R.id.tvPublish:
                submitArticle();
                break;

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Both inputs share this watcher, but only the title decides. For example, a title of
        // three spaces trims to empty and disables publish, and typing in the description never
        // changes the result.
        if(!TextUtils.isEmpty(titleInput.getText().toString().trim())) {
            publishView.setEnabled(true);
        } else {
            publishView.setEnabled(false);
        }

    }

    /***************************************
     * Private methods
     ****************************************/

    private void bindInputFilters() {

        // The editor-action behaviour of the title lives in TitleEditorActionListener.
        titleInput.setOnEditorActionListener(new TitleEditorActionListener(this));

        titleInput.addTextChangedListener(this);
        descriptionInput.addTextChangedListener(this);

        // setFilters replaces any filters declared in the layout. The limits handed to
        // LengthInputFilter are 14 for the title and 144 for the description, counted the way that
        // class counts.
        InputFilter[] titleFilter = {new LengthInputFilter(14)};
        titleInput.setFilters(titleFilter);

        InputFilter[] descriptionFilter = {new LengthInputFilter(144)};
        descriptionInput.setFilters(descriptionFilter);

    }

    private void submitArticle() {

        // The trimmed title is checked again even though publish is disabled when it is empty; an
        // empty title shows a toast instead of submitting.
        String titleValue = titleInput.getText().toString().trim();

        if (TextUtils.isEmpty(titleValue)) {

            ToastUtils.getInstance().show(R.string.album_edit_title_empty);

        } else {

            // The description may be empty; both values are sent trimmed.
            String descriptionValue = descriptionInput.getText().toString().trim();

            // A null article creates the album in circleNo; otherwise the existing article is
            // updated with the new text.
            if (article == null) {

                showLoadingDialog(getString(R.string.album_create_submitting));

                presenter.createAlbum(titleValue, descriptionValue, circleNo);
            } else {

                showLoadingDialog(getString(R.string.album_edit_submitting));

                presenter.updateAlbum(article, titleValue, descriptionValue);
            }

        }

    }

    /***************************************
     * View action methods
     ****************************************/

    @Override
    public void showCreateSuccess(ModelArticle article) {

        // The loading dialog and this fragment are closed before the optional listener is told.
        dismissLoadingDialog();

        dismiss();

        if(listener != null) {
            listener.onAlbumCreated(article);
        }

    }

    @Override
    public void showCreateError() {

        // On failure the dialog stays open with its input, so the user can try again.
        dismissLoadingDialog();

        ToastUtils.getInstance().show(R.string.album_create_error);

    }

    @Override
    public void showUpdateSuccess(ModelArticle article) {

        dismissLoadingDialog();

        dismiss();

        if(listener != null) {
            listener.onAlbumUpdated(article);
        }

    }

    @Override
    public void showUpdateError() {

        dismissLoadingDialog();

        ToastUtils.getInstance().show(R.string.album_edit_error);

    }

    /**
     * Required by the contract; this view ignores the result of loading an article.
     */
    @Override
    public void showArticle(ModelArticle article) {

    }

    @Override
    public void showArticleError() {

    }

    @Override
    public void showRequestError(ErrorInfo errorInfo) {

        // Besides showing the error dialog, a request error clears the stored session; errorInfo
        // must not be null. The edit dialog itself stays open.
        dismissLoadingDialog();

        DialogUtils.showErrorDialog(getActivity(), errorInfo.getMessage());

        SessionManager.getInstance().clearSession();

    }

    @Override
    public void showNetworkError() {

        // A network failure only shows a toast and leaves the input in place.
        dismissLoadingDialog();

        ToastUtils.getInstance().show(R.string.network_error);

    }

    @Override
    public void setPresenter(AlbumEditContract.EditPresenter presenter) {
        // Replaces the presenter built in onCreate.
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Always reports the view as active, whatever the fragment's lifecycle state.
        return true;
    }

    /**
     * Setter
     */
    public void setListener(EditResultListener listener) {
        this.listener = listener;
    }

    /***************************************
     * Static Classes
     ****************************************/

    public static class EmptyEditListener implements EditResultListener {

        /**
         * Both callbacks do nothing, so passing an EmptyEditListener has the same effect as
         * passing no listener.
         */
        @Override
        public void onAlbumCreated(ModelArticle model) {

        }

        @Override
        public void onAlbumUpdated(ModelArticle model) {

        }

    }

    /**
     * Called after the dialog is dismissed with the article returned by the presenter:
     * onAlbumCreated in create mode, onAlbumUpdated in edit mode.
     */
    public interface EditResultListener {

        void onAlbumCreated(ModelArticle article);

        void onAlbumUpdated(ModelArticle article);

    }

}

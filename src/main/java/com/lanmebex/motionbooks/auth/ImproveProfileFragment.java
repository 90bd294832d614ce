/*
 * A full-screen dialog where the user sets a nickname, a description and an optional header
 * picture, then submits them to a presenter together with the ModelAuth taken from the arguments
 * or saved state. In onCreate the presenter is built with a dynamic proxy of this view, and its
 * callbacks hide the loading indicator and show a toast; on success the dialog also dismisses
 * itself and notifies the ProfileListener. A header picture is chosen with a child
 * PhotoPickFragment. HeaderCopyTask then compresses it into the temp directory off the main
 * thread, after which it is shown in ivHeader and remembered for submit. The temp directory is
 * cleared again in onDestroy.
 */
package com.lanmebex.motionbooks.auth;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseEditDialogFragment;
import com.lanmebex.motionbooks.common.photo.PhotoPickFragment;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.main.share.ViewUtils;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ByteLengthFilter;
import com.lanmebex.utils.StorageDirs;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Implements the dialog key listener so that the hardware back key follows the same path as the
 * on-screen back button.
 */
public class ImproveProfileFragment extends BaseEditDialogFragment implements DialogInterface.OnKeyListener, ImproveContract.ImproveView {
    @BindView(R.id.layoutActionBar)
    FrameLayout layoutActionBar;
    @BindDimen(R.dimen.header_large)
    int mHeaderSize;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.ivHeader)
    SimpleDraweeView ivHeader;
    @BindView(R.id.edtNickname)
    EditText edtNickname;
    @BindView(R.id.edtDescription)
    EditText edtDescription;

    /**
     * Optional callbacks: onCancel follows a back-button dismiss, and onSuccess follows a
     * successful submit after the dialog has been dismissed.
     */
    interface ProfileListener {
        void onCancel();

        void onSuccess();
    }

    private ProfileListener listener;
    /**
     * Stays null until a picked image has been copied; while it is null, submit passes no header.
     */
    private String headerPath;
    /**
     * Taken from saved state when there is one, otherwise from the arguments, and it can stay null
     * if none was supplied.
     */
    private ModelAuth sourceAuth;
    private ImproveContract.Presenter presenter;

    /**
     * Created lazily and cached, so the presenter and any later calls share a single proxy
     * instance.
     */
    private ImproveContract.ImproveView viewProxy;

    // Presenter callbacks go through a dynamic proxy handled by EventInvocationHandler
    private ImproveContract.ImproveView getViewProxy() {
        // The proxy implements only ImproveContract.ImproveView, so only those calls reach
        // EventInvocationHandler.
        if (viewProxy == null) {
            // The proxy's class loader comes from the application context rather than from the
            // fragment.
            viewProxy = (ImproveContract.ImproveView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(),
                    new Class[]{ImproveContract.ImproveView.class}, new EventInvocationHandler(this));
        }
        return viewProxy;
    }

    @Override
    public void showAccountConfirmed() {

    }

    @Override
    public void showVerifyCodeSent() {

    }

    @Override
    public void showAccountConfirmFailed() {

    }

    /**
     * The loading indicator is removed first, and the listener is told only after the dialog has
     * been dismissed.
     */
    @Override
    public void showSuccess() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.profile_modify_success);
        tvSubmit.setEnabled(false);
        dismiss();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void showError(String msg) {
        dismissLoading();
        // A null or empty message falls back to the generic modify-error text.
        ToastHelper.getInstance().showToast(TextUtils.isEmpty(msg) ? getString(R.string.profile_modify_error) : msg);
    }

    @Override
    public void showSessionExpired() {
        // An expired session is reported with the generic network-error toast.
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.network_error);
    }

    @Override
    public void setPresenter(@NonNull ImproveContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isAttached() {
        return true;
    }

    /**
     * Holds the fragment only weakly so a copy still in progress does not keep a closed fragment
     * alive; both the background step and the result step check destroyed before doing any work.
     */
    private static class HeaderCopyTask extends AsyncTask<Void, Void, String> {
        private WeakReference<ImproveProfileFragment> fragmentRef;
        private String filePath;

        public HeaderCopyTask(ImproveProfileFragment fragment, String filePath) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.filePath = filePath;
        }

        @Override
        protected String doInBackground(Void... params) {
            return copyImageToCache(params);
        }

        @Override
        protected void onPostExecute(String s) {
            applyCopiedHeader(s);
        }

        @Override
        protected void onPreExecute() {
            fragmentRef.get().showLoading(null);
        }

        /**
         * Returns null when the fragment is gone or destroyed, when the source file does not
         * exist, or when detection or compression throws. Otherwise it returns a temp-dir path
         * named with a random UUID plus the detected format's extension.
         */
        protected String copyImageToCache(Void... params) {
            ImproveProfileFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.destroyed) {
                File file = new File(filePath);
                if (!file.exists()) {
                    return null;
                }
                try {
                    String imageName = UUID.randomUUID().toString();
                    ImageFormat type = ImageFormatChecker.getImageFormat(filePath);
                    imageName += "." + type.getFileExtension();
                    String path = StorageDirs.getTmpDir(AppUtil.appContext) + imageName;
                    MainHelper.compressImage(type, filePath, path);
                    return path;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread; a null or empty result leaves the current header and headerPath
         * unchanged.
         */
        protected void applyCopiedHeader(String outputPath) {
            ImproveProfileFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.destroyed) {
                fragment.dismissLoading();
                if (!TextUtils.isEmpty(outputPath)) {
                    fragment.showHeader(outputPath);
                }
            }
        }
    }

    /**
     * Stores auth under the same "sourceAuth" key that onSaveInstanceState writes and onCreate
     * reads.
     */
    public static ImproveProfileFragment newInstance(@NonNull ModelAuth auth) {
        ImproveProfileFragment pageFragment = new ImproveProfileFragment();
        Bundle bundle = new Bundle();
        if (auth != null) {
            bundle.putSerializable("sourceAuth", auth);

        }
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved again here so the value survives recreation even after the arguments have been
        // read.
        if (sourceAuth != null) {
            outState.putSerializable("sourceAuth", sourceAuth);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is the normal dialog style, and the no-title-bar theme makes the dialog fill the
        // screen.
        setStyle(0, android.R.style.Theme_NoTitleBar);

        // Saved state takes priority over the arguments when both exist.
        if (savedInstanceState != null) {
            sourceAuth = (ModelAuth) savedInstanceState.getSerializable("sourceAuth");
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                sourceAuth = (ModelAuth) arguments.getSerializable("sourceAuth");
            }
        }

        // The presenter receives the proxy rather than this, so each view callback passes through
        // EventInvocationHandler.
        presenter = new ImprovePresenter(ServiceLocator.provideUseCaseHandler()
                , ServiceLocator.provideImproveAuthProfileUseCase(getContext())
                , ServiceLocator.provideImproveProfileUseCase(getContext())
                , ServiceLocator.provideCheckSelfAccountExistUseCase(getContext())
                , ServiceLocator.provideVerifyCodeSendTask(getContext())
                , ServiceLocator.provideUploadSettingTask(getContext())
                , getViewProxy()
        );

        // Paired with presenter.onStop in onDestroy.
        presenter.onStart();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets the dialog's enter and exit animation, opens the soft keyboard when the dialog
        // appears, and routes key events to onKey.
        getDialog().getWindow().setWindowAnimations(R.style.DialogFragment_Animation);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getDialog().setOnKeyListener(this);
        rootView = inflater.inflate(R.layout.fragment_improve_profile, container, false);
        // The returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        edtNickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                //press enter
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_NEXT) {
                    edtDescription.requestFocus();
                    handled = true;
                }
                return handled;
            }
        });
        edtNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Submit is enabled only when the trimmed nickname is non-empty, so a nickname of
                // "   " disables it.
                String input = edt.toString().trim();
                if (TextUtils.isEmpty(input)) {
                    tvSubmit.setEnabled(false);
                } else {
                    tvSubmit.setEnabled(true);
                }
            }
        });
        // ByteLengthFilter caps the nickname at 14 and the description at 144, as that filter
        // measures length.
        edtNickname.setFilters(new InputFilter[]{new ByteLengthFilter(14)});
        edtDescription.setFilters(new InputFilter[]{new ByteLengthFilter(144)});
        ViewUtils.loadThumbnail272(ivHeader, null);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onStop();
        }
        // Removes the copied header files; a copy that was picked but not submitted is lost.
        StorageDirs.clearTmpDirAsync();
        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The key-down event is consumed without action, so one back press is handled only
                // once, on key-up.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                }
                // The keyboard is hidden before the dialog goes away.
                hideKeyboard();
                onBackClicked();
                return true;
        }
        return false;
    }

    @OnClick(R.id.iBtnBack)
    void onBackClicked() {
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    @OnClick(R.id.tvSubmit)
    void submit() {
        String nickname = edtNickname.getText().toString().trim();
        // Repeats the empty-nickname check from the text watcher, so an empty nickname is rejected
        // even if submit is reached another way.
        if (TextUtils.isEmpty(nickname)) {
            ToastHelper.getInstance().showToast(R.string.profile_modify_nickname_empty);
            return;
        }
        String description = edtDescription.getText().toString().trim();
        // Stays visible until one of the presenter's result callbacks calls dismissLoading.
        showLoading(null);
        // The header is passed as a FILE-schema reference only after a copy has succeeded;
        // otherwise null is passed.
        presenter.improveAuth(sourceAuth, nickname, description, headerPath != null ? Schema.FILE.wrap(headerPath) : null);
    }

    @OnClick(R.id.ivHeader)
    void onChangeHeader() {
        hideKeyboard();
        final PhotoPickFragment photoPicker = PhotoPickFragment.newInstance(1, 1);
        photoPicker.setListener(new PhotoPickFragment.OnPhotoPickListener() {
            @Override
            public void onPickCancelled() {
                // The picker is removed from the child fragment manager whether the user cancels
                // or picks.
                photoPicker.popFromManager(ImproveProfileFragment.this.getChildFragmentManager());
            }

            @Override
            public void onPicked(ArrayList<String> paths) {
                photoPicker.popFromManager(ImproveProfileFragment.this.getChildFragmentManager());
                // Only the first returned path is used, and an empty or null list changes nothing.
                if (paths != null && paths.size() != 0) {
                    new HeaderCopyTask(ImproveProfileFragment.this, paths.get(0)).execute();
                }
            }
        });
        photoPicker.showInContainer(getChildFragmentManager(), R.id.layoutFragment);
    }

    private void showHeader(String path) {
        // headerPath is set only here, after a successful copy, so submit never sends an uncopied
        // original.
        headerPath = path;
        // Loaded as a square scaled to the bound header_large dimension.
        ImageLoader.builderFor(ivHeader).resize(mHeaderSize, mHeaderSize).load(Schema.FILE.wrap(path));
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields and click listeners after the view has been torn down.
        unbinder.unbind();
    }

    public void setListener(ProfileListener listener) {
        this.listener = listener;
    }
}

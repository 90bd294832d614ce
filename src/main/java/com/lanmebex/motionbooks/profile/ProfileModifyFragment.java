/*
 * Lets the signed-in user edit nickname, description and avatar. The profile comes from
 * SessionManager in onCreate; without one the activity is finished and no presenter is created.
 * Tapping the avatar opens PhotoPickFragment, and ImageSaveTask compresses the picked image into a
 * temp file off the main thread; showHeader then stores that path and previews it. submit sends
 * the trimmed texts and the wrapped temp path to the ProfileEditPresenter, whose results come back
 * through a proxy of this fragment into the show callbacks. onDestroy clears the temp directory
 * asynchronously.
 */
package com.lanmebex.motionbooks.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Label;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseFragment;
import com.lanmebex.motionbooks.common.photo.PhotoPickFragment;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.main.share.ViewUtils;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ByteLengthFilter;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.utils.ThreadUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.UUID;

public class ProfileModifyFragment extends BaseFragment implements ProfileEditContract.ProfileEditView {

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;

    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    @BindView(R.id.ivHeader)
    SimpleDraweeView ivHeader;

    @BindView(R.id.edtNickname)
    EditText edtNickname;

    @BindView(R.id.edtDescription)
    EditText edtDescription;

    /**
     * Session profile read in onCreate; null means the screen closes.
     */
    private ModelProfile profile;

    private ProfileEditContract.ProfileEditPresenter presenter;

    private Dialog progressDialog;

    private ProfileEditContract.ProfileEditView viewProxy;

    private View rootView;

    /**
     * Null until a picked image has been copied; submit then sends null for the avatar.
     */
    private String headerPath;

    /**
     * Pixel size of the avatar preview, used for both width and height in showHeader.
     */
    private int headerSize;

    public static ProfileModifyFragment newInstance() {
        return new ProfileModifyFragment();
    }

    /**
     * Creates the proxy once; each ProfileEditView call on it goes to an EventInvocationHandler
     * wrapping this fragment.
     */
    public ProfileEditContract.ProfileEditView getViewProxy() {
        if (viewProxy == null) {
            viewProxy = (ProfileEditContract.ProfileEditView) Proxy.newProxyInstance(AppUtil.appContext.getClassLoader(),
                    new Class[]{ProfileEditContract.ProfileEditView.class},
                    new EventInvocationHandler(this));
        }
        return viewProxy;
    }

    /**
     * Nothing extra is saved, so headerPath does not survive recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerSize = getResources().getDimensionPixelSize(R.dimen.header_large);
        profile = SessionManager.getInstance().getProfile();
        if (profile == null) {
            closeSelf();
        } else {
            presenter = new ProfileEditPresenterImpl(ServiceLocator.provideUseCaseHandler(),
                    ServiceLocator.provideUploadSettingTask(getContext()),
                    ServiceLocator.provideProfileModifyTask(getContext()), getViewProxy());
            presenter.onStart();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_profile_modify, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Enter or the IME "next" action moves focus to the description; other actions return
        // false so default handling still runs.
        edtNickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_NEXT)) {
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

            // Submit is enabled only when the trimmed nickname is non-empty; typing only spaces,
            // such as "   ", disables it.
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                if (TextUtils.isEmpty(str)) {
                    tvSubmit.setEnabled(false);
                } else {
                    tvSubmit.setEnabled(true);
                }
            }
        });

        // Caps the nickname at 14 and the description at 144, measured the way ByteLengthFilter
        // counts length.
        InputFilter[] nicknameFilter = new InputFilter[]{new ByteLengthFilter(14)};
        edtNickname.setFilters(nicknameFilter);

        InputFilter[] descFilter = new InputFilter[]{new ByteLengthFilter(144)};
        edtDescription.setFilters(descFilter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // onCreate may already have asked to finish the activity for lack of a profile, so fields
        // are filled only when one exists.
        if (profile == null) {
            return;
        }
        ViewUtils.loadThumbnail272(ivHeader, profile.getHeadIcon());
        // A null nickname or description is shown as an empty field.
        edtNickname.setText(profile.getNickname() == null ? "" : profile.getNickname());
        edtDescription.setText(profile.getProfileDesc() == null ? "" : profile.getProfileDesc());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onStop();
        }
        // Removes temp copies made by ImageSaveTask once the screen is gone.
        StorageDirs.clearTmpDirAsync();
        super.onDestroy();
    }

    @OnClick(R.id.iBtnBack)
    void closeSelf() {
        AppUtil.finishActivity(getActivity());
    }

    @OnClick(R.id.tvSubmit)
    void submit() {
        String nickname = edtNickname.getText().toString().trim();
        // Checks the nickname again, since submit runs only from a click and the trimmed text is
        // what gets sent.
        if (TextUtils.isEmpty(nickname)) {
            ToastHelper.getInstance().showToast(R.string.profile_modify_nickname_empty);
            return;
        }
        String profileDesc = edtDescription.getText().toString().trim();
        showLoading();
        // The avatar is sent as a file-schema URI only when a new image was picked; otherwise
        // null.
        presenter.saveProfile(nickname, profileDesc,
                headerPath == null ? null : Schema.FILE.wrap(headerPath));
    }

    @OnClick(R.id.ivHeader)
    void onChangeHeader() {
        // Hides the keyboard before the picker covers the form.
        hideKeyboard();
        final PhotoPickFragment pickFragment = PhotoPickFragment.newInstance(1, 1);
        pickFragment.setListener(new PhotoPickFragment.OnPhotoPickListener() {
            @Override
            public void onPickCancelled() {
                // The picker is removed from the fragment manager whether the user cancels or
                // picks.
                pickFragment.popFromManager(getActivity().getSupportFragmentManager());
            }

            @Override
            public void onPicked(ArrayList<String> paths) {
                pickFragment.popFromManager(getActivity().getSupportFragmentManager());
                // Only the first picked path is used; an empty or null list changes nothing.
                if (paths != null && paths.size() != 0) {
                    new ImageSaveTask(ProfileModifyFragment.this, paths.get(0)).execute();
                }
            }
        });
        pickFragment.showInContainer(getActivity().getSupportFragmentManager(), R.id.layoutFragment);
    }

    /**
     * Disables back and submit so the form cannot be resent or left during the 2000 ms delay, sets
     * RESULT_OK on the activity if still attached, then closes the screen.
     */
    @Override
    public void showSaveSuccess() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.profile_modify_success);
        iBtnBack.setEnabled(false);
        tvSubmit.setEnabled(false);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeSelf();
            }
        }, 2000L);
    }

    @Override
    public void showSaveError(String msg) {
        dismissLoading();
        // Falls back to the generic error text when the presenter gives no message.
        ToastHelper.getInstance().showToast(TextUtils.isEmpty(msg) ? getString(R.string.profile_modify_error) : msg);
    }

    /**
     * Shows the token-invalid dialog with the label's text, then logs the session out.
     */
    @Override
    public void showError(Label label) {
        dismissLoading();
        DialogUtils.showTokenInvalidDialog(getActivity(), label.getLabelText());
        SessionManager.getInstance().logout();
    }

    @Override
    public void showLoginRequired() {
        dismissLoading();
        ToastHelper.getInstance().showToast(R.string.network_error);
    }

    @Override
    public void setPresenter(ProfileEditContract.ProfileEditPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Reports false once the fragment is destroyed.
     */
    @Override
    public boolean isAttached() {
        return !this.isFragmentDestroyed();
    }

    private void showLoading() {
        dismissLoading();
        progressDialog = DialogUtils.showLoadingDialog(this.getContext());
    }

    private void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the nickname field's window token, which belongs to the fragment's whole window.
        imm.hideSoftInputFromWindow(edtNickname.getWindowToken(), 0);
    }

    /**
     * Stores the path that submit will send, then loads the file into the avatar view at
     * headerSize by headerSize.
     */
    private void showHeader(String path) {
        headerPath = path;
        ImageLoader.builderFor(ivHeader).resize(headerSize, headerSize).load(Schema.FILE.wrap(headerPath));
    }

    /**
     * Holds the fragment weakly so a running copy does not keep a closed fragment in memory; both
     * the copy and the result step check that it still exists.
     */
    private static class ImageSaveTask extends AsyncTask<Void, Void, String> {
        private WeakReference<ProfileModifyFragment> fragmentRef;
        private String imagePath;

        public ImageSaveTask(ProfileModifyFragment fragment, String imgPath) {
            fragmentRef = new WeakReference<>(fragment);
            this.imagePath = imgPath;
        }

        @Override
        protected void onPreExecute() {
            // Shows the loading dialog on the main thread before copying; onImageCopied dismisses
            // it.
            fragmentRef.get().showLoading();
        }

        @Override
        protected String doInBackground(Void... params) {
            return copyImageToCache(params);
        }

        @Override
        protected void onPostExecute(String path) {
            onImageCopied(path);
        }

        /**
         * Returns null if the fragment is gone, the source file is missing or compression throws.
         * Otherwise the copy is named with a random UUID plus the extension of the detected image
         * format, placed in the temp directory.
         */
        protected String copyImageToCache(Void... params) {
            if (fragmentRef.get() == null || fragmentRef.get().isFragmentDestroyed()) {
                return null;
            }
            Context context = fragmentRef.get().getContext();
            File fileSource = new File(imagePath);
            if (!fileSource.exists()) {
                return null;
            }

            String filePath = null;
            try {
                String fileName = UUID.randomUUID().toString();
                ImageFormat fmt = ImageFormatChecker.getImageFormat(imagePath);
                fileName += "." + fmt.getFileExtension();
                filePath = StorageDirs.getTmpDir(context) + fileName;
                MainHelper.compressImage(fmt, imagePath, filePath);
            } catch (Exception e) {
                e.printStackTrace();
                filePath = null;
            }
            return filePath;
        }

        /**
         * A null or empty path leaves the previous avatar and headerPath unchanged, but the dialog
         * is still dismissed.
         */
        protected void onImageCopied(String path) {
            if (fragmentRef.get() == null || fragmentRef.get().isFragmentDestroyed()) {
                return;
            }
            ProfileModifyFragment fragment = fragmentRef.get();
            fragment.dismissLoading();
            if (!TextUtils.isEmpty(path)) {
                fragment.showHeader(path);
            }
        }
    }
}

/*
 * Lets the signed-in user edit the nickname, description and avatar of the profile held by
 * SessionManager. onCreate reads the profileInit flag and the profile, and builds the presenter
 * around the view proxy, or finishes the activity when there is no profile. Tapping the header
 * opens PhotoPickFragment. AvatarCopyTask copies a picked image into the image cache and records
 * its path, which submitProfile passes to presenter.updateProfile along with the trimmed texts. In
 * profileInit mode the back button is hidden, submit starts disabled, the fields start blank and
 * the keyboard opens.
 */
package com.lanmebex.motionbooks.cases.settting;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.core.utils.DelayedRunner;
import com.lanmebex.core.utils.FragmentUtils;
import com.lanmebex.core.utils.InputLengthFilter;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseFragment;
import com.lanmebex.motionbooks.cases.common.PhotoPickFragment;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.motionbooks.model.Schema;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.CountFormatter;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.FileUtils2;
import com.lanmebex.motionbooks.utils.ImageLoader;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.utils.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.UUID;

public class ProfileModifyFragment extends BaseFragment implements View.OnClickListener, ProfileModifyContract.ProfileModifyView {

    /**
     * profileInit selects first-time setup mode, which onCreateView and onViewCreated handle
     * differently from edit mode.
     */
    public static ProfileModifyFragment newInstance(boolean profileInit) {
        ProfileModifyFragment fragment = new ProfileModifyFragment();
        Bundle args = new Bundle();
        args.putBoolean("profileInit", profileInit);
        fragment.setArguments(args);
        return fragment;
    }

    private ProfileModifyContract.ProfileModifyView viewProxy;

    // Dynamic proxy of this view, handed to the presenter instead of the fragment itself
    public ProfileModifyContract.ProfileModifyView getViewProxy() {
        if (viewProxy == null) {
            viewProxy = (ProfileModifyContract.ProfileModifyView) Proxy.newProxyInstance(
                    ActivityNavigator.appContext.getClassLoader(),
                    new Class[]{ProfileModifyContract.ProfileModifyView.class},
                    new ViewInvocationHandler(this));
        }
        return viewProxy;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that a recreated fragment keeps the same mode even without its arguments.
        outState.putBoolean("profileInit", profileInit);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Header size in pixels, later used to show the copied avatar as a square of this size.
        headerSize = getResources().getDimensionPixelSize(R.dimen.header_large);

        if (savedInstanceState != null) {
            profileInit = savedInstanceState.getBoolean("profileInit");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                profileInit = args.getBoolean("profileInit");
            }
        }

        // Without a profile no presenter is created, which is why onDestroy checks it for null.
        profile = SessionManager.getInstance().getProfile();
        if (profile == null) {
            finishActivity();
        } else {
            presenter = new ProfileModifyPresenterImpl(
                    ServiceLocator.provideUseCaseHandler(),
                    ServiceLocator.provideUpdateProfile(getContext()),
                    ServiceLocator.provideUploadImage(getContext()),
                    getViewProxy());
            presenter.start();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and kept in a field, so a repeated onCreateView returns
        // the same tree with its listeners and filters already in place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_profile_modify, container, false);

            backButton = (ImageButton) rootView.findViewById(R.id.iBtnBack);
            submitView = (TextView) rootView.findViewById(R.id.tvSubmit);
            headerView = (SimpleDraweeView) rootView.findViewById(R.id.ivHeader);
            nicknameInput = (EditText) rootView.findViewById(R.id.edtNickname);
            descriptionInput = (EditText) rootView.findViewById(R.id.edtDescription);

            backButton.setOnClickListener(this);
            submitView.setOnClickListener(this);
            headerView.setOnClickListener(this);

            // In setup mode there is no back button and submit starts disabled.
            if (profileInit) {
                backButton.setVisibility(View.GONE);
                submitView.setEnabled(false);
            } else {
                backButton.setOnClickListener(this);
            }

            nicknameInput.setOnEditorActionListener(new NicknameEditorActionListener(this));

            nicknameInput.addTextChangedListener(new NicknameTextWatcher(this));

            // The nickname is limited to 14 and the description to 144, as measured by
            // InputLengthFilter.
            InputFilter[] nicknameFilters = new InputFilter[]{new InputLengthFilter(14)};
            nicknameInput.setFilters(nicknameFilters);

            InputFilter[] descriptionFilters = new InputFilter[]{new InputLengthFilter(144)};
            descriptionInput.setFilters(descriptionFilters);
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Nothing to show when onCreate found no profile and is finishing the activity.
        if (profile == null) {
            return;
        }
        if (profile.getHeadIcon() != null) {
            // The existing avatar URL gets a fixed image-processing query appended; without any
            // head icon, a bundled resource is shown instead.
            ImageLoader.load(String.format("%s?imageView2/1/w/272/h/272", profile.getHeadIcon().getOrigin()), headerView);
        } else {
            ImageLoader.load(Schema.RES.wrap("/2130837731"), headerView);
        }
        // Setup mode leaves both fields empty and opens the keyboard on the nickname input. Edit
        // mode fills the fields from the profile, showing null values as empty text.
        if (profileInit) {
            showKeyboard();
        } else {
            nicknameInput.setText(profile.getNickname() == null ? "" : profile.getNickname());
            descriptionInput.setText(profile.getProfileDesc() == null ? "" : profile.getProfileDesc());
        }
    }

    @Override
    public void onDestroy() {
        // presenter stays null when onCreate found no profile.
        if (presenter != null) {
            presenter.destroy();
        }
        FileUtils2.clearImageCache();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnBack:
                finishActivity();
                break;
            case R.id.tvSubmit:
                submitProfile();
                break;
            case R.id.ivHeader:
                // The keyboard is hidden before the picker covers this screen. The picker goes on
                // the back stack in the same container, so back returns here. AvatarPickCallback
                // receives both this fragment and the picker.
                hideKeyboard();
                PhotoPickFragment fragment = PhotoPickFragment.newInstance(1, 1);
                fragment.setOnPickListener(new AvatarPickCallback(this, fragment));
                FragmentUtils.addFragmentToBackStack(getActivity().getSupportFragmentManager(), fragment, R.id.layoutFragment);
                break;
        }
    }

    private void submitProfile() {
        // The nickname is trimmed, so whitespace-only input like "   " counts as empty and only
        // shows a toast, while "  Ann " is sent as "Ann". The description may be empty.
        String nickname = nicknameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.getInstance().show(R.string.profile_modify_nickname_empty);
            return;
        }
        String description = descriptionInput.getText().toString().trim();
        showLoading();
        // headImagePath is set only by AvatarCopyTask, so null is sent when no copy has succeeded;
        // otherwise the cache path is wrapped with Schema.FILE.
        presenter.updateProfile(nickname, description, headImagePath == null ? null : Schema.FILE.wrap(headImagePath));
    }

    @Override
    public void onUpdateSuccess() {
        hideLoading();
        ToastUtils.getInstance().show(R.string.profile_modify_success);
        // Both buttons are disabled so that nothing can be resubmitted or left during the 2000 ms
        // before FinishActivityTask runs.
        backButton.setEnabled(false);
        submitView.setEnabled(false);
        DelayedRunner.runDelayed(new FinishActivityTask(this), 2000L);
    }

    @Override
    public void onUpdateError(String detail) {
        hideLoading();
        // A blank detail from the presenter falls back to the generic error string.
        ToastUtils.getInstance().showText(TextUtils.isEmpty(detail) ? getString(R.string.profile_modify_error) : detail);
    }

    @Override
    public void onServerError(ErrorInfo errorInfo) {
        hideLoading();
        // Shows the server message and also clears the stored session.
        DialogUtils.showErrorDialog(getActivity(), errorInfo.getMessage());
        SessionManager.getInstance().clearSession();
    }

    @Override
    public void onNetworkError() {
        hideLoading();
        ToastUtils.getInstance().show(R.string.network_error);
    }

    @Override
    public void setPresenter(ProfileModifyContract.ProfileModifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return !isDestroyed();
    }

    private void showLoading() {
        // Any dialog still showing is closed first, so repeated calls do not stack visible
        // dialogs.
        hideLoading();
        loadingDialog = DialogUtils.showLoadingDialog(getContext());
    }

    private void hideLoading() {
        // The reference is cleared only when a showing dialog was dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(nicknameInput, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nicknameInput.getWindowToken(), 0);
    }

    // Copies the picked image into the app's image cache and shows it as the new header
    static class AvatarCopyTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * A weak reference lets the fragment be collected while the copy runs, so each later step
         * checks it again.
         */
        private WeakReference<ProfileModifyFragment> fragmentRef;
        private String sourcePath;

        public AvatarCopyTask(ProfileModifyFragment fragment, String sourcePath) {
            this.fragmentRef = new WeakReference<ProfileModifyFragment>(fragment);
            this.sourcePath = sourcePath;
        }

        @Override
        protected void onPreExecute() {
            fragmentRef.get().showLoading();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Returns false when the fragment is gone or destroyed, or when the source file no
            // longer exists.
            if (fragmentRef.get() == null || fragmentRef.get().isDestroyed()) {
                return false;
            }
            ProfileModifyFragment fragment = fragmentRef.get();
            Context context = fragment.getContext();
            File sourceFile = new File(sourcePath);
            if (!sourceFile.exists()) {
                return false;
            }
            boolean result = false;
            try {
                // The copy is named with a random UUID plus the extension Fresco reports for the
                // detected format, so repeated picks do not overwrite each other.
                String uuid = UUID.randomUUID().toString();
                ImageFormat imageFormat = ImageFormatChecker.getImageFormat(sourcePath);
                String fileName = String.format("%s.%s", uuid, ImageFormat.getFileExtension(imageFormat));
                // The cache directory string is joined directly to the name, so it has to end with
                // a separator.
                String targetPath = FileUtils2.getImageCacheDir(context) + fileName;
                CountFormatter.copyImage(imageFormat, sourcePath, targetPath);
                // Set only after the copy returns, so a failed copy keeps the previous path. It is
                // written on the background thread and read on the main thread in onPostExecute.
                fragment.headImagePath = targetPath;
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Skips UI work when the fragment is gone. Otherwise it closes the loading dialog
            // opened in onPreExecute and, on success, shows the copy resized to headerSize in both
            // dimensions.
            if (fragmentRef.get() == null || fragmentRef.get().isDestroyed()) {
                return;
            }
            ProfileModifyFragment fragment = fragmentRef.get();
            fragment.hideLoading();
            if (aBoolean) {
                ImageLoader.loadResized(Schema.FILE.wrap(fragment.headImagePath), fragment.headerView, fragment.headerSize, fragment.headerSize);
            }
        }
    }

    /**
     * Used by the back button and when onCreate finds no profile.
     */
    final void finishActivity() {
        ActivityNavigator.finish(getActivity());
    }

    /**
     * Profile snapshot taken from SessionManager in onCreate; in edit mode its values fill the
     * fields.
     */
    private ModelProfile profile;
    private boolean profileInit;
    private ProfileModifyContract.ProfileModifyPresenter presenter;
    /**
     * Path of the copied avatar in the image cache, or null until a copy succeeds.
     */
    private String headImagePath;
    private int headerSize;
    /**
     * Kept across view recreation; see onCreateView.
     */
    private View rootView;
    private ImageButton backButton;
    TextView submitView;
    private SimpleDraweeView headerView;
    private EditText nicknameInput;
    EditText descriptionInput;
    /**
     * The current loading dialog, or null when none is tracked.
     */
    private Dialog loadingDialog;
}

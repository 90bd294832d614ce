/*
 * Lists albums in pick mode for either a profile or a circle, reports the chosen album to an
 * AlbumPickListener and removes itself from the activity. The target comes from the newInstance
 * arguments on first creation and from saved state after that; with neither, the fragment removes
 * itself in onCreate. initPresenter connects an AlbumListAdapter and the load callbacks to a
 * ListPresenter2. The header offers cancel and a dialog for creating a new album.
 */
package com.lanmebex.motionbooks.cases.manage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.core.util.FragmentUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.callback.ListCallbacks;
import com.lanmebex.motionbooks.cases.album.AlbumEditFragment;
import com.lanmebex.motionbooks.cases.manage.adapter.AlbumListAdapter;

public class AlbumPickFragment extends BaseListLinearFragment
        implements View.OnClickListener {

    /*=================
     |     Fields
     =================*/
    private TextView cancelButton;
    private TextView addAlbumButton;

    /**
     * Set only from arguments or saved state; its circle number is passed to AlbumEditFragment
     * when a new album is added.
     */
    ModelCircle circle;

    private ModelProfile profile;
    /**
     * Not saved in instance state, so after recreation it stays null until setPickListener is
     * called again; until then a pick only removes the fragment.
     */
    private AlbumPickListener pickListener;

    /**
     * A null profile leaves the arguments empty, so on a fresh start onCreate finds no target and
     * the fragment removes itself.
     */
    public static AlbumPickFragment newInstance(@android.support.annotation.z ModelProfile profile) {
        AlbumPickFragment fragment = new AlbumPickFragment();
        Bundle args = new Bundle();
        if (profile != null) {
            args.putSerializable("profile", profile);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the profile variant but under the key circle; each factory sets at most one of the
     * two keys.
     */
    public static AlbumPickFragment newInstance(@android.support.annotation.z ModelCircle circle) {
        AlbumPickFragment fragment = new AlbumPickFragment();
        Bundle args = new Bundle();
        if (circle != null) {
            args.putSerializable("circle", circle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only non-null values are written, so on restore getSerializable returns null for the
        // missing one.
        if (profile != null) {
            outState.putSerializable("profile", profile);
        }
        if (circle != null) {
            outState.putSerializable("circle", circle);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes priority over arguments. The fields are assigned before
        // super.onCreate, so anything the superclass runs during onCreate already sees them.
        if (savedInstanceState != null) {
            profile = (ModelProfile) savedInstanceState.getSerializable("profile");
            circle = (ModelCircle) savedInstanceState.getSerializable("circle");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                profile = (ModelProfile) bundle.getSerializable("profile");
                circle = (ModelCircle) bundle.getSerializable("circle");
            }
        }

        super.onCreate(savedInstanceState);

        // If there is neither a profile nor a circle, the fragment removes itself.
        if (profile == null && circle == null) {
            hideLoading();
        }
    }

    /*=================
     |     Abstract
     =================*/
    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        // One spacing value is used both above the list and between items.
        int spacing = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);

        setTopSpace(spacing);
        setDecorationFactory(new ItemSpacingDecoration(this, spacing));

        AlbumListAdapter adapter = new AlbumListAdapter(getActivity(), "");
        adapter.setPickMode(true);
        adapter.setAlbumSelectCallback(new AlbumSelectCallback(this, adapter));
        ListCallbacks callbacks = new ListCallbacks(new LoadStartCallback(this),
                new LoadEndCallback(this), new LoadSuccessCallback(this, adapter));

        new ListPresenter2<>(ServiceLocator.getInstance(), new LoadResultCallback(this, adapter),
                callbacks, getListPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and listener setup happen only while rootView is null, so a view created again
        // from the back stack reuses the same buttons and does not register listeners twice.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_album_pick, container, false);
            cancelButton = (TextView) rootView.findViewById(R.id.tvCancel);
            addAlbumButton = (TextView) rootView.findViewById(R.id.tvAddAlbum);
            cancelButton.setOnClickListener(this);
            addAlbumButton.setOnClickListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                hideLoading();
                break;
            case R.id.tvAddAlbum:
                // When the picker serves a profile, circle is null and a null circle number is
                // passed. The dialog uses the child fragment manager, so it belongs to this
                // fragment.
                AlbumEditFragment albumEditFragment = AlbumEditFragment.newInstance(null,
                        circle == null ? null : circle.getCircleNo());
                albumEditFragment.setListener(new AlbumEditCallback(this));
                albumEditFragment.show(getChildFragmentManager(), "albumEdit");
                break;
        }
    }

    private void notifyAlbumPicked(final String albumNo, final String albumName) {
        // The fragment is removed first, so removal happens even when no listener is set.
        hideLoading();
        if (pickListener != null) {
            pickListener.onAlbumPicked(albumNo, albumName);
        }
    }

    // Removes this fragment from the activity
    private void hideLoading() {
        FragmentUtils.removeFragment(getActivity().getSupportFragmentManager(), this);
    }

    public static interface AlbumPickListener {

        void onAlbumPicked(final String albumNo, final String albumName);
    }

    /**
     * 设置相册选择监听
     *
     * @param pickListener
     */
    public void setPickListener(AlbumPickListener pickListener) {
        this.pickListener = pickListener;
    }
}

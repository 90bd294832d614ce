/*
 * Shows a linear list of sounds, built from a type code and a source file id that the adapter
 * holds. initPresenter wires a configurator, a SoundListAdapter, an item callback, loading, error
 * and data callbacks and a loader into a ListPresenter2. Both values come from the newInstance
 * arguments on first creation and from the saved state after recreation. The source file id is
 * saved from the adapter, not from a field.
 */
package com.lanmebex.motionbooks.cases.create;

import android.os.Bundle;

import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.list.ListCallbacks;
import com.lanmebex.motionbooks.cases.create.adapter.SoundListAdapter;

public class SoundListFragment extends BaseListLinearFragment {

    /**
     * Set in initPresenter from saved state or arguments; null when neither bundle carries it.
     */
    String typeCode;

    /**
     * Either argument may be null; a null value is left out of the bundle, so the matching
     * getString in initPresenter returns null.
     */
    public static SoundListFragment newInstance(String typeCode,String sourceFileId) {
        SoundListFragment fragment = new SoundListFragment();
        Bundle bundle = new Bundle();

        if (typeCode != null) {
            bundle.putSerializable("typeCode", typeCode);
        }
        if (sourceFileId != null) {
            bundle.putSerializable("sourceFileId", sourceFileId);
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (typeCode != null) {
            outState.putString("typeCode", typeCode);
        }
        String sourceFileId = null;
        // Read back from the adapter, so a source file id the adapter took on after creation is
        // the one that gets saved.
        if (adapter != null) {
            sourceFileId = ((SoundListAdapter) adapter).getSourceFileId();
        }
        if (sourceFileId != null) {
            outState.putString("sourceFileId", sourceFileId);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        String sourceFileId = null;

        // Saved state wins over the arguments; when neither exists, typeCode and sourceFileId both
        // stay null.
        if (savedInstanceState != null) {
            typeCode = savedInstanceState.getString("typeCode");
            sourceFileId = savedInstanceState.getString("sourceFileId");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                typeCode = bundle.getString("typeCode");
                sourceFileId = bundle.getString("sourceFileId");
            }
        }

        setListConfigurator(new SoundListConfigurator(this));
        SoundListAdapter soundAdapter = new SoundListAdapter(getContext(),typeCode);
        soundAdapter.setSourceFileId(sourceFileId);
        soundAdapter.setItemCallback(new SoundItemCallback(this, soundAdapter));

        ListCallbacks listCallbacks = new ListCallbacks(new SoundListLoadingCallback(this), new SoundListErrorCallback(this), new SoundListDataCallback(this, soundAdapter));

        // The presenter instance is not kept in a field here.
        new ListPresenter2(ServiceLocator.getInstance(), new SoundListLoader(this, soundAdapter), listCallbacks, listPresenter());
    }

}

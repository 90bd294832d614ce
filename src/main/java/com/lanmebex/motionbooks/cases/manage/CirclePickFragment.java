/*
 * Lets the user pick a circle from a paged list, with the current selection shown above the list
 * and a button to clear it. initPresenter restores the selection from saved state or arguments and
 * wires a CircleListAdapter, PickDataSource and paging callbacks into ListPresenter2. Pressing
 * back delivers the current selection through deliverResult, which removes this fragment before
 * calling the OnPickListener. confirmPick builds a prompt with the circle name in bold and hands
 * confirmation to BackClickListener.
 */
package com.lanmebex.motionbooks.cases.manage;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.core.utils.FragmentUtils;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.list.ListCallbacks;
import com.lanmebex.motionbooks.cases.circle.adapter.CircleListAdapter;
import com.lanmebex.motionbooks.utils.DialogUtils;

public class CirclePickFragment extends BaseListLinearFragment implements View.OnClickListener {

    public interface OnPickListener {

        /**
         * Both values may be null when nothing was selected or the selection was cleared.
         */
        void onCirclePicked(String clubNo, String clubTitle);

    }

    private ImageButton backButton;

    private ViewGroup selectedLayout;

    private TextView selectedCircleName;

    private Button cancelButton;

    /**
     * Currently selected circle; null or empty means none, and then the selected row is hidden.
     */
    private String circleNo;

    private String circleTitle;

    private OnPickListener pickListener;


    /**
     * A null number or title is left out of the bundle and reads back as null.
     */
    public static CirclePickFragment newInstance(String clubNo, String clubTitle) {
        CirclePickFragment fragment = new CirclePickFragment();

        Bundle bundle = new Bundle();

        if (clubNo != null) {
            bundle.putString("circleNo", clubNo);
        }

        if (clubTitle != null) {
            bundle.putString("circleTitle", clubTitle);
        }

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (circleNo != null) {
            outState.putString("circleNo", circleNo);
        }

        if (circleTitle != null) {
            outState.putString("circleTitle", circleTitle);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        // State is restored here rather than in onCreate; saved state takes priority over the
        // arguments.
        if (savedInstanceState != null) {
            circleNo = savedInstanceState.getString("circleNo");
            circleTitle = savedInstanceState.getString("circleTitle");
        } else {

            Bundle bundle = getArguments();

            if (bundle != null) {
                circleNo = bundle.getString("circleNo");
                circleTitle = bundle.getString("circleTitle");
            }
        }

        // The same offset sets the top space and is passed to the decoration factory.
        int offset = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        setTopSpace(offset);

        setDecorationFactory(new BindAccountClickListener(this, offset));

        CircleListAdapter adapter = new CircleListAdapter(getActivity());

        adapter.setOnItemClickListener(new ModifyPasswordClickListener(this, adapter));

        ListCallbacks callbacks = new ListCallbacks(new PickLoadSuccess(this), new PickLoadError(this), new PickLoadNext(this, adapter));
        new ListPresenter2<>(ServiceLocator.provideUseCaseHandler(), new PickDataSource(this, adapter), callbacks, getListView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are looked up only when rootView is first inflated; later calls reuse the existing
        // fields. Only the back button gets a listener here, and cancel gets its listener in
        // onViewCreated when a selection exists.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_circle_pick, container, false);

            backButton = (ImageButton) rootView.findViewById(R.id.iBtnBack);

            selectedLayout = (ViewGroup) rootView.findViewById(R.id.layoutSelectedCircle);

            selectedCircleName = (TextView) rootView.findViewById(R.id.tvSelectedCircleName);

            cancelButton = (Button) rootView.findViewById(R.id.btnSelectedCancel);

            backButton.setOnClickListener(this);
        }

        // The base class runs after rootView is set.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // An empty circleNo hides the selected row; a missing title is formatted as an empty
        // string.
        if (!TextUtils.isEmpty(circleNo)) {
            String text = String.format(getString(R.string.circle_pick_selected_club_formatter), circleTitle == null ? "" : circleTitle);

            selectedCircleName.setText(text);

            cancelButton.setOnClickListener(this);

            selectedLayout.setVisibility(View.VISIBLE);
        } else {
            selectedLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnBack:
                // Delivers whatever is selected now, which is null after cancel was pressed.
                deliverResult(circleNo, circleTitle);
                break;
            case R.id.btnSelectedCancel:
                // Clearing changes only local state; nothing is delivered until back is pressed.
                circleNo = null;
                circleTitle = null;

                selectedLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void confirmPick(ModelCircleListItem item) {

        String title = getString(R.string.circle_pick_confirm);

        String name = item.getTitle();

        // The bold span begins right after the prompt: a 6-character prompt followed by the name
        // "Poems" gives a bold range from 6 to 11.
        int start = title.length();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        spannableStringBuilder.append(title);
        spannableStringBuilder.append(name);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only a confirm listener is passed, and BackClickListener receives the tapped item.
        DialogUtils.showConfirmDialog(getActivity(),
                spannableStringBuilder, null, null, null, new BackClickListener(this, item), true);

    }

    final void deliverResult(String clubNo, String clubTitle) {

        // The fragment is removed before the listener runs; with no listener set, the pick is
        // dropped but the fragment still closes.
        hideLoading();

        if (pickListener != null) {
            pickListener.onCirclePicked(clubNo, clubTitle);
        }
    }

    private void hideLoading() {
        // Removes this fragment from the activity's support fragment manager; getActivity() must
        // be non-null here.
        FragmentUtils.removeFragment(getActivity().getSupportFragmentManager(), this);
    }

    public void setOnPickListener(OnPickListener pickListener) {
        this.pickListener = pickListener;
    }
}

package com.lanmebex.motionbooks.manage;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.loader.IndexLoadStrategy;
import com.lanmebex.arch.loader.LoaderSupplier;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.circle.adapter.CircleListAdapter;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.common.base.ListPresenter;
import com.lanmebex.motionbooks.profile2.PostCircleListTask;
import com.lanmebex.ui.decoration.ListSpacingDecoration;
import com.lanmebex.utils.FragmentUtil;
import com.lanmebex.utils.Provider;

/**
 * Lets the user pick one of their own circles. The result goes to the PickListener, and the
 * current choice is shown with a cancel button.
 */
public class CirclePickFragment extends BaseListLinearFragment implements View.OnClickListener {

    /**
     * Both values are null when the user cleared the selection and then went back.
     */
    public interface PickListener {

        void onPicked(String no, String title);
    }

    private ImageButton backButton;
    private ViewGroup selectedContainer;
    private TextView selectedName;
    private Button cancelButton;

    private String circleNo;
    private String circleTitle;

    private PickListener listener;

    /**
     * Null values are left out of the arguments and read back as null.
     */
    public static CirclePickFragment newInstance(String circleNo, String title) {

        CirclePickFragment fragment = new CirclePickFragment();
        Bundle bundle = new Bundle();
        if (null != circleNo) {
            bundle.putString("circleNo", circleNo);
        }
        if (null != title) {
            bundle.putString("circleTitle", title);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (null != circleNo) {
            outState.putString("circleNo", circleNo);
        }
        if (null != circleTitle) {
            outState.putString("circleTitle", circleTitle);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {

        // Saved state wins over the arguments. The fields are restored here because this is where
        // the list is set up.
        if (null != savedInstanceState) {
            circleNo = savedInstanceState.getString("circleNo");
            circleTitle = savedInstanceState.getString("circleTitle");
        } else {
            Bundle bundle = getArguments();
            if (null != bundle) {
                circleNo = bundle.getString("circleNo");
                circleTitle = bundle.getString("circleTitle");
            }
        }

        final int spacing = getResources().getDimensionPixelOffset(R.dimen.space_medium_large);
        setTopSpace(spacing);

        setItemDecorationProvider(new Provider<RecyclerView.ItemDecoration>() {
            @Override
            public RecyclerView.ItemDecoration get() {

                return new ListSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.space_xlarge), spacing);
            }
        });

        final CircleListAdapter adapter = new CircleListAdapter(getActivity());

        adapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
            @Override
            public void onItemClicked(int position) {

                ModelCircleListItem item = (ModelCircleListItem) adapter.getItem(position);
                showConfirmDialog(item);
            }
        });

        IndexLoadStrategy loadStrategy = new IndexLoadStrategy(
                new LoaderSupplier<WebServicePresenter>() {
                    @Override
                    public WebServicePresenter create(boolean refresh) {

                        return ServiceLocator.providePostCircleListTask(getContext());
                    }
                },
                new LoaderSupplier<WebServicePresenter.PageConfig>() {
                    @Override
                    public WebServicePresenter.PageConfig create(boolean refresh) {

                        ModelProfile profile = SessionManager.getInstance().getProfile();
                        // With no profile in session, the query is sent with an empty user number
                        // instead of failing.
                        return new PostCircleListTask.PostCircleArgs(null == profile ? "" : profile.getUserNo(), null);
                    }
                },
                new LoaderSupplier<Integer>() {
                    @Override
                    public Integer create(boolean refresh) {

                        return adapter.getItems().size();
                    }
                });

        new ListPresenter<>(ServiceLocator.provideUseCaseHandler(), new Provider<BaseListAdapter>() {
            @Override
            public BaseListAdapter get() {

                return adapter;
            }
        }, loadStrategy, getPresenterView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated only on the first call. Later calls keep the existing views and
        // their listeners.
        if (null == this.container) {
            this.container = (ViewGroup) inflater.inflate(R.layout.fragment_circle_pick, container, false);

            this.backButton = (ImageButton) this.container.findViewById(R.id.iBtnBack);
            this.selectedContainer = (ViewGroup) this.container.findViewById(R.id.layoutSelectedCircle);
            this.selectedName = (TextView) this.container.findViewById(R.id.tvSelectedCircleName);
            this.cancelButton = (Button) this.container.findViewById(R.id.btnSelectedCancel);

            this.backButton.setOnClickListener(this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The selection banner appears only when a circle number is set. A null title is shown as
        // an empty name.
        if (!TextUtils.isEmpty(circleNo)) {

            this.selectedName.setText(String.format(getString(R.string.circle_pick_selected_club_formatter), null == circleTitle ? "" : circleTitle));
            this.cancelButton.setOnClickListener(this);
            this.selectedContainer.setVisibility(View.VISIBLE);
        } else {
            this.selectedContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
            // Back returns whatever is selected at that moment. After a cancel, that is null for
            // both values.
            case R.id.iBtnBack: {

                finishWithResult(circleNo, circleTitle);
                break;
            }
            case R.id.btnSelectedCancel: {

                // Cancel only clears the local choice. The listener learns of it when the user
                // presses back.
                circleNo = null;
                circleTitle = null;
                selectedContainer.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * The listener is not saved with the instance state. After the fragment is recreated it is
     * null until set again, and results are dropped.
     */
    public void setPickListener(PickListener listener) {

        this.listener = listener;
    }

    private void showConfirmDialog(final ModelCircleListItem item) {

        String tips = getString(R.string.circle_pick_confirm);
        String name = item.getTitle();

        // The bold span covers only the appended name. For example, a 5-character prompt and a
        // 3-character name give the span 5 to 8.
        int start = tips.length();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(tips);
        builder.append(name);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        DialogUtils.showTwoButtonDialog(
                getActivity(),
                builder,
                null,
                null,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishWithResult(item.getCircleNo(), item.getTitle());
                    }
                },
                true);
    }

    private void finishWithResult(String no, String title) {

        // The fragment is removed before the listener is told. With no listener set, the result is
        // lost.
        removeSelf();
        if (null != listener) {
            listener.onPicked(no, title);
        }
    }

    private void removeSelf() {

        FragmentUtil.removeFragment(getActivity().getSupportFragmentManager(), this);
    }
}

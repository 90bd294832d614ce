/*
 * Shows an action menu for one feed article and carries out the chosen action. newInstance packs
 * position, article, circle and user numbers into the arguments. onCreate restores them,
 * preferring saved state, derives the feed kind, and builds an ArticleActionPresenter bound to a
 * proxy of this view. onActivityCreated then picks a menu from the kind, the self flag, circleNo,
 * albumNo and the article's publish status. A choice either acts at once (edit, share, report,
 * copy link) and dismisses, or shows a loading indicator and calls the presenter, whose callback
 * hides the loading, dismisses and tells the EpisodeMoreListener by list position. albumNo and
 * pageType come only from setters, so they must be set before onActivityCreated to affect the
 * menu, and they survive recreation only through onSaveInstanceState.
 */
package com.lanmebex.motionbooks.manage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.annotation.EventInvocationHandler;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.Constants;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.base.BaseEditDialogFragment;
import com.lanmebex.motionbooks.common.codes.DraftStatus;
import com.lanmebex.motionbooks.common.codes.FeedKind;
import com.lanmebex.motionbooks.common.menu.MenuDialogFragment;
import com.lanmebex.motionbooks.create.EpisodeCreateActivity;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.motionbooks.share.ShareHelper;
import com.lanmebex.motionbooks.share.SharePackage;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Logger;

import java.lang.reflect.Proxy;

/**
 * Dialog fragment with no view of its own. It opens a menu chosen by the feed kind, by ownership
 * (self), by circle and album context and by publish status. Presenter results come back through
 * the ArticleActionView methods and reach the listener by position.
 */
public class EpisodeMoreFragment extends BaseEditDialogFragment implements DialogInterface.OnKeyListener,
        ArticleActionContract.ArticleActionView {

    /**
     * Item the menu acts on, read from saved state or the arguments in onCreate; if it is null
     * there, the fragment dismisses itself and no presenter is built.
     */
    private ModelArticleListItem article;
    /**
     * When non-empty on an owned episode, the circle menus are used, and album top toggles go to
     * the circle call instead of the profile call.
     */
    private String circleNo;
    private String userNo;
    /**
     * Set only through setAlbumNo; a non-empty value selects the album variants of the
     * owned-episode menus.
     */
    private String albumNo;
    /**
     * Built in onCreate only when article is non-null; the menu handlers that call it depend on
     * that.
     */
    private ArticleActionContract.Presenter presenter;
    /**
     * List index handed back unchanged in every listener callback so the host can update that row.
     */
    private int position;
    /**
     * Not saved with instance state, so after recreation it stays null until setListener is called
     * again; each callback checks it before use.
     */
    private EpisodeMoreListener listener;
    /**
     * Set only through setPageType and read only to pick analytics events in the public episode
     * menu.
     */
    private int pageType;

    /**
     * True when the current user owns the article; it selects the owner menus over the public one.
     */
    private boolean self;
    /**
     * Derived in onCreate from the article's function type code through FeedKind.toKindId;
     * onActivityCreated switches on it.
     */
    @FeedKind.FeedKindDef
    private int functionType;

    /**
     * Only the keys written here are in the arguments; a null article, circleNo or userNo is left
     * out, so the later getSerializable or getString returns null. albumNo and pageType are not
     * included and must come from the setters.
     */
    public static EpisodeMoreFragment newInstance(int position, ModelArticleListItem article, String circleNo, String userNo, boolean isSelf) {
        EpisodeMoreFragment fragment = new EpisodeMoreFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putBoolean("isSelf", isSelf);
        if (null != article) {
            bundle.putSerializable("article", article);
        }
        if (null != circleNo) {
            bundle.putString("circleNo", circleNo);
        }

        if (null != userNo) {
            bundle.putString("userNo", userNo);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Saves albumNo and pageType as well, because onCreate reads only this bundle when one exists;
     * without them a recreated fragment would lose the setter values and could show a different
     * menu.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (null != article) {
            outState.putSerializable("article", article);
        }
        if (null != circleNo) {
            outState.putString("circleNo", circleNo);
        }
        if (null != userNo) {
            outState.putString("userNo", userNo);
        }

        if (null != albumNo) {
            outState.putString("albumNo", albumNo);
        }

        outState.putInt("position", position);
        outState.putInt("pageType", pageType);
        outState.putBoolean("isSelf", self);

        super.onSaveInstanceState(outState);
    }

    /**
     * Null until getViewProxy first runs.
     */
    private ArticleActionContract.ArticleActionView viewProxy;

    public ArticleActionContract.ArticleActionView getViewProxy() {
        if (viewProxy == null) {
            // Built once per fragment. The presenter gets this proxy rather than the fragment, so
            // every ArticleActionView call it makes passes through an EventInvocationHandler wrapping this
            // instance.
            viewProxy = (ArticleActionContract.ArticleActionView) Proxy.newProxyInstance(
                    AppUtil.appContext.getClassLoader(),
                    new Class[]{ArticleActionContract.ArticleActionView.class},
                    new EventInvocationHandler(this));
        }

        return viewProxy;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置NoTitle样式
        this.setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        // Saved state takes precedence over the arguments, since only the saved bundle carries
        // albumNo and pageType.
        if (null != savedInstanceState) {
            this.article = (ModelArticleListItem) savedInstanceState.getSerializable("article");
            this.circleNo = savedInstanceState.getString("circleNo");
            this.userNo = savedInstanceState.getString("userNo");
            this.albumNo = savedInstanceState.getString("albumNo");
            this.position = savedInstanceState.getInt("position");
            this.pageType = savedInstanceState.getInt("pageType");
            this.self = savedInstanceState.getBoolean("isSelf");
        } else {
            Bundle arguments = getArguments();
            if (null != arguments) {
                this.article = (ModelArticleListItem) arguments.getSerializable("article");
                this.circleNo = arguments.getString("circleNo");
                this.userNo = arguments.getString("userNo");
                this.position = arguments.getInt("position");
                this.self = arguments.getBoolean("isSelf");
            }
        }

        // With no article there is nothing to act on, so the fragment closes at once and presenter
        // stays null.
        if (null == article) {
            this.dismiss();
        } else {
            Context context = getContext();
            // Computed here so onActivityCreated can branch on it without reading the article
            // again.
            this.functionType = FeedKind.toKindId(article.getFunctionType().getCode());

            //绑定Presenter
            this.presenter = new ArticleActionPresenter(
                    ServiceLocator.provideUseCaseHandler(),
                    ServiceLocator.provideArticleDelete(context),
                    ServiceLocator.provideToggleProfileEpisodeTop(context),
                    ServiceLocator.provideToggleCircleEpisodeTop(context),
                    ServiceLocator.provideToggleCircleArticleTop(context),
                    ServiceLocator.provideRemoveCircleArticle(context),
                    ServiceLocator.provideOfflineArticle(context),
                    ServiceLocator.provideCircleEpisodeOnline(context),
                    getViewProxy());

            // Started right after construction, once the proxy view is already attached to the
            // presenter.
            this.presenter.onStart();
        }
    }

    /**
     * Returns no content view: the dialog only provides a transparent window, and the visible menu
     * is a child MenuDialogFragment shown from onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置背景为透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Routes key presses to onKey so Back closes this fragment.
        this.getDialog().setOnKeyListener(this);

        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Episodes always get a menu. Albums get one only when self is true, and non-owners are
        // dismissed. Kinds with no matching case show no menu.
        switch (functionType) {
            case FeedKind.EPISODE:
                showMoreMenu();
                break;
            case FeedKind.ALBUM:
                if (!self) {
                    this.dismiss();
                } else {
                    showAlbumMenu();
                }
                break;
        }
    }

    /**
     * Back dismisses. Returning false leaves every key unconsumed, so the dialog's default
     * handling still runs as well.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                break;
        }

        return false;
    }

    /**
     * Success path of a delete started from a confirm dialog: it hides the loading shown there,
     * shows a toast, closes the fragment, then reports the fragment's own article field at
     * position.
     */
    @Override
    public void showArticleDeleted(ModelArticleListItem article) {
        this.dismissLoading();
        ToastHelper.getInstance().showToast(R.string.delete_article_success);
        this.dismiss();
        if (null != listener) {
            this.listener.onArticleDeleted(position, this.article);
        }
    }

    /**
     * Failure closes the fragment without calling the listener, so the host row is left as it was.
     */
    @Override
    public void showDeleteFailure() {
        this.dismissLoading();
        ToastHelper.getInstance().showToast(R.string.delete_article_error);
        this.dismiss();
    }

    @Override
    public void showCircleArticleRemoved(String circleNo, ModelArticleListItem article) {

    }

    @Override
    public void showRemoveCircleArticleFailure() {

    }

    /**
     * Stores the negation of on as the article's top flag, then reports on to the listener with
     * the same article object.
     */
    @Override
    public void showTopEpisodeChanged(boolean on) {
        this.dismissLoading();
        this.article.setOnTop(!on);
        this.dismiss();
        if (null != listener) {
            this.listener.onArticleTopChanged(position, article, on);
        }
    }

    /**
     * Falls back to the generic failure text when the presenter gives a null or empty message.
     */
    @Override
    public void showTopEpisodeFailure(String errorMessage) {
        this.dismissLoading();
        ToastHelper.getInstance().showToast(TextUtils.isEmpty(errorMessage) ? getString(R.string.manager_op_error) : errorMessage);
        this.dismiss();
    }

    @Override
    public void showCircleArticleTopChanged(boolean on) {

    }

    @Override
    public void showCircleArticleTopFailure(String errorMessage) {

    }

    /**
     * The profile offline result is reported as onArticleHidden.
     */
    @Override
    public void showProfileEpisodeOffline() {
        this.dismissLoading();
        this.dismiss();
        if (null != listener) {
            this.listener.onArticleHidden(position, this.article);
        }
    }

    @Override
    public void showProfileEpisodeOfflineFailure() {
        this.dismissLoading();
        ToastHelper.getInstance().showToast(R.string.manager_op_error);
        this.dismiss();
    }

    /**
     * Result of setCircleEpisodeLineStatus from the circle menus; like the offline result, it is
     * reported as onArticleHidden.
     */
    @Override
    public void showCircleEpisodeLineChanged() {
        this.dismissLoading();
        this.dismiss();
        if (null != listener) {
            this.listener.onArticleHidden(position, this.article);
        }
    }

    @Override
    public void showCircleEpisodeLineFailure() {
        this.dismissLoading();
        ToastHelper.getInstance().showToast(R.string.manager_op_error);
        this.dismiss();
    }

    /**
     * Treats the error as an invalid session: shows the token dialog with the label's text, logs
     * the session out, then closes. errorMessage must be non-null because getLabelText is called
     * on it directly.
     */
    @Override
    public void showError(Label errorMessage) {
        this.dismissLoading();
        DialogUtils.showTokenInvalidDialog(getActivity(), errorMessage.getLabelText());
        SessionManager.getInstance().logout();
        dismiss();
    }

    @Override
    public void showLoginRequired() {
        this.dismissLoading();
        ToastHelper.getInstance().showToast(R.string.network_error);
        this.dismiss();
    }

    /**
     * Replaces the presenter built in onCreate; checkNotNull throws NullPointerException on null
     * before the field is assigned.
     */
    @Override
    public void setPresenter(ArticleActionContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter, "presenter can not be null.");
    }

    @Override
    public boolean isAttached() {
        return true;
    }

    /**
     * Affects the menu only if called before onActivityCreated.
     */
    public void setAlbumNo(String albumNo) {
        this.albumNo = albumNo;
    }

    /**
     * Only changes which analytics event names the public episode menu sends.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * The cancel button and cancelling the dialog both close this fragment. Confirm shows loading
     * and calls deleteArticle, and the fragment then stays open until the presenter's delete
     * callback dismisses it.
     */
    private void showDeleteConfirm() {
        DialogUtils.showTwoButtonDialog(getActivity(), getString(R.string.moboo_delete_tip), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EpisodeMoreFragment.this.dismiss();
            }
        }, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(getString(R.string.deleting_article));
                presenter.deleteArticle(article);
            }
        }, true).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EpisodeMoreFragment.this.dismiss();
            }
        });
    }

    /**
     * Same flow as showDeleteConfirm, but the message is styled text with a clickable middle
     * piece. It does nothing when article is null.
     */
    private void showAlbumDeleteTip() {
        if (null != this.article) {
            String prefix = getString(R.string.album_delete_tip_prefix);
            String mid = getString(R.string.album_delete_tip_click);
            String suffix = getString(R.string.album_delete_tip_suffix);

            SpannableStringBuilder builder = new SpannableStringBuilder();

            builder.append(prefix).append(mid).append(suffix);
            ClickableSpan span = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    Logger.error("my");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);

                    // Recolours the span and turns off the underline that the base updateDrawState
                    // applies.
                    ds.setColor(getResources().getColor(R.color.color_3));
                    ds.setUnderlineText(false);
                }
            };
            // The span covers only the middle string. With a 5-character prefix and a 3-character
            // mid it spans indexes 5 to 8, end exclusive, using flags 0.
            builder.setSpan(span, prefix.length(), prefix.length() + mid.length(), 0);


            DialogUtils.showTwoButtonDialog(getActivity(), builder, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EpisodeMoreFragment.this.dismiss();
                }
            }, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading(getString(R.string.deleting_article));
                    presenter.deleteArticle(article);
                }
            }, true).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    EpisodeMoreFragment.this.dismiss();
                }
            });
        }
    }

    /**
     * Routes episodes to one of seven menus. Non-owners get the public report/share menu. Owners
     * are split first on circleNo, then on albumNo, and outside circles also on whether the status
     * is VALID.
     */
    private void showMoreMenu() {

        if (!this.self) {
            // Item ids are indexes into the resource arrays, so every case number must stay in
            // step with the item order of the array passed here.
            DialogUtils.showMenuDialogByResId(getContext(), getChildFragmentManager(),
                    R.array.public_episode_more, R.array.public_episode_more_color,
                    new MenuDialogFragment.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int id) {
                            switch (id) {
                                case 0://举报
                                    EpisodeMoreFragment.this.dismiss();
                                    // The report UI goes through the activity's fragment manager,
                                    // not this fragment's child manager, so it is not removed with
                                    // the dismissal just above.
                                    MainHelper.showReportOrAuth(getActivity(), getActivity().getSupportFragmentManager(), "article", EpisodeMoreFragment.this.article.getArticleNo());
                                    // Events are sent only for pageType 1 or 4; with the default
                                    // 0, nothing is recorded.
                                    if (pageType == 1) {
                                        Analytics.onEvent(AppUtil.appContext, "hot_moboo_more_report");
                                    } else if (pageType == 4) {
                                        Analytics.onEvent(AppUtil.appContext, "clubdetails_more_report");
                                    }
                                    break;

                                case 1://分享
                                    EpisodeMoreFragment.this.dismiss();
                                    SharePackage sp = ShareHelper
                                            .createSharePackage(article);
                                    MainHelper.openShare(getActivity(), sp);

                                    if (pageType == 1) {
                                        Analytics.onEvent(AppUtil.appContext, "hot_moboo_more_share");
                                    } else if (pageType == 4) {
                                        Analytics.onEvent(AppUtil.appContext, "clubdetails_more_share");
                                    }
                                    break;
                                case 2:
                                default:
                                    EpisodeMoreFragment.this.dismiss();
                                    break;
                            }
                        }
                    });
        } else {

            // Owned episode inside a circle: a non-empty albumNo picks the circle album menu,
            // otherwise the circle management menu is used.
            if (!TextUtils.isEmpty(circleNo)) {

                if (!TextUtils.isEmpty(albumNo)) {
                    showCircleAlbumMenu();
                } else {
                    //圈子管理更多操作逻辑
                    showCircleManageMenu();
                }
            } else {
                //用户Profier页面更多操作逻辑
                boolean online = DraftStatus.fromStatus(this.article.getValidStatus()) == DraftStatus.VALID;

                // online is true only when validStatus maps to DraftStatus.VALID; every other
                // status gets the draft variants.
                if (!TextUtils.isEmpty(albumNo)) {
                    if (online) {
                        //分集在已发布的期刊里面
                        showAlbumOnlineMenu();
                    } else {
                        //分集在草稿期刊里面
                        showAlbumDraftMenu();
                    }
                } else {
                    if (online) {
                        //用户发布的单篇分集
                        showOnlineProfileMenu();
                    } else {
                        //用户草稿的单篇分集
                        showDraftMenu();
                    }
                }
            }
        }
    }

    /**
     * Offers a single action: index 0 calls setCircleEpisodeLineStatus under a loading indicator.
     * Every other index just closes.
     */
    private void showCircleAlbumMenu() {

        String[] values = getResources().getStringArray(R.array.circle_album_episode_more);
        String[] colors = getResources().getStringArray(R.array.circle_album_episode_more_color);

        DialogUtils.showMenuDialog(getContext(), getChildFragmentManager(), values, colors, new MenuDialogFragment.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int id) {
                switch (id) {
                    case 0://团队分集可选置顶
                        showLoading(getString(R.string.manager_sending));
                        presenter.setCircleEpisodeLineStatus(circleNo, article);
                        break;
                    default:
                        EpisodeMoreFragment.this.dismiss();
                        break;
                }
            }
        });
    }

    private void showCircleManageMenu() {

        String[] values = getResources().getStringArray(R.array.circle_manage_episode_more);
        String[] colors = getResources().getStringArray(R.array.circle_manage_episode_more_color);

        // Item 0's label follows the current state: an article already on top reads as cancel-top,
        // otherwise as top.
        if (!this.article.isOnTop()) {
            values[0] = getString(R.string.episode_top);
        } else {
            values[0] = getString(R.string.episode_top_cancel);
        }

        DialogUtils.showMenuDialog(getContext(), getChildFragmentManager(), values, colors, new MenuDialogFragment.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int id) {
                switch (id) {
                    case 0://置顶
                        showLoading(getString(R.string.manager_sending));
                        // Passes the current isOnTop value, for example true when the label at
                        // index 0 reads cancel-top, so the request matches the label.
                        presenter.setCircleEpisodeTop(EpisodeMoreFragment.this.article,
                                EpisodeMoreFragment.this.article.isOnTop(), circleNo);
                        break;
                    // Same line-status call as index 0 of showCircleAlbumMenu, here at index 1
                    // behind the top toggle.
                    case 1://团队分集可选置顶
                        showLoading(getString(R.string.manager_sending));
                        presenter.setCircleEpisodeLineStatus(circleNo, article);
                        break;
                    default:
                        EpisodeMoreFragment.this.dismiss();
                        break;
                }
            }
        });
    }

    private void showOnlineProfileMenu() {

        String[] values = getResources().getStringArray(R.array.profile_online_episode_more);
        String[] colors = getResources().getStringArray(R.array.profile_online_episode_more_color);

        // In this array the top toggle sits at index 2, so that entry is relabelled instead of
        // index 0.
        if (this.article.isOnTop()) {
            values[2] = getString(R.string.episode_top_cancel);
        } else {
            values[2] = getString(R.string.episode_top);
        }
        DialogUtils.showMenuDialog(getContext(), getChildFragmentManager(), values, colors, new MenuDialogFragment.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int id) {
                switch (id) {
                    // Editing opens the editor and closes this fragment; nothing is reported to
                    // the listener.
                    case 0://编辑
                        editArticle();
                        EpisodeMoreFragment.this.dismiss();
                        break;
                    case 1://分享
                        EpisodeMoreFragment.this.dismiss();
                        SharePackage sp = ShareHelper
                                .createSharePackage(article);
                        MainHelper.openShare(getActivity(), sp);
                        break;
                    case 2://置顶
                        showLoading(getString(R.string.manager_sending));
                        // Sends the current isOnTop value, matching the label set above.
                        presenter.setProfileEpisodeTop(EpisodeMoreFragment.this.article,
                                EpisodeMoreFragment.this.article.isOnTop());
                        break;
                    case 3://下线
                        showLoading(getString(R.string.manager_sending));
                        presenter.takeProfileEpisodeOffline(article);
                        break;
                    // Delete does not dismiss here; the confirm dialog's buttons and the delete
                    // callbacks close the fragment.
                    case 4://删除
                        showDeleteConfirm();
                        break;
                    default:
                        EpisodeMoreFragment.this.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Index 1 only closes the fragment and hands position and article to onDraftEdited, leaving
     * the follow-up to the listener.
     */
    private void showDraftMenu() {
        DialogUtils.showMenuDialogByResId(getContext(), getChildFragmentManager(),
                R.array.profile_draft_episode_more, R.array.profile_draft_episode_more_color,
                new MenuDialogFragment.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int id) {
                        switch (id) {
                            case 0://编辑
                                editArticle();
                                EpisodeMoreFragment.this.dismiss();
                                break;
                            case 1://加入期刊
                                EpisodeMoreFragment.this.dismiss();
                                if (null != listener) {
                                    listener.onDraftEdited(position, article);
                                }
                                break;
                            case 2://删除
                                EpisodeMoreFragment.this.showDeleteConfirm();
                                break;
                            default:
                                EpisodeMoreFragment.this.dismiss();
                                break;
                        }
                    }
                });
    }

    /**
     * Like the online profile menu but without a top toggle, so offline moves to index 2 and
     * delete to index 3; index 4 and above only close.
     */
    private void showAlbumOnlineMenu() {
        DialogUtils.showMenuDialogByResId(getContext(), getChildFragmentManager(),
                R.array.profile_album_online_episode_more, R.array.profile_album_online_episode_more_color,
                new MenuDialogFragment.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int id) {
                        switch (id) {
                            case 0://编辑
                                editArticle();
                                EpisodeMoreFragment.this.dismiss();
                                break;
                            case 1://分享
                                EpisodeMoreFragment.this.dismiss();
                                SharePackage sp = ShareHelper
                                        .createSharePackage(article);
                                MainHelper.openShare(getActivity(), sp);
                                break;
                            case 2://下线
                                showLoading(getString(R.string.manager_sending));
                                presenter.takeProfileEpisodeOffline(article);
                                break;
                            case 3:
                                showDeleteConfirm();
                                break;
                            case 4:
                            default:
                                EpisodeMoreFragment.this.dismiss();
                                break;
                        }
                    }
                });
    }

    /**
     * Same actions as showDraftMenu for an episode inside an album; index 3 and above only close.
     */
    private void showAlbumDraftMenu() {
        DialogUtils.showMenuDialogByResId(getContext(), getChildFragmentManager(),
                R.array.profile_album_draft_episode_more, R.array.profile_album_draft_episode_more_color,
                new MenuDialogFragment.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int id) {
                        switch (id) {
                            case 0://编辑
                                editArticle();
                                EpisodeMoreFragment.this.dismiss();
                                break;
                            case 1://加入期刊
                                EpisodeMoreFragment.this.dismiss();
                                if (null != listener) {
                                    listener.onDraftEdited(position, article);
                                }
                                break;
                            case 2:
                                //删除
                                showDeleteConfirm();
                                break;
                            case 3:
                            default:
                                EpisodeMoreFragment.this.dismiss();
                                break;
                        }
                    }
                });
    }

    /**
     * The non-owner branch offers copy link and share. The owner branch relabels item 0 as a top
     * toggle and sends it to the circle call when circleNo is non-empty, otherwise to the profile
     * call.
     */
    private void showAlbumMenu() {
        if (!self) {
            DialogUtils.showMenuDialogByResId(getContext(), getChildFragmentManager(),
                    R.array.normal_album_more, R.array.normal_album_more_color, new MenuDialogFragment.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int id) {
                            switch (id) {
                                case 0://复制链接
                                    copyArticleLink();
                                    EpisodeMoreFragment.this.dismiss();
                                    break;
                                case 1://分享
                                    EpisodeMoreFragment.this.dismiss();
                                    SharePackage sp = ShareHelper
                                            .createSharePackage(article);
                                    MainHelper.openShare(getActivity(), sp);
                                    break;
                                default:
                                    EpisodeMoreFragment.this.dismiss();
                                    break;

                            }
                        }
                    });
        } else {
            String[] values = getResources().getStringArray(R.array.manage_album_more);
            String[] colors = getResources().getStringArray(R.array.manage_album_more_color);

            if (this.article.isOnTop()) {
                values[0] = getString(R.string.episode_top_cancel);
            } else {
                values[0] = getString(R.string.episode_top);
            }


            DialogUtils.showMenuDialog(getContext(), getChildFragmentManager(), values, colors, new MenuDialogFragment.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int id) {
                    switch (id) {
                        case 0://置顶
                            showLoading(getString(R.string.manager_sending));
                            // Album top toggles take the circle path whenever circleNo is set,
                            // even though album menus are chosen without looking at circleNo.
                            if (!TextUtils.isEmpty(circleNo)) {
                                presenter.setCircleEpisodeTop(EpisodeMoreFragment.this.article,
                                        EpisodeMoreFragment.this.article.isOnTop(), circleNo);
                            } else {
                                presenter.setProfileEpisodeTop(EpisodeMoreFragment.this.article,
                                        EpisodeMoreFragment.this.article.isOnTop());
                            }
                            break;
                        case 1://删除
                            // Album deletion uses the styled tip dialog instead of the plain
                            // confirm.
                            showAlbumDeleteTip();
                            break;
                        case 2:
                        default:
                            EpisodeMoreFragment.this.dismiss();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Always passes articleNo and adds draftNo only when it is non-empty. The editor opens with
     * the enter animation, and 0 means no exit animation.
     */
    private void editArticle() {
        Intent intent = new Intent(getContext(), EpisodeCreateActivity.class);
        intent.putExtra("articleNo", this.article.getArticleNo());
        if (!TextUtils.isEmpty(this.article.getDraftNo())) {
            intent.putExtra("draftNo", this.article.getDraftNo());
        }
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
    }

    private void copyArticleLink() {
        // For an articleNo of A1, the link is the share prefix followed by /A1.
        String url = Constants.articleShareUrlPrefix + "/" + this.article.getArticleNo();
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Stored as plain text with a null label; the confirmation toast follows.
        cmb.setPrimaryClip(ClipData.newPlainText(null, url));

        ToastHelper.getInstance().showToast(R.string.copy_success);
    }

    public void setListener(EpisodeMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the host list. Each carries the row position given to newInstance, so the host
     * can update that row.
     */
    public interface EpisodeMoreListener {
        void onArticleDeleted(int position, ModelArticleListItem article);

        void onArticleTopChanged(int position, ModelArticleListItem article, boolean top);

        void onArticleMoved(int position, ModelArticleListItem article);

        void onArticleHidden(int position, ModelArticleListItem article);

        public void onDraftEdited(int position, ModelArticleListItem article);
    }

    /**
     * No-op implementation, so a host can override only the callbacks it needs.
     */
    public static class EmptyEpisodeMoreListener implements EpisodeMoreListener {

        @Override
        public void onArticleDeleted(int position, ModelArticleListItem article) {

        }

        @Override
        public void onArticleTopChanged(int position, ModelArticleListItem article, boolean top) {

        }

        @Override
        public void onArticleMoved(int position, ModelArticleListItem article) {

        }

        @Override
        public void onArticleHidden(int position, ModelArticleListItem article) {

        }

        @Override
        public void onDraftEdited(int position, ModelArticleListItem article) {

        }
    }
}

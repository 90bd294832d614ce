/*
 * Shows the action menu for one episode as a dialog fragment with no view of its own. The option
 * list it shows depends on the article's function type, on whether the viewer manages the item,
 * and on whether a circle number and an album number are set. Menu choices call an ArticleManager
 * presenter built in onCreate, which answers through a dynamic proxy over this fragment's
 * ArticleManageCallback methods. The delete, top, archive and remove callbacks hide the loading
 * dialog and dismiss the fragment. On success they also pass the stored position and article to an
 * optional EpisodeActionListener. Fields come from the arguments on first creation and from the
 * saved state after recreation, and albumNo must be set through setAlbumNo before
 * onActivityCreated picks the menu.
 */
package com.lanmebex.motionbooks.cases.manage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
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

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.core.annotation.ViewInvocationHandler;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseEditDialogFragment;
import com.lanmebex.motionbooks.cases.create.EpisodeCreateActivity;
import com.lanmebex.motionbooks.config.AppState;
import com.lanmebex.motionbooks.model.ErrorInfo;
import com.lanmebex.motionbooks.model.FunctionTypeCodes;
import com.lanmebex.motionbooks.model.ValidStatusCodes;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.DialogUtils;
import com.lanmebex.motionbooks.utils.SessionManager;
import com.lanmebex.motionbooks.utils.ToastUtils;

import java.lang.reflect.Proxy;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * 剧集更多界面
 */

public class EpisodeMoreFragment extends BaseEditDialogFragment implements DialogInterface.OnKeyListener,
        ArticleManageContract.ArticleManageCallback {

    /**
     * 位置
     */
    int position;

    /**
     * The list item being acted on. If it is still null after onCreate, the fragment dismisses
     * itself at once and no menu opens.
     */
    ModelArticleListItem article;

    /**
     * When non-empty for an owner, the circle menus are used instead of the profile menus; it is
     * also the target passed to removeFromCircle.
     */
    String circleNo;

    /**
     * True when the viewer manages the item. False leads to the public menus, where the only
     * action is copying the link, or to an immediate dismiss for function type 1.
     */
    private boolean isSelf;

    /**
     * Passed to the presenter calls for changeTop, removeFromAlbum and publish.
     */
    private String userNo;

    /**
     * 相册编号
     */
    private String albumNo;

    /**
     * Null values are left out of the bundle, so the later getString and getSerializable calls
     * return null for them. The album number is not carried here and is supplied separately
     * through setAlbumNo.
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
     * Unlike the arguments, this also saves albumNo, so a recreated fragment keeps the album given
     * through setAlbumNo. The keys must match the ones read back in onCreate.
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
        outState.putBoolean("isSelf", isSelf);

        super.onSaveInstanceState(outState);
    }

    /**
     * 动作的类型
     */
    @FunctionTypeCodes.Type
    private int functionType;

    /**
     * Created lazily by getProxy and reused afterwards, so the presenter always holds the same
     * proxy instance.
     */
    private ArticleManageContract.ArticleManageCallback presenterProxy;

    /**
     * Built in onCreate with the proxy as its callback; setPresenter can replace it.
     */
    ArticleManageContract.ArticleManager presenter;

    /**
     * Optional receiver of results; every notification checks it for null first.
     */
    EpisodeActionListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);

        // Saved state takes priority over the arguments because it also holds albumNo. A missing
        // isSelf key reads as false.
        if (null != savedInstanceState) {
            article = (ModelArticleListItem) savedInstanceState.getSerializable("article");
            circleNo = savedInstanceState.getString("circleNo");
            userNo = savedInstanceState.getString("userNo");
            albumNo = savedInstanceState.getString("albumNo");
            position = savedInstanceState.getInt("position");
            isSelf = savedInstanceState.getBoolean("isSelf", false);
        } else {
            Bundle bundle = getArguments();
            if (null != bundle) {
                article = (ModelArticleListItem) bundle.getSerializable("article");
                circleNo = bundle.getString("circleNo");
                userNo = bundle.getString("userNo");
                position = bundle.getInt("position");
                isSelf = bundle.getBoolean("isSelf", false);
            }
        }

        // When the article is null, functionType keeps its default 0, which matches no case in
        // onActivityCreated, so no menu is opened after the dismiss.
        if (null == article) {
            dismiss();
        } else {
            Context ctx = getContext();
            // Converts the article's function type code into the int that onActivityCreated
            // switches on.
            functionType = FunctionTypeCodes.toCode(article.getFunctionType().getCode());
            // The presenter gets the proxy rather than this fragment, so every callback passes
            // through ViewInvocationHandler before reaching the methods below.
            presenter = new ArticleListPresenter(ServiceLocator.getApiService(), ServiceLocator.getArticleRepository(ctx),
                        ServiceLocator.getAlbumRepository(ctx), ServiceLocator.getCircleRepository(ctx),
                        ServiceLocator.getDraftRepository(ctx), ServiceLocator.getEpisodeRepository(ctx),
                        ServiceLocator.getUserRepository(ctx), ServiceLocator.getFollowRepository(ctx), getProxy());
            presenter.start();
        }
    }

    /**
     * 返回经动态代理包装的回调
     */
    public ArticleManageContract.ArticleManageCallback getProxy() {
        // Builds the proxy on first use with the class loader of ActivityNavigator.context, which
        // must be non-null at that point. Only the ArticleManageCallback interface is proxied.
        if (null == presenterProxy) {
            presenterProxy = (ArticleManageContract.ArticleManageCallback) Proxy.newProxyInstance(ActivityNavigator.context.getClassLoader(),
                    new Class[] {ArticleManageContract.ArticleManageCallback.class}, new ViewInvocationHandler(this));
        }
        return presenterProxy;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background, together with the null view returned below, leaves only
        // the option and confirmation dialogs visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Routes key events to onKey so the back key dismisses this fragment.
        getDialog().setOnKeyListener(this);
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Type 1 shows the album menu, but only to the owner; other viewers get an immediate
        // dismiss. Type 2 shows the episode menu. Any other value opens nothing, and the fragment
        // stays until it is dismissed, for example with the back key.
        switch (functionType) {
            case 1:
                if (!isSelf) {
                    dismiss();
                    break;
                }
                showNormalAlbumMenu();
                break;
            case 2:
                showMoreMenu();
                break;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back dismisses the fragment but returns false, so the event is not consumed and the
        // dialog's own handling still runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                return false;
        }
        return false;
    }

    /**
     * Reports the stored article field, not the item parameter, together with the position given
     * at creation.
     */
    @Override
    public void onDeleteSuccess(ModelArticleListItem item) {
        dismissLoadingDialog();
        ToastUtils.getInstance().show(R.string.delete_article_success);
        dismiss();
        if (listener != null) {
            listener.onEpisodeDeleted(position, article);
        }
    }

    @Override
    public void onDeleteError() {
        dismissLoadingDialog();
        ToastUtils.getInstance().show(R.string.delete_article_error);
        dismiss();
    }

    @Override
    public void onUnpublishSuccess(String originalDraftNo, ModelArticleListItem article) {
    }

    @Override
    public void onRequestStart() {
    }

    /**
     * isCancel true means the top flag was removed. For example, isCancel false sets onTop to
     * true, and the listener receives isTop true.
     */
    @Override
    public void onTopChanged(boolean isCancel) {
        dismissLoadingDialog();
        article.setOnTop(!isCancel);
        dismiss();
        if (listener != null) {
            listener.onEpisodeTopChanged(position, article, !isCancel);
        }
    }

    /**
     * A null or empty message falls back to the generic operation-error string.
     */
    @Override
    public void onTopError(String msg) {
        dismissLoadingDialog();
        ToastUtils.getInstance().showMessage(TextUtils.isEmpty(msg) ? getString(R.string.manager_op_error)
                : msg);
        dismiss();
    }

    @Override
    public void onStatusChanged(boolean online) {
    }

    @Override
    public void onMessage(String msg) {
    }

    /**
     * Archiving is reported to the listener as a hidden episode, the same as a removal.
     */
    @Override
    public void onArchiveSuccess() {
        dismissLoadingDialog();
        dismiss();
        if (listener != null) {
            listener.onEpisodeHidden(position, article);
        }
    }

    @Override
    public void onArchiveError() {
        dismissLoadingDialog();
        ToastUtils.getInstance().show(R.string.manager_op_error);
        dismiss();
    }

    /**
     * Removal from a circle, album or home is reported as onEpisodeHidden.
     */
    @Override
    public void onRemoveSuccess() {
        dismissLoadingDialog();
        dismiss();
        if (listener != null) {
            listener.onEpisodeHidden(position, article);
        }
    }

    @Override
    public void onRemoveError() {
        dismissLoadingDialog();
        ToastUtils.getInstance().show(R.string.manager_op_error);
        dismiss();
    }

    /**
     * Shows the server message, then logs the session out before dismissing; error must be
     * non-null.
     */
    @Override
    public void onError(ErrorInfo error) {
        dismissLoadingDialog();
        DialogUtils.showMessageDialog(getActivity(), error.getMessage());
        SessionManager.getInstance().logout();
        dismiss();
    }

    @Override
    public void onNetworkError() {
        dismissLoadingDialog();
        ToastUtils.getInstance().show(R.string.network_error);
        dismiss();
    }


    /**
     * 设置 presenter
     *
     * @param presenter 不能为空
     */
    @Override
    public void setPresenter(ArticleManageContract.ArticleManager presenter) {
        // checkNotNull throws a NullPointerException carrying this message when the argument is
        // null.
        this.presenter = checkNotNull(presenter, "presenter can not be null.");
    }

    @Override
    public boolean isActive() {
        // Always reports active, so the invocation handler is never told the view has gone.
        return true;
    }

    /**
     * Must be called before onActivityCreated, because showMoreMenu reads albumNo to choose the
     * menu.
     */
    public void setAlbumNo(String albumNo) {
        this.albumNo = albumNo;
    }

    /**
     * 显示删除的提示
     */
    final void showDeleteDialog() {
        // Confirming shows a non-cancelable loading dialog and starts the delete; onDeleteSuccess
        // or onDeleteError then closes everything. Declining or cancelling the confirmation
        // dismisses this fragment.
        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.moboo_delete_tip), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingDialog(null, false);
                presenter.delete(article.getArticleNo());
            }
        }, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        }, true).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });
    }

    /**
     * 显示从相册中删除的提示
     */
    final void showAlbumDeleteDialog() {
        // Does nothing when there is no article.
        if (null != article) {
            String pre = getString(R.string.album_delete_tip_prefix);
            String click = getString(R.string.album_delete_tip_click);
            String post = getString(R.string.album_delete_tip_suffix);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(pre).append(click).append(post);
            // The span runs from the end of the prefix to the end of the middle text. For example,
            // with a 5-character prefix and a 3-character middle it covers characters 5 to 8, and
            // only that part is underlined.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setFlags(ds.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            }, pre.length(), pre.length() + click.length(), 0);
            DialogUtils.showConfirmDialog(getActivity(), builder, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An empty albumNo sends the removal to the circle; otherwise the episode is
                    // removed from the album.
                    if (TextUtils.isEmpty(albumNo)) {
                        presenter.removeFromCircle(circleNo, article.getArticleNo());
                    } else {
                        presenter.removeFromAlbum(userNo, albumNo, article.getArticleNo());
                    }
                }
            }, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            }, true).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 显示更多的菜单
     */
    private void showMoreMenu() {
        // For other viewers, item 1 copies the link, and every item, including that one, dismisses
        // the fragment afterwards.
        if (!isSelf) {
            DialogUtils.showOptionsDialogFromRes(getContext(), getChildFragmentManager(), R.array.public_episode_more,
                    R.array.public_episode_more_color, new DialogUtils.DialogListener() {
                        @Override
                        public void onItemClick(int id) {
                            switch (id) {
                                case 1:
                                    copyLink();
                                    break;
                            }
                            dismiss();
                        }
                    });
        } else {
            // For owners the choice order is circle album, then circle, then profile album, then
            // profile home, each also split by online or draft status where applicable.
            if (!TextUtils.isEmpty(circleNo)) {
                if (!TextUtils.isEmpty(albumNo)) {   // 圈子相册中删除
                    showCircleAlbumMenu();
                } else {   // 圈子管理菜单
                    showCircleManageMenu();
                }
            } else { // 个人管理剧集
                // Status value 2 is treated as online; any other status gets the draft menu.
                boolean isValid = ValidStatusCodes.getStatusValue(article.getValidStatus()) == 2;
                if (!TextUtils.isEmpty(albumNo)) {  // 相册中
                    if (isValid) {
                        showProfileAlbumOnlineMenu();
                    } else {
                        showProfileAlbumDraftMenu();
                    }
                } else {  // 主茧屋
                    if (isValid) {
                        showProfileOnlineMenu();
                    } else {
                        showProfileDraftMenu();
                    }
                }
            }
        }
    }

    /**
     * 显示圈子相册中剧集的更多菜单
     */
    private void showCircleAlbumMenu() {
        // Reached only when both circleNo and albumNo are non-empty.
        String[] options = getResources().getStringArray(R.array.circle_album_episode_more);
        String[] colors = getResources().getStringArray(R.array.circle_album_episode_more_color);

        DialogUtils.showOptionsDialog(getContext(), getChildFragmentManager(), options, colors,
                new DialogUtils.DialogListener() {
                    @Override
                    public void onItemClick(int id) {
                        switch (id) {
                            case 0: // 删除剧集
                                // A published item (no draftNo) opens the album delete
                                // confirmation, which removes from the album because albumNo is
                                // set here. An item with a draft falls through to the direct
                                // removal in cases 1 and 2.
                                if (null != article && TextUtils.isEmpty(article.getDraftNo())) {
                                    // 作品已经发布,从相册中删除
                                    showAlbumDeleteDialog();
                                    return;
                                }
                            case 1:
                            case 2:
                                showLoadingDialog(null, false);
                                presenter.removeFromAlbum(userNo, albumNo, article.getArticleNo());
                                break;
                            case 3:
                                dismiss();
                                break;
                        }
                    }
                });
    }

    /**
     * 显示圈子管理界面的更多菜单
     */
    private void showCircleManageMenu() {
        String[] options = getResources().getStringArray(R.array.circle_manage_episode_more);
        String[] colors = getResources().getStringArray(R.array.circle_manage_episode_more_color);

        // Item 0 is relabelled at runtime to match the current top state.
        if (!article.isOnTop()) {
            options[0] = getString(R.string.episode_top);
        } else {
            options[0] = getString(R.string.episode_top_cancel);
        }

        DialogUtils.showOptionsDialog(getContext(), getChildFragmentManager(), options, colors,
                new DialogUtils.DialogListener() {
                    @Override
                    public void onItemClick(int id) {
                        switch (id) {
                            case 0: //  置顶or取消置顶
                                // Passes the current top flag; the result comes back through
                                // onTopChanged or onTopError.
                                presenter.changeTop(userNo, article.getArticleNo(), article.isOnTop());
                                break;
                            case 1: // 从圈子中删除
                                // This menu is shown only with an empty albumNo, so the
                                // confirmation opened for a published item ends in
                                // removeFromCircle. An item with a draft falls through to the
                                // direct circle removal.
                                if (null != article && TextUtils.isEmpty(article.getDraftNo())) {
                                    // 作品已经发布,从相册中删除
                                    showAlbumDeleteDialog();
                                    return;
                                }
                            case 4:
                            case 2:
                            case 3:
                                showLoadingDialog(null, false);
                                presenter.removeFromCircle(circleNo, article.getArticleNo());
                                break;
                        }
                    }
                });
    }

    /**
     * 显示个人管理界面的更多菜单
     */
    private void showProfileOnlineMenu() {
        String[] options = getResources().getStringArray(R.array.profile_online_episode_more);
        String[] colors = getResources().getStringArray(R.array.profile_online_episode_more_color);

        // Item 2 is relabelled to match the current top state.
        if (article.isOnTop()) {
            options[2] = getString(R.string.episode_top_cancel);
        } else {
            options[2] = getString(R.string.episode_top);
        }

        DialogUtils.showOptionsDialog(getContext(), getChildFragmentManager(), options, colors,
                new DialogUtils.DialogListener() {
                    @Override
                    public void onItemClick(int id) {
                        switch (id) {
                            case 0:
                                // A published item goes through the full delete confirmation; an
                                // item with a draft falls through to case 3 and is removed from
                                // the home list with the flag false.
                                if (null != article && TextUtils.isEmpty(article.getDraftNo())) {
                                    // 作品已经发布,删除与原草稿是无关的
                                    showDeleteDialog();
                                    return;
                                }
                            case 3:
                                presenter.removeFromCaseHome(false, article.getArticleNo());
                                break;
                            // Archiving shows the loading dialog first because onArchiveSuccess
                            // and onArchiveError dismiss it.
                            case 1:
                                showLoadingDialog(null, false);
                                presenter.archiveArticle(article.getArticleNo());
                                break;
                            case 2:
                                presenter.changeTop(userNo, article.getArticleNo(), article.isOnTop());
                                break;
                            case 4:
                                dismiss();
                                break;
                        }
                    }
                });
    }

    /**
     * 显示个人管理界面的更多菜单
     */
    private void showProfileDraftMenu() {
        // Inside this listener, position is the clicked index and hides the fragment's position
        // field.
        DialogUtils.showOptionsDialogFromRes(getContext(), getChildFragmentManager(), R.array.profile_draft_episode_more,
                R.array.profile_draft_episode_more_color, new DialogUtils.DialogListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                if (null != article && TextUtils.isEmpty(article.getDraftNo())) {
                                    // 作品已经发布,删除与原草稿是无关的
                                    showDeleteDialog();
                                    return;
                                }
                            case 3:
                                // Same home removal as the online menu, but with the flag true.
                                presenter.removeFromCaseHome(true, article.getArticleNo());
                                break;
                            case 1:
                                showLoadingDialog(null, false);
                                presenter.archiveArticle(article.getArticleNo());
                                break;
                            case 2:
                                // Publishing needs a draft number; without one the click does
                                // nothing.
                                if (!TextUtils.isEmpty(article.getDraftNo())) {
                                    presenter.publish(userNo, article.getDraftNo(), null, albumNo);
                                }
                                break;
                            case 4:
                                dismiss();
                                break;
                        }
                    }
                });
    }

    /**
     * 显示相册内剧集的在线更多菜单
     */
    private void showProfileAlbumOnlineMenu() {
        DialogUtils.showOptionsDialogFromRes(getContext(), getChildFragmentManager(), R.array.profile_album_online_episode_more,
                R.array.profile_album_online_episode_more_color, new DialogUtils.DialogListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                // A published item opens the album delete confirmation; otherwise
                                // the click falls through to the direct album removal shared with
                                // items 1, 3 and 4.
                                if (null != article && TextUtils.isEmpty(article.getDraftNo())) {
                                    // 作品已经发布,从相册中删除
                                    showAlbumDeleteDialog();
                                    return;
                                }
                            case 4:
                            case 3:
                            case 1:
                                presenter.removeFromAlbum(userNo, albumNo, article.getArticleNo());
                                break;
                            case 2:
                                // The loading dialog is shown only when a draft is published.
                                if (!TextUtils.isEmpty(article.getDraftNo())) {
                                    showLoadingDialog(null, false);
                                    presenter.publish(userNo, article.getDraftNo(), null, albumNo);
                                }
                                break;
                            // The last item simply closes the menu.
                            case 5:
                                dismiss();
                                break;
                        }
                    }
                });
    }

    /**
     * 显示相册内草稿的在线更多菜单
     */
    private void showProfileAlbumDraftMenu() {
        DialogUtils.showOptionsDialogFromRes(getContext(), getChildFragmentManager(), R.array.profile_album_draft_episode_more,
                R.array.profile_album_draft_episode_more_color, new DialogUtils.DialogListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                // Same split as the online album menu: a published item is
                                // confirmed first, and one with a draft is removed from the album
                                // at once.
                                if (null != article && TextUtils.isEmpty(article.getDraftNo())) {
                                    // 作品已经发布,从相册中删除
                                    showAlbumDeleteDialog();
                                    return;
                                }
                            case 3:
                            case 1:
                                presenter.removeFromAlbum(userNo, albumNo, article.getArticleNo());
                                break;
                            case 2:
                                // Unlike the online album menu, no loading dialog is shown before
                                // publishing here.
                                if (!TextUtils.isEmpty(article.getDraftNo())) {
                                    presenter.publish(userNo, article.getDraftNo(), null, albumNo);
                                }
                                break;
                            case 4:
                                dismiss();
                                break;
                        }
                    }
                });
    }

    /**
     * 显示普通相册的更多菜单
     */
    private void showNormalAlbumMenu() {
        if (!isSelf) {
            DialogUtils.showOptionsDialogFromRes(getContext(), getChildFragmentManager(), R.array.normal_album_more,
                    R.array.normal_album_more_color, new DialogUtils.DialogListener() {
                        @Override
                        public void onItemClick(int id) {
                            switch (id) {
                                case 1:
                                    copyLink();
                                    break;
                            }
                            dismiss();
                        }
                    });
        } else {
            // Owner menu: item 0 toggles top, 1 edits, 2 deletes after confirmation, and 3 closes.
            String[] options = getResources().getStringArray(R.array.manage_album_more);
            String[] colors = getResources().getStringArray(R.array.manage_album_more_color);

            // Item 0 is relabelled to match the current top state.
            if (article.isOnTop()) {
                options[0] = getString(R.string.episode_top_cancel);
            } else {
                options[0] = getString(R.string.episode_top);
            }

            DialogUtils.showOptionsDialog(getContext(), getChildFragmentManager(), options, colors,
                    new DialogUtils.DialogListener() {
                        @Override
                        public void onItemClick(int id) {
                            switch (id) {
                                case 0:
                                    presenter.changeTop(userNo, article.getArticleNo(), article.isOnTop());
                                    break;
                                case 2:
                                    showDeleteDialog();
                                    break;
                                case 1:
                                    editEpisode();
                                    break;
                                case 3:
                                    dismiss();
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * 编辑作品
     */
    final void editEpisode() {
        // Opens the editor with the article number, and with the draft number only when one
        // exists.
        Intent intent = new Intent(getContext(), EpisodeCreateActivity.class);
        intent.putExtra("articleNo", article.getArticleNo());
        if (!TextUtils.isEmpty(article.getDraftNo())) {
            intent.putExtra("draftNo", article.getDraftNo());
        }
        getActivity().startActivity(intent);
        // A resource of 0 gives the exit side no animation.
        getActivity().overridePendingTransition(R.anim.activity_open_enter, 0);
    }

    /**
     * 复制连接
     */
    final void copyLink() {
        // The link is the base URL, a slash and the article number; for example, article number A1
        // gives baseUrl/A1.
        String shareUrl = AppState.baseUrl + "/" + article.getArticleNo();
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is created with a null label.
        cmb.setPrimaryClip(ClipData.newPlainText(null, shareUrl));
        ToastUtils.getInstance().show(R.string.copy_success);
    }

    public void setListener(EpisodeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives results keyed by the position given to newInstance. This fragment calls the
     * deleted, top-changed and hidden methods.
     */
    public interface EpisodeActionListener {

        void onEpisodeDeleted(int position, ModelArticleListItem article);

        void onEpisodeTopChanged(int position, ModelArticleListItem article, boolean isTop);

        void onEpisodeRestored(int position, ModelArticleListItem article);

        void onEpisodeHidden(int position, ModelArticleListItem article);

        void onEpisodeUpdated(int position, ModelArticleListItem article);
    }

    /**
     * Empty implementation for callers that ignore every result.
     */
    public static class NoOpEpisodeActionListener implements EpisodeActionListener {
        @Override
        public void onEpisodeDeleted(int position, ModelArticleListItem article) {

        }

        @Override
        public void onEpisodeTopChanged(int position, ModelArticleListItem article, boolean isTop) {

        }

        @Override
        public void onEpisodeRestored(int position, ModelArticleListItem article) {

        }

        @Override
        public void onEpisodeHidden(int position, ModelArticleListItem article) {

        }

        @Override
        public void onEpisodeUpdated(int position, ModelArticleListItem article) {

        }
    }
}

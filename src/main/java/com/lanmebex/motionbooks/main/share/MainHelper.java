/*
 * Static helpers shared by the main screens. They cover number and phone formatting, styling of
 * TextViews, image compression before upload, the horizontal article pager, navigation to detail,
 * share, comment, report and message screens, and read-state tracking for circle items. Navigation
 * methods build an explicit Intent, mostly with FLAG_ACTIVITY_NO_ANIMATION, and start it from the
 * given activity or context; handleLinkRoute maps a server link code onto those methods. The
 * read-state methods compare an item's date with a reference date. When marking an item read, they
 * move its date back to that reference and post an event on the default EventBus.
 */
package com.lanmebex.motionbooks.main.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.loader.LoadStrategy;
import com.lanmebex.motionbooks.Constants;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.album.AlbumDetailActivity;
import com.lanmebex.motionbooks.article.ArticleDetailActivity;
import com.lanmebex.motionbooks.auth.AuthActivity;
import com.lanmebex.motionbooks.circle.CircleDetailActivity;
import com.lanmebex.motionbooks.comment.CommentListActivity;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.codes.DraftStatus;
import com.lanmebex.motionbooks.common.events.CircleNewArticleReadEvent;
import com.lanmebex.motionbooks.common.events.CircleNewPartnerClickEvent;
import com.lanmebex.motionbooks.common.report.ReportFragment;
import com.lanmebex.motionbooks.common.web.WebActivity;
import com.lanmebex.motionbooks.episode.EpisodeDetailActivity;
import com.lanmebex.motionbooks.episode.adapter.EpisodePagerAdapter;
import com.lanmebex.motionbooks.main.horizontalpager.HorizontalPagerListFragment;
import com.lanmebex.motionbooks.main.horizontalpager.ListFragmentPagerAdapter;
import com.lanmebex.motionbooks.main.horizontalpager.ListPresenter;
import com.lanmebex.motionbooks.message.MessageMiscActivity;
import com.lanmebex.motionbooks.play.PlayerActivity;
import com.lanmebex.motionbooks.profile.ProfileDetailActivity;
import com.lanmebex.motionbooks.share.ShareActivity;
import com.lanmebex.motionbooks.share.SharePackage;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.utils.BitmapUtil;
import com.lanmebex.utils.FragmentUtil;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.Provider;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;

public class MainHelper {

    /**
     * Counts below 10000 are printed as they are; larger ones are truncated, not rounded, to one
     * decimal.
     */
    public static String formatCount(int count) {
        String formattedCount;
        if (count < 10000) {
            formattedCount = String.valueOf(count);
        } else if (count < 1000000) {
            // Integer division drops digits before the cast: 12345 / 1000 = 12, then 12 / 10 =
            // 1.2, printed as "1.2万"; 999999 gives "99.9万".
            double tenThousands = (double) (count / 1000) / 10;
            formattedCount = String.format("%.1f万", tenThousands);
        } else if (count < 10000000) {
            // 1234567 / 100000 = 12, which gives 1.2 and "1.2M".
            double millions = (double) (count / 100000) / 10;
            formattedCount = String.format("%.1fM", millions);
        } else {
            // From ten million on, only whole millions are shown: 12345678 gives "12M".
            int millions = count / 1000000;
            formattedCount = String.format("%dM", millions);
        }

        return formattedCount;
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        // Checks only for length 11 and a leading "1"; the other characters are not checked to be
        // digits. Null gives false.
        return !(phoneNumber == null || phoneNumber.length() != 11) && phoneNumber.startsWith("1");

    }

    public static String maskPhoneNumber(String phoneNumber) {
        // Strings of any other length, and null, are returned unchanged.
        if (phoneNumber != null && phoneNumber.length() == 11) {
            char[] ch = phoneNumber.toCharArray();
            // Indices 3 to 6 are replaced, so "12345678901" becomes "123****8901".
            ch[3] = '*';
            ch[4] = '*';
            ch[5] = '*';
            ch[6] = '*';
            phoneNumber = new String(ch);
        }

        return phoneNumber;
    }

    /**
     * Shows the prefix text followed by the agreement text; only the agreement part is clickable,
     * drawn in color_8 and underlined.
     */
    public static void applyLoginAgreement(final Activity activity, TextView textView) {
        String colorText = activity.getString(R.string.tv_login_agreement);
        String normalText = activity.getString(R.string.tv_login_agreement_prefix);

        SpannableStringBuilder result = new SpannableStringBuilder();
        result.append(normalText).append(colorText);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // With no agreement URL set, the click does nothing.
                if (!TextUtils.isEmpty(Constants.userAgreementUrl)) {
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", Constants.userAgreementUrl);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_open_enter, 0);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                int color = activity.getResources().getColor(R.color.color_8);
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        };

        // The span starts right after the prefix and ends at the end of the builder, so it covers
        // exactly the agreement text.
        result.setSpan(clickableSpan, normalText.length(), normalText.length() + colorText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(result, TextView.BufferType.SPANNABLE);
    }

    public static void applyStatusStyle(Context context, @DraftStatus.DraftStatusDef int status, TextView textView) {
        // Statuses other than DRAFT and VALID leave the view as it was, so a reused view keeps its
        // previous text and style.
        switch (status) {
            case DraftStatus.DRAFT:
                textView.setText(R.string.moboo_status_unpublished);
                textView.setTextAppearance(context, R.style.UnpublishedStatusTextStyle);
                textView.setBackgroundResource(R.drawable.shape_status_background_unpublished);
                textView.setVisibility(View.VISIBLE);
                break;
            case DraftStatus.VALID:
                textView.setText(R.string.moboo_status_published);
                textView.setTextAppearance(context, R.style.PublishedStatusTextStyle);
                textView.setBackgroundResource(R.drawable.shape_status_background_published);
                // Published items still get the published text and style, but the label is hidden.
                textView.setVisibility(View.GONE);
                break;
        }
    }

    public static boolean isPublished(ModelArticleListItem item) {
        // Null items count as unpublished.
        return item != null && DraftStatus.fromStatus(item.getValidStatus()) == 1;
    }

    @WorkerThread
    public static BitmapFactory.Options compressImage(ImageFormat format, String sourceImagePath, String destImagePath) throws Exception {
        File imageFile = new File(sourceImagePath);
        long size = imageFile.length();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
        // allocated.
        BitmapFactory.decodeFile(sourceImagePath, options);
        int orientation = BitmapUtil.readExifRotation(sourceImagePath);

        if (orientation != 0 || size > 2 * 1024 * 1024 || options.outWidth > 1280 || options.outHeight > 1280) {
            // A rotation alone does not downsample; only file size or dimensions set inSampleSize
            // toward the 1280 by 1280 target.
            if (size > 2 * 1024 * 1024 || options.outWidth > 1280 || options.outHeight > 1280) {
                options.inSampleSize = BitmapUtil.calculateInSampleSize(options, 1280, 1280);
            }

            options.inJustDecodeBounds = false;
            Bitmap output = BitmapFactory.decodeFile(sourceImagePath, options);

            if (orientation != 0) {
                output = BitmapUtil.rotateBitmap(output, orientation);
            }

            // PNG input stays PNG; every other format is written as JPEG.
            Bitmap.CompressFormat compressFormat = format == DefaultImageFormats.PNG ?
                    Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            BitmapUtil.saveBitmap(output, compressFormat, destImagePath);
            // The bitmap is recycled right after saving, so it must not be touched after this
            // point.
            output.recycle();

            // Resetting the sample size and decoding the bounds of the written file makes the
            // returned outWidth and outHeight describe the output, not the source.
            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(destImagePath, options);
        } else {
            FileUtils.copyFile(imageFile, new File(destImagePath));
        }

        return options;
    }

    /**
     * Adds a HorizontalPagerListFragment for domainNo into R.id.layoutFragment and wires a
     * ListPresenter to it, seeded with the given list and callback. The presenter receives the
     * fragment's presenter reference and a Provider that builds an EpisodePagerAdapter on demand.
     */
    public static void showHorizontalPager(@NonNull final AppCompatActivity activity, @NonNull LoadStrategy loadStrategy,
                                           @NonNull final ArrayList<ModelArticleListItem> list, int loadedItemsSize,
                                           @NonNull final String domainNo,
                                           HorizontalPagerListFragment.PageSelectListener pageSelectListener,
                                           ListPresenter.ListCallback callback) {
        final HorizontalPagerListFragment fragment = HorizontalPagerListFragment.newInstance(domainNo);
        fragment.setPageSelectListener(pageSelectListener);

        ListPresenter presenter = new ListPresenter<>(
                ServiceLocator.provideUseCaseHandler(),
                new Provider<ListFragmentPagerAdapter>() {
                    @Override
                    public ListFragmentPagerAdapter get() {
                        // Built lazily through the Provider, and uses the child fragment manager
                        // of the fragment created above.
                        return new EpisodePagerAdapter(activity, fragment.getChildFragmentManager(), domainNo);
                    }
                },
                loadStrategy,
                fragment.getPresenter());

        presenter.setData(list, null);
        presenter.setCallback(callback);

        FragmentUtil.addFragmentWithAnimation(activity.getSupportFragmentManager(), fragment, R.id.layoutFragment,
                R.anim.activity_open_enter, R.anim.activity_open_exit);
        // Marks the fragment as visible right after it is added.
        fragment.setUserVisibleHint(true);
    }

    public static void openShare(@NonNull Activity activity, @NonNull SharePackage sharePackage) {
        // A null package starts nothing; otherwise ShareActivity receives it as the "sharePackage"
        // extra.
        if (sharePackage != null) {
            Intent intent = new Intent(activity, ShareActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("sharePackage", sharePackage);
            activity.startActivity(intent);
        }

    }

    public static void openEpisodeDetail(@NonNull Context context, @NonNull ModelArticleListItem item) {
        Intent intent = new Intent(context, EpisodeDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // A null item starts the screen without the "article" extra.
        if (item != null) {
            intent.putExtra("article", item);
        }
        context.startActivity(intent);
    }

    public static void openArticleDetail(@NonNull Activity activity, @NonNull String articleNO) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("articleNo", articleNO);
        activity.startActivity(intent);
    }

    public static void openCircleDetail(@NonNull Activity activity, @NonNull String circleNO) {
        Intent intent = new Intent(activity, CircleDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("circleNo", circleNO);
        activity.startActivity(intent);
    }

    public static void openProfileDetail(@NonNull AppCompatActivity activity, @NonNull String userNO) {
        Intent intent = new Intent(activity, ProfileDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("userNO", userNO);
        // This path always opens someone else's profile, with isSelf set to false.
        intent.putExtra("isSelf", false);
        activity.startActivity(intent);
    }

    public static void openAlbumDetail(@NonNull AppCompatActivity activity, @NonNull String articleNo) {
        Intent intent = new Intent(activity, AlbumDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("articleNo", articleNo);
        activity.startActivity(intent);
    }

    /**
     * Unlike most openers here, this one animates in with activity_open_enter instead of disabling
     * animation; showInput carries the editor flag.
     */
    public static void openCommentList(@NonNull Activity activity, @NonNull ModelArticleListItem articleListItem, boolean isEditorMode) {
        Intent intent = new Intent(activity, CommentListActivity.class);
        intent.putExtra("article", articleListItem);
        intent.putExtra("showInput", isEditorMode);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_enter, 0);
    }

    public static void showReportOrAuth(@NonNull Activity activity, @NonNull FragmentManager fragmentManager, @NonNull String contentType, @NonNull String contentNo) {
        // Logged-out users are sent to the login screen instead of seeing the report dialog.
        if (!SessionManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, AuthActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_open_enter, 0);
        } else {
            ReportFragment.newInstance(contentType, contentNo).show(fragmentManager, "report");
        }
    }

    /**
     * Routes a link by its domain code, compared case-insensitively, and passes domainSrcNO on as
     * an id, URL or page action depending on the code. An empty code or id returns at once, and
     * unknown codes and private chat links do nothing.
     */
    public static void handleLinkRoute(AppCompatActivity activity, String linkDomainCode, String domainSrcNO) {
        if (TextUtils.isEmpty(linkDomainCode) || TextUtils.isEmpty(domainSrcNO)) {
            return;
        }

        Logger.debug("linkDomainCode : " + linkDomainCode + ", domainSrcNo : " + domainSrcNO);

        Intent intent;

        if ("profile".equalsIgnoreCase(linkDomainCode)) {
            openProfileDetail(activity, domainSrcNO);
        } else if ("circle".equalsIgnoreCase(linkDomainCode)) {
            openCircleDetail(activity, domainSrcNO);
        } else if ("article.episode".equalsIgnoreCase(linkDomainCode)) {
            // Episode links open the player directly rather than the episode detail screen.
            intent = new Intent(activity, PlayerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("articleNo", domainSrcNO);
            activity.startActivity(intent);
        } else if ("article.album".equalsIgnoreCase(linkDomainCode)) {
            openAlbumDetail(activity, domainSrcNO);
        } else if ("article.general".equalsIgnoreCase(linkDomainCode)) {
            openArticleDetail(activity, domainSrcNO);
        } else if ("link.webview".equalsIgnoreCase(linkDomainCode)) {
            intent = new Intent(activity, WebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("url", domainSrcNO);
            activity.startActivity(intent);
        } else if ("app.page".equalsIgnoreCase(linkDomainCode)) {
            // For app pages, domainSrcNO is an action name rather than an id.
            openMessageMisc(activity, domainSrcNO);
        } else if ("message.private.chat".equalsIgnoreCase(linkDomainCode)) {
            // private chat links are not handled here
        }
    }

    private static void openMessageMisc(AppCompatActivity activity, String miscAction) {
        // Message pages open only for logged-in users, and unknown actions are ignored.
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }

        if ("private.follow.update".equalsIgnoreCase(miscAction)) {
            Intent intent = new Intent(activity, MessageMiscActivity.class);
            intent.putExtra("pageType", MessageMiscActivity.TYPE_FOLLOW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
        } else if ("private.system.message".equalsIgnoreCase(miscAction)) {
            Intent intent = new Intent(activity, MessageMiscActivity.class);
            intent.putExtra("pageType", MessageMiscActivity.TYPE_SYSTEM);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
        }
    }

    /**
     * The reference date is placeholderDate when given, otherwise latestMarkDate. An item is
     * unread only when both its date and the reference exist and its date is strictly later; a
     * null on either side counts as read.
     */
    public static boolean isUnreadArticle(Date placeholderDate, Date latestMarkDate, @NonNull ModelArticleListItem articleListItem) {
        Date lineDate = articleListItem.getLineDate();
        Date tempDate = placeholderDate != null ? placeholderDate : latestMarkDate;
        return lineDate != null && tempDate != null && lineDate.after(tempDate);
    }

    public static boolean isUnreadProfile(Date placeholderDate, Date latestMarkDate, @NonNull ModelProfileListItem profileListItem) {
        Date lineDate = profileListItem.getRelationDate();
        Date tempDate = placeholderDate != null ? placeholderDate : latestMarkDate;
        return lineDate != null && tempDate != null && lineDate.after(tempDate);
    }

    /**
     * Returns true only when the item was unread and has now been changed and announced.
     */
    public static boolean markArticleRead(@NonNull String domainNo, Date placeholderDate, Date latestMarkDate, @NonNull ModelArticleListItem articleListItem) {
        if (isUnreadArticle(placeholderDate, latestMarkDate, articleListItem)) {
            // Setting the item's date to the reference itself makes a later check return false,
            // because after() is strict, so marking twice posts the event only once.
            articleListItem.setLineDate(placeholderDate != null ? placeholderDate : latestMarkDate);
            EventBus.getDefault().post(new CircleNewArticleReadEvent(domainNo, articleListItem));
            return true;
        }

        return false;
    }

    /**
     * Works like markArticleRead for profile items, using the relation date and posting
     * CircleNewPartnerClickEvent.
     */
    public static boolean markProfileRead(@NonNull String domainNo, Date placeholderDate, Date latestMarkDate, @NonNull ModelProfileListItem profileListItem) {
        if (isUnreadProfile(placeholderDate, latestMarkDate, profileListItem)) {
            profileListItem.setRelationDate(placeholderDate != null ? placeholderDate : latestMarkDate);
            EventBus.getDefault().post(new CircleNewPartnerClickEvent(domainNo, profileListItem));
            return true;
        }

        return false;
    }

    /**
     * Copies an object by serializing it to JSON and back, which yields a new instance; only what
     * the binder writes and reads survives the round trip.
     */
    public static <T> T copyViaJson(T object, Class<T> classType) {
        String json = AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().toJson(object);
        return AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(json, classType);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the given view tells the input manager which window's keyboard to
        // close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

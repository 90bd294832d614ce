/*
 * Shows notices in item_user_content_card rows and handles two item types in one list. System
 * messages show title and body text with the cover hidden, and open NoticeDetailActivity on tap.
 * Notices show title, description and their first cover if one exists. Items are held as Object so
 * either type can be added; for any other type only the click listener is reset.
 */
package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelNoticeListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelSystemMessageListItem;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.motionbooks.ui.activity.NoticeDetailActivity;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.List;

/**
 * Notices of one kind (1 follow, 2 creative, 3 system): title and text; a system notice opens
 * its detail page.
 */
public class NoticeListAdapter extends BaseRecycleAdapter<Object> {
    /**
     * The notice kind this list was built for; it is only returned through getDataType and is not
     * read while binding.
     */
    private final int dataType;

    public NoticeListAdapter(Context context, int dataType) {
        super(context);
        this.dataType = dataType;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new NoticeHolder(inflater.inflate(R.layout.item_user_content_card, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getDataItem(position);
        NoticeHolder noticeHolder = (NoticeHolder) holder;
        // Cleared first because holders are reused; otherwise a row that once held a system
        // message would still open that message's detail after being rebound to a notice.
        noticeHolder.itemView.setOnClickListener(null);
        if (item instanceof ModelSystemMessageListItem) {
            final ModelSystemMessageListItem notice = (ModelSystemMessageListItem) item;
            noticeHolder.titleView.setText(notice.getTitle());
            noticeHolder.subtitleView.setText(notice.getBodyText());
            // System messages have no cover, so the image view is hidden; the notice branch sets
            // visibility again, because a reused row may have been hidden here.
            noticeHolder.coverView.setVisibility(View.GONE);
            noticeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), NoticeDetailActivity.class);
                    // The message object itself travels as the "notice" extra, which compiles only
                    // because its type is Serializable or Parcelable.
                    intent.putExtra("notice", notice);
                    v.getContext().startActivity(intent);
                }
            });
        } else if (item instanceof ModelNoticeListItem) {
            ModelNoticeListItem notice = (ModelNoticeListItem) item;
            noticeHolder.titleView.setText(notice.getTitle());
            noticeHolder.subtitleView.setText(notice.getNoticeDesc());
            List<ModelGenericImage> covers = notice.getCovers();
            String cover = covers != null && !covers.isEmpty() ? covers.get(0).getOrigin() : null;
            // Visible only when a first cover exists; for example, an empty covers list gives a
            // null cover and the view is set to gone.
            noticeHolder.coverView.setVisibility(cover != null ? View.VISIBLE : View.GONE);
            ImageLoaderHandler.Instance.displayImage(cover, noticeHolder.coverView, ImageLoaderHandler.Instance.getOptions());
        }
    }

    public int getDataType() {
        return dataType;
    }

    static class NoticeHolder extends RecyclerView.ViewHolder {
        final ImageView coverView;
        final TextView titleView;
        final TextView subtitleView;

        NoticeHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.ivCover);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            subtitleView = (TextView) view.findViewById(R.id.tvSubtitle);
        }
    }
}

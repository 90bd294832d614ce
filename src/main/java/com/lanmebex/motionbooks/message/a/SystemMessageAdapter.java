/*
 * Lists system messages in a RecyclerView with one row layout. Each data row shows a relative time
 * and the message body, and its more area reports the tapped message to a SystemMessageListener.
 * It does not override getItemViewType, so data rows keep the base TYPE_ITEM type. A view from
 * getFixedView takes precedence, and any other type gets the system-message layout.
 */
package com.lanmebex.motionbooks.message.a;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelChatMessage;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.message.widget.MessageTextView;
import com.lanmebex.utils.RelativeDateFormatter;

public class SystemMessageAdapter extends BaseListAdapter {

    private LayoutInflater inflater;
    private SystemMessageListener listener;

    public SystemMessageAdapter(@NonNull Activity context) {
        // The inherited context field is set here. The adapter uses it only to get the inflater.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public SystemMessageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View fixedView = getFixedView(viewType);
        if (fixedView == null) {
            // Every type without a fixed view gets this layout. The holder looks up subviews only
            // for TYPE_ITEM, though, so other types show an unbound layout.
            fixedView = inflater.inflate(R.layout.item_message_system_list, null);
        }

        // Inflated with no parent, the row needs explicit params: full width and wrapped height.
        fixedView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new SystemMessageViewHolder(fixedView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SystemMessageViewHolder) holder, position);
    }

    public void bindItem(SystemMessageViewHolder holder, int position) {
        // Rows that are not data rows skip binding, which matches the holder leaving their fields
        // null.
        int viewType = getItemViewType(position);
        // 3 marks a data row
        if (viewType == TYPE_ITEM) {
            ModelChatMessage message = (ModelChatMessage) getItem(position);
            holder.timeText.setText(RelativeDateFormatter.formatRelative(message.getCreateDate()));
            holder.contentView.setMessageBody(message.getMessageBodyText());
        }
    }

    /**
     * May be null, in which case more taps are ignored.
     */
    public void setListener(SystemMessageListener listener) {
        this.listener = listener;
    }

    public class SystemMessageViewHolder extends ItemViewHolder implements View.OnClickListener {

        private TextView timeText;
        private MessageTextView contentView;
        private FrameLayout moreLayout;

        public SystemMessageViewHolder(View itemView, int viewType) {
            super(itemView, viewType);

            // The fields stay null for any other type. bindItem checks the same type before it
            // uses them.
            if (viewType == TYPE_ITEM) {
                timeText = (TextView) itemView.findViewById(R.id.tvTime);
                contentView = (MessageTextView) itemView.findViewById(R.id.tvContent);

                moreLayout = (FrameLayout) itemView.findViewById(R.id.layoutMore);
                moreLayout.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is no longer bound to an item, for example during a
            // removal, so the tap is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ModelChatMessage message = (ModelChatMessage) getItem(position);
            switch (v.getId()) {
                case R.id.layoutMore:
                    if (listener != null) {
                        listener.onMoreClick(message);
                    }
                    break;
            }
        }
    }

    public interface SystemMessageListener {
        void onMoreClick(ModelChatMessage message);
    }
}

/*
 * Text view that renders one comment as spanned text: an optional bold reply prefix and the parent
 * author's nickname, followed by the body. setComment stores the comment and rebuilds the text at
 * once. The nickname span is built with the author profile and the body span with this view, and a
 * link movement method is installed so taps reach the spans.
 */
package com.lanmebex.motionbooks.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileMini;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.motionbooks.R;

public class CommentTextView extends AppCompatTextView {

    /**
     * Callback for taps on an author name or on the comment body.
     */
    public interface CommentClickListener {

        public void onAuthorClick(ModelComment comment, ModelProfileMini author);

        public void onCommentClick(ModelComment comment);
    }

    CommentClickListener clickListener;
    ModelComment comment;

    public CommentTextView(Context context) {
        super(context);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommentClickListener getCommentClickListener() {
        return this.clickListener;
    }

    public void setCommentClickListener(CommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ModelComment getComment() {
        return this.comment;
    }

    public void setComment(ModelComment comment) {
        this.comment = comment;
        this.bindComment();
    }

    private void bindComment() {
        // A null comment clears the text rather than leaving the previous comment in place.
        if (comment == null) {
            setText("");
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ModelComment parentComment = this.comment.getParentComment();
            // The reply prefix is added only when the comment has a parent with an author;
            // otherwise the text starts with the body.
            if (parentComment != null && parentComment.getAuthor() != null) {

                    String hint = this.getContext().getString(R.string.comment_parent_prefix);
                ssb.append(hint);
                ssb.setSpan(new StyleSpan(Typeface.BOLD),0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                // start marks where the nickname begins, just after the prefix. With a 3-character
                // prefix and nickname "abc", the author span covers 3..6.
                int start = ssb.length();
                ModelProfileMini mini = parentComment.getAuthor();
                // A null nickname becomes empty, which gives a zero-length span over no text.
                String nickname = mini.getNickname() == null ? "" : mini.getNickname();
                ssb.append(nickname);
                ssb.setSpan(new AuthorClickSpan(this, mini), start, start + nickname.length(), 0);
                // The full-width colon is appended outside the author span, so the span does not
                // cover it.
                ssb.append("：");
            }

            String body = this.comment.getBodyText();
            // A null or empty body adds nothing, so a comment with neither a parent author nor a
            // body shows as empty text.
            if (!TextUtils.isEmpty(body)) {
                int bodyStart = ssb.length();
                ssb.append(body);
                CommentBodyClickSpan bodyClickSpan = new CommentBodyClickSpan(this);
                ssb.setSpan(bodyClickSpan, bodyStart, bodyStart + body.length(), 0);
            }

            // LinkMovementMethod dispatches touches on the text to its clickable spans.
            this.setMovementMethod(LinkMovementMethod.getInstance());
            // SPANNABLE keeps the spans attached to the stored text.
            this.setText(ssb, BufferType.SPANNABLE);
        }
    }
}

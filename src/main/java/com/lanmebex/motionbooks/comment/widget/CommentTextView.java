/*
 * Shows a comment as styled, tappable text. setComment stores the model and rebuilds the text.
 * When the comment has a parent with an author, the text starts with a bold prefix, then the
 * parent author's nickname as a colored clickable span, then a full-width colon. The body follows
 * as a second clickable span. Span taps go to whatever CommentClickListener is set when the tap
 * happens, so the listener may be set before or after setComment.
 */
package com.lanmebex.motionbooks.comment.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileMini;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.motionbooks.R;

public class CommentTextView extends AppCompatTextView {

    private CommentClickListener clickListener;
    private ModelComment comment;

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
        return clickListener;
    }

    public void setCommentClickListener(CommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ModelComment getComment() {
        return comment;
    }

    public void setComment(ModelComment comment) {
        this.comment = comment;
        buildText();
    }

    /**
     * Worked layout: with a prefix of length 3 and the nickname Ann, the bold span covers 0 to 3
     * and the author span 3 to 6, the colon sits at 6 and the body span starts at 7; without a
     * parent author the body starts at 0.
     */
    private void buildText() {
        if (this.comment == null) {
            setText("");
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        final ModelComment parentComment = comment.getParentComment();
        // Both the parent and its author must be non-null, which lets onAuthorClick receivers use
        // the author without checking it.
        if (parentComment != null && parentComment.getAuthor() != null) {
            String reText = getContext().getString(R.string.comment_parent_prefix);
            sb.append(reText);
            sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, reText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int start = sb.length();
            final ModelProfileMini author = parentComment.getAuthor();
            // A null nickname gives an empty, zero-length span that cannot be tapped, but the
            // colon is still appended.
            String nick = author.getNickname() == null ? "" : author.getNickname();
            sb.append(nick);
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (clickListener != null) {
                        // The click reads the comment field at tap time rather than a captured
                        // copy, so it reports the comment currently set.
                        clickListener.onAuthorClick(comment, author);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.color_5));
                    ds.setUnderlineText(false);
                }
            }, start, start + nick.length(), 0);
            sb.append("\uff1a");

        }
        String body = comment.getBodyText();
        // A null or empty body adds nothing, leaving only the parent part, or empty text if there
        // is no parent part either.
        if (!TextUtils.isEmpty(body)) {
            final int start = sb.length();
            sb.append(body);
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (clickListener != null) {
                        clickListener.onBodyClick(comment);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, start, start + body.length(), 0);
        }
        // 使其生效，即可点击
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(sb, BufferType.SPANNABLE);
    }

    public interface CommentClickListener {

        void onAuthorClick(ModelComment comment, ModelProfileMini author);

        void onBodyClick(ModelComment comment);
    }

}

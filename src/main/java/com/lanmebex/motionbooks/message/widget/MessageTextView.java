/*
 * Renders a structured message body as styled, clickable text. setMessageBody walks the paragraphs
 * and joins them with newlines. appendParagraph appends each non-empty span and tracks the running
 * character offset, so every span range lines up with its text. Each span gets two styles over the
 * same range: a metric span for its weight, size and color, and a click span that passes the
 * span's link fields to MainHelper. applySpanStyle is shared by both styles, so measuring and
 * drawing use the same paint settings.
 */
package com.lanmebex.motionbooks.message.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lanmebex.motionbooks.create.component.DraftMediaUtils;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.webcommon.model.content.colrmsg.ModelMessageBodyText;
import com.lanmebex.webcommon.model.content.colrmsg.ModelParagraph;
import com.lanmebex.webcommon.model.content.colrmsg.ModelSpan;

import java.util.List;

/**
 * Every constructor runs init, so line spacing is the same however the view is created.
 */
public class MessageTextView extends AppCompatTextView {

    public MessageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageTextView(Context context) {
        super(context);
        init();
    }


    private void init() {
        // Zero extra pixels with multiplier 1.4: each line's height becomes 1.4 times the font's
        // normal spacing.
        setLineSpacing(0, 1.4f);
    }

    public void setMessageBody(ModelMessageBodyText modelMessageBodyText) {
        // A null body only clears the text; a movement method set by an earlier call stays in
        // place.
        if (modelMessageBodyText == null) {
            setText("");
        } else {

            SpannableStringBuilder builder = new SpannableStringBuilder();
            List<ModelParagraph> paragraphList = modelMessageBodyText.getParagraphs();
            // size() is called on getParagraphs directly, so it must return a list; an empty list
            // yields empty text.
            int size = paragraphList.size();


            // start mirrors the builder's length and is threaded through appendParagraph, so each
            // span's range begins exactly where its text was appended.
            int start = 0;
            for (int paraIndex = 0; paraIndex < size; paraIndex++) {

                //处理每个节
                ModelParagraph paraItem = paragraphList.get(paraIndex);
                start = appendParagraph(builder, paraItem, start);


                //append换行符
                if (paraIndex != size - 1) {
                    builder.append("\n");
                    start += 1;
                }

            }

            // LinkMovementMethod is what routes taps to the ClickableSpans; without it onClick
            // never fires.
            setMovementMethod(LinkMovementMethod.getInstance());
            setText(builder, TextView.BufferType.SPANNABLE);
        }

    }

    /**
     * Returns the offset just past the last appended character. Example: start 5 with spans "ab"
     * and "cde" gives ranges 5-7 and 7-10 and returns 10.
     */
    private int appendParagraph(final SpannableStringBuilder builder, final ModelParagraph paraItem, int start) {
        List<ModelSpan> paragraphList = paraItem.getSpans();
        for (final ModelSpan span : paragraphList) {
            String spanContent = span.getContent();
            // Null or empty span text is skipped without moving start, so no zero-length range is
            // set.
            if (TextUtils.isEmpty(spanContent)) {
                continue;
            }
            builder.append(spanContent);
            // A MetricAffectingSpan applies the style during measurement as well as drawing, so
            // line breaking accounts for the span's size and weight.
            builder.setSpan(new MetricAffectingSpan() {

                @Override
                public void updateMeasureState(TextPaint p) {
                    applySpanStyle(p, span);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    applySpanStyle(ds, span);
                }
            }, start, start + spanContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //处理超链接发送
            builder.setSpan(new ClickableSpan() {

                // This span covers the same range as the metric span; its updateDrawState
                // reapplies the span style instead of ClickableSpan's default link color and
                // underline.
                @Override
                public void onClick(View widget) {
                    // The view's context may not be the activity itself, so findActivity resolves
                    // it; the cast assumes an AppCompatActivity, and a null result ignores the
                    // tap.
                    AppCompatActivity activity = (AppCompatActivity) AppUtil.findActivity(getContext());
                    if (activity != null) {
                        MainHelper.handleLinkRoute(activity, span.getLinkDomainCode(), span.getLinkDomainSrcNo());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    applySpanStyle(ds, span);
                }
            }, start, start + spanContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            start += spanContent.length();
        }

        return start;
    }


    /**
     * Only the exact weight "bold" changes the typeface; size and color are then converted by
     * DraftMediaUtils and underline is switched off. Any exception is printed and swallowed, so
     * settings applied before the failure remain on the paint.
     */
    private void applySpanStyle(TextPaint ds, ModelSpan span) {
        try {

            if ("bold".equals(span.getWeight())) {
                Typeface font = Typeface.DEFAULT_BOLD;
                ds.setTypeface(font);
            }

            float size = DraftMediaUtils.getFontSize(getContext(), span.getSize());
            ds.setTextSize(size);
            int color = DraftMediaUtils.parseColor(span.getColor());
            ds.setColor(color);
            ds.setUnderlineText(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Renders a ModelMessageBodyText as one spannable string. Each paragraph's non-empty spans are
 * appended in order, paragraphs are joined by single newlines, and each span's character range
 * gets a click span and a style span built from its model span. Link movement is enabled so those
 * spans receive taps. applySpanStyle is the paint hook: given a TextPaint and a model span, it
 * sets weight, size and colour and turns underlining off.
 */
package com.lanmebex.motionbooks.cases.message.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import com.lanmebex.motionbooks.cases.create.convert.ColorUtils;
import com.lanmebex.webcommon.model.content.colrmsg.ModelMessageBodyText;
import com.lanmebex.webcommon.model.content.colrmsg.ModelParagraph;
import com.lanmebex.webcommon.model.content.colrmsg.ModelSpan;

import java.util.List;

public class MessageTextView extends AppCompatTextView
{
    public MessageTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public MessageTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setup();
    }

    public MessageTextView(Context context)
    {
        super(context);
        setup();
    }

    /**
     * Every constructor ends here, so each instance draws lines at 1.4 times the font's line
     * height with no extra spacing added.
     */
    private void setup()
    {
        setLineSpacing(0, 1.4f);
    }

    /**
     * A null body clears the text. Otherwise offset tracks the builder's length so span ranges
     * line up: paragraphs "Hi" and "Yo" give "Hi\nYo", and the second paragraph's spans start at 3
     * because the newline counts as one character.
     */
    public void setMessageBody(ModelMessageBodyText body)
    {
        if (body == null)
        {
            this.setText("");
        }
        else
        {
            SpannableStringBuilder text = new SpannableStringBuilder();

            List<ModelParagraph> paragraphs = body.getParagraphs();

            int offset = 0;
            int paragraphCount = paragraphs.size();
            for (int i = 0; i < paragraphCount; i++)
            {
                offset = appendParagraph(text, paragraphs.get(i), offset);

                // A newline goes only between paragraphs, so the text never ends with one.
                if (i != paragraphCount - 1)
                {
                    text.append("\n");
                    offset ++;
                }
            }

            // Needed for the click spans to receive touch events.
            setMovementMethod(LinkMovementMethod.getInstance());
            setText(text, BufferType.SPANNABLE);
        }
    }

    /**
     * Appends the paragraph's spans and returns the new end offset; offset must equal
     * text.length() on entry. Spans with null or empty content are skipped, so no zero-length
     * spans are attached.
     */
    private int appendParagraph(SpannableStringBuilder text, ModelParagraph paragraph, int offset)
    {
        List<ModelSpan> spans = paragraph.getSpans();
        for (ModelSpan span : spans)
        {
            if (!TextUtils.isEmpty(span.getContent()))
            {
                text.append(span.getContent());

                text.setSpan(new SpanClickListener(this, span), offset, offset + span.getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new SpanStyleApplier(this, span), offset, offset + span.getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                offset += span.getContent().length();
            }
        }

        return offset;
    }

    /**
     * Only the exact weight "bold" switches the typeface; any other weight leaves the paint's
     * typeface as it was. A failure while converting size or colour is printed and swallowed, so
     * settings made before it stay on the paint.
     */
    final void applySpanStyle(TextPaint textPaint, ModelSpan span)
    {
        try
        {
            if ("bold".equals(span.getWeight()))
            {
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            }
            textPaint.setTextSize(ColorUtils.toTextSize(getContext(), span.getSize()));
            textPaint.setColor(ColorUtils.parseColor(span.getColor()));
            textPaint.setUnderlineText(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

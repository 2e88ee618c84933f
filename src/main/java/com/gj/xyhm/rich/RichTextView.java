/*
 * Pieces pile up in one SpannableStringBuilder that belongs to the view and is shared by all its
 * Builders. Each build() appends its piece, styles that range, and sets the whole text again.
 * Calling build() twice on one Builder appends the piece twice.
 */
package com.gj.xyhm.rich;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView whose text is built from pieces: addText starts a piece, its builder styles it, and
 * build() appends it to the text shown. A piece with an onItemClick is a clickable link.
 */
public class RichTextView extends TextView {

    /**
     * Never cleared. Text from every earlier build() stays, so a setText from elsewhere is undone
     * by the next build().
     */
    private final SpannableStringBuilder content = new SpannableStringBuilder();

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Nothing changes on screen until the returned Builder's build() runs.
     */
    public Builder addText(String text) {
        return new Builder(text);
    }

    /**
     * Runs when the piece it was set on is tapped.
     */
    public interface onItemClick {
        void click();
    }

    public class Builder {
        private final String text;
        /**
         * Integer rather than int so that null can mean "keep the view's own colour"; the
         * ForegroundColorSpan is then skipped.
         */
        private Integer textColor;
        private onItemClick onClick;

        private Builder(String text) {
            this.text = text;
        }

        public Builder setTextColor2(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setOnClick(onItemClick onClick) {
            this.onClick = onClick;
            return this;
        }

        public RichTextView build() {
            // start and end bound only this piece. Example: after a build of "ab", a build of
            // "cde" spans 2 to 5.
            int start = content.length();
            content.append(text);
            int end = content.length();
            if (textColor != null) {
                // EXCLUSIVE_EXCLUSIVE keeps later appended pieces from taking on this colour.
                content.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (onClick != null) {
                // The copies fix the listener and colour at build time, so setter calls made after
                // build() don't change this span.
                final onItemClick click = onClick;
                final Integer color = textColor;
                content.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        click.click();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // super sets the link colour and the underline; a set piece colour then
                        // replaces the link colour, while the underline stays.
                        super.updateDrawState(ds);
                        if (color != null) {
                            ds.setColor(color);
                        }
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without a LinkMovementMethod, taps never reach a ClickableSpan.
                setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Shows the whole accumulated text, not just this piece.
            setText(content);
            // Returning the view lets the caller chain the next addText.
            return RichTextView.this;
        }
    }
}

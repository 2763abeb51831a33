/*
 * Draws the view's text itself, line by line, taking the line breaks from the framework Layout but
 * placing each glyph by hand so that lines end flush with the view's measured width. onDraw walks
 * the Layout's lines and moves a shared baseline field down by a fixed line height. Each line that
 * qualifies goes to drawJustifiedLine, which reads that same baseline and the width cached by
 * onDraw. The leftover width is spread evenly into the gaps between characters, not only between
 * words.
 */
package com.ralnelin.weconreader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that justifies every line except the last one by spreading its characters over the view width.
 */
public class AutoTextView extends TextView {
    /**
     * Width cached by onDraw for drawJustifiedLine; justified lines are stretched to end at this
     * width.
     */
    private int measuredWidth;
    /**
     * Baseline of the line being drawn; onDraw sets and advances it and drawJustifiedLine reads
     * it, so drawJustifiedLine is only meaningful during an onDraw pass.
     */
    private int baselineY;

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        measuredWidth = getMeasuredWidth();

        final String text = getText().toString();
        // The first baseline lies one text size below the top.
        baselineY = 0;
        baselineY += getTextSize();

        // getLayout can be null before the text has been laid out; nothing is drawn then, since
        // super.onDraw is never called.
        final Layout layout = getLayout();
        if (layout == null) {
            return;
        }

        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Line pitch is ceil(descent - ascent), scaled by the spacing multiplier plus the extra
        // spacing; e.g. a 30px font height with multiplier 1.2 and add 4 gives 36 + 4 = 40px
        // between baselines.
        int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd()) ;

        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            // Natural width of the line's characters, trailing space included; the gap to spread
            // is measuredWidth minus this.
            float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());

            String line = text.substring(lineStart, lineEnd);
            // Only non-empty lines that don't end in a newline are stretched, and never the last
            // line, so a paragraph's closing line keeps its natural spacing.
            if (isJustifiable(line) && i < layout.getLineCount() - 1) {
                drawJustifiedLine(canvas, lineStart, line, lineWidth);
            } else {
                canvas.drawText(line, 0, baselineY, paint);
            }

            baselineY += textHeight;
        }
    }

    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float lineWidth) {
        float width = 0;

        if (hasIndent(lineStart, line)) {
            // Draw the indentation spaces and drop the first three characters of the line.
            String indentationSpaces = "  ";
            canvas.drawText(indentationSpaces, width, baselineY, getPaint());
            width += StaticLayout.getDesiredWidth(indentationSpaces, getPaint());
            line = line.substring(3);
        }

        // 判断两个全角空格
        int iIndex = 0;
        // Requires more than two characters so something is left to justify after the two
        // full-width spaces.
        if (line.length()>2 && line.charAt(0)=='\u3000' && line.charAt(1)=='\u3000'){
            String indexSpace = line.substring(0,2);
            float len = StaticLayout.getDesiredWidth(indexSpace, getPaint());
            canvas.drawText(indexSpace, width, baselineY, getPaint());
            width += len;
            iIndex = 2;
        }

        // length is taken after any ASCII indent is cut off but before the full-width spaces are
        // skipped.
        final int length = line.length() - 1;
        final float margin = (measuredWidth - lineWidth) / length;
        for (; iIndex < line.length(); iIndex++) {
            String character = String.valueOf(line.charAt(iIndex));
            float characterWidth = StaticLayout.getDesiredWidth(character, getPaint());
            canvas.drawText(character, width, baselineY, getPaint());
            width += characterWidth + margin;
        }
    }

    /**
     * Matches lines starting with two ASCII spaces and longer than three characters, so the
     * substring(3) in drawJustifiedLine never leaves an empty line.
     */
    private boolean hasIndent(int lineStart, String line) {
        return (line.length()>3) && (line.charAt(0)==' ') && (line.charAt(1)==' ');
    }

    /**
     * A line ending in '\n' closes a paragraph and is drawn with natural spacing; null and empty
     * lines are rejected too.
     */
    private boolean isJustifiable(String line) {
        return line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }
}

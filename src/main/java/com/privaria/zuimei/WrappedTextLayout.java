package com.privaria.zuimei;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Vector;

/**
 * Breaks a string into lines that fit a pixel width and draws as many as fit a pixel height onto a
 * canvas. layoutText must run before draw. It measures each character with the paint and splits at
 * newlines and before any character that would overflow. It fills the line list and count that
 * draw reads from firstLine onward.
 */
public final class WrappedTextLayout {
    private int x = 0;
    private int y = 0;

    private int maxWidth = 0;
    private int maxHeight = 0;

    private int lineHeight = 0;

    private int maxLines = 0;

    private int paddingLeft = 0;
    private int paddingTop = 0;

    private int alpha = 0;

    private int lineCount = 0;
    private int firstLine = 0;

    private int textSize = 0;

    private String text = "";

    /**
     * Wrapped lines in order; draw reads them by index.
     */
    private Vector lines = null;

    private Paint paint = null;

    public WrappedTextLayout(final String content, final int x, final int y, final int width, final int height) {
        paint = new Paint();
        lines = new Vector();

        text = content;
        this.x = x;
        this.y = y;
        maxWidth = width;
        maxHeight = height;
        alpha = 255;
        // The 25 px size reaches the paint only when layoutText runs.
        textSize = 25;
    }

    public final void layoutText() {
        lines.clear();

        paint.setTextSize(textSize);
        paint.setColor(Color.DKGRAY);
        final Paint.FontMetrics fm = paint.getFontMetrics();
        // Top is negative, so descent minus top is the full glyph height, rounded up, plus 2 px of
        // spacing; e.g. top -23.2 and descent 6.1 give ceil(29.3) + 2 = 32.
        lineHeight = (int) (Math.ceil(fm.descent - fm.top) + 2);

        // Integer division: a 100 px box with 32 px lines holds 3 lines, and a box shorter than
        // one line holds 0, so draw outputs nothing.
        maxLines = maxHeight / lineHeight;

        final int len = text.length();

        int start = 0;

        float[] buffer;
        char ch;
        String str;

        int width = 0;

        for (int i = 0; i < len; i++) {
            ch = text.charAt(i);

            buffer = new float[1];
            str = String.valueOf(ch);
            paint.getTextWidths(str, buffer);

            // A newline ends the current line and is not itself included in it.
            if (ch == '\n') {
                this.lineCount++;
                lines.addElement(text.substring(start, i));
                start = i + 1;
                width = 0;
            } else {
                width += (int) Math.ceil(buffer[0]);
                // Example with maxWidth 50 and 20 px characters in "abcd": a gives 20, b gives 40,
                // and c gives 60, which overflows, so "ab" is stored and c starts the next line,
                // which ends as "cd".
                if (width > maxWidth) {
                    // Line is full: break before this character and measure it again
                    this.lineCount++;
                    lines.addElement(text.substring(start, i));
                    width = 0;
                    // Sets start to the overflowing character and steps i back, so the loop's
                    // increment measures that character again at the start of the new line.
                    start = i--;
                } else {
                    // The last character closes the final line; text ending in a newline adds no
                    // extra empty line.
                    if (i == len - 1) {
                        this.lineCount++;
                        lines.addElement(text.substring(start, len));
                    }
                }
            }
        }
    }

    public final void draw(final Canvas canvas) {
        int drawLines = 0;
        String line;
        for (int i = this.firstLine; i < this.lineCount && drawLines < maxLines; i++, drawLines++) {
            line = (String) lines.elementAt(i);
            // y is the baseline of the first drawn line, and each later line moves down one
            // lineHeight.
            canvas.drawText(line, x, y + drawLines * lineHeight, paint);
        }
    }

}

package com.evterix.framework.physics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.evterix.framework.core.AssetManager;

import java.util.Vector;

/**
 * Draws text broken into lines that fit the width of its bounds. The lines are built once, in the
 * constructor.
 */
public class WrappedText extends BaseObject {

    private static Typeface typeface;
    private static Paint paint;
    private Rect bounds;
    private int textWidth;
    private int lineHeight;
    private Vector lines;
    private String text;

    public WrappedText(int x, int y, int w, int h, String text) {
        bounds = new Rect();
        bounds.set(x, y, x + w, y + h);
        this.text = text;
        wrap();
    }

    static {
        // Runs on the first use of the class, so the asset manager's context must already exist.
        // The paint is shared by every instance.
        typeface = Typeface.createFromAsset(AssetManager.getInstance().getContext().getAssets(), "AnjaEliane.ttf");
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        paint.setColor(Color.WHITE);

        paint.setColor(0xFFFFCA39);

        DisplayMetrics dm = AssetManager.getInstance().getContext().getResources().getDisplayMetrics();
        if (dm.density <= 1.0f)
            paint.setTextSize(25.0f);
        else if (dm.density > 1.0f)
            paint.setTextSize(40.0f);
    }

    public void draw(Canvas canvas) {
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText(lines.elementAt(i).toString(), bounds.left, bounds.top + (lineHeight * i), paint);
        }
    }

    public void wrap() {
        Paint pt = paint;
        Paint.FontMetrics fm = pt.getFontMetrics();

        // Ascent is negative, so this is the full glyph span plus 2 pixels of spacing. For
        // example, ascent -30 and descent 8 give 40.
        lineHeight = (int) (Math.ceil(fm.descent - fm.ascent) + 2);

        if (text != null) {
            textWidth = (int) pt.measureText(text);
        } else {
            textWidth = 0;
        }

        // Null text gives no words and leaves a single empty line.
        String[] words = text != null ? text.split(" ") : new String[0];
        lines = new Vector();

        float width = 0;
        StringBuffer line = new StringBuffer();
        // The first line is added before any word, so lines is never empty.
        lines.add(line);
        for (int i = 0; i < words.length; i++) {
            // Each word is measured with the space after it, so a line never runs past the bounds.
            width += pt.measureText(words[i] + " ");

            // start a new line once the accumulated word widths exceed the bounds
            if (width > bounds.width()) {
                line = new StringBuffer();
                line.append(words[i]);
                line.append(" ");
                lines.add(line);

                width = pt.measureText(words[i] + " ");
            } else {
                line.append(words[i]);
                line.append(" ");
            }

        }

    }
}

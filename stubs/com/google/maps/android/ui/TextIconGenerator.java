// Stand-in for android-maps-utils' ui.TextIconGenerator (com.google.maps.android.ui) in the form the app calls:
// draws a text, line by line, into a bitmap on a rounded background whose colour is chosen by style number
// (0 = no background, the text then gets a light halo) and whose opacity is the alpha set.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class TextIconGenerator {

    /** Background colours by style; 0 has none. */
    private static final int[] BACKGROUNDS = {
            Color.TRANSPARENT, Color.WHITE, Color.WHITE, 0xFFD32F2F, 0xFF1976D2,
            0xFF388E3C, 0xFF7B1FA2, 0xFFF57C00, Color.WHITE, 0xFF424242};
    private static final int DARK_TEXT = 0xFF212121;

    private final float density;
    private final float scaledDensity;
    private int style = 1;
    private float textSize = 14f;
    private int alpha = 255;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public TextIconGenerator(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        int padding = Math.round(4 * density);
        setContentPadding(padding, padding, padding, padding);
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextSize(int size) {
        setTextSize((float) size);
    }

    public float getTextSize() {
        return textSize;
    }

    /** Opacity of the background, 0..255. */
    public void setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public Bitmap makeIcon(String text) {
        String[] lines = (text == null ? "" : text).split("\n", -1);
        // Style 0 gives no background here; in the library any style other than red, blue, green,
        // purple or orange, 0 included, gets a white bubble.
        int background = style >= 0 && style < BACKGROUNDS.length ? BACKGROUNDS[style] : Color.WHITE;
        boolean hasBackground = background != Color.TRANSPARENT;

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize * scaledDensity);
        textPaint.setColor(!hasBackground || isLight(background) ? DARK_TEXT : Color.WHITE);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float textWidth = 0;
        for (String line : lines) textWidth = Math.max(textWidth, textPaint.measureText(line));

        // A background keeps a small margin of its own around the content; a halo needs room too.
        int margin = Math.round((hasBackground ? 3 : 2) * density);
        int width = Math.max(1, (int) Math.ceil(textWidth) + paddingLeft + paddingRight + 2 * margin);
        int height = Math.max(1, (int) Math.ceil(lineHeight * lines.length) + paddingTop + paddingBottom + 2 * margin);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        if (hasBackground) {
            Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(background);
            backgroundPaint.setAlpha(alpha);
            float radius = 4 * density;
            // This stub draws a plain rounded rectangle; the library draws a speech bubble with a
            // pointer at its bottom.
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, backgroundPaint);
        }

        Paint haloPaint = null;
        if (!hasBackground) {
            haloPaint = new Paint(textPaint);
            haloPaint.setColor(Color.WHITE);
            haloPaint.setStyle(Paint.Style.STROKE);
            haloPaint.setStrokeWidth(2 * density);
        }
        float x = paddingLeft + margin;
        float y = paddingTop + margin - metrics.ascent;
        for (String line : lines) {
            if (haloPaint != null) canvas.drawText(line, x, y, haloPaint);
            canvas.drawText(line, x, y, textPaint);
            y += lineHeight;
        }
        return bitmap;
    }

    private static boolean isLight(int color) {
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 150000;
    }
}

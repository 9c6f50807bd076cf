package com.mibelia.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that writes its content description over its image. The app's icons are plain
 * stand-in shapes, so a button that shows by its image alone says in a word what it does.
 */
public class WordImageView extends AppCompatImageView {

    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 11sp is converted to pixels once, so the text follows the user's font scale.
     */
    private final float wordSize;

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wordPaint.setColor(Color.WHITE);
        wordPaint.setTextAlign(Paint.Align.CENTER);
        wordPaint.setTypeface(Typeface.DEFAULT_BOLD);
        wordSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        // The black shadow keeps white text readable on light images.
        wordPaint.setShadowLayer(3, 0, 0, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no content description only the image is drawn.
        if (getContentDescription() != null) {
            String word = getContentDescription().toString();
            //a word wider than the button is made smaller to fit
            wordPaint.setTextSize(wordSize);
            // A word measuring 80 px in a 42 px-wide view is drawn at half of 11sp, which leaves a
            // 2 px margin.
            wordPaint.setTextSize(Math.min(wordSize, wordSize * (getWidth() - 2) / wordPaint.measureText(word)));
            // ascent is negative, so this baseline puts the text's middle at the view's middle.
            canvas.drawText(word, getWidth() / 2f, (getHeight() - wordPaint.ascent() - wordPaint.descent()) / 2f, wordPaint);
        }
    }
}

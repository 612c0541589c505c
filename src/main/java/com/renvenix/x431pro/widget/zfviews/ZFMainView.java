/*
 * A vertical LinearLayout that creates its own centred ImageView and TextView and fills them from
 * a layout's attributes or later through the setters. In square mode the width spec is also used
 * as the height spec, so the height follows the width.
 */
package com.renvenix.x431pro.widget.zfviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A function tile: an icon above a label. From a layout it takes android:src and android:text.
 * It is square (as high as wide) unless setSquare(false).
 */
public class ZFMainView extends LinearLayout {

    /**
     * The TypedArray is read by index, so index 0 must stay src and index 1 must stay text.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private final ImageView imageView;
    private final TextView textView;
    private boolean square = true;

    public ZFMainView(Context context) {
        this(context, null);
    }

    public ZFMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Attributes exist only when inflated from a layout; the one-argument constructor passes
        // null and leaves both children empty.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            imageView.setImageDrawable(a.getDrawable(0));
            textView.setText(a.getText(1));
            // Returns the TypedArray for reuse, so it must come after both reads.
            a.recycle();
        }
    }

    public void setSquare(boolean square) {
        this.square = square;
        // Asks for a new measure pass so the changed mode takes effect.
        requestLayout();
    }

    public void setFunText(String text) {
        textView.setText(text);
    }

    public void setImgFun(int drawableId) {
        imageView.setImageResource(drawableId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (square) {
            // With an exact width of 120 px, the tile is measured 120 × 120 whatever height the
            // parent offers.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

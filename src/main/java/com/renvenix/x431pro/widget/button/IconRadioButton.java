package com.renvenix.x431pro.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/** A checkable button that shows an icon (its compound drawable) with its text. */
public class IconRadioButton extends RadioButton {

    public IconRadioButton(Context context) {
        super(context);
    }

    public IconRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the device ROM's Button variant (android.widget.LcButton).
package android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LcButton extends Button {

    public LcButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

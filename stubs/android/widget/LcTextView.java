// Stand-in for the device ROM's TextView variant (android.widget.LcTextView).
package android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LcTextView extends TextView {

    public LcTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the device ROM's EditText variant (android.widget.LcEditText).
package android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LcEditText extends EditText {

    public LcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

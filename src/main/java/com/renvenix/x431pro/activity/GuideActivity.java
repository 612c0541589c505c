/*
 * Builds its layout in code rather than from a resource: a padded vertical column with the guide
 * text above the start button.
 */
package com.renvenix.x431pro.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zf.zfsmartservice.R;

/** The first-run guide; its button goes on to the main screen. */
public class GuideActivity extends BaseScreenActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This converts 16 dp to whole pixels, truncating any fraction: at density 1.5 it is 24
        // px, and at 2.0 it is 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(this);
        text.setText(R.string.guide_text);
        layout.addView(text);
        Button start = new Button(this);
        start.setText(R.string.guide_start);
        start.setOnClickListener(new GuideToMainClickListener(this));
        layout.addView(start);
        setContentView(layout);
    }
}

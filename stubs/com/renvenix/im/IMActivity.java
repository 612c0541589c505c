// Stand-in for the maker's chat screen (com.renvenix.im): shows the unread count and marks it read.
package com.renvenix.im;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class IMActivity extends Activity {

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        setContentView(textView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImManager manager = ImManager.getInstance(this);
        textView.setText("Unread messages: " + manager.getUnreadCount());
        manager.markAllRead();
    }
}

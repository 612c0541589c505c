package com.renvenix.x431pro.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.zf.zfsmartservice.R;

/**
 * A tip with a "show this tip next time" box, ticked at first. Each button click reports the
 * button's position together with the state of the box.
 */
public class TipDialog extends BaseOptionDialog {

    private final CheckBox showAgainBox;

    public TipDialog(Context context, char style) {
        super(context);
        setTitleText(context.getString(R.string.dialog_title_default));
        showAgainBox = new CheckBox(context);
        showAgainBox.setText(R.string.widget_tip_show_again);
        showAgainBox.setChecked(true);
        bodyLayout.addView(showAgainBox);
    }

    @Override
    public void onButtonClick(View view, int position) {
        onButtonClick(position, showAgainBox.isChecked());
    }

    public void onButtonClick(int position, boolean isChecked) {
    }
}

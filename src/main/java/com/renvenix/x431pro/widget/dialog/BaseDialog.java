package com.renvenix.x431pro.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/** A dialog whose body is the view that the subclass builds; the subclass handles its clicks. */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Context context) {
        super(context);
    }

    /** The dialog closes only through its own buttons, not by a touch outside it. */
    public void initDialog() {
        setCanceledOnTouchOutside(false);
    }

    /** The body, asked for when the dialog is first shown. */
    public abstract View getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
    }
}

/*
 * Builds a dialog in code: a vertical body with an optional title and message, above a
 * right-aligned row of buttons. The row holds the cancel button at index 0, the confirm button at
 * index 1 and any added buttons after them. Callers set buttons through the set and add methods,
 * and prepareButtons resets the row before a dialog is reused. Every button click goes through
 * click, and show sets the cancel button's visibility from showCancel.
 */
package com.renvenix.x431pro.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zf.zfsmartservice.R;

/**
 * A dialog with a title, a message and a row of buttons. A click runs the button's listener,
 * closes the dialog when the button was set to, then calls onButtonClick with the button's
 * position: BUTTON_NEGATIVE, BUTTON_POSITIVE, or 2, 3, ... for added buttons. A dialog shown
 * without any button gets the confirm button, so that it can be closed.
 */
public class BaseOptionDialog extends Dialog {

    public static final int BUTTON_NEGATIVE = 0;
    public static final int BUTTON_POSITIVE = 1;

    private final TextView titleView;
    public final TextView messageView;
    protected final LinearLayout bodyLayout;
    private final LinearLayout buttonLayout;
    public final Button confirmButton;
    public final Button cancelButton;
    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;
    /** Whether the cancel button shows; set by setNegativeButton. */
    public boolean showCancel;
    private boolean confirmDismiss = true;
    private boolean cancelDismiss = true;

    public BaseOptionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, for example 32 at a density of 2.0; the body's bottom gets half of it.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        bodyLayout = new LinearLayout(context);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.setPadding(pad, pad, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(0, 0, 0, pad / 2);
        // The title and message stay hidden until a text is set, so an unset one takes no space.
        titleView.setVisibility(View.GONE);
        bodyLayout.addView(titleView);
        messageView = new TextView(context);
        messageView.setTextSize(16);
        messageView.setVisibility(View.GONE);
        bodyLayout.addView(messageView);
        buttonLayout = new LinearLayout(context);
        buttonLayout.setGravity(Gravity.END);
        cancelButton = new Button(context);
        cancelButton.setText(R.string.cancel);
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v, BUTTON_NEGATIVE, cancelListener, cancelDismiss);
            }
        });
        confirmButton = new Button(context);
        confirmButton.setText(R.string.btn_confirm);
        confirmButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v, BUTTON_POSITIVE, confirmListener, confirmDismiss);
            }
        });
        // This order fixes the positions: cancel is child 0 and confirm child 1, which
        // prepareButtons and addButton rely on.
        buttonLayout.addView(cancelButton);
        buttonLayout.addView(confirmButton);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bodyLayout);
        root.addView(buttonLayout);
        setContentView(root);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    protected void setMessageText(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /** Hides the confirm and cancel buttons and drops the added ones. */
    public void prepareButtons() {
        confirmButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        showCancel = false;
        // Removes every child from index 2 on: with one added button the count is 3 and one view
        // goes, with none zero views go. The listeners and dismiss flags of confirm and cancel are
        // kept.
        buttonLayout.removeViews(2, buttonLayout.getChildCount() - 2);
    }

    public void setPositiveButton(int textId, boolean dismiss, View.OnClickListener listener) {
        confirmButton.setText(textId);
        confirmListener = listener;
        confirmDismiss = dismiss;
        confirmButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(int textId, boolean dismiss, View.OnClickListener listener) {
        cancelButton.setText(textId);
        cancelListener = listener;
        cancelDismiss = dismiss;
        // Without this flag show would hide the cancel button again, even though it is made
        // visible here.
        showCancel = true;
        cancelButton.setVisibility(View.VISIBLE);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        confirmButton.setText(text);
        confirmListener = listener;
        // Unlike setPositiveButton, this always closes the dialog on a click.
        confirmDismiss = true;
        confirmButton.setVisibility(View.VISIBLE);
    }

    public void addButton(int textId, final boolean dismiss, final View.OnClickListener listener) {
        // The new button's index in the row is its position: the first added button gets 2, the
        // next 3, and after prepareButtons the numbering starts at 2 again.
        final int position = buttonLayout.getChildCount();
        Button button = new Button(getContext());
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v, position, listener, dismiss);
            }
        });
        buttonLayout.addView(button);
    }

    /**
     * The listener runs while the dialog is still showing. When dismiss is false the dialog stays
     * open, and onButtonClick is called in either case, after any dismissal.
     */
    private void click(View v, int position, View.OnClickListener listener, boolean dismiss) {
        if (listener != null) {
            listener.onClick(v);
        }
        if (dismiss) {
            dismiss();
        }
        onButtonClick(v, position);
    }

    /** Called after each button click. */
    public void onButtonClick(View view, int position) {
    }

    @Override
    public void show() {
        // Cancel visibility comes only from showCancel, whatever earlier setVisibility calls did.
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        boolean anyButton = false;
        for (int i = 0; i < buttonLayout.getChildCount(); i++) {
            anyButton |= buttonLayout.getChildAt(i).getVisibility() == View.VISIBLE;
        }
        // With no visible button, the confirm button is shown with the listener and dismiss flag
        // it was last given; on a new dialog that means no listener and closing on click.
        if (!anyButton) {
            confirmButton.setVisibility(View.VISIBLE);
        }
        super.show();
    }
}

/*
 * A message popup whose confirm and cancel setters pass their arguments on unchanged to
 * setPositiveButton and setNegativeButton, so the dismiss flag and listener keep the base rules;
 * clicks still go through onButtonClick to onItemClick, which closes the popup unless overridden.
 */
package com.renvenix.x431pro.widget.dialog;

import android.content.Context;
import android.view.View;

/** The message popup with confirm/cancel names for its two buttons. */
public class MessageDialog extends ItemClickPopup {

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, byte style) {
        super(context);
    }

    public MessageDialog(Context context, String title, String message, boolean cancelable, byte style) {
        super(context, title, message, cancelable, style);
    }

    public void setConfirmButton(int textId, boolean dismiss, View.OnClickListener listener) {
        setPositiveButton(textId, dismiss, listener);
    }

    public void setCancelButton(int textId, boolean dismiss, View.OnClickListener listener) {
        setNegativeButton(textId, dismiss, listener);
    }
}

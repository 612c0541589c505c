// Stand-in for the material-dialogs library's MaterialDialog (com.afollestad.materialdialogs): an AlertDialog underneath.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

/** A dialog with a title, a message and two buttons. */
public class MaterialDialog {

    /** A button callback. The library's also gets the button pressed; this one gets only the dialog. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog);
    }

    private AlertDialog dialog;

    /** Shows the dialog. */
    public MaterialDialog show() {
        dialog.show();
        return this;
    }

    /** The platform dialog underneath. */
    public AlertDialog getAlertDialog() {
        return dialog;
    }

    /** The builder. */
    public static class Builder {
        private final Context context;
        private int backgroundColor;
        private int titleColor;
        private int contentColor;
        private boolean hasBackground;
        private boolean hasTitleColor;
        private boolean hasContentColor;
        private String title;
        private String content;
        private String positiveText;
        private String negativeText;
        private SingleButtonCallback positiveCallback;
        private SingleButtonCallback negativeCallback;

        public Builder(Context context) {
            this.context = context;
        }

        /** Background colour. */
        public Builder backgroundColor(int color) {
            backgroundColor = color;
            hasBackground = true;
            return this;
        }

        /** Title colour. */
        public Builder titleColor(int color) {
            titleColor = color;
            hasTitleColor = true;
            return this;
        }

        /** Content colour. */
        public Builder contentColor(int color) {
            contentColor = color;
            hasContentColor = true;
            return this;
        }

        /** Title. */
        public Builder title(String text) {
            title = text;
            return this;
        }

        /** Content. */
        public Builder content(String text) {
            content = text;
            return this;
        }

        /** Positive button text. */
        public Builder positiveText(String text) {
            positiveText = text;
            return this;
        }

        /** Negative button text. */
        public Builder negativeText(String text) {
            negativeText = text;
            return this;
        }

        /** Positive button callback. */
        public Builder onPositive(SingleButtonCallback callback) {
            positiveCallback = callback;
            return this;
        }

        /** Negative button callback. */
        public Builder onNegative(SingleButtonCallback callback) {
            negativeCallback = callback;
            return this;
        }

        /** Builds the dialog. */
        public MaterialDialog build() {
            final MaterialDialog result = new MaterialDialog();
            AlertDialog.Builder ab = new AlertDialog.Builder(context);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(20);
                titleView.setPadding(pad, pad, pad, 0);
                if (hasTitleColor) {
                    titleView.setTextColor(titleColor);
                }
                ab.setCustomTitle(titleView);
            }
            if (content != null) {
                TextView contentView = new TextView(context);
                contentView.setText(content);
                contentView.setPadding(pad, pad, pad, pad);
                if (hasContentColor) {
                    contentView.setTextColor(contentColor);
                }
                ab.setView(contentView);
            }
            if (positiveText != null) {
                // These are AlertDialog buttons, so a press also dismisses the dialog after the
                // callback, and this Builder has no autoDismiss(false) to stop that, unlike the
                // library.
                ab.setPositiveButton(positiveText, callback(result, positiveCallback));
            }
            if (negativeText != null) {
                ab.setNegativeButton(negativeText, callback(result, negativeCallback));
            }
            result.dialog = ab.create();
            if (hasBackground && result.dialog.getWindow() != null) {
                result.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
            }
            return result;
        }

        private static DialogInterface.OnClickListener callback(final MaterialDialog dialog, final SingleButtonCallback cb) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (cb != null) {
                        cb.onClick(dialog);
                    }
                }
            };
        }
    }
}

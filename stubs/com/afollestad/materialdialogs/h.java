// Stand-in for the material-dialogs library (com.afollestad.materialdialogs, obfuscated names): an AlertDialog underneath.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

/** A dialog with a title, a message and two buttons. */
public class h {

    /** A button callback. */
    public interface i {
        void a(h dialog);
    }

    private AlertDialog dialog;

    /** Shows the dialog. */
    public h c() {
        dialog.show();
        return this;
    }

    /** The platform dialog underneath. */
    public AlertDialog d() {
        return dialog;
    }

    /** The builder. */
    public static class a_2 {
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
        private i positiveCallback;
        private i negativeCallback;

        public a_2(Context context) {
            this.context = context;
        }

        /** Background colour. */
        public a_2 c(int color) {
            backgroundColor = color;
            hasBackground = true;
            return this;
        }

        /** Title colour. */
        public a_2 a(int color) {
            titleColor = color;
            hasTitleColor = true;
            return this;
        }

        /** Content colour. */
        public a_2 b(int color) {
            contentColor = color;
            hasContentColor = true;
            return this;
        }

        /** Title. */
        public a_2 a(String text) {
            title = text;
            return this;
        }

        /** Content. */
        public a_2 b(String text) {
            content = text;
            return this;
        }

        /** Positive button text. */
        public a_2 c(String text) {
            positiveText = text;
            return this;
        }

        /** Negative button text. */
        public a_2 d(String text) {
            negativeText = text;
            return this;
        }

        /** Positive button callback. */
        public a_2 a(i callback) {
            positiveCallback = callback;
            return this;
        }

        /** Negative button callback. */
        public a_2 b(i callback) {
            negativeCallback = callback;
            return this;
        }

        /** Builds the dialog. */
        public h b() {
            final h result = new h();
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

        private static DialogInterface.OnClickListener callback(final h dialog, final i cb) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (cb != null) {
                        cb.a(dialog);
                    }
                }
            };
        }
    }
}

/* Stand-in for the maker's dialog view, which can't be had here: a plain AlertDialog with a title, a text and one or two buttons. */
package com.qianxx.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Collects a title, a text and buttons, and shows them in an AlertDialog. Each button hands this
 * dialog to its listener.
 */
public class CustomizeDialog {

    public interface OnConfirmListener {
        void onClick(CustomizeDialog dialog);
    }

    private final Context context;
    private String title;
    private String content;
    private String positiveText;
    private OnConfirmListener positiveListener;
    private String negativeText;
    private OnConfirmListener negativeListener;
    private boolean singleButton;
    private AlertDialog dialog;

    public CustomizeDialog(Context context) {
        this.context = context;
    }

    public CustomizeDialog initStyle() {
        return this;
    }

    public CustomizeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomizeDialog hideTitle() {
        title = null;
        return this;
    }

    public CustomizeDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /** Shows the positive button alone. */
    public CustomizeDialog setSingleButton() {
        singleButton = true;
        return this;
    }

    public CustomizeDialog setPositiveButton(String text, OnConfirmListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public CustomizeDialog setConfirmButton(String text, OnConfirmListener listener) {
        return setPositiveButton(text, listener);
    }

    public CustomizeDialog setNegativeButton(String text, OnConfirmListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public CustomizeDialog setCancelButton(String text, OnConfirmListener listener) {
        return setNegativeButton(text, listener);
    }

    public CustomizeDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, (d, which) -> positiveListener.onClick(this));
        }
        if (negativeText != null && !singleButton) {
            builder.setNegativeButton(negativeText, (d, which) -> negativeListener.onClick(this));
        }
        dialog = builder.show();
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

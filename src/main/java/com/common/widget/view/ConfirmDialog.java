/*
 * Wraps one AlertDialog, built in the constructor, with a title, a content view and two buttons.
 * Each public constructor makes the content view, either by inflating a layout or by creating a
 * padded text view, and passes it to the private one. Button clicks reach the listener along with
 * the content view, so a caller can read inputs from an inflated layout. The listener is read at
 * click time, so it can be set after construction.
 */
package com.common.widget.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.utils.DensityUtils;

/**
 * 确认对话框：标题、内容（布局或文字）、确定与取消按钮；可反复 showDialog()。
 * The content view is built in the constructor, so getContentView() works before the dialog is shown.
 */
public class ConfirmDialog {

    public interface OnDialogClickListener {
        void onConfirm(View dialog, DialogInterface dialogInterface, int which);

        void onCancel(View dialog, DialogInterface dialogInterface, int which);
    }

    private final View contentView;
    private final AlertDialog dialog;
    private OnDialogClickListener listener;

    public ConfirmDialog(Context context, int contentLayout, String title, String positiveText, String negativeText) {
        // Inflated without a parent, because the dialog attaches the view later through setView.
        this(context, LayoutInflater.from(context).inflate(contentLayout, null), title, positiveText, negativeText);
    }

    public ConfirmDialog(Context context, String message, String title, String positiveText, String negativeText) {
        this(context, createMessageView(context, message), title, positiveText, negativeText);
    }

    private ConfirmDialog(Context context, View contentView, String title, String positiveText, String negativeText) {
        this.contentView = contentView;
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(contentView)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            // The listener is looked up at click time; with none set, the button
                            // only closes the dialog.
                            listener.onConfirm(ConfirmDialog.this.contentView, dialogInterface, which);
                        }
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.onCancel(ConfirmDialog.this.contentView, dialogInterface, which);
                        }
                    }
                })
                .create();
    }

    private static View createMessageView(Context context, String message) {
        TextView textView = new TextView(context);
        int padding = DensityUtils.dpToPx(context, 20);
        // Padding is 20 dp on the top and sides and zero at the bottom.
        textView.setPadding(padding, padding, padding, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setText(message);
        return textView;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public View getContentView() {
        return contentView;
    }

    public void showDialog() {
        // The same AlertDialog and content view are shown each time, so whatever was typed or
        // changed in the content view carries over between showings.
        dialog.show();
    }
}

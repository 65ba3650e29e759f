/*
 * Builds a confirm dialog in code when the fragment creates its dialog: a rounded white card with
 * a title, a message, a divider and a row of one or two buttons. The setters only store fields.
 * onCreateDialog reads the texts and the cancel flag while building. The click handlers read the
 * listener fields on each click, so listeners may be set after show().
 */
package com.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.DensityUtils;
import com.garteNix.R;

/**
 * 提示对话框：标题、内容、取消与确定按钮。
 * Setters may run before show() and listeners right after it (the fragment is shown asynchronously),
 * so values are kept in fields and read when the dialog is built or clicked.
 * Without a listener a button just closes the dialog.
 */
public class ContactDialog extends DialogFragment {

    private String title;
    private String content;
    private boolean showCancel = true;
    private View.OnClickListener submitListener;
    private View.OnClickListener cancelListener;

    /**
     * The context argument is not read; all settings go through the setters below.
     */
    public static ContactDialog create(Context context) {
        return new ContactDialog();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Call before the dialog is built, since the flag is read only in onCreateDialog.
     */
    public void hideCancel() {
        showCancel = false;
    }

    /**
     * A listener replaces the default close, so it must call dismiss itself if the dialog should
     * go away.
     */
    public void setSubmitListener(View.OnClickListener listener) {
        this.submitListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Dialog dialog = new Dialog(context);
        // Requested before setContentView, since window features can only be requested before
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Keeps the card at least 280dp wide even for short text.
        root.setMinimumWidth(DensityUtils.dpToPx(context, 280));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dpToPx(context, 8));
        root.setBackground(background);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(getResources().getColor(R.color.widget_text_primary));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(DensityUtils.dpToPx(context, 16), DensityUtils.dpToPx(context, 20), DensityUtils.dpToPx(context, 16), 0);
        root.addView(titleView);

        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(getResources().getColor(R.color.widget_text_primary));
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(DensityUtils.dpToPx(context, 16), DensityUtils.dpToPx(context, 16), DensityUtils.dpToPx(context, 16), DensityUtils.dpToPx(context, 20));
        root.addView(contentView);

        View line = new View(context);
        line.setBackgroundResource(R.color.widget_divider);
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 48)));
        // Without the cancel button, the confirm button fills the row alone through its weight.
        if (showCancel) {
            TextView cancel = createButton(context, "取消", R.color.widget_text_secondary);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    } else {
                        dismiss();
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly between cancel and confirm, apart
            // from the 1px divider.
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            View divider = new View(context);
            divider.setBackgroundResource(R.color.widget_divider);
            buttons.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        TextView submit = createButton(context, "确定", R.color.widget_accent);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitListener != null) {
                    submitListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(submit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        dialog.setContentView(root);
        // Clears the window's default background so only the rounded card is seen and its corners
        // are not boxed in.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Gives both buttons the same look, 16sp centred text in the given colour resource; the caller
     * sets the layout params.
     */
    private TextView createButton(Context context, String text, int colorRes) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(getResources().getColor(colorRes));
        button.setGravity(Gravity.CENTER);
        return button;
    }
}

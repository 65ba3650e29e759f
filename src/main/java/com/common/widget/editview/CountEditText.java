/*
 * Limits an edit field to a maximum character count and keeps a separate text view showing
 * "typed/limit", updated after every edit.
 */
package com.common.widget.editview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 带字数统计的输入框：限制最多 maxLength 个字符，并在计数视图中显示“已输入/上限”。
 */
public class CountEditText extends EditText {

    public CountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindCountView(final TextView countView, final int maxLength) {
        // Copies the existing filters and appends a length filter, so filters set in XML keep
        // working; each call adds one more filter and watcher.
        InputFilter[] filters = getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = new InputFilter.LengthFilter(maxLength);
        setFilters(newFilters);
        // Shows the count at once, for example "0/140" for empty text with a limit of 140.
        countView.setText(length() + "/" + maxLength);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                countView.setText(s.length() + "/" + maxLength);
            }
        });
    }
}

/*
 * Measures the text at full length first. When it runs past three lines, a toggle label is shown
 * and the text is clipped to three lines unless expanded. A text change or toggle sets the
 * relayout flag so the next onMeasure repeats this check; other measure passes keep the current
 * state. In lists, the shared SparseBooleanArray holds each row's expanded state, so a recycled
 * view restores the state of the position it now shows.
 */
package com.common.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteNix.R;

/**
 * 可展开文本：超过 3 行时收起并显示“展开”，点击后显示全文与“收起”。
 * setText(text, states, position) is the list-row form: the expanded state of each row is kept in states by position.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;

    private final TextView textView;
    private final TextView toggleView;
    private boolean expanded;
    private boolean relayout;
    private SparseBooleanArray expandedStates;
    private int position;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(getResources().getColor(R.color.widget_text_primary));
        textView.setOnClickListener(this);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        toggleView.setTextColor(getResources().getColor(R.color.widget_accent));
        toggleView.setGravity(Gravity.RIGHT);
        toggleView.setOnClickListener(this);
        addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        relayout = true;
        textView.setText(text);
        requestLayout();
    }

    public void setText(CharSequence text, SparseBooleanArray expandedStates, int position) {
        this.expandedStates = expandedStates;
        this.position = position;
        // Rows that have no stored state start collapsed.
        expanded = expandedStates.get(position, false);
        setText(text);
    }

    @Override
    public void onClick(View v) {
        // Short text has no toggle, so taps on it change nothing.
        if (toggleView.getVisibility() != VISIBLE) {
            return;
        }
        expanded = !expanded;
        if (expandedStates != null) {
            expandedStates.put(position, expanded);
        }
        relayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no pending change, the view keeps its current line limit and toggle visibility.
        if (!relayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        toggleView.setVisibility(GONE);
        // Measuring with no line limit makes getLineCount reflect the whole text; 5 lines in the
        // collapsed state leads to 3 lines shown and a second measure.
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        toggleView.setVisibility(VISIBLE);
        toggleView.setText(expanded ? "收起" : "展开");
        if (!expanded) {
            textView.setMaxLines(COLLAPSED_LINES);
        }
        // Measures again because the toggle became visible and the line limit may have changed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

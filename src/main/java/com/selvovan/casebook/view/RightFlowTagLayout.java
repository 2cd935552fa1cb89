/*
 * Lays out child views in wrapping rows like FlowTagLayout, whose measuring it inherits unchanged,
 * but pushes every row against the right padding. onLayout walks the visible children, adding up
 * each row's width including margins until the next child would overflow the inner width. It then
 * hands that row to layoutLine with a start x of the right edge minus the row width, and
 * layoutLine places the children left to right from there.
 */
package com.selvovan.casebook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

/**
 * 流式标签布局: 量法同 FlowTagLayout, 子 view 按行排列, 放不下换行, 每行靠右对齐
 */
public class RightFlowTagLayout extends FlowTagLayout {
    private int defaultDisplayMode;

    public RightFlowTagLayout(Context context) {
        this(context, null);
    }

    public RightFlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultDisplayMode(int mode) {
        this.defaultDisplayMode = mode;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: width 300 and padding 10 on each side give maxLineWidth 280 and right 290.
        int maxLineWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int lineStart = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test keeps an over-wide child from leaving an empty row before it:
            // it gets a row of its own and starts left of the padding. Example: widths 100 and 120
            // sum to 220, and adding 90 gives 310 > 280, so the first row starts at 290 - 220 =
            // 70.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                layoutLine(lineStart, i, right - lineWidth, top);
                top += lineHeight;
                lineStart = i;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // Flushes the last row. With no visible children lineWidth is 0 and layoutLine places
        // nothing.
        layoutLine(lineStart, getChildCount(), right - lineWidth, top);
    }

    /**
     * 从 left 开始依次摆放 [start, end) 的子 view
     */
    private void layoutLine(int start, int end, int left, int top) {
        for (int i = start; i < end; i++) {
            View child = getChildAt(i);
            // GONE children inside [start, end) are skipped here too, matching onLayout, which
            // gave them no width.
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            // Advances by the full margin box, the same width onLayout summed, so the row ends
            // exactly at the right padding.
            left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
    }
}

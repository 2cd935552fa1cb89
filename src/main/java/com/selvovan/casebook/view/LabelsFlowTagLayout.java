package com.selvovan.casebook.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 标签云: 标签来自 BaseTagAdapter, 按行排列放不下换行; 点击切换选中, 长按回调
 */
public class LabelsFlowTagLayout extends ViewGroup {
    private BaseTagAdapter<?, ?> adapter;
    private DataSetObserver observer;
    /**
     * 2 可多选, 其他单选
     */
    private int tagCheckedMode;
    private final List<Integer> selectedList = new ArrayList<>();
    private OnTagSelectListener onTagSelectListener;
    private OnLongClickListener onLongClickListener;

    public LabelsFlowTagLayout(Context context) {
        this(context, null);
    }

    public LabelsFlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int mode) {
        this.tagCheckedMode = mode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.onTagSelectListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        this.onLongClickListener = listener;
    }

    public void setAdapter(BaseTagAdapter<?, ?> adapter) {
        if (this.adapter != null && observer != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                reloadData();
            }
        };
        adapter.registerDataSetObserver(observer);
        reloadData();
    }

    /**
     * 重新添加所有标签, 选中项取自 adapter
     */
    private void reloadData() {
        removeAllViews();
        selectedList.clear();
        List<Integer> positions = adapter.getSelectedPositions();
        if (positions != null) {
            for (Integer position : positions) {
                if (position != null && position >= 0 && position < adapter.getCount()
                        && !selectedList.contains(position)) {
                    selectedList.add(position);
                }
            }
        }
        Collections.sort(selectedList);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View view = adapter.getView(i, null, this);
            setCheckedStyle(view);
            view.setSelected(selectedList.contains(position));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onLongClickListener != null) {
                        onLongClickListener.onItemLongClick(LabelsFlowTagLayout.this, v, position);
                    }
                    return true;
                }
            });
            addView(view);
        }
    }

    private void toggle(int position) {
        if (selectedList.contains(position)) {
            selectedList.remove(Integer.valueOf(position));
        } else {
            if (tagCheckedMode != 2) {
                selectedList.clear();
            }
            selectedList.add(position);
            Collections.sort(selectedList);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selectedList.contains(i));
        }
        if (onTagSelectListener != null) {
            onTagSelectListener.onItemSelect(this, position, new ArrayList<>(selectedList));
        }
    }

    /**
     * 选中时蓝底白字
     */
    private void setCheckedStyle(View view) {
        GradientDrawable checked = new GradientDrawable();
        checked.setColor(Color.parseColor("#2196F3"));
        checked.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        Drawable normal = view.getBackground() != null ? view.getBackground() : new ColorDrawable(Color.TRANSPARENT);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, checked);
        background.addState(new int[]{}, normal);
        view.setBackground(background);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                    new int[]{Color.WHITE, textView.getCurrentTextColor()}));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // 放不下就换行
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = getWidth() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public interface OnTagSelectListener {
        void onItemSelect(LabelsFlowTagLayout parent, int position, List<Integer> selectedList);
    }

    public interface OnLongClickListener {
        void onItemLongClick(LabelsFlowTagLayout parent, View view, int position);
    }
}

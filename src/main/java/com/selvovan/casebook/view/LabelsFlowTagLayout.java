/*
 * A flow layout of tag views that tracks which tags are selected and shows the selected ones blue
 * with white text. Each time the base class rebuilds the children, reloadData reads the starting
 * selection from each child's selected state, styles the child and attaches click and long-click
 * handlers. A click goes to toggle, which updates selectedList, sets every child's selected state
 * from the list and reports a copy of it. tagCheckedMode decides whether a new pick adds to the
 * selection or replaces it.
 */
package com.selvovan.casebook.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 标签云: 标签来自 BaseTagAdapter, 按 FlowTagLayout 的方式成行排列; 可多选, 长按回调
 */
public class LabelsFlowTagLayout extends FlowTagLayout {
    /**
     * 2 可多选, 其他单选
     */
    private int tagCheckedMode;
    /**
     * Holds child positions in ascending order. They refer only to the current children.
     */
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

    /**
     * 重新添加所有标签, 选中项取自 adapter; 点击切换选中, 长按回调
     */
    @Override
    protected void reloadData() {
        super.reloadData();
        // Cleared first, because the old positions belonged to the children the base class has
        // just replaced.
        selectedList.clear();
        for (int i = 0; i < getChildCount(); i++) {
            // A final copy of i, so the listeners below capture this child's position.
            final int position = i;
            View view = getChildAt(i);
            if (view.isSelected()) {
                selectedList.add(position);
            }
            setCheckedStyle(view);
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
                    // Returns true even with no listener, so a long press never also fires the
                    // click.
                    return true;
                }
            });
        }
    }

    private void toggle(int position) {
        // Clicking a selected tag deselects it, in either mode.
        if (selectedList.contains(position)) {
            // Integer.valueOf makes this remove the element equal to position, not the element at
            // that index.
            selectedList.remove(Integer.valueOf(position));
        } else {
            if (tagCheckedMode != 2) {
                // In single mode, a selection of [1] and a click on 3 gives [3]; in mode 2 the
                // same click gives [1, 3].
                selectedList.clear();
            }
            selectedList.add(position);
            Collections.sort(selectedList);
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is set from the list, which in single mode also clears the tag picked
            // before.
            getChildAt(i).setSelected(selectedList.contains(i));
        }
        if (onTagSelectListener != null) {
            // Listeners get a copy, so changing it leaves the layout's own selection as it is.
            onTagSelectListener.onItemSelect(this, position, new ArrayList<>(selectedList));
        }
    }

    /**
     * 选中时蓝底白字
     */
    private void setCheckedStyle(View view) {
        GradientDrawable checked = new GradientDrawable();
        checked.setColor(Color.parseColor("#2196F3"));
        // A 4dp corner radius, converted to pixels.
        checked.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        // The view's own background stays as its unselected look; a view with none gets a
        // transparent one.
        Drawable normal = view.getBackground() != null ? view.getBackground() : new ColorDrawable(Color.TRANSPARENT);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, checked);
        // The empty state set matches every state, so it has to come after the selected entry,
        // because StateListDrawable uses the first match.
        background.addState(new int[]{}, normal);
        view.setBackground(background);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Selected text is white; otherwise the text keeps the color the TextView had when it
            // was styled.
            textView.setTextColor(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                    new int[]{Color.WHITE, textView.getCurrentTextColor()}));
        }
    }

    public interface OnTagSelectListener {
        void onItemSelect(LabelsFlowTagLayout parent, int position, List<Integer> selectedList);
    }

    public interface OnLongClickListener {
        void onItemLongClick(LabelsFlowTagLayout parent, View view, int position);
    }
}

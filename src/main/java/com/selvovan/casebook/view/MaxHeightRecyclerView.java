/*
 * Limits the measured height of a RecyclerView. The constructor reads the limit once, and
 * onMeasure narrows the height spec before the normal measuring runs.
 */
package com.selvovan.casebook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.selvovan.casebook.R;

/**
 * 高度不超过 app:mhrv_maxHeight (默认 300dp) 的 RecyclerView
 */
public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 300dp in pixels, rounded, e.g. 900 at density 3; used when the attribute is not set.
        int defaultHeight = (int) (300 * getResources().getDisplayMetrics().density + 0.5f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_mhrv_maxHeight, defaultHeight);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int mode = MeasureSpec.getMode(heightSpec);
        int size = MeasureSpec.getSize(heightSpec);
        // 不限高度或给的高度超过上限时, 最多只到上限
        if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
            // AT_MOST lets a short list stay shorter than the limit: e.g. an EXACTLY 500px spec
            // with a 300px limit becomes AT_MOST 300, while an EXACTLY 200px spec passes
            // unchanged.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}

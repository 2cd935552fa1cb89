/*
 * Adds a given view to the activity's content FrameLayout at a start position. It moves the view
 * by rewriting its left and top margins as the finger drags. A touch that never passes the system
 * touch slop counts as a tap and is replayed as a click. Once past the slop, the view follows the
 * finger, kept inside its parent, and on release it can snap to the nearer side. Builder only
 * collects settings; build() does the adding.
 */
package com.selvovan.casebook.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 悬浮在 Activity 内容之上可拖动的 view, 用 Builder 创建
 * 点击(没有真正移动)仍交给 view 自己的点击事件
 */
public class SonnyJackDragView implements View.OnTouchListener {
    private final View view;
    private final boolean needNearEdge;
    private final int touchSlop;

    private float downX;
    private float downY;
    private int downLeft;
    private int downTop;
    private boolean moved;

    private SonnyJackDragView(Builder builder) {
        this.view = builder.view;
        this.needNearEdge = builder.needNearEdge;
        // The slop is density-scaled, so the tap-versus-drag threshold is the same physical
        // distance on every screen.
        this.touchSlop = ViewConfiguration.get(builder.activity).getScaledTouchSlop();

        // The view is square, size by size in px. A size left unset is 0.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(builder.size, builder.size);
        params.leftMargin = builder.defaultLeft;
        params.topMargin = builder.defaultTop;
        FrameLayout content = builder.activity.findViewById(android.R.id.content);
        // The view must not already have a parent, or addView rejects it.
        content.addView(view, params);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast holds because the view was added with FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves. Coordinates
                // relative to the view would shift under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                downLeft = params.leftMargin;
                downTop = params.topMargin;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Example with slop 8: a move of dx 5, dy 3 is ignored. After the first move past
                // the slop, moved stays true and small moves are followed too.
                if (!moved && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    break;
                }
                moved = true;
                ViewGroup parent = (ViewGroup) view.getParent();
                // 不拖出父布局
                params.leftMargin = clamp(downLeft + (int) dx, parent.getWidth() - view.getWidth());
                // The start margin plus the finger offset is clamped to the range 0 to (parent
                // size minus view size).
                params.topMargin = clamp(downTop + (int) dy, parent.getHeight() - view.getHeight());
                view.setLayoutParams(params);
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // The listener consumes every event, so a tap reaches the view's click handler
                    // only through this call.
                    v.performClick();
                } else if (needNearEdge) {
                    // 松手后贴到较近的左边或右边
                    int parentWidth = ((ViewGroup) view.getParent()).getWidth();
                    // Compares the view's center with the parent's center. Example: parent 1080
                    // wide, view 100, margin 400 gives 450 < 540, so it snaps left to 0.
                    boolean left = params.leftMargin + view.getWidth() / 2 < parentWidth / 2;
                    params.leftMargin = left ? 0 : Math.max(0, parentWidth - view.getWidth());
                    view.setLayoutParams(params);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static int clamp(int value, int max) {
        // When the view is larger than the parent, max becomes 0, which pins the margin at 0.
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    /**
     * Fields not set keep Java defaults: a null activity or view, 0 for the numbers, and false for
     * the snap.
     */
    public static class Builder {
        private Activity activity;
        private int defaultTop;
        private int defaultLeft;
        private boolean needNearEdge;
        private int size;
        private View view;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * 距离顶部 px
         */
        public Builder setDefaultTop(int defaultTop) {
            this.defaultTop = defaultTop;
            return this;
        }

        /**
         * 距离左边 px
         */
        public Builder setDefaultLeft(int defaultLeft) {
            this.defaultLeft = defaultLeft;
            return this;
        }

        /**
         * 松手后是否贴边
         */
        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }

        /**
         * 宽高 px
         */
        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * Each call creates a new instance and adds the view to the activity.
         */
        public SonnyJackDragView build() {
            return new SonnyJackDragView(this);
        }
    }
}

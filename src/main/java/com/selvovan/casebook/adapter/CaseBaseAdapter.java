/*
 * Lists a template's fields, each row showing the field name and a label for its type. Taps on the
 * delete icon and on the row body go to one listener with the field index, and the caller tells
 * them apart by view id. Pressing the drag handle starts a drag on the SwipeRecyclerView given to
 * the constructor. onMoveItemList swaps the two entries in mData and moves the rows to match.
 */
package com.selvovan.casebook.adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvovan.casebook.Entity.FormFiledItem;
import com.selvovan.casebook.R;
import com.selvovan.casebook.listener.RecyclerListener;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.Collections;
import java.util.List;

public class CaseBaseAdapter extends BaseRecyclerAdapter<FormFiledItem> {
    private RecyclerListener listener;
    private SwipeRecyclerView mMenuRecyclerView;


    public CaseBaseAdapter(Activity activity, SwipeRecyclerView mMenuRecyclerView) {
        this.mMenuRecyclerView = mMenuRecyclerView;
    }

    /**
     * Returns mData itself rather than a copy, so the caller sees the order left by drags.
     */
    public List<FormFiledItem> getDataList() {
        return mData;
    }

    public void setListener(RecyclerListener listener) {
        this.listener = listener;
    }


    @Override
    protected void bindData(@NonNull final RecyclerViewHolder holder, final int position, final FormFiledItem item) {
        holder.text(R.id.tv_title, mData.get(position).getFieldName());

        // Maps type strings to labels: text input, single choice, multiple choice and image
        // upload.
        if ("text".equals(mData.get(position).getFieldType())) {
            holder.text(R.id.tv_type, "文本输入");
        } else if ("single".equals(mData.get(position).getFieldType())) {
            holder.text(R.id.tv_type, "单项选择");
        } else if ("multiple".equals(mData.get(position).getFieldType())) {
            holder.text(R.id.tv_type, "多项选择");
        } else if ("image".equals(mData.get(position).getFieldType())) {
            holder.text(R.id.tv_type, "图片上传");
        }

        holder.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The row's place now, less the list's header, so a row moved by a drag
                    // reports the field it shows.
                    listener.recycrleListener(view, holder.getAdapterPosition() - mMenuRecyclerView.getHeaderCount());
                }
            }
        });

        holder.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.recycrleListener(view, holder.getAdapterPosition() - mMenuRecyclerView.getHeaderCount());
                }
            }
        });

        // 按下拖拽图标时开始拖拽
        holder.findViewById(R.id.iv).setOnTouchListener((view, motionEvent) -> {
            // A drag starts as soon as the handle is pressed. Returning false lets the touch go on
            // to other handlers.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                mMenuRecyclerView.startDrag(holder);
            return false;
        });
    }


    public boolean onMoveItemList(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
            return false;
        }
        // Layout positions are used as indexes into mData.
        int srcLayoutPosition = srcHolder.getLayoutPosition();
        int targetLayoutPosition = targetHolder.getLayoutPosition();
        // Both positions must be inside mData before anything is swapped. With three fields, a
        // target at position 3 returns false and nothing moves.
        if (mData.size() > srcLayoutPosition && mData.size() > targetLayoutPosition) {
            Collections.swap(mData, srcLayoutPosition, targetLayoutPosition);
            notifyItemMoved(srcLayoutPosition, targetLayoutPosition);
            return true;
        }
        return false;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_case_base;
    }
}

package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.structure.GroupStructure;

import java.util.ArrayList;

/**
 * A small stand-in for GroupedRecyclerViewAdapter's adapter class, written for this app. The flat
 * list is each group's header, children and footer in order, worked out from the abstract counts.
 * Headers and footers use the negative view types TYPE_HEADER and TYPE_FOOTER; a child's view type
 * is getChildViewType, which is expected to be non-negative.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -2;
    public static final int TYPE_CHILD = -3;

    protected Context mContext;
    protected ArrayList<GroupStructure> mStructures = new ArrayList<>();

    private OnChildClickListener mOnChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        structureChanged();
        int count = 0;
        for (GroupStructure structure : mStructures) {
            count += structure.getTotalCount();
        }
        return count;
    }

    /**
     * Rebuilds mStructures from getGroupCount, hasHeader, hasFooter and getChildrenCount.
     */
    private void structureChanged() {
        mStructures.clear();
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            mStructures.add(new GroupStructure(hasHeader(i), hasFooter(i), getChildrenCount(i)));
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = judgeType(position);
        if (type == TYPE_CHILD) {
            int groupPosition = getGroupPositionForPosition(position);
            return getChildViewType(groupPosition, getChildPositionForPosition(groupPosition, position));
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == TYPE_HEADER) {
            layoutId = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layoutId = getFooterLayout(viewType);
        } else {
            layoutId = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = judgeType(position);
        int groupPosition = getGroupPositionForPosition(position);
        if (type == TYPE_HEADER) {
            onBindHeaderViewHolder((BaseViewHolder) holder, groupPosition);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder((BaseViewHolder) holder, groupPosition);
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChildClickListener != null) {
                        // The row may have moved since it was bound, so the positions are
                        // worked out again here.
                        int group = getGroupPositionForPosition(holder.getLayoutPosition());
                        int child = getChildPositionForPosition(group, holder.getLayoutPosition());
                        if (group >= 0 && child >= 0) {
                            mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this,
                                    (BaseViewHolder) holder, group, child);
                        }
                    }
                }
            });
            onBindChildViewHolder((BaseViewHolder) holder, groupPosition,
                    getChildPositionForPosition(groupPosition, position));
        }
    }

    /**
     * Tells whether the flat position is a header, a child or a footer. Positions past the end
     * count as children.
     */
    public int judgeType(int position) {
        int start = 0;
        for (GroupStructure structure : mStructures) {
            if (structure.hasHeader()) {
                if (position == start) {
                    return TYPE_HEADER;
                }
                start++;
            }
            start += structure.getChildrenCount();
            if (position < start) {
                return TYPE_CHILD;
            }
            if (structure.hasFooter()) {
                if (position == start) {
                    return TYPE_FOOTER;
                }
                start++;
            }
        }
        return TYPE_CHILD;
    }

    /**
     * Returns the group that holds the flat position, or -1 when there is none.
     */
    public int getGroupPositionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < mStructures.size(); i++) {
            start += mStructures.get(i).getTotalCount();
            if (position < start) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the child index inside the group for the flat position, or -1 when the position is
     * not one of that group's children.
     */
    public int getChildPositionForPosition(int groupPosition, int position) {
        if (groupPosition < 0 || groupPosition >= mStructures.size()) {
            return -1;
        }
        int child = position - getChildrenStart(groupPosition);
        if (child < 0 || child >= mStructures.get(groupPosition).getChildrenCount()) {
            return -1;
        }
        return child;
    }

    /**
     * Flat position of the group's first child.
     */
    private int getChildrenStart(int groupPosition) {
        int start = 0;
        for (int i = 0; i < groupPosition; i++) {
            start += mStructures.get(i).getTotalCount();
        }
        if (mStructures.get(groupPosition).hasHeader()) {
            start++;
        }
        return start;
    }

    /**
     * Refreshes every row.
     */
    public void notifyDataChanged() {
        structureChanged();
        notifyDataSetChanged();
    }

    /**
     * Reports all the group's children as inserted.
     */
    public void notifyChildrenInserted(int groupPosition) {
        structureChanged();
        if (groupPosition >= 0 && groupPosition < mStructures.size()) {
            int count = mStructures.get(groupPosition).getChildrenCount();
            if (count > 0) {
                notifyItemRangeInserted(getChildrenStart(groupPosition), count);
            }
        }
    }

    /**
     * Refreshes one child row.
     */
    public void notifyChildChanged(int groupPosition, int childPosition) {
        structureChanged();
        if (groupPosition >= 0 && groupPosition < mStructures.size()
                && childPosition >= 0 && childPosition < mStructures.get(groupPosition).getChildrenCount()) {
            notifyItemChanged(getChildrenStart(groupPosition) + childPosition);
        }
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /**
     * View type of a child row; it is handed to getChildLayout. Must not be negative.
     */
    public int getChildViewType(int groupPosition, int childPosition) {
        return 0;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public interface OnChildClickListener {
        /**
         * Called when a child row is clicked.
         *
         * @param adapter       adapter
         * @param holder        holder of the row
         * @param groupPosition group index
         * @param childPosition child index inside the group
         */
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder,
                          int groupPosition, int childPosition);
    }
}

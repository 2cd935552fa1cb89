package com.xuexiang.xui.widget.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A small stand-in for the XUI library's BaseTagAdapter, written for this app: the tags of a flow
 * layout, each inflated from getLayoutId() with its holder kept in the view's tag, plus the
 * positions of the selected tags.
 *
 * @param <T> tag item
 * @param <H> holder made by newViewHolder
 */
public abstract class BaseTagAdapter<T, H> extends BaseAdapter {

    protected Context mContext;
    private final List<T> mDataSource = new ArrayList<>();
    private final List<Integer> mSelectedPositions = new ArrayList<>();

    public BaseTagAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public T getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
            holder = newViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }

    /**
     * Replaces all the tags.
     */
    public void clearAndAddTags(List<T> tags) {
        mDataSource.clear();
        if (tags != null) {
            mDataSource.addAll(tags);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the selected positions.
     */
    public void setSelectedPositions(int... positions) {
        mSelectedPositions.clear();
        if (positions != null) {
            for (int position : positions) {
                mSelectedPositions.add(position);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the selected positions.
     */
    public void setSelectedPositions(List<Integer> positions) {
        mSelectedPositions.clear();
        if (positions != null) {
            mSelectedPositions.addAll(positions);
        }
        notifyDataSetChanged();
    }

    /**
     * The selected positions, in the order they were set.
     */
    public List<Integer> getSelectedPositions() {
        return mSelectedPositions;
    }

    /**
     * Makes the holder for a newly inflated tag view.
     */
    protected abstract H newViewHolder(View convertView);

    /**
     * Shows the item in the holder.
     */
    protected abstract void convert(H holder, T item, int position);

    /**
     * Layout of one tag.
     */
    protected abstract int getLayoutId();
}

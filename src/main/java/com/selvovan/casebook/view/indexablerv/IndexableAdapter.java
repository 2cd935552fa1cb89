/*
 * Holds the entity list and item click listener for an IndexableLayout and creates and binds its
 * row views. The layout regroups the data and calls the abstract methods: title rows get their
 * letter and content rows get their entity. setDatas copies the list, and once setLayout has
 * attached the layout, it asks the layout to rebuild.
 */
package com.selvovan.casebook.view.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * IndexableLayout 的数据和行视图: 标题行 (字母) 与内容行 (数据)
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {
    private List<T> datas = new ArrayList<>();
    private OnItemContentClickListener<T> onItemContentClickListener;
    private IndexableLayout layout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /**
     * 设置数据, 每次都重新排序并刷新列表
     */
    public void setDatas(List<T> datas) {
        // Later changes to the caller's list do not reach the rows until setDatas is called again.
        this.datas = new ArrayList<>(datas);
        // Before setAdapter the layout is null, and setAdapter runs a refresh itself.
        if (layout != null) {
            layout.refresh();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.onItemContentClickListener = listener;
    }

    /**
     * Read by IndexableLayout.refresh, which keeps each item's index here as the item's original
     * position.
     */
    List<T> getDatas() {
        return datas;
    }

    OnItemContentClickListener<T> getOnItemContentClickListener() {
        return onItemContentClickListener;
    }

    void setLayout(IndexableLayout layout) {
        this.layout = layout;
    }

    public interface OnItemContentClickListener<T> {
        /**
         * @param originalPosition 在 setDatas 列表中的下标
         * @param currentPosition  在显示列表中的行号
         */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }
}

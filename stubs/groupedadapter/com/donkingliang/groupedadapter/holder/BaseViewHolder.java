package com.donkingliang.groupedadapter.holder;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A small stand-in for GroupedRecyclerViewAdapter's BaseViewHolder, written for this app: a
 * holder that caches the views it looks up by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Finds a view in the item by id, once, and keeps it for later calls.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        TextView textView = get(id);
        textView.setText(text);
        return this;
    }

    public BaseViewHolder setVisible(int id, int visibility) {
        get(id).setVisibility(visibility);
        return this;
    }

    /**
     * true shows the view, false hides it with GONE.
     */
    public BaseViewHolder setVisible(int id, boolean visible) {
        return setVisible(id, visible ? View.VISIBLE : View.GONE);
    }

    public BaseViewHolder setImageResource(int id, int resId) {
        ImageView imageView = get(id);
        imageView.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setImageDrawable(int id, Drawable drawable) {
        ImageView imageView = get(id);
        imageView.setImageDrawable(drawable);
        return this;
    }
}

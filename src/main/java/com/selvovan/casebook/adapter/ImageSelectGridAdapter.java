/*
 * Shows a grid of up to five uploaded images followed by an add-image tile, inside one group of a
 * grouped adapter whose file ids come from dataList in BaseListAdapter. getChildrenCount decides
 * how many tiles exist. getChildViewType marks the tile at index dataList.size() as the add tile.
 * onBindChildViewHolder then binds either the add button or a picture loaded from the server by
 * file id. Clicks are passed out through two RecyclerListener fields set by the caller, while a
 * long press on a picture starts a drag in the SwipeRecyclerView given to the constructor.
 */
package com.selvovan.casebook.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.ImageApi;
import com.selvovan.casebook.base.BaseListAdapter;
import com.selvovan.casebook.http.Http;
import com.selvovan.casebook.listener.RecyclerListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ImageSelectGridAdapter extends BaseListAdapter<String> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private Context context;
    /**
     * Kept so a long press on a picture can call startDrag with the holder being pressed.
     */
    private SwipeRecyclerView recyclerView;

    public ImageSelectGridAdapter(Context context, SwipeRecyclerView recyclerView) {
        super(context);
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setRecyclerListener(RecyclerListener recyclerListener) {
        this.recyclerListener = recyclerListener;
    }

    public void setRecyclerImageListener(RecyclerListener recyclerImageListener) {
        this.recyclerImageListener = recyclerImageListener;
    }

    /**
     * Receives clicks on the add tile, together with the child position of that tile.
     */
    private RecyclerListener recyclerListener;
    /**
     * Receives both the delete-button click and the picture click for image tiles; both report the
     * same position, so the listener has to tell them apart by the view it is given.
     */
    private RecyclerListener recyclerImageListener;

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        super.onBindChildViewHolder(holder, groupPosition, childPosition);
        // Both tile kinds use the same layout, so each branch sets every view state it depends on,
        // because a recycled holder may last have been bound as the other kind.
        if (getChildViewType(groupPosition, childPosition) == TYPE_CAMERA) {
            holder.setImageResource(R.id.iv_select_pic, R.drawable.ic_add_image);
            holder.get(R.id.iv_select_pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerListener != null) {
                        recyclerListener.recycrleListener(v, childPosition);
                    }
                }
            });
            //点击添加照片的按钮，隐藏删除按钮
            holder.setVisible(R.id.ll_delete,View.INVISIBLE);
        } else {
            // Undoes the INVISIBLE set when this holder was last bound as the add tile.
            holder.setVisible(R.id.ll_delete, View.VISIBLE);
            holder.get(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerImageListener != null) {
                        recyclerImageListener.recycrleListener(v, childPosition);
                    }
                }
            });
            holder.get(R.id.iv_select_pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerImageListener != null) {
                        recyclerImageListener.recycrleListener(v, childPosition);
                    }
                }
            });
            holder.get(R.id.iv_select_pic).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the ordinary click listener does
                    // not also fire.
                    recyclerView.startDrag(holder);
                    return true;
                }
            });
            // Each data entry is a file id appended to the server base and ImageApi.ImageUrl; an
            // id "abc" gives Http.basesUrl + "cases_book/files/abc".
            String imgUrl = Http.basesUrl + ImageApi.ImageUrl + dataList.get(childPosition);
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.colorDefault)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(imgUrl).apply(options).into((ImageView) holder.get(R.id.iv_select_pic));
        }
    }

    /**
     * 如果是最后一个位置即显示添加图片按钮，其他显示网络图片
     */
    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        if (isShowAddItem(childPosition)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    /**
     * 最多可选择的图片数量
     */
    private int mSelectMax = 5;

    /**
     * True for the position just past the last image, or for any position when there is no list
     * yet; with 3 images only position 3 qualifies.
     */
    private boolean isShowAddItem(int position) {
        if (dataList == null) {
            return true;
        }
        return position == dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With no list, the group holds only the add tile.
        if(dataList == null){
            return 1;
        }
        // Example: 4 images give 5 tiles with the add tile at index 4; 5 images give 5 tiles, none
        // of them at index 5, so no add tile is shown.
        if (dataList.size() < mSelectMax) {
            return dataList.size() + 1;
        } else {
            return dataList.size();
        }
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.adapter_select_image_grid_item;
    }
}

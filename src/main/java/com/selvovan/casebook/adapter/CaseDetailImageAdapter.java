/*
 * Shows a grid of network thumbnails, one per image name in the data list, each loaded by Glide
 * from Http.basesUrl plus ImageApi.ImageUrl plus the name.
 */
package com.selvovan.casebook.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.ImageApi;
import com.selvovan.casebook.base.BaseListAdapter;
import com.selvovan.casebook.http.Http;

public class CaseDetailImageAdapter extends BaseListAdapter<String> {
    private Context context;

    public CaseDetailImageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        super.onBindChildViewHolder(holder, groupPosition, childPosition);
        // Thumbnails are center-cropped and show a plain colour placeholder until they load; both
        // the source and the resized images are cached on disk.
        Glide.with(context).load(Http.basesUrl + ImageApi.ImageUrl + dataList.get(childPosition)).apply(new RequestOptions().
                centerCrop()
                .placeholder(R.color.colorDefault)
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into((ImageView) holder.get(R.id.iv));
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list and an empty list both give zero rows, so the grid draws nothing.
        if (dataList == null){
            return 0;
        }else if(dataList.size() == 0){
            return 0;
        }else {
            return dataList.size();
        }
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_case_detail_image;
    }

}

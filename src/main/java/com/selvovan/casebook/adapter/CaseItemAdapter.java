/*
 * Renders the short field summary shown inside each case card of the case list. Text fields appear
 * as "name: value" rows, with "无" for an empty value. An image field appears as a strip of up to
 * three thumbnails plus a more-indicator. Every tap goes to one RecyclerListener as the tapped
 * view and an index: thumbnail slot 0, 1 or 2 for images, 2 for the strip container, and the row
 * position for text rows. CaseListAdapter tells these apart by view id, and without a listener
 * taps do nothing.
 */
package com.selvovan.casebook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.selvovan.casebook.Entity.FormFiledItem;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.ImageApi;
import com.selvovan.casebook.base.BaseListAdapter;
import com.selvovan.casebook.http.Http;
import com.selvovan.casebook.listener.RecyclerListener;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.Arrays;
import java.util.List;

public class CaseItemAdapter extends BaseListAdapter<FormFiledItem> {

    /**
     * Used to start the Glide loads for the thumbnails.
     */
    Context context;
    /**
     * Single receiver for all row taps; while it is null, every tap does nothing.
     */
    private RecyclerListener listener;


    public CaseItemAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setListener(RecyclerListener listener) {
        this.listener = listener;
    }

    /**
     * One row per field; a case without fields has no rows, not the no-data row.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // Every item needs a non-null field type; "image" maps to imageType, which getChildLayout
        // turns into the image layout.
        if (dataList.get(childPosition).getFieldType().equals("image")){
            return imageType;
        }
        return textType;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        super.onBindChildViewHolder(holder, groupPosition, childPosition);
        // The type is recomputed from the field type, so the binding branch matches the layout
        // that getChildLayout chose.
        int type = getChildViewType(groupPosition, childPosition);
        if (type==imageType){
            //图片
            if (TextUtils.isEmpty(dataList.get(childPosition).getImageValue())){
                holder.setVisible(R.id.ll, View.GONE);
            }else {
                holder.setVisible(R.id.ll,View.VISIBLE);
                // Java's split drops trailing empty strings, so "a,b," gives two entries.
                List<String> list = Arrays.asList(dataList.get(childPosition).getImageValue().split(","));
                // Every branch sets all three slots and the indicator explicitly, because a
                // recycled row keeps the visibility from its previous bind. Unused slots are
                // INVISIBLE, so the shown slots keep their positions.
                if (list.size() == 1){
                    holder.setVisible(R.id.radius_Iv_1,View.VISIBLE);
                    holder.setVisible(R.id.radius_Iv_2,View.INVISIBLE);
                    holder.setVisible(R.id.radius_Iv_3,View.INVISIBLE);
                    holder.setVisible(R.id.ll_spot,View.INVISIBLE);
                    Glide.with(context).load(Http.basesUrl + ImageApi.ImageUrl + list.get(0)).apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.colorDefault)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).into((RadiusImageView) holder.get(R.id.radius_Iv_1));
                }else if(list.size() == 2){
                    holder.setVisible(R.id.radius_Iv_1,View.VISIBLE);
                    holder.setVisible(R.id.radius_Iv_2,View.VISIBLE);
                    holder.setVisible(R.id.radius_Iv_3,View.INVISIBLE);
                    holder.setVisible(R.id.ll_spot,View.INVISIBLE);
                    Glide.with(context).load(Http.basesUrl + ImageApi.ImageUrl + list.get(0)).apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.colorDefault)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).into((RadiusImageView) holder.get(R.id.radius_Iv_1));
                    Glide.with(context).load(Http.basesUrl + ImageApi.ImageUrl + list.get(1)).apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.colorDefault)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).into((RadiusImageView) holder.get(R.id.radius_Iv_2));
                }else {
                    // Three or more names show the first three thumbnails and the more-indicator;
                    // for example "a,b,c,d" shows a, b and c and leaves d unshown here.
                    holder.setVisible(R.id.radius_Iv_1,View.VISIBLE);
                    holder.setVisible(R.id.radius_Iv_2,View.VISIBLE);
                    holder.setVisible(R.id.radius_Iv_3,View.VISIBLE);
                    holder.setVisible(R.id.ll_spot,View.VISIBLE);
                    Glide.with(context).load(Http.basesUrl + ImageApi.ImageUrl + list.get(0)).apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.colorDefault)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).into((RadiusImageView) holder.get(R.id.radius_Iv_1));
                    Glide.with(context).load(Http.basesUrl + ImageApi.ImageUrl + list.get(1)).apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.colorDefault)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).into((RadiusImageView) holder.get(R.id.radius_Iv_2));
                    Glide.with(context).load(Http.basesUrl + ImageApi.ImageUrl + list.get(2)).apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.colorDefault)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).into((RadiusImageView) holder.get(R.id.radius_Iv_3));
                }
                //点击事件
                holder.get(R.id.radius_Iv_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null){
                            listener.recycrleListener(v,0);
                        }
                    }
                });
                // Each slot reports its own fixed index, 0 to 2, whatever the number of images;
                // INVISIBLE slots receive no taps.
                holder.get(R.id.radius_Iv_2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null){
                            listener.recycrleListener(v,1);
                        }
                    }
                });
                holder.get(R.id.radius_Iv_3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null){
                            listener.recycrleListener(v,2);
                        }
                    }
                });
                // The container reports index 2, the same as the third slot; CaseListAdapter
                // routes it by view id, not by index.
                holder.get(R.id.ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null){
                            listener.recycrleListener(v,2);
                        }
                    }
                });
            }
        }else {
            //文本
            holder.get(R.id.ll_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // Text rows report the ll_text view and their own row position within this
                        // field list.
                        listener.recycrleListener(holder.get(R.id.ll_text),childPosition);
                    }
                }
            });
            // The field name gets a ": " suffix, so the row reads as a label and value pair.
            holder.setText(R.id.title,dataList.get(childPosition).getFieldName() + ": ");
            if (!TextUtils.isEmpty(dataList.get(childPosition).getValue())){
                holder.setText(R.id.content,dataList.get(childPosition).getValue());
            }else {
                // An empty value shows "无" rather than a blank, which also replaces text left by a
                // recycled row.
                holder.setText(R.id.content,"无");
            }
        }
    }

    @Override
    public int getChildLayout(int viewType) {
        // Image rows use the thumbnail strip layout; every other type uses the text layout, which
        // holds the title, content and ll_text views bound above.
        if (viewType == imageType){
            return R.layout.item_case_item_image;
        }else {
            return R.layout.item_case_item;
        }
    }

}

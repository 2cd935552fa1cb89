/*
 * Renders the case list: each case becomes a card with the patient's name, the reformatted record
 * date, an avatar and a nested field list. The fields are parsed from the case's JSON form string
 * and shown by a CaseItemAdapter. Taps inside the nested list come back through that adapter's
 * listener. Thumbnail taps open an image preview here, while taps on the image strip or on a text
 * row go to this adapter's own RecyclerListener with the case position. The no-data view type
 * selects a fixed empty-state layout instead of a card.
 */
package com.selvovan.casebook.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvovan.casebook.Entity.CaseEntity;
import com.selvovan.casebook.Entity.FormFiledItem;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.ImageApi;
import com.selvovan.casebook.base.BaseListAdapter;
import com.selvovan.casebook.http.Http;
import com.selvovan.casebook.listener.RecyclerListener;
import com.selvovan.casebook.utils.PictureUtils;
import com.selvovan.casebook.utils.TimeUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CaseListAdapter extends BaseListAdapter<CaseEntity.DataBean.ListBean> {

    /**
     * Hosts the nested lists and the image preview, and starts the avatar loads.
     */
    Activity context;
    /**
     * Receives taps on a card's image strip or text rows, together with the case position; it may
     * be null.
     */
    RecyclerListener listener;

    public CaseListAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    public void setListener(RecyclerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        int childViewType = getChildViewType(groupPosition, childPosition);
        // nodataType selects the no-data layout in getChildLayout, which shows a fixed icon and
        // message instead of a case.
        if(childViewType == nodataType){
            holder.setImageDrawable(R.id.nodata_icon,mContext.getDrawable(R.mipmap.no_patient));
            holder.setText(R.id.nodata_text,"您暂时没有患者病历");
        }else{
            holder.setText(R.id.item_name,dataList.get(childPosition).getPatientName());
            if (!TextUtils.isEmpty(dataList.get(childPosition).getRecordTime())){
                holder.setText(R.id.item_time, TimeUtils.changeDateFormat(dataList.get(childPosition).getRecordTime(),"yyyy年MM月dd日"));
            }else {
                // An empty record time clears the field, so a recycled card does not keep another
                // case's date.
                holder.setText(R.id.item_time, "");
            }
            RecyclerView recyclerView = holder.get(R.id.recyclerView);
            // Each bind gives the nested list a new layout manager and adapter, so a recycled card
            // shows only this case's fields.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            CaseItemAdapter caseItemAdapter = new CaseItemAdapter(context);
            Gson gson = new Gson();
            // customizeFrom holds the case's fields as a JSON array of FormFiledItem objects.
            List<FormFiledItem> fromJson = gson.fromJson(dataList.get(childPosition).getCustomizeFrom(), new TypeToken<List<FormFiledItem>>() {}.getType());
            List<FormFiledItem> itemList = new ArrayList<>();
            // Keeps the first three fields whatever their type, then only the first image field
            // after them. For example, types text, text, text, text, image, image keep items 0, 1,
            // 2 and 4, and the loop stops at item 4.
            for (int i = 0; i<fromJson.size();i++){
                if (i != 0 && i !=1 && i !=2){
                    if (fromJson.get(i).getFieldType().equals("image")){
                        itemList.add(fromJson.get(i));
                        break;
                    }
                }else {
                    itemList.add(fromJson.get(i));
                }
            }

            caseItemAdapter.setDataList(itemList);
            recyclerView.setAdapter(caseItemAdapter);

            caseItemAdapter.setListener(new RecyclerListener() {
                @Override
                public void recycrleListener(View view, int position) {
                    // Image taps open the preview of the tapped row's field, which supplies the
                    // paths; taps on the image row or a text row are passed on with this case's
                    // position, not the field's.
                    FormFiledItem finalForm = itemList.get(recyclerView.getChildAdapterPosition(recyclerView.findContainingItemView(view)));
                    switch (view.getId()){
                        case R.id.radius_Iv_1:
                            // Here position is thumbnail slot 0, 1 or 2 from CaseItemAdapter, used
                            // as the preview's start index into that field's image list.
                            dialogPicture(finalForm.getImageValue(), position);
                            break;
                        case R.id.radius_Iv_2:
                            dialogPicture(finalForm.getImageValue(), position);
                            break;
                        case R.id.radius_Iv_3:
                            dialogPicture(finalForm.getImageValue(), position);
                            break;
                        case R.id.ll:
                            if (listener!=null){
                                // childPosition is this card's position, captured when the card
                                // was bound.
                                listener.recycrleListener(view,childPosition);
                            }
                            break;
                        case R.id.ll_text:
                            if (listener!=null){
                                listener.recycrleListener(view,childPosition);
                            }
                            break;
                    }
                }
            });

            //头像不为空时加载网络头像
            if (dataList.get(childPosition).getPatientAvatar() != null){
                Glide.with(context).load(Http.basesUrl + ImageApi.ImageUrl + dataList.get(childPosition).getPatientAvatar()).apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.patient_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)).into((RadiusImageView) holder.get(R.id.iv_header));
            }else {
                // The bundled default avatar also serves as the placeholder while a remote avatar
                // loads.
                Glide.with(context).load(R.mipmap.patient_avatar).into((RadiusImageView) holder.get(R.id.iv_header));
            }
        }

    }

    /**
     * Splits the comma-separated image names into full server URLs and opens the preview at the
     * given index; for example "a,b,c" with position 1 opens at b.
     */
    private void dialogPicture(String imagePath,int position){
        List<String> list = Arrays.asList(imagePath.split(","));
        List<LocalMedia> mediaList = new ArrayList<>();
        for (int i =0 ;i < list.size() ; i++){
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(Http.basesUrl + ImageApi.ImageUrl + list.get(i));
            mediaList.add(localMedia);
        }
        PictureUtils.getPicture(context,position,mediaList);
    }

    @Override
    public int getChildLayout(int viewType) {
        // Only the no-data type swaps in the empty-state layout; every other type uses the case
        // card.
        if(viewType == nodataType){
            //无数据
            return R.layout.nodata_view;
        }else {
            return R.layout.item_case;
        }
    }

}

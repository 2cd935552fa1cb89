/*
 * Renders one case's detail screen: a header with the patient name, the record date and
 * comma-separated label tags, followed by one row per form field from the inherited data list. The
 * caller supplies header values through setName, setTime and setLabel; they are read only at
 * header bind time, so they must be set before the list is refreshed. Text fields show their
 * value, or "-" when empty. Image fields show a four-column thumbnail grid backed by a
 * CaseDetailImageAdapter, and tapping a thumbnail opens a preview of all that field's images
 * starting at the tapped one. Taps on the header's name item go to the RecyclerListener.
 */
package com.selvovan.casebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.selvovan.casebook.Entity.FormFiledItem;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.ImageApi;
import com.selvovan.casebook.base.BaseListAdapter;
import com.selvovan.casebook.http.Http;
import com.selvovan.casebook.listener.RecyclerListener;
import com.selvovan.casebook.utils.PictureUtils;
import com.selvovan.casebook.utils.TimeUtils;
import com.selvovan.casebook.view.ListItemView;
import com.selvovan.casebook.view.RightFlowTagLayout;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CaseDetailAdapter extends BaseListAdapter<FormFiledItem> {

    /**
     * Header state read only in onBindHeaderViewHolder; an empty name or time leaves the matching
     * header item as it was.
     */
    private String name;
    private String time;
    /**
     * Comma-separated tag names; for example "a,b" becomes two tag views.
     */
    private String label;
    private Context context;
    /**
     * Inflates the tag views and hosts the image preview, while context builds the grid layout
     * manager and the image adapter.
     */
    private Activity activity;
    /**
     * Receives taps on the header's name item; it may stay null, in which case those taps are
     * ignored.
     */
    private RecyclerListener recyclerListener;


    public CaseDetailAdapter(Context context,Activity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
    }

    public void setRecyclerListener(RecyclerListener recyclerListener) {
        this.recyclerListener = recyclerListener;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        super.onBindChildViewHolder(holder, groupPosition, childPosition);
        // Only the child position indexes dataList; the group position plays no part in picking
        // the field.
        int type = getChildViewType(groupPosition, childPosition);
        // imageType means an "image" field; it must match the value getChildLayout maps to the
        // image layout.
        if (type == imageType){
            holder.setText(R.id.item_title,dataList.get(childPosition).getFieldName());
            // No image value shows "-", as empty text fields do, and an empty grid; images show
            // no "-".
            if (TextUtils.isEmpty(dataList.get(childPosition).getImageValue())){
                holder.setText(R.id.item_content,"-");
                ((RecyclerView) holder.get(R.id.recyclerView)).setAdapter(null);
            }else {
                holder.setText(R.id.item_content,"");
                RecyclerView recyclerView = holder.get(R.id.recyclerView);
                // A fresh layout manager and adapter are set on every bind, so a recycled row
                // never keeps the previous field's images.
                recyclerView.setLayoutManager(new GridLayoutManager(context,4));
                CaseDetailImageAdapter adapter = new CaseDetailImageAdapter(context);
                // Image names are stored as one comma-separated string; for example "a.jpg,b.jpg"
                // yields two thumbnails.
                List<String> list = Arrays.asList(dataList.get(childPosition).getImageValue().split(","));
                adapter.setDataList(list);
                recyclerView.setAdapter(adapter);
                adapter.setOnChildClickListener(new OnChildClickListener() {
                    @Override
                    public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int clickPosition, int childPosition) {
                        //点击child事件回调
                        List<LocalMedia> mediaList = new ArrayList<>();
                        for (int i =0 ;i < list.size() ; i++){
                            LocalMedia localMedia = new LocalMedia();
                            // Each name is turned into a full URL with the same prefix that
                            // CaseDetailImageAdapter uses to load the thumbnail, so the preview
                            // shows the same images.
                            localMedia.setPath(Http.basesUrl + ImageApi.ImageUrl + list.get(i));
                            mediaList.add(localMedia);
                        }
                        PictureUtils.getPicture(activity,childPosition,mediaList);
                    }
                });
            }
        }else {
            holder.setText(R.id.item_title,dataList.get(childPosition).getFieldName());
            // Setting "-" for an empty value also overwrites any text left in a recycled row.
            if (!TextUtils.isEmpty(dataList.get(childPosition).getValue())){
                holder.setText(R.id.item_content,dataList.get(childPosition).getValue());
            }else {
                holder.setText(R.id.item_content,"-");
            }
        }
    }
    /**
     * One row per field; a case without fields shows the header alone, not the no-data row.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // Every item needs a non-null field type, and only the exact string "image" selects the
        // image row.
        if (dataList.get(childPosition).getFieldType().equals("image")){
            return imageType;
        }
        return textType;
    }

    @Override
    public int getChildLayout(int viewType) {
        // Any type other than imageType uses the text layout.
        if (viewType == imageType){
            return R.layout.item_case_image_show;
        }else {
            return R.layout.item_case_text_show;
        }
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group gets the header holding the name, the date and the tags.
        return true;
    }
    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.case_detail_header_view;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        ListItemView item_name = holder.get(R.id.item_name);
        ListItemView item_time = holder.get(R.id.item_time);
        if (!TextUtils.isEmpty(time)){
            // The stored time string is reformatted to a year-month-day pattern with Chinese unit
            // characters before it is shown.
            item_time.setContentText(TimeUtils.changeDateFormat(time,"yyyy年MM月dd日"));
        }
        if (!TextUtils.isEmpty(name)){
            item_name.setContentText(name);
        }

        RightFlowTagLayout flowTagLayout = holder.get(R.id.flowlayout_display);
        flowTagLayout.setDefaultDisplayMode(-1);
        // Each comma-separated label becomes one tag view, in place of the tags of an earlier bind;
        // an empty label clears the layout instead.
        flowTagLayout.removeAllViews();
        if (!TextUtils.isEmpty(label)){
            List<String> list = Arrays.asList(label.split(","));
            for (int i = 0;i<list.size();i++){
                TextView inflate = (TextView) LayoutInflater.from(activity).inflate(R.layout.view_tv, flowTagLayout, false);
                inflate.setText(list.get(i));
                flowTagLayout.addView(inflate);
            }
        }else {
            flowTagLayout.removeAllViews();
        }

        // The click always reports a null view and position 0, so the listener learns only that
        // the name was tapped.
        item_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerListener!= null){
                    recyclerListener.recycrleListener(null,0);
                }
            }
        });
    }

}

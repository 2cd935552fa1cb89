/*
 * Lists case labels: each row shows the label name, plus a check image that is visible only when
 * the label's selector flag is set.
 */
package com.selvovan.casebook.adapter;

import android.app.Activity;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.selvovan.casebook.Entity.LabelEntity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.base.BaseListAdapter;
import com.selvovan.casebook.listener.RecyclerListener;

public class CaseLabelAdapter extends BaseListAdapter<LabelEntity> {

    Activity context;
    RecyclerListener listener;

    public CaseLabelAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    public void setListener(RecyclerListener listener) {
        this.listener = listener;
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // The view type is the list size rather than anything per row; getChildLayout ignores it,
        // so every row uses the label layout.
        return dataList == null ? 0 :dataList.size();
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        holder.setText(R.id.tv_label,dataList.get(childPosition).getLabelName());
        // Visibility is set in both branches, so a recycled row drops the previous row's check
        // mark.
        if (dataList.get(childPosition).isSelector()){
            holder.setVisible(R.id.iv,true);
        }else {
            holder.setVisible(R.id.iv,false);
        }
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_case_label;
    }

}

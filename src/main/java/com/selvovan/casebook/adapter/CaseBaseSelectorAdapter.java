/*
 * Shows a list of strings, each with a delete icon, and a footer whose add row is tappable while
 * its complete button is hidden. Delete taps send the child index to the listener, and add taps
 * send the group position. The caller tells them apart by view id.
 */
package com.selvovan.casebook.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.selvovan.casebook.R;
import com.selvovan.casebook.base.BaseListAdapter;
import com.selvovan.casebook.listener.RecyclerListener;

public class CaseBaseSelectorAdapter extends BaseListAdapter<String> {
    private RecyclerListener listener;

    public CaseBaseSelectorAdapter(Context context) {
        super(context);
    }


    public void setListener(RecyclerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Only data rows are bound. Other types use item_nodata and nothing is bound to
        // them.
        if (getChildViewType(groupPosition, childPosition) == dataType) {
            // Each row shows the string itself as its title.
            holder.setText(R.id.tv_title, dataList.get(childPosition));
            holder.get(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.recycrleListener(view, childPosition);
                    }
                }
            });
        }
    }


    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        // This list's footer offers only adding, so the complete button in the shared footer
        // layout is hidden.
        holder.get(R.id.rb_complete).setVisibility(View.GONE);

        holder.get(R.id.ll_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.recycrleListener(view, groupPosition);
                }
            }
        });
    }


    @Override
    public int getChildLayout(int viewType) {
        // Data rows use the selector layout. Every other type uses item_nodata.
        if (viewType == dataType) {
            return R.layout.item_case_base_selector;
        } else {
            return R.layout.item_nodata;
        }
    }


    @Override
    public int getFooterLayout(int groupPosition) {
        return R.layout.case_base_footer_view;
    }

    /**
     * The footer, and with it the add row, is shown for every group, even when the list is empty.
     */
    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }
}

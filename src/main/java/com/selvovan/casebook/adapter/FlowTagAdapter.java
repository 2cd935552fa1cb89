/*
 * Feeds label entities to a flow layout of tags. Each label's name is bound into a TextView
 * inflated from adapter_item_tag, and finger-up touches are reported with the tag's position to a
 * FlowTagCallBack.
 */
package com.selvovan.casebook.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selvovan.casebook.Entity.LabelEntity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.listener.FlowTagCallBack;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

public class FlowTagAdapter extends BaseTagAdapter<LabelEntity, TextView> {


    private FlowTagCallBack callBack;

    public void setCallBack(FlowTagCallBack callBack) {
        this.callBack = callBack;
    }

    public FlowTagAdapter(Context context) {
        super(context);
    }

    @Override
    protected TextView newViewHolder(View view) {
        // The tag TextView itself serves as the view holder that is passed to convert.
        return view.findViewById(R.id.tv_tag);
    }

    @Override
    protected void convert(TextView textView, LabelEntity labelEntity, int position) {
        textView.setText(labelEntity.getLabelName());
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With a callback set, the tag consumes every touch event but reports only
                // ACTION_UP. Without one it returns false, so the view handles the touch as usual.
                if (callBack != null) {
                    if (event.getAction() == MotionEvent.ACTION_UP){
                        callBack.onTouchEvent(event,position);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_item_tag;
    }
}

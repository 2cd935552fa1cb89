/*
 * List adapter built on GroupedRecyclerViewAdapter that shows dataList as the children of one
 * group with no header or footer. A null list shows no rows, an empty list shows one row using
 * nodata_view, and a non-empty list shows one child per item. For data rows getChildLayout returns
 * 0, so subclasses supply the layout and binding. setDataList and addDataList change the list and
 * refresh the whole view, and an optional listener receives long presses on child rows.
 */
package com.selvovan.casebook.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.selvovan.casebook.R;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter<T> extends GroupedRecyclerViewAdapter {
    /**
     * 普通没有数据布局
     */
    public static final int dataType = 0;
    public static final int nodataType = 1;

    public static final int textType = 0;
    public static final int singleType = 1;
    public static final int multipleType = 2;
    public static final int imageType = 3;

    protected List<T> dataList;


    /**
     * 构造器
     *
     * @param context 上下文
     */
    public BaseListAdapter(Context context) {
        super(context);
    }

    /**
     * 返回数据列表
     *
     * @return
     */
    public List<T> getDataList() {
        // Creates the list on first use so callers can add to it without a null check; the adapter
        // then treats it as its own data.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    /**
     * 添加更多列表
     *
     * @param dataList
     */
    public void addDataList(List<T> dataList) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        // A null argument throws here.
        this.dataList.addAll(dataList);
        // The insert notice is followed by a full data-changed notice, which rebuilds every row,
        // so the empty-placeholder row is replaced as well.
        notifyChildrenInserted(0);
        notifyDataChanged();
    }

    /**
     * 刷新数据
     *
     * @param dataList
     */
    public void setDataList(List<T> dataList) {
        // The given list itself is kept, so later changes to it show up at the next refresh; null
        // returns the adapter to the no-rows state.
        this.dataList = dataList;
        notifyChildrenInserted(0);
        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    /**
     * 隐藏组抬头
     *
     * @param groupPosition
     * @return
     */
    @Override
    public boolean hasHeader(int groupPosition) {
        return false;
    }

    /**
     * 隐藏组页腳
     *
     * @param groupPosition
     * @return
     */
    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    /**
     * 抬头文件
     *
     * @param viewType
     * @return
     */
    @Override
    public int getHeaderLayout(int viewType) {
        return 0;
    }

    /**
     * 页腳文件
     *
     * @param viewType
     * @return
     */
    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    /**
     * 返回主体类型
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // The empty placeholder and real rows are both children of group 0; the type decides which
        // layout getChildLayout returns.
        if (dataList != null && dataList.size() > 0) {
            return dataType;
        }
        return nodataType;
    }

    /**
     * 返回数据的数目组
     *
     * @param groupPosition
     * @return
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: null gives 0 rows, an empty list gives 1 placeholder row, and a list of 5 gives
        // 5 rows.
        if (dataList != null && dataList.size() > 0) {
            return dataList.size();
        } else if (dataList == null) {
            return 0;//加载中
        }
        return 1;
    }

    /**
     *  返回布局
     * @param viewType  数据类型
     * @return  布局id
     */
    @Override
    public int getChildLayout(int viewType) {
        if (viewType == nodataType) {
            return R.layout.nodata_view;
        }
        // 0 is returned for data rows, so subclasses override this for dataType.
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

    }

    /**
     * 长按监听事件
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The listener is attached only if one is set at bind time; rows bound before
        // setOnLongChildClickListener get none until they are rebound.
        if (judgeType(position) == TYPE_CHILD && mOnLongChildClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnLongChildClickListener != null) {
                        // Positions are worked out at press time from the holder's current layout
                        // position, since the row may have moved since binding.
                        int groupPosition = getGroupPositionForPosition(holder.getLayoutPosition());
                        int childPosition = getChildPositionForPosition(groupPosition, holder.getLayoutPosition());
                        // The range check against the adapter's group structure drops presses on a
                        // row that no longer maps to a child.
                        if (groupPosition >= 0 && groupPosition < mStructures.size()
                                && childPosition >= 0 && childPosition < mStructures.get(groupPosition).getChildrenCount()) {
                            mOnLongChildClickListener.onLongChildClick(BaseListAdapter.this, (BaseViewHolder) holder
                                    , groupPosition,childPosition);
                        }
                    }
                    // Returning true marks the long press as handled, so handling ends with this
                    // view.
                    return true;
                }
            });
        }
    }

    private OnLongChildClickListener mOnLongChildClickListener;
    public interface OnLongChildClickListener {
        /**
         * 主体布局长按回调
         *
         * @param adapter       adapter
         * @param holder        holder
         * @param groupPosition 组索引
         * @param childPosition 子项索引
         */
        void onLongChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
    /**
     * 添加长按监听
     *
     * @param listener
     */
    public void setOnLongChildClickListener(OnLongChildClickListener listener) {
        mOnLongChildClickListener = listener;
    }

}

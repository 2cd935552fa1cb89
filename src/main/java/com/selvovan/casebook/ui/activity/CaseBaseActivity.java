/*
 * Shows the case-record template as a draggable list of form fields and keeps the server copy in
 * step with it. getData loads the fields through FormApi into the adapter. Tapping a row or the
 * footer's add button opens CaseBaseSelectorActivity. The editor returns result code 10 to 13, and
 * onActivityResult turns that into an add or update call, followed by a full reload. Dragging
 * swaps rows in the adapter's data list, and releasing a row renumbers every field and posts the
 * whole order. Deletes are confirmed first and go to the server only for rows whose id is not 0.
 */
package com.selvovan.casebook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvovan.casebook.Entity.FormFiledItem;
import com.selvovan.casebook.R;
import com.selvovan.casebook.adapter.CaseBaseAdapter;
import com.selvovan.casebook.api.FormApi;
import com.selvovan.casebook.base.BaseActivity;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.listener.DialogCallback;
import com.selvovan.casebook.listener.RecyclerListener;
import com.selvovan.casebook.utils.DialogUtils;
import com.selvovan.casebook.utils.XToastUtils;
import com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 病历模板
 */

public class CaseBaseActivity extends BaseActivity {

    /**
     * Assigned by CaseBaseActivity_ViewBinding when onCreate calls ButterKnife.bind. This list
     * type supplies the header, footer and long-press drag support used below.
     */
    @BindView(R.id.recycler_view)
    SwipeRecyclerView recycler;

    /**
     * The adapter's data list is the working copy of the template. Swaps, removals, renumbering
     * and the add limit all read or change adapter.getDataList(), not the list field.
     */
    private CaseBaseAdapter adapter;

    /**
     * Holds the last list the server returned, as handed to adapter.refresh. After that, all edits
     * go through the adapter's data list.
     */
    private List<FormFiledItem> list;

    /**
     * Data-list indexes from the most recent drag step, already shifted past the header row. Both
     * stay -1 until the first drag.
     */
    int fromPosition = -1, toPosition = -1;


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_case_base);
    }

    @Override
    public void initView() {
        setBackgroundColor("#FFFFFF");
        setNaviTitle("病历模板", true, "#333333");
        recycler.setLayoutManager(new XLinearLayoutManager(recycler.getContext()));
        recycler.addItemDecoration(new DividerItemDecoration(recycler.getContext(), RecyclerView.VERTICAL));
        recycler.setItemAnimator(new DefaultItemAnimator());
        // The adapter must exist before setAdapter() runs, because that method registers the row
        // click listener on it.
        adapter = new CaseBaseAdapter(this, recycler);
        // The header and footer are added here, before recycler.setAdapter attaches the adapter on
        // the next lines.
        setAdapter();
        recycler.setLongPressDragEnabled(true);
        recycler.setAdapter(adapter);
        // Loads asynchronously, so the list starts empty and fills in when FormApi calls back.
        getData();

    }

    private void setAdapter() {
        // Inflating with the recycler as parent but attachToRoot false gives correct layout
        // params. The list itself then adds the view as its header.
        View headerView = getLayoutInflater().inflate(R.layout.case_base_header_view, recycler, false);
        recycler.addHeaderView(headerView);
        View footerView = getLayoutInflater().inflate(R.layout.case_base_footer_view, recycler, false);
        recycler.addFooterView(footerView);

        TextView tvTips = footerView.findViewById(R.id.tv_tips);
        RoundButton rb_complete = footerView.findViewById(R.id.rb_complete);
        LinearLayout ll_add = footerView.findViewById(R.id.ll_add);

        //添加子项
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New fields are refused once the data list holds more than 30 entries.
                if (adapter.getDataList().size() > 30) {

                    XToastUtils.toast("模板已达到添加上线");
                } else {

                    addItem();
                }
            }
        });

        // On this screen the shared footer shows its tip text and hides its complete button.
        tvTips.setVisibility(View.VISIBLE);
        rb_complete.setVisibility(View.GONE);


        // The position given here is used directly as an index into adapter.getDataList(), so it
        // counts data rows only and excludes the header.
        adapter.setListener(new RecyclerListener() {
            @Override
            public void recycrleListener(View view, int position) {

                switch (view.getId()) {
                    case R.id.iv_delete:
                        getdelete(position);
                        break;

                    case R.id.ll_content:
                        Intent intent = new Intent(CaseBaseActivity.this, CaseBaseSelectorActivity.class);

                        // Field types map to the editor's type codes: text 0, single 1, multiple
                        // 2, image 3. Only the two choice types carry their comma-joined options.
                        // Any other type sends no type extra, so the editor falls back to 0 and
                        // shows the text screen.
                        if (adapter.getDataList().get(position).getFieldType().equals("text")) {
                            intent.putExtra("type", 0);
                        } else if (adapter.getDataList().get(position).getFieldType().equals("single")) {
                            intent.putExtra("type", 1);
                            intent.putExtra("options", adapter.getDataList().get(position).getOptions());
                        } else if (adapter.getDataList().get(position).getFieldType().equals("multiple")) {
                            intent.putExtra("type", 2);
                            intent.putExtra("options", adapter.getDataList().get(position).getOptions());
                        } else if (adapter.getDataList().get(position).getFieldType().equals("image")) {
                            intent.putExtra("type", 3);
                        }
                        intent.putExtra("id", adapter.getDataList().get(position).getId());
                        // The field order is 1-based, matching the numbering in setChangeItem. The
                        // third row, position 2, sends orderPosition 3.
                        intent.putExtra("orderPosition", position + 1);
                        intent.putExtra("filedName", adapter.getDataList().get(position).getFieldName());

                        // The request code is not checked in onActivityResult. Only the result
                        // codes 10 to 13 set by the editor decide what happens.
                        startActivityForResult(intent, 1);
                        break;


                }

            }
        });
        recycler.setOnItemMoveListener(onItemMoveListener);
        recycler.setOnItemStateChangedListener(mOnItemStateChangedListener);
        recycler.setLongPressDragEnabled(true);
    }


    /**
     * 拖动的监听
     */
    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
            // 不同类型的条目不能拖拽。
            if (srcViewHolder.getItemViewType() != targetViewHolder.getItemViewType())
                return false;

            // 更新UI：adapter内部更新，位置减去头部视图。
            fromPosition = srcViewHolder.getAdapterPosition()-1;
            toPosition = targetViewHolder.getAdapterPosition()-1;
            // The swap runs on every step while the row passes its neighbours. Dragging index 0
            // down to 2 performs swap(0,1) and then swap(1,2), so the list always matches the
            // screen.
            Collections.swap(adapter.getDataList(), fromPosition, toPosition);
            adapter.notifyItemMoved(fromPosition, toPosition);

            // Returning true tells the list that the move was applied.
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcViewHolder) {
        }
    };

    /**
     * Item监听
     */
    private OnItemStateChangedListener mOnItemStateChangedListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The idle state arrives when a dragged row is released. Only then is the new order
            // numbered and sent, once per drag instead of once per step.
            if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
                setChangeItem();
            }
        }
    };

    /**
     * 重新设置下顺序
     */
    private void setChangeItem() {
        // Each field gets fieldOrder i + 1, so the top row becomes 1. The whole renumbered list is
        // sent, not just the rows that moved.
        List<FormFiledItem> list = new ArrayList<>();
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            adapter.getDataList().get(i).setFieldOrder(i + 1);
            list.add(adapter.getDataList().get(i));
        }

        // The reordered local list stays as shown; a refusal or failure only tells the user
        // that the order was not saved.
        FormApi.changeFormItem(list, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(int errorCode, String msg) {
                XToastUtils.toast("排序保存失败");
            }
        });
    }

    /**
     * 删除选择项
     */
    private void getdelete(int position) {
        DialogUtils.newInstance(this);

        DialogUtils.exitDialog("确定要删除该选项吗?", new DialogCallback() {
            @Override
            public void onSuccess() {
                // A row with id 0 has no server record behind it, so it is only dropped from the
                // local list.
                if (adapter.getDataList().get(position).getId() == 0) {
                    adapter.getDataList().remove(position);
                    adapter.notifyDataSetChanged();
                } else {

                    // The id is sent as a string. The row stays in the list until the server
                    // confirms the delete.
                    deleteFormItem(adapter.getDataList().get(position).getId() + "", position);
                }
            }
        });

    }

    private void getData() {
        FormApi.allFormFiled(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // This unchecked cast assumes the callback delivers a List<FormFiledItem>. Any
                // other payload would fail here with a ClassCastException.
                list = (List<FormFiledItem>) data;

                adapter.refresh(list);
            }

            @Override
            public void onError(int errorCode, String msg) {
                XToastUtils.toast("获取模板失败");
            }
        });
    }

    private void addItem() {
        new MaterialDialog.Builder(this)
                .title("请选择字段类型")
                .items(R.array.case_base_selector)
                .itemsCallbackSingleChoice(0,new MaterialDialog.ListCallbackSingleChoice(){

                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The chosen index is passed straight on as the editor's type. The order
                        // of R.array.case_base_selector therefore has to follow the editor's
                        // codes: 1 single, 2 multiple, 3 image, anything else text.
                        startActivityForResult(new Intent(CaseBaseActivity.this, CaseBaseSelectorActivity.class).putExtra("type", which), 1);

                        // Returning true lets the dialog accept the choice.
                        return true;
                    }
                })
                .positiveText("确定")
                .negativeText("取消")
                .show();
    }

    /**
     * 新增表单项
     */
    private void addFormItem(String fieldName, String fieldType, int fieldOrder, String options) {
        FormApi.addFormFiled(fieldName, fieldType, fieldOrder, options, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // The full list is reloaded rather than patched, so the new field shows with the
                // id and order the server assigned.
                getData();
            }

            @Override
            public void onError(int errorCode, String msg) {
                XToastUtils.toast("新增选项失败");
            }
        });
    }

    /**
     * 修改表单项
     */
    private void updateFormItem(int id, String fieldName, String fieldType, int fieldOrder, String options) {
        FormApi.updateFormFiled(id + "", fieldName, fieldType, fieldOrder, options, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // Edits also trigger a full reload, which keeps the local rows identical to the
                // server's copy.
                getData();
            }

            @Override
            public void onError(int errorCode, String msg) {
                XToastUtils.toast("新增选项失败");
            }
        });
    }

    /**
     * 删除表单项
     */
    private void deleteFormItem(String id, int position) {
        FormApi.deleteDoctorFormFiled(id, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // This removes the index captured when delete was tapped. notifyDataSetChanged
                // then redraws every row, header and footer included.
                adapter.getDataList().remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String msg) {
                XToastUtils.toast("删除选项失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The editor's result code is its type plus 10: 10 text, 11 single, 12 multiple, 13 image.
        // Any other code, including a cancelled editor, does nothing.
        if (resultCode == 10) {
            //文本输入
            if (data.getIntExtra("id", 0) == 0) {
                addFormItem(data.getStringExtra("title"), "text", adapter.getDataList().size() + 1, "");
            } else {
                // Edits keep the order that was passed to the editor. The order falls back to 1 if
                // the extra is missing.
                updateFormItem(data.getIntExtra("id", 0), data.getStringExtra("title"), "text", data.getIntExtra("orderPosition", 1), "");
            }
        } else if (resultCode == 11) {
            //单项选择

            if (data.getIntExtra("id", 0) == 0) {
                addFormItem(data.getStringExtra("title"), "single", adapter.getDataList().size() + 1, data.getStringExtra("options"));
            } else {
                updateFormItem(data.getIntExtra("id", 0), data.getStringExtra("title"), "single", data.getIntExtra("orderPosition", 1), data.getStringExtra("options"));
            }

        } else if (resultCode == 12) {
            //多项选择
            if (data.getIntExtra("id", 0) == 0) {
                addFormItem(data.getStringExtra("title"), "multiple", adapter.getDataList().size() + 1, data.getStringExtra("options"));
            } else {
                updateFormItem(data.getIntExtra("id", 0), data.getStringExtra("title"), "multiple", data.getIntExtra("orderPosition", 1), data.getStringExtra("options"));
            }

        } else if (resultCode == 13) {
            //图片上传
            if (data.getIntExtra("id", 0) == 0) {
                addFormItem(data.getStringExtra("title"), "image", adapter.getDataList().size() + 1, "");
            } else {
                updateFormItem(data.getIntExtra("id", 0), data.getStringExtra("title"), "image", data.getIntExtra("orderPosition", 1), "");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate assigns recycler and the other @BindView fields from the
        // view tree that is already set.
        ButterKnife.bind(this);
    }
}

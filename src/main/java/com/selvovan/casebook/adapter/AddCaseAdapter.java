/*
 * Builds the form for entering a case as a grouped list. A header shows the name, the time and the
 * labels, each field gets a row whose layout follows its type string, and a footer shows a
 * complete button. Edits are written back into the FormFiledItem objects in dataList: text when
 * its box loses focus, image order when a drag ends, and image removal once the server confirms
 * it. Taps on choice rows, header rows, tags, image grids and the complete button all go to the
 * one RecyclerListener, and the caller tells them apart by view id. Name, time and labels are read
 * only when the header binds, so later changes show only after a refresh.
 */
package com.selvovan.casebook.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvovan.casebook.Entity.FormFiledItem;
import com.selvovan.casebook.Entity.LabelEntity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.ImageApi;
import com.selvovan.casebook.base.BaseListAdapter;
import com.selvovan.casebook.http.Http;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.listener.DialogCallback;
import com.selvovan.casebook.listener.FlowTagCallBack;
import com.selvovan.casebook.listener.RecyclerListener;
import com.selvovan.casebook.utils.DialogUtils;
import com.selvovan.casebook.utils.PictureUtils;
import com.selvovan.casebook.utils.TimeUtils;
import com.selvovan.casebook.utils.XToastUtils;
import com.selvovan.casebook.view.ListDefaultView;
import com.selvovan.casebook.view.ListEditView;
import com.luck.picture.lib.entity.LocalMedia;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AddCaseAdapter extends BaseListAdapter<FormFiledItem> {
    private RecyclerListener listener;
    private String name;
    /**
     * Raw time text, shown after TimeUtils.changeDateFormat turns it into the yyyy年MM月dd日 pattern.
     */
    private String time;
    /**
     * JSON array of LabelEntity, parsed again with Gson on every header bind. A null value parses
     * to no list, and then the placeholder text is shown instead of tags.
     */
    private String labels;
    /**
     * Kept for building the image grids, the delete dialogs and the picture previews.
     */
    private Activity activity;


    public AddCaseAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setListener(RecyclerListener listener) {
        this.listener = listener;
    }

    /**
     * One row per field; a template without fields shows the header and footer alone, not the
     * no-data row.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Picks the row type from the field's type string. A null or unknown type falls back to the
     * text row, so "image" gives imageType, while "date" or null gives textType. getChildLayout
     * must map the same values.
     */
    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        if ("text".equals(dataList.get(childPosition).getFieldType())) {
            return textType;
        } else if ("single".equals(dataList.get(childPosition).getFieldType())) {
            return singleType;
        } else if ("multiple".equals(dataList.get(childPosition).getFieldType())) {
            return multipleType;
        } else if ("image".equals(dataList.get(childPosition).getFieldType())) {
            return imageType;
        } else {
            return textType;
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        super.onBindChildViewHolder(holder, groupPosition, childPosition);
        if (getChildViewType(groupPosition, childPosition) == singleType) {
            ListDefaultView listDefaultView = holder.get(R.id.item_single);
            listDefaultView.setTitle(dataList.get(childPosition).getFieldName());
            // An empty value shows the layout's "请选择" again, so a reused row drops another
            // field's value.
            if (!TextUtils.isEmpty(dataList.get(childPosition).getValue())) {
                listDefaultView.setContentText(dataList.get(childPosition).getValue());
            } else {
                listDefaultView.setContentText("请选择");
            }

            // The listener is set again on each bind, so a reused view reports the field it now
            // shows. The view is passed on so the caller can tell a single row from a multiple row
            // by its id.
            listDefaultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.recycrleListener(view, childPosition);
                    }
                }
            });
        } else if (getChildViewType(groupPosition, childPosition) == multipleType) {
            ListDefaultView listDefaultView = holder.get(R.id.item_multiple);
            listDefaultView.setTitle(dataList.get(childPosition).getFieldName());
            if (!TextUtils.isEmpty(dataList.get(childPosition).getValue())) {
                listDefaultView.setContentText(dataList.get(childPosition).getValue());
            } else {
                listDefaultView.setContentText("请选择");
            }

            listDefaultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.recycrleListener(view, childPosition);
                    }
                }
            });
        } else if (getChildViewType(groupPosition, childPosition) == imageType) {
            holder.setText(R.id.item_title, dataList.get(childPosition).getFieldName());
            SwipeRecyclerView mRecyclerView = holder.get(R.id.recyclerView);
            // A new three-column grid and a new adapter are made on every bind, so no image state
            // is carried over from the field the row showed before.
            mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false));
            ImageSelectGridAdapter imageSelectGridAdapter = new ImageSelectGridAdapter(activity, mRecyclerView);
            if (!TextUtils.isEmpty(dataList.get(childPosition).getImageValue())) {
                // Comma-separated image names become the field's list on each bind. Trailing empty
                // parts are dropped by split, so "a.jpg,b.jpg," gives [a.jpg, b.jpg]. The list is
                // wrapped in an ArrayList because deleteImage removes from it, which a fixed-size
                // Arrays.asList list would refuse.
                List<String> path = new ArrayList<>(Arrays.asList(dataList.get(childPosition).getImageValue().split(",")));
                dataList.get(childPosition).setList(path);
            }
            // When imageValue is empty, the list the item already holds is shown as it is.
            imageSelectGridAdapter.setDataList(dataList.get(childPosition).getList());
            mRecyclerView.setAdapter(imageSelectGridAdapter);

            // Taps on the grid are passed on with the field index, not the image position, so the
            // caller knows which image field to add to.
            imageSelectGridAdapter.setRecyclerListener(new RecyclerListener() {
                @Override
                public void recycrleListener(View view, int postion) {
                    if (listener != null) {
                        listener.recycrleListener(view, childPosition);
                    }
                }
            });

            imageSelectGridAdapter.setRecyclerImageListener(new RecyclerListener() {
                @Override
                public void recycrleListener(View view, int postion) {
                    // A tap on an image's delete control asks for confirmation first. Any other
                    // tap opens a preview of the whole grid.
                    if (view.getId() == R.id.ll_delete) { //删除
                        DialogUtils.newInstance(activity);
                        DialogUtils.exitDialog("确定要删除该图片吗?", new DialogCallback() {
                            @Override
                            public void onSuccess() {
                                // The image name is read from the grid list when the user
                                // confirms, using the position that was tapped.
                                deleteImage(imageSelectGridAdapter.getDataList().get(postion), imageSelectGridAdapter, childPosition, postion);
                            }
                        });
                    } else { //放大
                        List<LocalMedia> localMediaList = new ArrayList<>();
                        for (int i = 0; i < imageSelectGridAdapter.getDataList().size(); i++) {
                            LocalMedia localMedia = new LocalMedia();
                            // Each preview path is the server base URL, then the image path, then
                            // the stored name. The preview opens at the tapped image.
                            localMedia.setPath(Http.basesUrl + ImageApi.ImageUrl + imageSelectGridAdapter.getDataList().get(i));
                            localMediaList.add(localMedia);
                        }
                        PictureUtils.getPicture(activity, postion, localMediaList);

                    }
                }
            });
            mRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {
                @Override
                public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                    // A drag onto a row of another view type is refused, and that row keeps its
                    // place.
                    if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                        return false;
                    }
                    // 得到当拖拽的viewHolder的Position
                    int fromPosition = srcHolder.getAdapterPosition();
                    // 拿到当前拖拽到的item的viewHolder
                    int toPosition = targetHolder.getAdapterPosition();
                    // Swapping in the grid's list moves the shown order. The field's imageValue is
                    // brought up to date only when the drag ends.
                    Collections.swap(imageSelectGridAdapter.getDataList(), fromPosition, toPosition);
                    imageSelectGridAdapter.notifyItemMoved(fromPosition, toPosition);
                    return true;// 返回true表示处理了并可以换位置，返回false表示你没有处理不可以换位置。
                }

                @Override
                public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                }
            });

            mRecyclerView.setOnItemStateChangedListener(new OnItemStateChangedListener() {
                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    switch (actionState) {
                        // When the drag goes idle, imageValue is rebuilt from the grid order with
                        // a comma after every name. For example, [b, a] becomes "b,a,", which the
                        // next bind splits back into [b, a].
                        case OnItemStateChangedListener.ACTION_STATE_IDLE:
                            String ImageValue = "";
                            for (int i = 0; i < imageSelectGridAdapter.getDataList().size(); i++) {
                                ImageValue = ImageValue + imageSelectGridAdapter.getDataList().get(i) + ",";
                            }
                            dataList.get(childPosition).setImageValue(ImageValue);
                            break;
                    }
                }
            });

            mRecyclerView.setLongPressDragEnabled(true);//支持长按拖拽，拖拽排序
        } else {//文本输入框
            ListEditView listEditView = holder.get(R.id.item_edit);
            listEditView.setTitle(dataList.get(childPosition).getFieldName());
            // The box is always set, even to an empty string, so a reused row doesn't keep text
            // typed for another field.
            if (TextUtils.isEmpty(dataList.get(childPosition).getValue())) {
                listEditView.getEdittext().setText("");
            } else {
                listEditView.getEdittext().setText(dataList.get(childPosition).getValue());
            }
            listEditView.getEdittext().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Typed text is written into the field only when the box loses focus. Text
                    // still in a focused box is not in dataList yet.
                    if (!b) {
                        dataList.get(childPosition).setValue(listEditView.getInputText());
                    }
                }
            });

        }


    }

    /**
     * 删除图片
     */
    public void deleteImage(String imageName, ImageSelectGridAdapter adapter, int index, int position) {
        // An empty name returns at once, and no request is made.
        if (TextUtils.isEmpty(imageName)) {
            return;
        }
        // The server delete runs first. The local list and imageValue change only when it
        // succeeds, so a failed request leaves the grid as it was.
        ImageApi.deleteSingleImage(imageName, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // Removes by the position tapped before the dialog, then joins the rest again with
                // trailing commas. For example, [a, b, c] with position 1 becomes [a, c] and then
                // "a,c,".
                dataList.get(index).getList().remove(position);
                String ImageValue = "";
                for (int i = 0; i < dataList.get(index).getList().size(); i++) {
                    ImageValue = ImageValue + dataList.get(index).getList().get(i) + ",";
                }
                dataList.get(index).setImageValue(ImageValue);
                adapter.notifyDataChanged();
            }

            @Override
            public void onError(int errorCode, String msg) {
                // On failure only a toast is shown, and the image stays in place.
                XToastUtils.toast("图片删除失败");
            }
        });
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        super.onBindFooterViewHolder(holder, groupPosition);
        // This form's footer offers only the complete button, so the add row in the shared footer
        // layout is hidden.
        holder.get(R.id.ll_add).setVisibility(View.GONE);
        holder.get(R.id.rb_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.recycrleListener(view, groupPosition);
                }
            }
        });
        // After the button loses focus it stops being focusable in touch mode. A view that is
        // focusable in touch mode takes focus on the first tap instead of acting on it, so this
        // makes later taps count as clicks again.
        holder.get(R.id.rb_complete).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    holder.get(R.id.rb_complete).setFocusableInTouchMode(false);
                }
            }
        });

    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        super.onBindHeaderViewHolder(holder, groupPosition);
        // An empty name or time leaves the header row's default text in place.
        if (!TextUtils.isEmpty(name)) {
            ((ListDefaultView) holder.get(R.id.ll_name)).setContentText(name);
        }
        if (!TextUtils.isEmpty(time)) {
            ((ListDefaultView) holder.get(R.id.ll_time)).setContentText(TimeUtils.changeDateFormat(time, "yyyy年MM月dd日"));
        }
        holder.get(R.id.ll_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.recycrleListener(view, groupPosition);
                }
            }
        });

        holder.get(R.id.ll_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.recycrleListener(view, groupPosition);
                }
            }
        });

        FlowTagLayout flowlayout_display = holder.get(R.id.flowlayout_display);
        // A new tag adapter is made on each bind, and the tags are filled again from the labels
        // JSON.
        FlowTagAdapter flowTagAdapter = new FlowTagAdapter(activity);
        flowlayout_display.setAdapter(flowTagAdapter);
        List<LabelEntity> labelEntityList = new Gson().fromJson(labels, new TypeToken<List<LabelEntity>>() {
        }.getType());
        // A non-empty list hides the text_content placeholder and shows the tags. An empty or null
        // list does the reverse and clears any tags left over from an earlier bind.
        if (labelEntityList != null && labelEntityList.size() > 0) {//显示标签
            holder.setVisible(R.id.text_content, View.GONE);
            holder.setVisible(R.id.ll_flowTaglayout, View.VISIBLE);
            flowTagAdapter.clearAndAddTags(labelEntityList);
        } else {
            holder.setVisible(R.id.text_content, View.VISIBLE);
            holder.setVisible(R.id.ll_flowTaglayout, View.GONE);
            flowlayout_display.clearTags();
        }

        holder.get(R.id.ll_lable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.recycrleListener(view, groupPosition);
                }
            }
        });


        // Touching a tag is reported as a tap on the ll_lable row, so the caller handles it like
        // any tap on the labels row.
        flowTagAdapter.setCallBack(new FlowTagCallBack() {
            @Override
            public void onTouchEvent(MotionEvent motionEvent, int itemPosition) {
                if (listener != null) {
                    listener.recycrleListener(holder.get(R.id.ll_lable), groupPosition);
                }
            }
        });

    }

    @Override
    public int getChildLayout(int viewType) {
        // Must stay in step with getChildViewType, and an unknown type falls back to the text
        // layout in both.
        if (viewType == textType) {
            return R.layout.item_case_text;
        } else if (viewType == singleType) {
            return R.layout.item_case_single;
        } else if (viewType == multipleType) {
            return R.layout.item_case_multiple;
        } else if (viewType == imageType) {
            return R.layout.item_case_image;
        } else {
            return R.layout.item_case_text;
        }
    }


    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.add_case_header_view;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return R.layout.case_base_footer_view;
    }

    /**
     * Every group gets both a header and a footer, so they show even when the form has no fields.
     */
    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

}

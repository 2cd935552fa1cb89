/*
 * Editing screen for a single template field: text, single choice, multiple choice or image,
 * picked by the "type" extra. For the two choice types it shows the incoming comma-separated
 * options in a list where they can be added and deleted. Pressing complete checks for a name, and
 * for at least one option on choice types. It then returns the title, options and, when editing,
 * the id and order, using result code type + 10 for CaseBaseActivity.onActivityResult.
 */
package com.selvovan.casebook.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvovan.casebook.R;
import com.selvovan.casebook.adapter.CaseBaseSelectorAdapter;
import com.selvovan.casebook.base.BaseActivity;
import com.selvovan.casebook.listener.DialogCallback;
import com.selvovan.casebook.listener.RecyclerListener;
import com.selvovan.casebook.utils.DialogUtils;
import com.selvovan.casebook.utils.XToastUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择内容
 */
public class CaseBaseSelectorActivity extends BaseActivity {

    /**
     * The type code: 1 single, 2 multiple, 3 image. Any other value, including the default 0,
     * shows the text-input screen.
     */
    private int flag ;

    @BindView(R.id.et_notice)
    EditText etNotice;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_image_tip)
    TextView tvImageTip;

    private CaseBaseSelectorAdapter adapter;

    private List<String> list = new ArrayList<>();

    private String options;

    private String filedName;

    private int id;

    private int orderPosition;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_case_base_selector);
    }

    @Override
    public void initView() {

        flag = getIntent().getIntExtra("type", 0);

        // Order of the field being edited. It stays 0 for new fields, where the caller computes
        // the order itself.
        orderPosition = getIntent().getIntExtra("orderPosition", 0);

        setBackgroundColor("#FFFFFF");
        if (flag == 1 || flag == 2) {
            setNaviTitle((flag == 1 ? "单项选择" : "多项选择"), true, "#333333");
            recycler.setLayoutManager(new LinearLayoutManager(this));

            adapter = new CaseBaseSelectorAdapter(this);

            //因为这里可能是传参，所以获取到参数之后可以为集合赋值

            options = getIntent().getStringExtra("options");

            // A null or empty options string leaves the list empty. Otherwise "A,B" becomes the
            // two entries A and B.
            if (!TextUtils.isEmpty(options)) {

                list = new ArrayList<>(Arrays.asList(options.split(",")));

            }

            adapter.setDataList(list);
            recycler.setAdapter(adapter);

            adapter.setListener(new RecyclerListener() {
                @Override
                public void recycrleListener(View view, int position) {
                    switch (view.getId()) {
                        case R.id.iv_delete: {
                            DialogUtils.newInstance(CaseBaseSelectorActivity.this);
                            DialogUtils.exitDialog("确定要删除该选项吗?", new DialogCallback() {
                                @Override
                                public void onSuccess() {

                                    adapter.getDataList().remove(position);
                                    adapter.notifyChildrenInserted(0);
                                    adapter.notifyDataChanged();
                                }
                            });
                        }
                        break;

                        case R.id.ll_add: {
                            //添加子项
                            if (adapter.getDataList().size() > 20) {
                                XToastUtils.toast("新增选项已达到上线");
                            } else {
                                addItem();
                            }
                            break;
                        }

                    }
                }
            });
        } else if (flag == 3) {
            setNaviTitle("图片上传", true, "#333333");
            tvImageTip.setVisibility(View.VISIBLE);
        } else {

            setNaviTitle("文本输入", true, "#333333");
        }


        filedName = getIntent().getStringExtra("filedName");

        // An id of 0 means the field is new. Any other value is sent back so the caller updates
        // the field instead of adding one.
        id = getIntent().getIntExtra("id", 0);

        // When editing, the field name box is filled in; for new fields it stays blank.
        if (!TextUtils.isEmpty(filedName)) {
            etNotice.setText(filedName);
        }

    }


    private void addItem() {
        new MaterialDialog.Builder(this)
                .title("请输入")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("请输入选项名称", "", false, new MaterialDialog.InputCallback() {
                    // Nothing happens while typing; the text is read from the input box when the
                    // positive button is pressed.
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                })
                .inputRange(1,20)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // The option is appended to the adapter's data list and then shown by
                        // refreshing the adapter.
                        adapter.getDataList().add(dialog.getInputEditText().getText().toString());
                        adapter.notifyChildrenInserted(0);
                        adapter.notifyDataChanged();
                    }
                })
                .cancelable(false)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.rb_complete)
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onViewClicked() {

        // Text and image fields send an empty options string. Choice fields send the list field
        // joined with commas, e.g. ["A","B"] becomes "A,B".
        String options = "";
        if (list != null && list.size() > 0) {

            options = String.join(",", list);

        }

        String title = etNotice.getText().toString();

        if (TextUtils.isEmpty(title)) {

            XToastUtils.toast("请输入字段名称");
        } else {

            // Choice fields need at least one option in the adapter before they can be returned.
            if ((flag == 1 || flag == 2) && (adapter.getDataList() == null || adapter.getDataList().size() == 0)) {
                XToastUtils.toast("请添加选项");
            } else {
                if (id != 0) {
                    // The result code is type + 10, e.g. multiple (2) returns 12. Only edits carry
                    // id and orderPosition; new fields leave id out, so the caller reads 0 and
                    // adds the field.
                    setResult(flag + 10, new Intent(this, CaseBaseActivity.class).putExtra("title", title).putExtra("id", id).putExtra("orderPosition", orderPosition).putExtra("options", options));
                } else {
                    setResult(flag + 10, new Intent(this, CaseBaseActivity.class).putExtra("title", title).putExtra("options", options));
                }
                finish();
            }
        }
    }
}

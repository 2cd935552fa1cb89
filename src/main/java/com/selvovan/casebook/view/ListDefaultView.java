/*
 * A list row view that inflates a title, content text and indicator image into itself, fills them
 * from XML attributes, and lets code change title, content and alignment afterwards. init must
 * finish before any setter runs, since the setters use the views bound there and the Context it
 * stores. Content from XML is shown in one gray, and content set through setContentText in
 * another.
 */
package com.selvovan.casebook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvovan.casebook.R;

public class ListDefaultView extends LinearLayout {
    @BindView(R.id.item_title)
    TextView itemTitle;
    @BindView(R.id.item_required)
    TextView itemRequired;
    @BindView(R.id.item_content)
    TextView itemContent;
    @BindView(R.id.item_indicator)
    ImageView itemIndicator;

    private Context context;

    public ListDefaultView(Context context) {
        this(context, null);
    }

    public ListDefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the row's views under this LinearLayout; binding must come after,
        // as the fields stay null until those views exist.
        layoutInflater.inflate(com.selvovan.casebook.R.layout.list_default_item, this, true);
        ButterKnife.bind(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListDefaultView);
        String content = typedArray.getString(R.styleable.ListDefaultView_ldv_content);
        String title = typedArray.getString(R.styleable.ListDefaultView_ldv_title);
        // Without the attribute the indicator is GONE, taking no space; the one-argument
        // constructor passes null attrs, so title and content stay empty.
        boolean isVisibility = typedArray.getBoolean(R.styleable.ListDefaultView_ldv_indicator, false);
        typedArray.recycle();

        itemTitle.setText(title);
        itemIndicator.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        itemContent.setText(content);
        itemContent.setTextColor(context.getColor(R.color.colorgray9));
    }

    public void setTitle(String value) {
        itemTitle.setText(value);
    }

    public void setTitleColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // an empty one.
        itemTitle.setTextColor(Color.parseColor(color));
    }

    public void setContentText(String value) {
        itemContent.setText(value);
        itemContent.setTextColor(context.getColor(R.color.colorgray6));
    }

    public void setContentRight() {
        itemContent.setGravity(Gravity.RIGHT);
    }
}

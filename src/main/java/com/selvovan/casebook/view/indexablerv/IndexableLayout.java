/*
 * Shows entities in a RecyclerView grouped by the first letter of their pinyin, with a title row
 * before each group and a vertical letter index bar on the right. refresh turns the adapter's data
 * into the flat rows list and rebuilds the bar in the same pass. That keeps bar child i and
 * letterPositions.get(i) pointing to the same group. RealAdapter serves rows to the RecyclerView,
 * creating and binding through the user's IndexableAdapter by row type. Touching the bar maps the
 * finger's y to a letter, scrolls that group's title to the top and, if an overlay exists, shows
 * the letter large in the center.
 */
package com.selvovan.casebook.view.indexablerv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 按拼音首字母分组的列表: 每组一个标题行, 右侧字母索引条, 触摸索引时中间显示字母
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class IndexableLayout extends FrameLayout {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;

    private RecyclerView recyclerView;
    private LinearLayout indexBar;
    private TextView overlay;
    private IndexableAdapter adapter;
    // A single instance shared across adapter changes. It reads rows, which refresh rebuilds in
    // place.
    private final RealAdapter realAdapter = new RealAdapter();
    /**
     * 1: 同一字母内按完整拼音排序; 其他: 同一字母内保持原顺序
     */
    private int compareMode;

    /**
     * 显示的行 (标题行和内容行)
     */
    private final List<Row> rows = new ArrayList<>();
    /**
     * 索引条上每个字母对应的标题行位置
     */
    private final List<Integer> letterPositions = new ArrayList<>();

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // Added first, so the index bar and any overlay added later are drawn on top of it.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indexBar = new LinearLayout(context);
        indexBar.setOrientation(LinearLayout.VERTICAL);
        indexBar.setGravity(Gravity.CENTER);
        indexBar.setPadding(dp(4), dp(4), dp(4), dp(4));
        indexBar.setOnTouchListener(new IndexBarTouchListener());
        addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    // No layout manager is set by default, and a RecyclerView without one lays out no rows, so a
    // caller must supply one.
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.setLayout(this);
        // The RecyclerView gets the internal adapter, never the user's adapter directly.
        recyclerView.setAdapter(realAdapter);
        refresh();
    }

    public void setCompareMode(int mode) {
        this.compareMode = mode;
        refresh();
    }

    /**
     * MaterialDesign 风格的提示: 圆形色块中显示当前字母
     */
    public void setOverlayStyle_MaterialDesign(int color) {
        // The overlay view is created once. Later calls only swap its colored oval background.
        if (overlay == null) {
            overlay = new TextView(getContext());
            overlay.setGravity(Gravity.CENTER);
            overlay.setTextColor(Color.WHITE);
            overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            overlay.setVisibility(GONE);
            addView(overlay, new LayoutParams(dp(70), dp(70), Gravity.CENTER));
        }
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(color);
        overlay.setBackground(background);
    }

    /**
     * 重新分组排序并刷新列表和索引条
     */
    void refresh() {
        // Nothing can be built before setAdapter. setAdapter calls refresh again once the adapter
        // is set.
        if (adapter == null) {
            return;
        }
        List<IndexableEntity> datas = adapter.getDatas();
        List<Row> entries = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            IndexableEntity entity = datas.get(i);
            String pinyin = toPinyin(entity.getFieldIndexBy());
            char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
            // Example: "张三" becomes "ZHANGSAN", grouped under Z, and "abc" becomes "ABC", grouped
            // under A. "3号" starts with '3', and an empty name has no letter, so both go under
            // "#".
            String letter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
            // Keeps i, the item's index in the adapter's list, so clicks can report where the item
            // came from.
            entries.add(new Row(letter, entity, i, pinyin));
        }
        // 稳定排序: A-Z 在前, # 最后
        Collections.sort(entries, new Comparator<Row>() {
            @Override
            public int compare(Row a, Row b) {
                int result = Integer.compare(letterOrder(a.letter), letterOrder(b.letter));
                // In mode 1, names within a letter are ordered by plain character comparison of
                // their full pinyin, for example "LI" before "LIU". Otherwise the stable sort
                // keeps their input order.
                if (result == 0 && compareMode == 1) {
                    result = a.pinyin.compareTo(b.pinyin);
                }
                return result;
            }
        });

        // The rows, the positions and the bar are cleared together so they stay in step.
        rows.clear();
        letterPositions.clear();
        indexBar.removeAllViews();
        String lastLetter = null;
        for (Row entry : entries) {
            // Sorting makes each letter one contiguous run, so every letter gets exactly one
            // title. Example: entries A, A, C give rows [A title, a1, a2, C title, c1] and
            // letterPositions [0, 3].
            if (!entry.letter.equals(lastLetter)) {
                lastLetter = entry.letter;
                letterPositions.add(rows.size());
                // A title row has a null entity, which marks its type, and -1 as its original
                // position.
                rows.add(new Row(entry.letter, null, -1, null));
                TextView letterView = new TextView(getContext());
                letterView.setText(entry.letter);
                letterView.setGravity(Gravity.CENTER);
                letterView.setTextColor(Color.parseColor("#666666"));
                letterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                letterView.setPadding(dp(4), dp(1), dp(4), dp(1));
                indexBar.addView(letterView);
            }
            rows.add(entry);
        }
        realAdapter.notifyDataSetChanged();
    }

    private static int letterOrder(String letter) {
        // 'A' maps to 0 and 'Z' to 25, and "#" gets 26, which sorts it after every letter.
        return "#".equals(letter) ? 26 : letter.charAt(0) - 'A';
    }

    /**
     * 汉字转成不带声调的拼音, 其他字符原样, 全部大写
     */
    private static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // toHanyuPinyinStringArray returns null for characters that are not Chinese. For
            // characters with several readings, the first reading is used, and the tone digits are
            // stripped.
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyins != null && pinyins.length > 0) {
                builder.append(pinyins[0].replaceAll("[0-9]", ""));
            } else {
                builder.append(c);
            }
        }
        // trim drops leading spaces so they do not decide the group. Locale.ROOT keeps
        // upper-casing the same under every device locale.
        return builder.toString().trim().toUpperCase(Locale.ROOT);
    }

    private void scrollToLetter(int index) {
        // The index is a bar child position, and refresh builds the bar and letterPositions in the
        // same order.
        int position = letterPositions.get(index);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    private int dp(int value) {
        // Same rounding as elsewhere: 4dp at density 1.5 gives 6 + 0.5, which becomes 6px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 触摸索引条: 滚动到对应字母的分组, 按住时显示提示
     */
    private class IndexBarTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int count = indexBar.getChildCount();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // The bar has no letters when there is no data, so there is nothing to scroll
                    // to.
                    if (count == 0) {
                        break;
                    }
                    // Picks the first letter whose bottom lies below the finger, or the last
                    // letter when the finger is past them all. Example: bottoms 30, 60, 90 map y
                    // 45 to index 1 and y 120 to index 2.
                    int index = count - 1;
                    for (int i = 0; i < count; i++) {
                        if (event.getY() < indexBar.getChildAt(i).getBottom()) {
                            index = i;
                            break;
                        }
                    }
                    scrollToLetter(index);
                    if (overlay != null) {
                        overlay.setText(((TextView) indexBar.getChildAt(index)).getText());
                        overlay.setVisibility(VISIBLE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (overlay != null) {
                        overlay.setVisibility(GONE);
                    }
                    break;
                default:
                    break;
            }
            // Consuming DOWN keeps the MOVE and UP events coming to this listener.
            return true;
        }
    }

    /**
     * 一行: entity 为空时是标题行
     */
    private static class Row {
        final String letter;
        final IndexableEntity entity;
        final int originalPosition;
        /**
         * Null for title rows. It is only read by the comparator, which runs before any title row
         * exists.
         */
        final String pinyin;

        Row(String letter, IndexableEntity entity, int originalPosition, String pinyin) {
            this.letter = letter;
            this.entity = entity;
            this.originalPosition = originalPosition;
            this.pinyin = pinyin;
        }
    }

    /**
     * 实际给 RecyclerView 的 adapter, 行视图交给 IndexableAdapter
     */
    private class RealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // A null entity marks a title row, matching how refresh builds the rows.
            return rows.get(position).entity == null ? TYPE_TITLE : TYPE_CONTENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return adapter.onCreateTitleViewHolder(parent);
            }
            final RecyclerView.ViewHolder holder = adapter.onCreateContentViewHolder(parent);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time because the holder is reused for
                    // other rows. NO_POSITION occurs while updates are pending.
                    int position = holder.getAdapterPosition();
                    IndexableAdapter.OnItemContentClickListener listener = adapter.getOnItemContentClickListener();
                    if (position == RecyclerView.NO_POSITION || listener == null) {
                        return;
                    }
                    Row row = rows.get(position);
                    // position counts title rows. Example: the second entity under A is at row 2,
                    // and originalPosition is its index in the setDatas list.
                    listener.onItemClick(v, row.originalPosition, position, row.entity);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (row.entity == null) {
                // A title row binds with its letter and a content row with its entity.
                adapter.onBindTitleViewHolder(holder, row.letter);
            } else {
                adapter.onBindContentViewHolder(holder, row.entity);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}

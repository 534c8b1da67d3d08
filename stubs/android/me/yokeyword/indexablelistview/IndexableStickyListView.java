// Stand-in for the indexable-list library's view (me.yokeyword.indexablelistview): a ListView of
// entries sorted into A–Z sections by the pinyin of their names (pinyin4j), with a search filter.
package me.yokeyword.indexablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndexableStickyListView extends FrameLayout {

    public interface OnItemContentClickListener {

        void onItemClick(View v, IndexEntity indexEntity);
    }

    private final ListView listView;
    private IndexableAdapter<?> adapter;
    private OnItemContentClickListener listener;
    /** Every bound entry, sorted by section then pinyin. */
    private final List<IndexEntity> entries = new ArrayList<>();
    private String searchText = "";

    public IndexableStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a plain ListView is added here, so section titles scroll away with their entries.
        // The library's view also pins the current section title at the top and shows a side
        // letter bar for jumping to a section. This stub has neither.
        listView = new ListView(context);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object row = parent.getItemAtPosition(position);
                if (listener != null && row instanceof IndexEntity) {
                    listener.onItemClick(view, (IndexEntity) row);
                }
            }
        });
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(IndexableAdapter<?> adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        showRows();
    }

    public void setOnItemContentClickListener(OnItemContentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the entries to show. A name starting with "#pinyin#" takes that pinyin and loses the
     * prefix; other names get their pinyin from pinyin4j.
     */
    public void bindDatas(List<? extends IndexEntity> datas) {
        entries.clear();
        for (IndexEntity entity : datas) {
            String name = entity.getName() == null ? "" : entity.getName();
            int end = name.startsWith("#") ? name.indexOf('#', 1) : -1;
            if (end > 0) {
                entity.setSpell(name.substring(1, end).toLowerCase());
                entity.setName(name.substring(end + 1));
            } else {
                entity.setSpell(toPinyin(name));
            }
            entries.add(entity);
        }
        Collections.sort(entries, new Comparator<IndexEntity>() {
            @Override
            public int compare(IndexEntity a, IndexEntity b) {
                // "#" sorts after "Z"
                int c = section(a).replace('#', '[').compareTo(section(b).replace('#', '['));
                if (c != 0) {
                    return c;
                }
                c = a.getSpell().compareTo(b.getSpell());
                return c != 0 ? c : a.getName().compareTo(b.getName());
            }
        });
        showRows();
    }

    /** Shows only the entries whose name or pinyin holds the text; empty text shows them all. */
    public void searchTextChange(String text) {
        searchText = text == null ? "" : text.trim().toLowerCase();
        showRows();
    }

    private void showRows() {
        if (adapter == null) {
            return;
        }
        List<Object> rows = new ArrayList<>();
        String last = null;
        for (IndexEntity entity : entries) {
            if (searchText.length() > 0 && !entity.getName().toLowerCase().contains(searchText)
                    && !entity.getSpell().contains(searchText)) {
                continue;
            }
            String section = section(entity);
            if (!section.equals(last)) {
                rows.add(section);
                last = section;
            }
            rows.add(entity);
        }
        adapter.setRows(rows);
    }

    /** "A"–"Z" from the first letter of the pinyin, "#" otherwise. */
    private static String section(IndexEntity entity) {
        String spell = entity.getSpell();
        char c = spell.length() > 0 ? Character.toUpperCase(spell.charAt(0)) : '#';
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private static String toPinyin(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}

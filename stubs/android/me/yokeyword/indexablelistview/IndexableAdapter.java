// Stand-in for the indexable-list library's adapter (me.yokeyword.indexablelistview): the rows of an
// IndexableStickyListView, a title row per letter followed by its entries; subclasses build the views.
package me.yokeyword.indexablelistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexEntity> extends BaseAdapter {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;

    /** Each row is a String (a section title) or an entry. */
    private List<Object> rows = new ArrayList<>();

    /** Makes the view of a section title row. */
    protected abstract View onCreateTitleView(ViewGroup parent);

    /** Shows the section letter ("A"–"Z" or "#") in a title row's view. */
    protected abstract void onBindTitleView(View view, String title);

    /** Makes the view of an entry row. */
    protected abstract View onCreateItemView(ViewGroup parent);

    /** Shows an entry in an entry row's view. */
    protected abstract void onBindItemView(View view, T entity);

    void setRows(List<Object> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    /** True for a section title row. */
    public boolean isTitle(int position) {
        return rows.get(position) instanceof String;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    /** A String for a title row, the entry otherwise. */
    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isTitle(position) ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isTitle(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        if (row instanceof String) {
            View view = convertView != null ? convertView : onCreateTitleView(parent);
            onBindTitleView(view, (String) row);
            return view;
        }
        View view = convertView != null ? convertView : onCreateItemView(parent);
        onBindItemView(view, (T) row);
        return view;
    }
}

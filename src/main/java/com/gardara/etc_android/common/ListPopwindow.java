/*
 * A full-width popup that wraps its height around a ListView of the given strings, using the
 * platform's one-line row layout. The listener gets the tapped row's position, which matches the
 * string's index in the list.
 */
package com.gardara.etc_android.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Popup listing the given strings, one row each; a tap goes to the listener with the row's
 * position in the list.
 */
public class ListPopwindow extends PopupWindow {

    public ListPopwindow(Activity context, List<String> list, AdapterView.OnItemClickListener itemsOnClick) {
        super(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, list));
        listView.setOnItemClickListener(itemsOnClick);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a background drawable set, lets a tap
        // outside the popup or the back key dismiss it. The white drawable also fills in behind
        // the rows.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}

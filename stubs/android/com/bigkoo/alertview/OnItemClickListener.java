// Stand-in for the AlertView library's button listener (com.bigkoo.alertview).
package com.bigkoo.alertview;

public interface OnItemClickListener {

    /** position counts the destructive buttons first, then the others; cancel is -1. */
    void onItemClick(Object o, int position);
}

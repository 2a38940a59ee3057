/*
 * A ListView subclass that adds nothing of its own; its one constructor passes the context and XML
 * attributes to ListView, so layouts can inflate it.
 */
package com.braledex.bascbloodbank;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewByRafi extends ListView {
    public ListViewByRafi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

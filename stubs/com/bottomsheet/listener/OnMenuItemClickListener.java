/*
 * Stand-in for the bottom-sheet menu library (com.bottomsheet): the callback for a tapped menu item.
 */
package com.bottomsheet.listener;

import android.view.MenuItem;

public interface OnMenuItemClickListener {
    void onItemClick(MenuItem menuItem);
}

/*
 * Stand-in for the bottom-sheet menu library (com.bottomsheet): builds a BottomSheetMenuDialog
 * with one row per visible item of a menu resource; a tapped row goes to the item listener.
 */
package com.bottomsheet;

import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bottomsheet.listener.OnMenuItemClickListener;

public class BottomSheetDialogBuilder {

    private final Context context;
    private final int theme;
    private int mode;
    private int menuRes;
    private int backgroundColorRes;
    private OnMenuItemClickListener listener;

    public BottomSheetDialogBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    /** 0 列表 */
    public BottomSheetDialogBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public BottomSheetDialogBuilder setMenu(int menuRes) {
        this.menuRes = menuRes;
        return this;
    }

    public BottomSheetDialogBuilder setBackgroundColor(int colorRes) {
        this.backgroundColorRes = colorRes;
        return this;
    }

    public BottomSheetDialogBuilder setItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public BottomSheetMenuDialog createDialog() {
        BottomSheetMenuDialog dialog = new BottomSheetMenuDialog(context, theme);
        LinearLayout list = new LinearLayout(context);
        // Any mode other than 0 gives a single horizontal row of equal-weight cells in this stub,
        // not the grid the library lays out.
        list.setOrientation(mode == 0 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        if (backgroundColorRes != 0) {
            list.setBackgroundColor(context.getResources().getColor(backgroundColorRes));
        }
        Menu menu = new PopupMenu(context, new View(context)).getMenu();
        new MenuInflater(context).inflate(menuRes, menu);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(context);
            // Only the item's title is shown here; the library also draws the item's icon.
            row.setText(item.getTitle());
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        dialog.setContentView(list);
        return dialog;
    }
}

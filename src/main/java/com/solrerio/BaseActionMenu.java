/*
 * Items are collected with add before show. Each show builds a fresh vertical list of rows and
 * puts it in a focusable PopupWindow dropped under the anchor. A row tap closes the popup and then
 * tells the item-click listener. The dismiss listener hears every close of the popup. Both
 * listener fields are read when the event fires, so they can be set or replaced after show.
 */
package com.solrerio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that drops down from a button: one row per item, text after icon; choosing a row
 * closes the menu and tells the listener the row's position and the item's id.
 */
public class BaseActionMenu {
    public interface OnItemClickListener {
        void onItemClick(BaseActionMenu menu, int position, int itemId);
    }

    protected final Context context;
    /**
     * The order of this list is the row order and the position passed to the listener.
     */
    protected final List<MenuItemModel> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Null until the first show; dismiss uses it.
     */
    private PopupWindow popup;

    public BaseActionMenu(Context context) {
        this.context = context;
    }

    public void add(MenuItemModel item) {
        items.add(item);
    }

    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void show(View anchor) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i < items.size(); i++) {
            // Copied to finals so each row's click listener keeps its own index and item.
            final int position = i;
            final MenuItemModel item = items.get(i);
            TextView row = new TextView(context);
            row.setText(item.getDisplayName());
            row.setTextColor(item.isActive() ? 0xFF222222 : 0xFF999999);
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setPadding(32, 24, 32, 24);
            // An item with its own background also takes its own text colour resource, overriding
            // the active or inactive colour set above; items with backgroundRes 0 keep that
            // colour.
            if (item.backgroundRes != 0) {
                row.setBackgroundResource(item.backgroundRes);
                row.setTextColor(context.getResources().getColor(item.textColorRes));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is closed before the item-click listener is called.
                    dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(BaseActionMenu.this, position, item.getId());
                    }
                }
            });
            list.addView(row);
        }
        // The last argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        // Does nothing before the first show or when the popup is already closed.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener onDismissListener;

    /** Told when the shown menu closes, by a choice or a tap outside it. */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}

/*
 * One menu row inflated from menu_item_row, showing an item's caption and icon and keeping the
 * MenuItem it shows so a click handler can read it back.
 */
package com.zenvetec.snooker.gui.menu;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetec.snooker.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.menu_item_row)
public class MenuItemView extends LinearLayout{

    @ViewById
    protected TextView caption;

    @ViewById
    protected ImageView icon;

    public MenuItem getMenuItem() {
        return menuItem;
    }

    private MenuItem menuItem;

    public MenuItemView(Context context) {
        super(context);
    }

    /**
     * Needs caption and icon bound first; the item is stored before the views change, and both
     * setters take the resource ids held by the enum.
     */
    public void populate(MenuItem menuItem)
    {
        this.menuItem = menuItem;
        caption.setText(menuItem.getCaption());
        icon.setImageResource(menuItem.getIcon());
    }

}

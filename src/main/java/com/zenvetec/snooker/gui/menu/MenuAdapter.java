/*
 * RecyclerView adapter that lists the menu entries allowed in the current app mode, one
 * MenuItemView row per entry. All rows share one click listener, which posts a MenuSelectedEvent
 * for the row's item on the main bus. The item array is filled by init(), which must run before
 * the list asks for a count.
 */
package com.zenvetec.snooker.gui.menu;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.ConfigService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class MenuAdapter
    extends RecyclerView.Adapter<MenuAdapter.ViewHolder>
{

    private static final String TAG = MenuAdapter.class.getSimpleName();
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    @Bean
    BusService busService;

    @Bean
    ConfigService configService;

    /*============================ OnClickListener ===========================================*/
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cast holds because this listener is attached only to MenuItemView rows in
            // onCreateViewHolder.
            MenuItemView itemView = (MenuItemView)view;
            Log.d(TAG, "onclick " + itemView.getMenuItem());
            // Selection is announced on the bus rather than handled here, so the adapter itself
            // performs no navigation.
            busService.getMainBus().post(new MenuSelectedEvent(itemView.getMenuItem()));
        }
    };
    /*============================ MENU ITEMS ================================================*/
    private MenuItem[] menuItems;

    @AfterViews
    public void init() {
        // Reads the app mode once; a later mode change shows up only if init() runs again, for
        // example when MenuAdapter_ is told the view changed.
        menuItems = MenuItem.getForAppMode(configService.getAppMode());
    }

    /**
     * Package-private, so code outside this package cannot construct the adapter directly.
     */
    MenuAdapter() {
    }

    /*============================ OVERRIDES =================================================*/
    @Override
    public MenuAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ITEM) {
            // The row is built and then given the shared click listener before being wrapped in a
            // holder.
            MenuItemView itemView = MenuItemView_.build(viewGroup.getContext());
            itemView.setOnClickListener(menuClickListener);
            return new MenuAdapter.ViewHolder(itemView, viewType);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MenuAdapter.ViewHolder holder, int position) {
        // position runs from 0 to getItemCount()-1, so it always indexes inside menuItems.
        holder.populateMenuItem(menuItems[position]);
    }

    @Override
    public int getItemCount() {
        return menuItems.length;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }
    /*============================ HOLDER ====================================================*/
    public static class ViewHolder
        extends RecyclerView.ViewHolder {

        MenuItemView menuItemView;

        /**
         * Only a TYPE_ITEM holder gets menuItemView, and populateMenuItem relies on it being set.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_ITEM) {
                menuItemView = (MenuItemView)itemView;
            }
        }

        public void populateMenuItem(MenuItem menuItem) {
            menuItemView.populate(menuItem);
        }
    }
}

/*
 * Enum of navigation menu entries, each pairing a caption string resource with an icon drawable
 * resource. getForAppMode decides which entries the menu shows for an AppMode, and in what order.
 */
package com.zenvetec.snooker.gui.menu;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.services.util.AppMode;

public enum MenuItem {
    MY_PROFILE(R.string.menu_my_profile, R.drawable.ic_player),
    NEW_MATCH(R.string.menu_new_match, R.drawable.ic_play),
    MATCHES(R.string.menu_matches, R.drawable.ic_calendar),
    PLAYERS(R.string.menu_players, R.drawable.ic_players),
    OPPONENTS(R.string.menu_opponents, R.drawable.ic_players),
    TRAININGS(R.string.menu_training, R.drawable.ic_prize),
    ABOUT(R.string.menu_about, R.drawable.ic_about),
    UPGRADE(R.string.menu_upgrade, R.drawable.ic_unlock),
    EXPORT(R.string.menu_export, R.drawable.ic_about),
    QUIT(R.string.menu_quit, R.drawable.ic_action_exit);



    private final int caption;
    private final int icon;

    MenuItem(int caption, int icon) {
        this.caption = caption;
        this.icon = icon;
    }
    public int getCaption() {
        return caption;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Returns a new array on each call. PRO and FREE share the same eight entries; CLUB gets
     * seven, with PLAYERS in place of MY_PROFILE and OPPONENTS. Any other mode falls through to
     * values(), all ten entries in declaration order, which is the only list that contains ABOUT.
     */
    public static MenuItem[] getForAppMode(AppMode appMode) {
        switch (appMode) {
            case PRO:
            case FREE:
                return new MenuItem[] {
                        MY_PROFILE,
                        NEW_MATCH,
                        MATCHES,
                        OPPONENTS,
                        TRAININGS,
                        UPGRADE,
                        EXPORT,
                        QUIT
                };
            case CLUB:
                return new MenuItem[] {
                        NEW_MATCH,
                        MATCHES,
                        PLAYERS,
                        TRAININGS,
                        UPGRADE,
                        EXPORT,
                        QUIT
                };
        }
        return MenuItem.values();
    }


}

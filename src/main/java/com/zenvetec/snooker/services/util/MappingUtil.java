/*
 * Groups static helpers that take a source and a destination of the same domain type (match,
 * frame, table, player), plus replaceIds for a frame event; as written, each leaves its arguments
 * unchanged.
 */
package com.zenvetec.snooker.services.util;

import com.zenvetec.snooker.domain.FrameEventModelM;
import com.zenvetec.snooker.domain.FrameModelM;
import com.zenvetec.snooker.domain.MatchModelM;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.domain.Table;

public class MappingUtil {

    public static void map(MatchModelM source, MatchModelM destination) {

    }

    public static void replaceIds(FrameEventModelM frameEventModelM) {

    }

    public static void map(FrameModelM source, FrameModelM destination) {
    }

    public static void map(Table source, Table destination) {
    }

    public static void map(Player source, Player destination) {
    }
}

/*
 * Declares one query for whether the match is online, plus eleven no-argument menu callbacks such
 * as undo, foul, share and resign.
 */
package com.zenvetec.snooker.gui.play;

public interface MatchMenuListener
{
	boolean isMatchOnline();

	void onMatchHistory();

	void onMenuResignFrame();

	void onMenuResignMatch();

	void onMenuUndo();

	void onMenuFreeBall();

	void onMenuFoul();

	void onMenuShare();

	void onAbout();

	void onMenuStatistics();

	void onMenuGoOnline();

	void onMenuGoOffline();
}

/*
 * Copies selected fields from one match, frame or frame-event model onto another of the same type,
 * changing the first argument in place; a match's frames are not copied.
 */
package com.cylarex.snooker.util;

import com.cylarex.snooker.model.FrameEventModel;
import com.cylarex.snooker.model.FrameModel;
import com.cylarex.snooker.model.MatchModel;
import com.cylarex.snooker.model.Player;

public class DomainMapper {
	
	public static void map(MatchModel matchDb, MatchModel match){
		matchDb.setDate(match.getDate());
		matchDb.setCompleted(match.isCompleted());
		matchDb.setFrameCount(match.getFrameCount());
		// Players and results are copied per side, Player.ONE then Player.TWO.
		matchDb.setPlayer(Player.ONE, match.getPlayer(Player.ONE));
		matchDb.setPlayer(Player.TWO, match.getPlayer(Player.TWO));
		matchDb.setResult(Player.ONE, match.getResult(Player.ONE));
		matchDb.setResult(Player.TWO, match.getResult(Player.TWO));
		matchDb.setStarted(match.isStarted());
		matchDb.setWinner(match.getWinner());		
	}
	
	/**
	 * Only completion, both results and the winner are copied for a frame.
	 */
	public static void map(FrameModel frameDb, FrameModel frame){
		frameDb.setCompleted(frame.isCompleted());
		frameDb.setResult(Player.ONE, frame.getResult(Player.ONE));
		frameDb.setResult(Player.TWO, frame.getResult(Player.TWO));
		frameDb.setWinner(frame.getWinner());
	}

	
	public static void map(FrameEventModel frameEventDb, FrameEventModel frameEvent){
		// The ball list and its stored count are copied separately, so the target gets whatever
		// count the source held.
		frameEventDb.setBallsPotted(frameEvent.getBallsPotted());
		frameEventDb.setBallsPottedCount(frameEvent.getBallsPottedCount());
		frameEventDb.setDate(frameEvent.getDate());
		frameEventDb.setInColors(frameEvent.isInColors());
		frameEventDb.setOpen(frameEvent.isOpen());
		frameEventDb.setPlayerScored(frameEvent.getPlayerScored());
		frameEventDb.setScore(frameEvent.getScore());
		frameEventDb.setShotTime(frameEvent.getShotTime());
		frameEventDb.setType(frameEvent.getType());
	}

}

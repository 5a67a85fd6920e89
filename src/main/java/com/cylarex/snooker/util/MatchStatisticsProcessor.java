/*
 * Accumulates per-player statistics from a match's frame events into a MatchStatistics, which may
 * be passed in to add to earlier totals. BREAK events add points, pots, an average shot time,
 * break-band counts and a top-five list; FOUL events credit points to the scorer and a foul to the
 * opponent; other event types change nothing.
 */
package com.cylarex.snooker.util;

import com.cylarex.snooker.model.FrameEventModel;
import com.cylarex.snooker.model.FrameEventModel.Type;
import com.cylarex.snooker.model.FrameModel;
import com.cylarex.snooker.model.MatchModel;
import com.cylarex.snooker.util.MatchStatistics.PlayerMatchStatistics;

import java.util.Collections;

public class MatchStatisticsProcessor {

	public static MatchStatistics calculateStatistics(MatchModel matchModel){
		return calculateStatistics(matchModel, new MatchStatistics());
	}
	
	public static MatchStatistics calculateStatistics(MatchModel matchModel, MatchStatistics matchStatistics){	
		for (FrameModel modelFrame : matchModel.getFrames()) {
			calculateStatistics(modelFrame, matchStatistics);
		}
		
		return matchStatistics;
	
	}
	
	public static MatchStatistics calculateStatistics(FrameModel modelFrame, MatchStatistics matchStatistics){	
		for (FrameEventModel event : modelFrame.getFrameEvents()) {
			PlayerMatchStatistics statisticsFrame = matchStatistics.getPlayer(event.getPlayerScored());

			if(event.getType() == Type.BREAK){
				statisticsFrame.addPoints(event.getScore());
				// Running average: getPots is still the old total here, as pots are updated below;
				// 4 pots at 2.0 plus a 6 shot time over 2 balls gives 14/6 = 2.33.
				statisticsFrame.setAvaragePotTime((statisticsFrame.getAvaragePotTime()*statisticsFrame.getPots() + event.getShotTime())/(statisticsFrame.getPots()+event.getBallsPottedCount()));
				statisticsFrame.setPots(statisticsFrame.getPots() + event.getBallsPotted().size());
				// Bands are cumulative, so a 55 break counts in 10, 20 and 50.
				if(event.getScore() >= 10){
					statisticsFrame.setBreaksMore10(statisticsFrame.getBreaksMore10()+1);
				}
				if(event.getScore() >= 20){
					statisticsFrame.setBreaksMore20(statisticsFrame.getBreaksMore20()+1);
				}
				if(event.getScore() >= 50){
					statisticsFrame.setBreaksMore50(statisticsFrame.getBreaksMore50()+1);
				}
				if(event.getScore() >= 70){
					statisticsFrame.setBreaksMore70(statisticsFrame.getBreaksMore70()+1);
				}
				if(event.getScore() >= 100){
					statisticsFrame.setBreaksMore100(statisticsFrame.getBreaksMore100()+1);
				}
				
				
				if(event.getScore() >= statisticsFrame.getHighestBreak()){
					statisticsFrame.setHighestBreak(event.getScore());
				}
				// Fills up to five entries, kept in descending order.
				if(statisticsFrame.getHighestBreaks().size() < 5){
					statisticsFrame.getHighestBreaks().add(event.getScore());
					Collections.sort(statisticsFrame.getHighestBreaks(), Collections.reverseOrder());
				}
				else if(statisticsFrame.getHighestBreaks().get(4) < event.getScore()){
					int i = 4;
					// Walks i down from 3 to the first entry at least as large: for 80, 60, 40,
					// 30, 20 and a 50 it stops at 60, so 50 goes in at index 2.
					while(!((--i < 0) || ((i <= statisticsFrame.getHighestBreaks().size()-1) && (statisticsFrame.getHighestBreaks().get(i) >= event.getScore())))){
					}
					// The break goes below that entry, and the smallest of the six drops out.
					statisticsFrame.getHighestBreaks().add(i + 1, event.getScore());
					statisticsFrame.getHighestBreaks().remove(5);
				}
			}
			
			if(event.getType() == Type.FOUL){
				statisticsFrame.addPoints(event.getScore());
				PlayerMatchStatistics statisticsFrameOther = matchStatistics.getPlayer(event.getPlayerScored().getOponent());
				statisticsFrameOther.setFauls(statisticsFrameOther.getFauls()+1);
				statisticsFrame.setFaulPoints(statisticsFrame.getFaulPoints()+ event.getScore());
			}
			
		}
		
		return matchStatistics;

	}

}

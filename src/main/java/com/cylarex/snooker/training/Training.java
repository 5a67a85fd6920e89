/*
 * Runs a snooker practice drill: each shot goes to registerPot, a null ball meaning a miss, and is
 * stored as a frame event on the TrainingM while the Table tracks the balls left in the current
 * attempt. Clear and static drills grow one open BREAK event until a miss or a cleared table
 * closes it; success/fail drills add one closed event per shot. Stats are recomputed after each
 * shot, and undo replays the last attempt on a fresh table. The ModelFactory must be set first, as
 * new events come from it.
 */
package com.cylarex.snooker.training;

import com.zenvetec.snooker.domain.FrameEventModelM;
import com.zenvetec.snooker.domain.TrainingDefinitionM;
import com.zenvetec.snooker.domain.TrainingM;
import com.cylarex.snooker.Ball;
import com.cylarex.snooker.FrameEventHelper;
import com.cylarex.snooker.Table;
import com.cylarex.snooker.model.FrameEventModel;
import com.cylarex.snooker.model.FrameEventModel.Type;
import com.cylarex.snooker.model.ModelFactory;
import com.cylarex.snooker.util.PotPossibilities;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public class Training {
	private ModelFactory modelFactory;
	TrainingM training;
	/**
	 * Replaced by resetTable, so a Table got earlier from getTable goes stale.
	 */
	Table table;
	
	int currentSuccessStreak;
	
	private Training(TrainingM training) {
		this.training = training;
		resetTable();
	}
	
	
	/**
	 * Attempts equal the event count, so in a clear drill a whole break is one attempt.
	 */
	public void registerPot(Ball ball) {
		switch (training.getTrainingDefinition().getTypeEnum()) {
		case CLEAR:
			handlePotClear(ball, false);
			break;
		case SUCCESS_FAIL:
			handlePotSuccessFail(ball);
			break;
		case STATIC:
			handlePotClear(ball, true);
			break;
		}
		
		recalculateStats();
		training.setAttempts(training.getFrameEventModelMList().size());
			 
	}
	
	
	/**
	 * Takes back the last shot: the last ball potted, or the miss that ended the last attempt. The
	 * last attempt is played again without it, so the table and the stats follow.
	 */
	public void undo() {
		List<FrameEventModelM> events = training.getFrameEventModelMList();
		if (events.isEmpty()) {
			return;
		}
		// Only an event with an id is passed to the factory for removal.
		FrameEventModelM last = events.remove(events.size() - 1);
		if (last.getId() != null) {
			modelFactory.removeFrameEvent(last);
		}
		// Rebuilds the last attempt on a fresh table from all but its last ball; registerPot opens
		// a new event, as the one before is closed or absent.
		resetTable();
		List<Ball> balls = last.getBallsPotted();
		for (int i = 0; i < balls.size() - 1; i++) {
			registerPot(balls.get(i));
		}
		Ball lastBall = balls.isEmpty() ? null : balls.get(balls.size() - 1);
		// A closed attempt of a clear or static drill ended with a miss, unless its last ball was the black that cleared the table.
		if (lastBall != null && !last.isOpen() && training.getTrainingDefinition().getTypeEnum() != TrainingDefinitionM.Type.SUCCESS_FAIL
				&& !(lastBall == Ball.BLACK && table.getReds() == 0 && table.getColorRemained() == Ball.BLACK)) {
			registerPot(lastBall);
		}
		// Replays can only raise the longest streak, so it is rebuilt here: balls 2, 0, 3, 1 give
		// runs 1, 0, 1, 2, so 2.
		int streak = 0;
		training.setSuccessStreak(0);
		for (FrameEventModelM event : events) {
			streak = event.getBallsPotted().isEmpty() ? 0 : streak + 1;
			training.setSuccessStreak(Math.max(streak, training.getSuccessStreak()));
		}
		recalculateStats();
	}

	private void handlePotClear(Ball ball, boolean isStatic) {
		FrameEventModel model = getlastEvent();
		// Once reds are gone the current event is flagged as in the colours.
		if(table.getReds() == 0 && model != null) {
			model.setInColors(true);
		}
		// An open break grows with each pot; a null ball closes it and resets the table.
		if(model != null && model.getType() == Type.BREAK && model.isOpen()) {
			if(ball != null) {
				FrameEventHelper.pot(getlastEvent(), ball);
				table.pot(ball);
			}
			else {
				//mark missed
				FrameEventHelper.setOpen(model, false);
				resetTable();
			}
		}
		else {
			// Starts a new attempt, closing any earlier BREAK so only the newest event is open.
			if(getlastEvent() != null && getlastEvent().getType() == Type.BREAK) {
				FrameEventHelper.setOpen(getlastEvent(), false);
			}
			FrameEventModelM newEvent = (FrameEventModelM) modelFactory.createFrameEvent();
			newEvent.setType(Type.BREAK);
			if(ball != null) {
				FrameEventHelper.pot(newEvent, ball);
				if(!isStatic) {
					table.pot(ball);
				}
				FrameEventHelper.setOpen(newEvent, true);
			}
			else {
				// A miss with no break running adds an empty closed event, a failed attempt.
				FrameEventHelper.setOpen(newEvent, false);
				resetTable();
			}
			if(table.getReds() == 0) {
				newEvent.setInColors(true);
			}
			training.getFrameEventModelMList().add(newEvent);
		}
		
		List<Ball> ballsPotted = getlastEvent().getBallsPotted();
		int size = ballsPotted.size();
		// A yellow potted right after a red, while green is next, puts yellow back as the next
		// colour.
		if(size > 1 && ballsPotted.get(size - 1) == Ball.YELLOW 
				&& ballsPotted.get(size - 2) == Ball.RED
				&& table.getColorRemained() == Ball.GREEN) {
			table.setColorRemained(Ball.YELLOW);
		}
		
		// A cleared table closes the break and sets a new rack, so the next pot opens a new event.
		if(table.isCleared() && getlastEvent().getType() == Type.BREAK) {
			FrameEventHelper.setOpen(getlastEvent(), false);
			resetTable();
		}
	}

	/**
	 * Only clear drills start with the definition's reds.
	 */
	public void resetTable() {
		table = new Table();
		TrainingDefinitionM trainingDefinition = training.getTrainingDefinition();
		if(trainingDefinition.getTypeEnum() == TrainingDefinitionM.Type.CLEAR){
			table.setReds(trainingDefinition.getReds());
		}else{
			table.setReds(0);
		}
	}


	/**
	 * Each event's score is its own score, its ball count, or 100 for a hit and 0 for a miss, by
	 * score type.
	 */
	public void recalculateStats() {
		float averageScore = 0;
		long topScore = 0;
		float potEfficiency = 0;
		
		float breaksScore = 0;
		int totalBallsPotted = 0;
		for(FrameEventModelM frame : training.getFrameEventModelMList()) {
			int score = 0;
			switch (training.getTrainingDefinition().getScoreTypeEnum()) {
			case BREAK:
				score = frame.getScore();
				breaksScore += score;
				break;
			case BALLS:
				score = frame.getBallsPotted().size();
				breaksScore += score;
				break;
			case SUCCESS_PERCENT:
				score = frame.getBallsPotted().size() > 0 ? 100 : 0;
				
				breaksScore += score;
				break;
			}
			totalBallsPotted += frame.getBallsPotted().size();
			
			if (score > topScore)
				topScore = score;
		}

		if (!training.getFrameEventModelMList().isEmpty()) {
			// Float division: 7 balls over 3 events gives 2.33.
			potEfficiency = ((float) totalBallsPotted / training.getFrameEventModelMList().size());
		}
		averageScore = breaksScore / training.getFrameEventModelMList().size();
		
		// Top score becomes the hit rate: 3 hits in 4 events give 75.
		if(training.getTrainingDefinition().getScoreTypeEnum() == TrainingDefinitionM.ScoreType.SUCCESS_PERCENT){
			topScore = (long) averageScore;
		}
		
		training.setAverageScore(averageScore);
		training.setAttempts(training.getFrameEventModelMList().size());
		training.setTopScore(topScore);
		training.setPotEfficiency(potEfficiency);
		calculateStreak();
	}


	
	/**
	 * The average is updated before the add, so size counts earlier events: 0.5 over 2 events plus
	 * a hit gives (0.5*2+1)/3 = 0.67; recalculateStats in registerPot then overwrites it.
	 */
	private void handlePotSuccessFail(Ball ball) {
		List<FrameEventModelM> frameEventModelMList = getTraining().getFrameEventModelMList();
		FrameEventModelM newEvent = (FrameEventModelM) modelFactory.createFrameEvent();
		newEvent.setType(Type.BREAK);
		newEvent.setOpen(false);
		if(ball != null) {
			FrameEventHelper.pot(newEvent, ball);
			training.setAverageScore(((training.getAverageScore()*frameEventModelMList.size()) + 1)/(frameEventModelMList.size()+1));
		}else {
			training.setAverageScore(((training.getAverageScore()*frameEventModelMList.size()) + 0)/(frameEventModelMList.size()+1));			
		}
		frameEventModelMList.add(newEvent);
			
	}


	/**
	 * Counts back from the newest event while each is a BREAK with a ball; balls 2, 0, 1, 3 give
	 * 2. The longest streak is only raised.
	 */
	private void calculateStreak() {
		List<FrameEventModelM> frameEventModelMList = getTraining().getFrameEventModelMList();

		currentSuccessStreak = 0;
		for(int i = frameEventModelMList.size() - 1; i >= 0; i--) {
			if(frameEventModelMList.get(i).getType() == Type.BREAK  && frameEventModelMList.get(i).getBallsPotted().size() > 0 ) {
				currentSuccessStreak++;
			}
			else {
				break;
			}
		}
		
		if(currentSuccessStreak > training.getSuccessStreak()) {
			training.setSuccessStreak(currentSuccessStreak);
		}
	}


	public FrameEventModel getlastEvent() {
		return getTraining().getFrameEventModelMList().size() == 0 ? null :
				getTraining().getFrameEventModelMList().get(getTraining().getFrameEventModelMList().size() - 1);
	}
	
	public TrainingM getTraining() {
		return training;
	}
	

	public void setModelFactory(ModelFactory modelFactory) {
		this.modelFactory = modelFactory;
	}
	
	public Table getTable() {
		return table;
	}
	
	/**
	 * Null only when the type matches none of the three cases.
	 */
	public PotPossibilities getCurrentPotPossibilities() {
		switch (training.getTrainingDefinition().getTypeEnum()) {
		case CLEAR:
			return getCurrentPotPossibilitiesClear();
		case SUCCESS_FAIL:
			return getCurrentPotPossibilitiesSuccessFail();
		case STATIC:
			return getCurrentPotPossibilitiesStatic();
		}
		return null;
	}


	/**
	 * In an open break the last pot picks the next ball; otherwise a red while reds remain, then
	 * the colours in order.
	 */
	public PotPossibilities getCurrentPotPossibilitiesClear() {
		FrameEventModel model = getlastEvent();
		if(model != null && model.getType() == Type.BREAK && model.isOpen()) {
			Ball lastPot = FrameEventHelper.getLastPot(model);
			if(model.isOpen() && model.isInColors() && table.getReds() == 0 &&  lastPot != null && lastPot.getType() == Ball.Type.COLOR) {
				return new PotPossibilities(table.getColorRemained());
			}
			else if(FrameEventHelper.isOpen(model) && lastPot != null && lastPot.getType() == Ball.Type.COLOR && !(model.getScore() == 1 && FrameEventHelper.isFreeBall(model))) {
				return PotPossibilities.RED;
			}
			else if(FrameEventHelper.isOpen(model) && ((lastPot != null && lastPot.getType() == Ball.Type.RED) || (model.getScore() == 1 && FrameEventHelper.isFreeBall(model)))) {
				return PotPossibilities.COLOR;
			}
			else if(!FrameEventHelper.isOpen(model) && table.getReds() == 0) {
				return new PotPossibilities(table.getColorRemained());
			}
		}
		if(table.getReds() == 0) {
			return new PotPossibilities(table.getColorRemained());
		}
		return PotPossibilities.RED;
	}


	public PotPossibilities getCurrentPotPossibilitiesSuccessFail() {
		return getCurrentPotPossibilitiesStatic();
	}


	/**
	 * Colours are comma-separated numbers for Ball.getByValue; a non-integer part makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public PotPossibilities getCurrentPotPossibilitiesStatic() {
		List<Ball> list = new ArrayList<>();
		String[] parts = training.getTrainingDefinition().getColors().split(",");
		for (String string : parts) {
			list.add(Ball.getByValue(Integer.parseInt(string)));
		}
		return new PotPossibilities(list);
	}
	
	public List<Ball> getCurrentBreakBalls(){
		FrameEventModel model = getlastEvent();
		if(model != null && model.isOpen()) {
			return model.getBallsPotted();
		}
		return Lists.newArrayList();
	}
	
	public int getLongestStreak() {
		return training.getSuccessStreak();
	}
	
	public int getCurrentStrek() {
		return currentSuccessStreak;
	}
	
	/**
	 * A whole clear-drill break counts as one correct shot.
	 */
	public int getCorrectShots() {
		int s = 0;
		for(FrameEventModelM model : training.getFrameEventModelMList()) {
			if(!model.getBallsPotted().isEmpty()) {
				s++;
			}
		}
		return s;
	}
	
	
	/**
	 * build makes an empty TrainingM when none is given.
	 */
	public static class Builder{

		TrainingM model;
		private ModelFactory modelFactory;

		public Training build() {
			if(model == null){
				model = new TrainingM();
			}
			Training training = new Training(model);
			training.setModelFactory(modelFactory);
			return training;
		}

		public Builder withModel(TrainingM model) {
			this.model = model;
			return this;
		}

		public Builder withModelFactory(ModelFactory modelFactory) {
			this.modelFactory = modelFactory;
			return this;
		}

	}
}

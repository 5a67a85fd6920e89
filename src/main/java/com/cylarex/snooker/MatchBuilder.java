package com.cylarex.snooker;

import com.cylarex.snooker.model.MatchModel;
import com.cylarex.snooker.model.ModelFactory;

/**
 * Builds a Match over a new or a stored match model; a stored one is replayed from its events.
 */
public class MatchBuilder {
    private MatchModel matchModel;
    private ModelFactory modelFactory;

    public MatchBuilder matchModel(MatchModel matchModel) {
        this.matchModel = matchModel;
        return this;
    }

    public MatchBuilder modelFactory(ModelFactory modelFactory) {
        this.modelFactory = modelFactory;
        return this;
    }

    /**
     * Set both fields first; the Match constructor reads the model's frames straight away.
     */
    public Match build() {
        return new Match(matchModel, modelFactory);
    }
}

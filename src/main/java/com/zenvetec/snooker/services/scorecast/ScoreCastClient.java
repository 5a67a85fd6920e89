package com.zenvetec.snooker.services.scorecast;

import com.zenvetec.snooker.services.scorecast.dto.ScoreCastCreatedDTO;
import com.zenvetec.snooker.services.scorecast.dto.ScoresDTO;

import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * The ScoreCast backend. The root URL is empty: ServiceLocatorInterceptor puts the backend URL in
 * front of each path when the request is sent.
 */
@Rest(rootUrl = "", converters = { GsonHttpMessageConverter.class }, interceptors = { ServiceLocatorInterceptor.class })
public interface ScoreCastClient {

    // The enum constant goes into the path, for example /authorize/TRIAL.
    @Post("/authorize/{period}")
    String authorize(@Path ScoreCastPeriodType period);

    // Sent with no body. The returned DTO is read with Gson.
    @Post("/scores")
    ScoreCastCreatedDTO createScores();

    // The id fills the path. The scores are sent as a Gson-written JSON body.
    @Post("/scores/{id}")
    void postScores(@Path String id, @Body ScoresDTO scores);
}

/*
 * Implements ScoreCastClient on a single RestTemplate. Each method joins rootUrl to its path,
 * fills the {placeholders} from a map and sends a POST. Bodies and responses go only through Gson.
 * Every request passes through ServiceLocatorInterceptor_, which is where the path gets its
 * backend address, so these calls depend on that interceptor being the only one set.
 */
package com.zenvetec.snooker.services.scorecast;

import android.content.Context;

import com.zenvetec.snooker.services.scorecast.dto.ScoreCastCreatedDTO;
import com.zenvetec.snooker.services.scorecast.dto.ScoresDTO;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class ScoreCastClient_
    implements ScoreCastClient
{

    private Context context_;
    private String rootUrl;
    private RestTemplate restTemplate;

    public ScoreCastClient_(Context context) {
        context_ = context;
        // Left empty, so paths such as "/scores" stay relative until the interceptor completes
        // them.
        rootUrl = "";
        restTemplate = new RestTemplate();
        // The default converters are removed, so Gson alone reads and writes every body.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // A fresh list replaces any default interceptors, so the locator interceptor is the only
        // one.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(ServiceLocatorInterceptor_.getInstance_(context_));
    }

    @Override
    public String authorize(ScoreCastPeriodType period) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        // The enum's name fills the path. For example, TRIAL sends "/authorize/TRIAL".
        urlVariables.put("period", period);
        return restTemplate.exchange(rootUrl.concat("/authorize/{period}"), HttpMethod.POST, null, String.class, urlVariables).getBody();
    }

    @Override
    public ScoreCastCreatedDTO createScores() {
        // No request entity is passed, so the POST has no body, and the reply is read as a
        // ScoreCastCreatedDTO.
        return restTemplate.exchange(rootUrl.concat("/scores"), HttpMethod.POST, null, ScoreCastCreatedDTO.class).getBody();
    }

    @Override
    public void postScores(String id, ScoresDTO scores) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("id", id);
        // The headers are empty, so the Gson converter sets the content type when it writes the
        // scores.
        HttpHeaders httpHeaders = new HttpHeaders();
        HttpEntity<ScoresDTO> requestEntity = new HttpEntity<ScoresDTO>(scores, httpHeaders);
        // The response type is null, so any reply body is not read.
        restTemplate.exchange(rootUrl.concat("/scores/{id}"), HttpMethod.POST, requestEntity, null, urlVariables);
    }

}

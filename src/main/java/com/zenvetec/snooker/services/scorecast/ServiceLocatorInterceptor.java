/*
 * Spring request interceptor that turns each request's relative URI into a full one by prefixing
 * the configured backend URL. It also adds the stored token as a bearer header.
 */
package com.zenvetec.snooker.services.scorecast;

import com.zenvetec.snooker.services.ConfigService;

import java.io.IOException;
import java.net.URI;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.support.HttpRequestWrapper;

@EBean(scope = EBean.Scope.Singleton)
public class ServiceLocatorInterceptor implements ClientHttpRequestInterceptor {

    @Bean
    ConfigService configService;

    @Override
    public ClientHttpResponse intercept(final HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        // getURI reads the backend URL on every call, so a changed URL applies to the next
        // request. A request path /a becomes the backend URL followed by /a.
        HttpRequestWrapper wrapper = new HttpRequestWrapper(request) {
            @Override
            public URI getURI() {
                return URI.create(configService.getScoreCastBackendUrl() + request.getURI().toString());
            }
        };
        // Once authorize has stored a token, it goes with each request as a bearer token.
        if (configService.getScoreCastToken() != null) {
            wrapper.getHeaders().set("Authorization", "Bearer " + configService.getScoreCastToken());
        }
        // The wrapper replaces the original request, so later steps see the full URI and the added
        // header.
        return execution.execute(wrapper, body);
    }
}

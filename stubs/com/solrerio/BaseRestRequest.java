package com.solrerio;

import com.ua.zenvenix.UaException;
import com.ua.zenvenix.authentication.AuthenticationManager;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the fitness web SDK's base of a REST request, which no registry serves: fetch GETs
 * getFetchUrl of a reference with the kept token and reads the answer with the parser. Creating
 * is not in this stand-in (nothing creates), so its two writers are taken and not kept.
 */
public abstract class BaseRestRequest<T> {
    protected final UrlProvider urlProvider;
    private final AuthenticationManager authenticationManager;
    private final Parser<T> parser;

    public BaseRestRequest(RequestContext requestContext, AuthenticationManager authenticationManager, UrlProvider urlProvider, Parser<T> parser, Object createWriter, Object updateWriter) {
        this.authenticationManager = authenticationManager;
        this.urlProvider = urlProvider;
        this.parser = parser;
    }

    public abstract URL getCreateUrl();

    public abstract URL getFetchUrl(Result request);

    public T fetch(Result request) throws UaException {
        String answer = authenticationManager.send(getFetchUrl(request), null);
        return parser.parse(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8)));
    }
}

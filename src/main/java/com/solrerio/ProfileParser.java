/*
 * Turns a JSON response stream into a Response of NamedItem. Gson reads the stream as a
 * ProfileResponse, and ProfileResponse.toResult converts that. Gson parse failures are rethrown as
 * UaException, so callers handle one checked type.
 */
package com.solrerio;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.ua.zenvenix.UaException;

import java.io.InputStream;
import java.io.InputStreamReader;

public class ProfileParser implements Parser<Response<NamedItem>> {
    public final Gson gson;

    public ProfileParser(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Response<NamedItem> parse(InputStream responseStream) throws UaException {
        try {
            // InputStreamReader without a charset decodes with the platform default charset, and
            // the stream is not closed here.
            JsonReader reader = new JsonReader(new InputStreamReader(responseStream));
            ProfileResponse response = gson.fromJson(reader, ProfileResponse.class);
            return ProfileResponse.toResult(response);
        } catch (JsonParseException e) {
            throw new UaException(e);
        }
    }
}

package com.solrerio;

import com.google.gson.JsonParseException;
import com.ua.zenvenix.UaException;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Turns a JSON response stream into a Response of NamedItem by way of ProfileResponse.
 */
public class ProfileParser implements Parser<Response<NamedItem>> {
    public final GsonHelper gson;

    public ProfileParser(GsonHelper gson) {
        this.gson = gson;
    }

    @Override
    public Response<NamedItem> parse(InputStream responseStream) throws UaException {
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(responseStream));
            ProfileResponse response = gson.fromJson(reader, ProfileResponse.class);
            return ProfileResponse.toResult(response);
        } catch (JsonParseException e) {
            throw new UaException(e);
        }
    }
}

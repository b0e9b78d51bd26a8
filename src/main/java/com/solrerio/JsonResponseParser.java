/*
 * Reads a JSON response stream with the supplied Gson into a ResponseEntityJson and converts it to
 * a ResponseEntityImpl.
 */
package com.solrerio;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.ua.zenvenix.UaException;

import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonResponseParser implements Parser<ResponseEntity> {
    public Gson gson;

    public JsonResponseParser(Gson gson) {
        this.gson = gson;
    }

    @Override
    public ResponseEntityImpl parse(InputStream inputStream) throws UaException {
        try {
            return ResponseEntityJson.toEntity((ResponseEntityJson) this.gson.fromJson(new JsonReader(new InputStreamReader(inputStream)), ResponseEntityJson.class));
        } catch (JsonParseException e) {
            throw new UaException(e);
        }
    }
}

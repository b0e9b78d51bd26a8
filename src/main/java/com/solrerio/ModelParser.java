/*
 * Contract that builds a JsonModel from a JSONObject within a ParserContext.
 */
package com.solrerio;

import org.json.JSONException;
import org.json.JSONObject;

public interface ModelParser {
    JsonModel parse(ParserContext context, JSONObject json) throws JSONException;
}

/*
 * Parses a user reply body with Gson into MFUser, whose field names must match the JSON keys.
 */
package com.evlaria.frameworks.profile.response;

import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.MFUser;
import com.google.gson.Gson;

public class MFUserResponse extends MFResponse {
    public MFUser user;

    @Override
    public void parse(String body) {
        user = new Gson().fromJson(body, MFUser.class);
    }
}

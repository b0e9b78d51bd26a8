package com.solrerio;

import android.os.Bundle;

public class WxAuthResponse extends le2 {
    public String token;
    public String state;

    public WxAuthResponse() {
    }

    /**
     * Fills token and state from the bundle; either stays null when its key is absent.
     */
    public WxAuthResponse(Bundle bundle) {
        a(bundle);
    }

    @Override
    public int a() {
        return 1;
    }

    @Override
    public void a(Bundle bundle) {
        super.a(bundle);
        token = bundle.getString("_wxapi_sendauth_resp_token");
        state = bundle.getString("_wxapi_sendauth_resp_state");
        bundle.getString("_wxapi_sendauth_resp_url");
        bundle.getString("_wxapi_sendauth_resp_lang");
        bundle.getString("_wxapi_sendauth_resp_country");
    }
}

/*
 * Auth response for the SDK's send-auth flow that reads base fields first, then keeps only token
 * and state from the Bundle.
 */
package com.solrerio;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WxAuthResponse extends BaseResp {
    public String token;
    public String state;

    public WxAuthResponse() {
    }

    public WxAuthResponse(Bundle bundle) {
        fromBundle(bundle);
    }

    @Override
    public int getType() {
        // Type code 1 marks this response kind for the SDK.
        return 1;
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        token = bundle.getString("_wxapi_sendauth_resp_token");
        state = bundle.getString("_wxapi_sendauth_resp_state");
        bundle.getString("_wxapi_sendauth_resp_url");
        bundle.getString("_wxapi_sendauth_resp_lang");
        bundle.getString("_wxapi_sendauth_resp_country");
    }

    @Override
    public boolean checkArgs() {
        return true;
    }
}

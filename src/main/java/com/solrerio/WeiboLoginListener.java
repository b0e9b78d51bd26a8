/*
 * Callbacks for a Weibo login outcome: cancellation, completion with a Bundle, or an SDK
 * exception.
 */
package com.solrerio;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboLoginListener {
    void onCancel();

    void onComplete(Bundle bundle);

    void onWeiboException(WeiboException weiboException);
}

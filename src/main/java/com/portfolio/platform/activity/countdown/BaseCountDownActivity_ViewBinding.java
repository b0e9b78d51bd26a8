/*
 * Assigns the activity's button and switch fields from R.id.btn_countdown and R.id.sw_countdown in
 * the given root view, and clears them again on unbind.
 */
package com.portfolio.platform.activity.countdown;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.chaps.connected.R;
import butterknife.internal.Utils;

public class BaseCountDownActivity_ViewBinding<T extends BaseCountDownActivity> implements Unbinder {
    public T target;

    public BaseCountDownActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.btnCountdown = Utils.findRequiredViewAsType(view, R.id.btn_countdown, "field 'btnCountdown'", ImageView.class);
        t.swCountdown = Utils.findRequiredViewAsType(view, R.id.sw_countdown, "field 'swCountdown'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            // A second unbind fails here, because the first one already nulled the target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.btnCountdown = null;
        t.swCountdown = null;
        this.target = null;
    }
}

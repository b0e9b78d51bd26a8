/*
 * Wires the not-now and allow buttons to cancel and enableNotification, each through a debouncing
 * click listener. Both views must exist when the binding is built. unbind detaches both listeners
 * and drops every reference; a second unbind throws because target is already null.
 */
package com.portfolio.platform.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaps.connected.R;

public class StayMotivatedActivity_ViewBinding<T extends StayMotivatedActivity> implements Unbinder {

    public T target;
    public View cancelButton;

    public View allowButton;

    public StayMotivatedActivity_ViewBinding(final T target, View viewArr) {
        this.target = target;

        cancelButton = Utils.findRequiredView(viewArr, R.id.btNotNow, "method 'cancel'");
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancel(view);
            }

        });
        allowButton = Utils.findRequiredView(viewArr, R.id.btAllow, "method 'enableNotification'");
        allowButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.enableNotification(view);
            }

        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target serves as the bound flag: null means unbind has already run.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {

            cancelButton.setOnClickListener(null);
            cancelButton = null;
            allowButton.setOnClickListener(null);
            allowButton = null;
            this.target = null;
        }
    }
}

/*
 * Binds the extra third gender button on top of the base sign-up bindings. The constructor
 * requires the view to exist and routes its debounced clicks to onGenderClick. unbind clears the
 * base bindings first, then detaches this listener and drops the reference.
 */
package com.portfolio.platform.activity;

import android.view.View;

import com.chaps.connected.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SignUpActivity_ViewBinding<T extends SignUpActivity> extends BaseSignUpActivity_ViewBinding<T> {

    public View signUpOtherView;

    public SignUpActivity_ViewBinding(final T target, View source) {
        super(target, source);

        signUpOtherView = Utils.findRequiredView(source, R.id.bt_sign_up_other, "method 'onGenderClick'");
        signUpOtherView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onGenderClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        super.unbind();

        signUpOtherView.setOnClickListener(null);
        signUpOtherView = null;
    }
}

/*
 * ButterKnife binding: the constructor looks up btn_ok in the given view as a required Button and
 * stores it on the activity, and unbind clears that field, throwing if it is called a second time.
 */
package com.portfolio.platform.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaps.connected.R;

public class ContactEmailRemindActivity_ViewBinding<T extends ContactEmailRemindActivity> implements Unbinder {
    public T target;

    public ContactEmailRemindActivity_ViewBinding(T t, View view) {
        this.target = t;

        t.btnOk = Utils.findRequiredViewAsType(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.btnOk = null;

        this.target = null;
    }
}

/*
 * Wires the onboarding panel's views to LinkOnboardingModeFragment. Four display views are stored
 * in its fields, and three views get listeners that forward to its methods. The OK and close views
 * share the single onClick handler, and the do-not-show switch forwards every change to its
 * checked state. unbind clears those fields and listeners, and a second call throws.
 */
package com.portfolio.platform.ui.link;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.chaps.connected.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LinkOnboardingModeFragment_ViewBinding<T extends LinkOnboardingModeFragment> implements Unbinder {
    public T target;
    /**
     * The fragment has no fields for these three views, so they are kept here as plain views only
     * so unbind can reach them.
     */
    public View doNotShowSwitch;
    public View okButton;
    public View closeButton;

    public LinkOnboardingModeFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.ivDeviceImage = Utils.findRequiredViewAsType(source, R.id.iv_device_image, "field 'ivDeviceImage'", ImageView.class);
        target.vUnderline = Utils.findRequiredView(source, R.id.v_underline_line, "field 'vUnderline'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        // The switch is found as a plain view and cast to CompoundButton to attach a check
        // listener, so the view for this id must be a CompoundButton or a ClassCastException
        // follows.
        View view = Utils.findRequiredView(source, R.id.sc_do_not_show_message, "method 'onCheckedChanged'");
        this.doNotShowSwitch = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onClick'");
        this.okButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed along, but the fragment's onClick closes whichever
                // view it is.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        this.closeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.ivDeviceImage = null;
        target.vUnderline = null;
        target.tvTitle = null;
        target.tvDescription = null;
        ((CompoundButton) this.doNotShowSwitch).setOnCheckedChangeListener(null);
        this.doNotShowSwitch = null;
        this.okButton.setOnClickListener(null);
        this.okButton = null;
        this.closeButton.setOnClickListener(null);
        this.closeButton = null;
        // Cleared last, so a repeat unbind is caught by the null check above.
        this.target = null;
    }
}

/*
 * Connects the fragment's view fields to an inflated layout and clears them again. The constructor
 * looks up each view by id in source and stores it on target. unbind then nulls the same fields
 * and drops target.
 */
package com.portfolio.platform.activity.assign.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.chaps.connected.R;
import butterknife.internal.Utils;
import com.portfolio.platform.view.ButtonFeatureView;

public class AssignFeatureToWatchFragment_ViewBinding<T extends AssignFeatureToWatchFragment> implements Unbinder {
    public T target;

    public AssignFeatureToWatchFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup is a required lookup: a missing id or the wrong view type fails here, and
        // the quoted field name goes into the error message.
        target.tvDefaultSetup = Utils.findRequiredViewAsType(source, R.id.tv_default_setup, "field 'tvDefaultSetup'", TextView.class);
        target.btnClose = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose'");
        target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
        target.btnHelp = Utils.findRequiredView(source, R.id.btn_help, "field 'btnHelp'");
        target.btnTopButton = Utils.findRequiredViewAsType(source, R.id.btn_top_button, "field 'btnTopButton'", ButtonFeatureView.class);
        target.btnMiddleButton = Utils.findRequiredViewAsType(source, R.id.btn_middle_button,
                "field 'btnMiddleButton'", ButtonFeatureView.class);
        target.btnBottomButton = Utils.findRequiredViewAsType(source, R.id.btn_bottom_button,
                "field 'btnBottomButton'", ButtonFeatureView.class);
        target.rlMappingWatch = Utils.findRequiredViewAsType(source, R.id.rl_mappings_watch, "field 'rlMappingWatch'",
                RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because target is cleared at the end, a second unbind throws instead of quietly running
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the fields lets the fragment outlive its view hierarchy without holding on to
        // the old views.
        target.tvDefaultSetup = null;
        target.btnClose = null;
        target.ivDevice = null;
        target.btnHelp = null;
        target.btnTopButton = null;
        target.btnMiddleButton = null;
        target.btnBottomButton = null;
        target.rlMappingWatch = null;

        this.target = null;
    }
}

/*
 * Dashboard variant that sets the disabled alpha and restyles the list when it is turned on or
 * off. The event handlers only call the parent methods. They are redeclared with @Subscribe
 * because Otto looks for handler annotations only on the registered class itself.
 */
package com.portfolio.platform.activity.secondtimezone;

import com.chaps.connected.R;
import com.squareup.otto.Subscribe;
import com.solrerio.GetSecondTimezoneCompleteEvent;
import com.solrerio.SecondTimeZoneDashboardActivity2;
import com.solrerio.SetSecondTimezoneCompleteEvent;

public class SecondTimeZoneDashboardActivity extends SecondTimeZoneDashboardActivity2 {

    @Override
    public float getDisabledAlpha() {
        return 0.4f;
    }

    @Subscribe
    @Override
    public void onGetSecondTimezoneComplete(GetSecondTimezoneCompleteEvent event) {
        super.onGetSecondTimezoneComplete(event);
    }

    @Subscribe
    @Override
    public void onSetSecondTimezoneComplete(SetSecondTimezoneCompleteEvent event) {
        super.onSetSecondTimezoneComplete(event);
    }

    @Override
    public void setListEnabled(boolean enabled) {
        super.setListEnabled(enabled);
        // The list itself stays fully opaque, and only the items fade. Example: when disabled,
        // items use the 0.4 alpha and the disabled radio drawables; when enabled, they use 1 and
        // the enabled drawables.
        this.recyclerView.setAlpha(1f);
        this.adapter.setItemAlpha(!enabled ? this.getDisabledAlpha() : 1f);
        this.adapter.setInsideDrawable(enabled ? R.drawable.radio_button_inside_shape_enabled : R.drawable.radio_button_inside_shape_disabled);
        this.adapter.setOutsideDrawable(enabled ? R.drawable.radio_button_outside_shape_enabled : R.drawable.radio_button_outside_shape_disabled);
    }
}

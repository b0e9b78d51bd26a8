/*
 * Binds eight text views of the weekly sleep history screen into the fields of the given fragment,
 * and clears them again on unbind. The constructor needs the already inflated root view, since
 * every lookup searches under it. unbind may run only once, because it marks itself spent by
 * dropping the target.
 */
package com.portfolio.platform.fragment.sleep;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.chaps.connected.R;
import butterknife.internal.Utils;

public class WeeklyHistorySleepFragment_ViewBinding<T extends WeeklyHistorySleepFragment> implements Unbinder {
    public T target;

    /**
     * Each lookup fails with an error naming the quoted field if the id is absent under source or
     * the view is not a TextView, so a layout mismatch shows up at bind time.
     */
    public WeeklyHistorySleepFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.tvDateWeekName = Utils.findRequiredViewAsType(source, R.id.tv_date_week_name, "field 'tvDateWeekName'", TextView.class);
        target.tvDateWeekInfo = Utils.findRequiredViewAsType(source, R.id.tv_date_week_info, "field 'tvDateWeekInfo'", TextView.class);
        // The lowest, average and highest figures live in the layout's generic columns 1, 2 and 3.
        target.tvLowestValue = Utils.findRequiredViewAsType(source, R.id.textViewValueColumn1, "field 'tvLowestValue'", TextView.class);
        target.tvLowestUnit = Utils.findRequiredViewAsType(source, R.id.textViewUnitColumn1, "field 'tvLowestUnit'", TextView.class);
        target.tvAverageValue = Utils.findRequiredViewAsType(source, R.id.textViewValueColumn2, "field 'tvAverageValue'", TextView.class);
        target.tvAverageUnit = Utils.findRequiredViewAsType(source, R.id.textViewUnitColumn2, "field 'tvAverageUnit'", TextView.class);
        target.tvHighestValue = Utils.findRequiredViewAsType(source, R.id.textViewValueColumn3, "field 'tvHighestValue'", TextView.class);
        target.tvHighestUnit = Utils.findRequiredViewAsType(source, R.id.textViewUnitColumn3, "field 'tvHighestUnit'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.tvDateWeekName = null;
        target.tvDateWeekInfo = null;
        target.tvLowestValue = null;
        target.tvLowestUnit = null;
        target.tvAverageValue = null;
        target.tvAverageUnit = null;
        target.tvHighestValue = null;
        target.tvHighestUnit = null;
        this.target = null;
    }
}

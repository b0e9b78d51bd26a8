package com.portfolio.platform.fragment.sleep;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.chaps.connected.R;
import com.solrerio.ViewFinder;

public class WeeklyHistorySleepFragment_ViewBinding<T extends WeeklyHistorySleepFragment> implements Unbinder {
    public T target;

    public WeeklyHistorySleepFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.tvDateWeekName = ViewFinder.findRequiredViewAsType(source, R.id.tv_date_week_name, "field 'tvDateWeekName'", TextView.class);
        target.tvDateWeekInfo = ViewFinder.findRequiredViewAsType(source, R.id.tv_date_week_info, "field 'tvDateWeekInfo'", TextView.class);
        target.tvLowestValue = ViewFinder.findRequiredViewAsType(source, R.id.textViewValueColumn1, "field 'tvLowestValue'", TextView.class);
        target.tvLowestUnit = ViewFinder.findRequiredViewAsType(source, R.id.textViewUnitColumn1, "field 'tvLowestUnit'", TextView.class);
        target.tvAverageValue = ViewFinder.findRequiredViewAsType(source, R.id.textViewValueColumn2, "field 'tvAverageValue'", TextView.class);
        target.tvAverageUnit = ViewFinder.findRequiredViewAsType(source, R.id.textViewUnitColumn2, "field 'tvAverageUnit'", TextView.class);
        target.tvHighestValue = ViewFinder.findRequiredViewAsType(source, R.id.textViewValueColumn3, "field 'tvHighestValue'", TextView.class);
        target.tvHighestUnit = ViewFinder.findRequiredViewAsType(source, R.id.textViewUnitColumn3, "field 'tvHighestUnit'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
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

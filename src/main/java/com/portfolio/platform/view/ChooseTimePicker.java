/*
 * Builds a value picker, a unit picker and a Done button in code. setup fills them from one of two
 * unit lists, chosen by type, and Done reports the chosen value and unit. The stored type decides
 * which of the listener's two unit arguments carries the picked unit; the other is 0.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.chaps.connected.R;

/**
 * A count and its unit, picked together; Done hands them to the listener. The units are those of
 * how long (type 1) or of how often (type 0), whichever setup gives.
 */
public class ChooseTimePicker extends LinearLayout {
    public interface OnDoneListener {
        void onDone(int value, int howLongUnit, int howOftenUnit, int type);
    }

    /**
     * Range min..max, set by setup.
     */
    private final NumberPicker valuePicker;
    /**
     * Runs 0..n-1 over the plural unit names, and its value is the unit index that Done reports.
     */
    private final NumberPicker unitPicker;
    private OnDoneListener listener;
    private int type;

    public ChooseTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        valuePicker = new NumberPicker(context);
        valuePicker.setId(R.id.picker_value);
        unitPicker = new NumberPicker(context);
        unitPicker.setId(R.id.picker_unit);
        Button done = new Button(context);
        done.setId(R.id.picker_done);
        done.setText(R.string.done);
        // With no listener set, the tap does nothing.
        done.setOnClickListener(v -> {
            if (listener != null) {
                int unit = unitPicker.getValue();
                // Type 1 puts the unit into howLongUnit and 0 into howOftenUnit; any other type
                // does the reverse. For example, type 0 with unit index 2 reports (value, 0, 2,
                // 0).
                listener.onDone(valuePicker.getValue(), type == 1 ? unit : 0, type == 1 ? 0 : unit, type);
            }
        });
        addView(valuePicker);
        addView(unitPicker);
        addView(done);
    }

    public int getType() {
        return type;
    }

    public void setListener(OnDoneListener listener) {
        this.listener = listener;
    }

    public void setup(int max, int min, String[] singleHowLongUnits, String[] pluralHowLongUnits,
                      String[] singleHowOftenUnits, String[] pluralHowOftenUnits, int type, int value,
                      int howLongUnit, int howOftenUnit) {
        this.type = type;
        valuePicker.setMinValue(min);
        valuePicker.setMaxValue(max);
        valuePicker.setValue(value);
        // The plural list of the chosen kind supplies the names shown.
        String[] units = type == 1 ? pluralHowLongUnits : pluralHowOftenUnits;
        // Cleared first so that changing the range is never checked against the previous, possibly
        // shorter name list.
        unitPicker.setDisplayedValues(null);
        unitPicker.setMinValue(0);
        unitPicker.setMaxValue(units.length - 1);
        unitPicker.setDisplayedValues(units);
        // The unit index must lie in 0..units.length-1 of the list just set.
        unitPicker.setValue(type == 1 ? howLongUnit : howOftenUnit);
    }
}

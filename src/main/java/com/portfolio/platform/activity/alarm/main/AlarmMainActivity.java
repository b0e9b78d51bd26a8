/*
 * Lists the stored alarms as lines of time and on/off state, or shows a no-alarms message when the
 * store has none.
 */
package com.portfolio.platform.activity.alarm.main;

import android.os.Bundle;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.model.Alarm;
import com.solrerio.AppComponent;
import com.solrerio.BaseActivity;

import java.util.Locale;

/**
 * The watch's alarms (its serial is EXTRA_DEVICE_ID): each one's time and whether it is on.
 */
public class AlarmMainActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_main);
        StringBuilder text = new StringBuilder();
        for (Alarm alarm : AppComponent.getInstance().getAlarmStore().getAllAlarms()) {
            // The minute of the day splits into a 24-hour time: 450 gives 450/60 = 7 and 450%60 =
            // 30, printed as 07:30; Locale.US keeps the digits ASCII.
            text.append(String.format(Locale.US, "%02d:%02d %s\n", alarm.getMinuteOfDay() / 60, alarm.getMinuteOfDay() % 60,
                    getString(alarm.isActive() ? R.string.alarm_on : R.string.alarm_off)));
        }
        ((TextView) findViewById(R.id.tv_alarms)).setText(text.length() == 0 ? getString(R.string.no_alarms) : text.toString().trim());
    }
}

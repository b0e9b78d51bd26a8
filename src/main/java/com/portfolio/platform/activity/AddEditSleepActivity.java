/*
 * Adds a sleep session to the day of startTime, or updates an existing one, from a bed-time picker
 * and a wake-up picker. Both picker times are placed on startTime's date, and a bed time not
 * before the wake-up time is moved to the previous evening. On save, the matching session from the
 * provider is updated, or a new one is built. It is then stored, an upload is started, and the
 * caller gets the new start/end in milliseconds plus the position it passed in.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import com.chaps.connected.R;
import com.portfolio.platform.model.AlarmSleepData;
import com.portfolio.platform.service.UploadSleepSessionIntentService;
import com.solrerio.BaseActivity;
import com.solrerio.ProviderManager;
import com.solrerio.wearables.fsl.sleep.MFSleepSession;
import com.solrerio.wearables.fsl.sleep.SleepProvider;

import java.util.Calendar;

/**
 * Adds a sleep session to the day of startTime, or edits one of its sessions: the bed and wake-up
 * times (a bed time after the wake-up time is the evening before). Save keeps it, sends it to the
 * server and answers with the session and its position.
 */
public class AddEditSleepActivity extends BaseActivity {
    /**
     * The day being edited, in epoch milliseconds. timeOnDay takes its date, and the provider
     * lookup of the day's sessions uses it too.
     */
    private long startTime;
    /**
     * Set only in edit mode. Its start time in milliseconds is the key used in save() to find the
     * session to update.
     */
    private AlarmSleepData editedData;
    private TimePicker startPicker;
    private TimePicker endPicker;

    public static void startForAdd(Activity activity, long startTime, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AddEditSleepActivity.class).putExtra("startTime", startTime), requestCode);
    }

    public static void startForEdit(Activity activity, AlarmSleepData data, int position, long startTime, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AddEditSleepActivity.class).putExtra("startTime", startTime)
                .putExtra("alarm_sleep_data", data).putExtra("position", position), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_sleep);
        // Falls back to now when the caller gave no day.
        startTime = getIntent().getLongExtra("startTime", System.currentTimeMillis());
        editedData = (AlarmSleepData) getIntent().getSerializableExtra("alarm_sleep_data");
        startPicker = (TimePicker) findViewById(R.id.tp_sleep_start);
        endPicker = (TimePicker) findViewById(R.id.tp_sleep_end);
        // In add mode the pickers keep whatever time they start with.
        if (editedData != null) {
            show(startPicker, editedData.getStartTime());
            show(endPicker, editedData.getEndTime());
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private static void show(TimePicker picker, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        picker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(calendar.get(Calendar.MINUTE));
    }

    /**
     * Keeps startTime's date and replaces its time with the picker's hour and minute, zeroing
     * seconds and milliseconds. For example, a picker at 07:15 on a day D gives D 07:15:00.000.
     */
    private long timeOnDay(TimePicker picker) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        calendar.set(Calendar.HOUR_OF_DAY, picker.getHour());
        calendar.set(Calendar.MINUTE, picker.getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private void save() {
        long end = timeOnDay(endPicker);
        long start = timeOnDay(startPicker);
        // A bed time at or after the wake-up time means the evening before. Bed 23:00 and wake
        // 07:00 give 23:00 D ≥ 07:00 D, so start becomes 23:00 on D-1, an 8-hour session. Equal
        // times give a 24-hour session.
        if (start >= end) {
            start -= 24 * 60 * 60 * 1000L;
        }
        SleepProvider provider = ProviderManager.getSleepProvider();
        MFSleepSession session = null;
        if (editedData != null) {
            // Sessions keep their edited start in seconds, so it is scaled to milliseconds before
            // comparing. If several match, the last one wins. If none match, a new session is
            // created below.
            for (MFSleepSession daySession : provider.getSleepSessions(startTime)) {
                if (daySession.getEditedStartTime() * 1000L == editedData.getStartTime()) {
                    session = daySession;
                }
            }
        }
        if (session == null) {
            // The provider works in seconds, so both times are divided by 1000.
            session = new MFSleepSession(SleepProvider.dayOf(startTime), start / 1000L, end / 1000L);
        } else {
            session.setEditedTimes(start / 1000L, end / 1000L);
        }
        provider.saveSleepSession(session);
        // Runs after the local save so the upload includes this session.
        UploadSleepSessionIntentService.startUpload(this);
        // Position is -1 in add mode, since startForAdd puts no position in the intent.
        setResult(RESULT_OK, new Intent().putExtra("result_alarm_sleep_data", new AlarmSleepData(start, end))
                .putExtra("position", getIntent().getIntExtra("position", -1)));
        finish();
    }
}

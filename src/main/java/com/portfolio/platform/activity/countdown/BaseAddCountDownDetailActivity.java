/*
 * Edits or creates a countdown. onCreate looks up the countdown by the client id in the intent and
 * fills the name, note and end pickers from it; with no countdown it leaves the texts empty and
 * sets the end to one day from now. save() reads the pickers back into an end time, updates and
 * stores an existing countdown, or builds a new one for the active device and hands it to the
 * confirm screen. Either way, the screen then closes.
 */
package com.portfolio.platform.activity.countdown;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.AppComponent;
import com.solrerio.BaseActivity;
import com.solrerio.CountDownManager;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.solrerio.wearables.fsl.countdown.CountDownStatus;
import com.solrerio.wearables.fsl.countdown.CountDownType;

import java.util.Calendar;

/**
 * Adds a countdown (name, note, end) or edits the one whose client id it is given. A new countdown
 * goes on to ConfirmAddCountDownActivity; an edit is saved at once.
 */
public class BaseAddCountDownDetailActivity extends BaseActivity {
    public static final String COUNT_DOWN_URI = "COUNT_DOWN_URI";
    /**
     * Null when adding; save() uses this to choose between update and create.
     */
    public CountDown countDown;
    public EditText etName;
    public EditText etNote;
    public DatePicker dpEndDate;
    public TimePicker tpEndTime;

    /** Opens the screen on the countdown with this client id; null opens it empty. */
    public static void launch(Context context, String uri) {
        // NEW_TASK lets a context that is not an activity start the screen.
        context.startActivity(new Intent(context, BaseAddCountDownDetailActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(COUNT_DOWN_URI, uri));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_count_down_detail);
        etName = (EditText) findViewById(R.id.et_name);
        etNote = (EditText) findViewById(R.id.et_note);
        dpEndDate = (DatePicker) findViewById(R.id.dp_end_date);
        tpEndTime = (TimePicker) findViewById(R.id.tp_end_time);
        String uri = getIntent().getStringExtra(COUNT_DOWN_URI);
        // A client id that matches nothing also leaves countDown null, so the screen falls back to
        // adding a new countdown.
        countDown = uri == null ? null : AppComponent.getInstance().getCountDownProvider().getCountDownByClientId(uri);
        Calendar end = Calendar.getInstance();
        if (countDown != null) {
            etName.setText(countDown.getName());
            etNote.setText(countDown.getNote());
            end.setTimeInMillis(countDown.getEndedAt());
        } else {
            // The default end is tomorrow at the current time of day, so 14:05 today becomes 14:05
            // tomorrow.
            end.add(Calendar.DAY_OF_MONTH, 1);
        }
        dpEndDate.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        // TimePicker.setHour and setMinute need API level 23 or later.
        tpEndTime.setHour(end.get(Calendar.HOUR_OF_DAY));
        tpEndTime.setMinute(end.get(Calendar.MINUTE));
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    public void save() {
        Calendar end = Calendar.getInstance();
        // Seconds are set to 0 here and milliseconds on the next line, because
        // Calendar.getInstance() carries the current ones; without this, a 09:00 end would keep
        // the seconds of the moment save ran.
        end.set(dpEndDate.getYear(), dpEndDate.getMonth(), dpEndDate.getDayOfMonth(), tpEndTime.getHour(), tpEndTime.getMinute(), 0);
        end.set(Calendar.MILLISECOND, 0);
        String name = etName.getText().toString();
        String note = etNote.getText().toString();
        if (countDown != null) {
            countDown.setName(name);
            countDown.setNote(note);
            countDown.setEndedAt(end.getTimeInMillis());
            CountDownManager.saveCountDown(countDown);
        } else {
            String serial = PortfolioApp.getInstance().getActiveDeviceSerial();
            // The device and its family come from the device active at save time, which may differ
            // from the one that was active when the screen opened.
            CountDown added = new CountDown(name, CountDownType.EVENT, serial, DeviceIdentityUtils.getDeviceFamily(serial).name(),
                    end.getTimeInMillis(), CountDownStatus.ACTIVE, note);
            // The new countdown travels inside the intent, so CountDown must be Parcelable or
            // Serializable; nothing is stored at this point.
            startActivity(new Intent(this, ConfirmAddCountDownActivity.class).putExtra("KEY_COUNT_DOWN", added));
        }
        // Finishing in both branches means the confirm screen replaces this one rather than
        // stacking on top of it.
        finish();
    }
}

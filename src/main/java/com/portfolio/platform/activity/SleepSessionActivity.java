/*
 * Lists the sleep sessions for a start time and lets the user add or edit entries through
 * AddEditSleepActivity. Each onResume reloads sessions from the sleep provider on a background
 * AsyncTask and rebuilds alarmSleepDataList, the list the adapter shows, from their edited start
 * and end times. Results from the add and edit screens arrive through onActivityResult under
 * request codes 10000 and 10001 and change that same list in place.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.chaps.connected.R;
import com.solrerio.AlarmSleepAdapter;
import com.solrerio.BaseActivity;
import com.solrerio.ProviderManager;
import com.solrerio.wearables.fsl.sleep.MFSleepSession;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.model.AlarmSleepData;
import com.portfolio.platform.view.FossilButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SleepSessionActivity extends BaseActivity implements AlarmSleepAdapter.OnItemClickListener {


    public FossilButton addSleepButton;
    public RecyclerView alarmList;
    public AlarmSleepAdapter adapter = new AlarmSleepAdapter();
    public ImageButton closeButton;
    public List<AlarmSleepData> alarmSleepDataList = new ArrayList<>();
    /**
     * Time in milliseconds passed to the provider and to the add/edit screens, taken from the
     * starting intent or the current time.
     */
    public long startTime;
    public List<MFSleepSession> sleepSessions = new ArrayList<>();


    public final void initViews() {
        alarmList = (RecyclerView) findViewById(R.id.rv_list_alarm_sleep);
        closeButton = (ImageButton) findViewById(R.id.btn_close);
        // Closing reports RESULT_OK to the caller, while cancel below finishes without setting a
        // result.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SleepSessionActivity.this.setResult(RESULT_OK);
                SleepSessionActivity.this.finish();
            }
        });
        addSleepButton = (FossilButton) findViewById(R.id.addSleep);
        addSleepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddEditSleepActivity.startForAdd(SleepSessionActivity.this, startTime, 10000);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        alarmList.setLayoutManager(linearLayoutManager);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.colorAccent));
            actionBar.setBackgroundDrawable(colorDrawable);

        }
    }

    /**
     * Same as the add button's listener; 10000 is the request code that onActivityResult treats as
     * an add.
     */
    public void add(View view) {
        AddEditSleepActivity.startForAdd(SleepSessionActivity.this, startTime, 10000);
    }

    public void cancel(View view) {
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancelled screen, leaves the list
        // untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10000) {
                // Both branches assume the result intent carries extras holding the entry.
                AlarmSleepData alarmSleepData = (AlarmSleepData) data.getExtras().getSerializable("result_alarm_sleep_data");
                alarmSleepDataList.add(alarmSleepData);
                adapter.notifyDataSetChanged();
            } else if (requestCode == 10001) {
                AlarmSleepData alarmSleepData = (AlarmSleepData) data.getExtras().getSerializable("result_alarm_sleep_data");
                // The edit screen sends back the position it was started with, and the entry at
                // that position is updated in place. A null entry keeps the old times but still
                // refreshes the list.
                int position = data.getExtras().getInt("position");
                AlarmSleepData editAlarm = alarmSleepDataList.get(position);
                if (alarmSleepData != null) {
                    editAlarm.setStartTime(alarmSleepData.getStartTime());
                    editAlarm.setEndTime(alarmSleepData.getEndTime());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_sleep);
        // start() sends no extras, so that path uses the current time. Extras that lack a
        // startTime key give 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startTime = bundle.getLong("startTime");
        } else {
            startTime = Calendar.getInstance().getTimeInMillis();
        }

        initViews();
        // The adapter is given the list once here. Later loads clear and refill this same list
        // object, then notify the adapter.
        adapter.setAlarmSleepDataList(alarmSleepDataList);
        adapter.setOnItemClickListener(this);
        alarmList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_alarm_sleep));
        // Reloads on every resume. onActivityResult runs before onResume, so entries it appended
        // are replaced by whatever the provider returns.
        loadSleepSessions(startTime);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SleepSessionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(View v, AlarmSleepAdapter.ViewHolder holder, int position) {
        MFLogger.d(TAG, "id=" + v.getId());
        AddEditSleepActivity.startForEdit(SleepSessionActivity.this, alarmSleepDataList.get(position), position, startTime, 10001);

    }

    public final void loadSleepSessions(final long startTime) {
        AsyncTask<Void, Void, List<MFSleepSession>> task = new AsyncTask<Void, Void, List<MFSleepSession>>() {
            @Override
            public List<MFSleepSession> doInBackground(Void... params) {
                // The provider query runs off the main thread; views are touched only in
                // onPostExecute, which runs back on the main thread.
                return ProviderManager.getSleepProvider().getSleepSessions(startTime);
            }

            @Override
            public void onPostExecute(List<MFSleepSession> mfSleepSessions) {
                super.onPostExecute(mfSleepSessions);
                sleepSessions = mfSleepSessions;
                // With no sessions, the list is emptied and the add button stays available.
                if (sleepSessions == null || sleepSessions.size() <= 0) {
                    if (alarmSleepDataList != null) {
                        alarmSleepDataList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    addSleepButton.setVisibility(View.VISIBLE);
                    return;
                }

                // Three or more sessions hide the add button; for example, two sessions leave it
                // visible.
                if (sleepSessions != null && sleepSessions.size() >= 3) {
                    addSleepButton.setVisibility(View.GONE);
                } else {
                    addSleepButton.setVisibility(View.VISIBLE);
                }
                if (sleepSessions != null) {
                    if (alarmSleepDataList != null) {
                        alarmSleepDataList.clear();
                    }
                    for (MFSleepSession sleepSession : sleepSessions) {
                        // edited times are in seconds
                        long startTime = sleepSession.getEditedStartTime() * 1000L;
                        long endTime = sleepSession.getEditedEndTime() * 1000L;
                        AlarmSleepData alarmSleepData = new AlarmSleepData(startTime, endTime);
                        alarmSleepDataList.add(alarmSleepData);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        task.execute();
    }
}

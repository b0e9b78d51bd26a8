/*
 * Lets the user pick a city from a sorted, searchable list and saves it as the active second time
 * zone. onResume starts the presenter, reloads the city list on a background task and subscribes
 * bleReceiver to SET_LINK_MAPPING broadcasts; onPause undoes each of these. A tap runs
 * onItemClick, which builds a SecondTimezone and hands it to the presenter. If a gesture was
 * passed in and the brand supports custom links, updateTimezoneMapping pushes link mappings to the
 * device. When the receiver later sees a successful SET_LINK_MAPPING result, applyActiveMappingSet
 * saves the mapping set before the screen closes with RESULT_OK. Failures open the error screen
 * under requestCode, and onActivityResult closes this screen when it returns.
 */
package com.portfolio.platform.activity.secondtimezone;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chaps.connected.R;
import com.solrerio.AppComponent;
import com.solrerio.AppPrefs;
import com.solrerio.AppPreferences;
import com.solrerio.BackButtonHelper;
import com.solrerio.BaseActivity;
import com.solrerio.BluetoothUtils2;
import com.solrerio.DateUtils2;
import com.solrerio.DrawableHelper;
import com.solrerio.FocusKeyboardHelper;
import com.solrerio.KeyboardUtils;
import com.solrerio.Localization;
import com.solrerio.MappingUtils;
import com.solrerio.SecondTimeZoneDashboardActivity2;
import com.solrerio.TimezonePresenter;
import com.solrerio.TimezoneAdapter;
import com.evlaria.frameworks.buttonservice.ButtonService;
import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.enums.ServiceActionResult;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.enums.Gesture;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.portfolio.platform.data.source.MappingSetDataSource;
import com.portfolio.platform.data.source.MappingSetRepository;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.FileHelper;
import com.portfolio.platform.manager.BaseManager;
import com.portfolio.platform.model.SecondTimezone;
import com.portfolio.platform.model.TimezoneRawData;
import com.portfolio.platform.model.link.FavoriteMappingSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

public class SecondTimeZoneAddActivity extends BaseActivity implements View.OnClickListener, TimezoneAdapter.OnTimezoneClickListener {

    /**
     * Filled by the inject call in the constructor, so it is usable from onCreate onward.
     */
    public MappingSetRepository mappingSetRepository;
    public TimezoneAdapter adapter;
    public EditText editText;
    public View clearButton;
    public TextView cancelText;
    public TimezonePresenter presenter;
    public Gesture gesture;
    /**
     * Request code for the error screens started from here; onActivityResult reacts only to this
     * code.
     */
    public int requestCode = 189;
    public boolean isStartFromOnboarding = false;
    public RecyclerView recyclerView;
    /**
     * Handles device responses only while resumed, because onResume registers it and onPause
     * unregisters it.
     */
    public BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no phase extra the phase falls back to IDLE, which this receiver ignores.
            int phaseCode = intent.getIntExtra(ButtonService.SERVICE_BLE_PHASE, CommunicateMode.IDLE.ordinal());
            CommunicateMode communicateMode = CommunicateMode.values()[phaseCode];
            if (communicateMode == CommunicateMode.SET_LINK_MAPPING) {
                // A missing result extra gives -1, which never equals SUCCEEDED's ordinal, so it
                // counts as a failure.
                int serviceActionResult = intent.getIntExtra(ButtonService.SERVICE_ACTION_RESULT, -1);
                boolean isSuccess = serviceActionResult == ServiceActionResult.SUCCEEDED.ordinal();
                if (isSuccess) {
                    // The progress dialog shown in onItemClick stays up until the mapping set is
                    // saved or this branch fails.
                    applyActiveMappingSet(new MappingSetDataSource.SetActiveMappingSetCallback() {
                        @Override
                        public void onSetDone(boolean success) {
                            hideProgressDialog();
                            if (success) {
                                Intent data = new Intent();
                                SecondTimeZoneAddActivity.this.setResult(Activity.RESULT_OK, data);
                                finish();
                            } else {
                                ErrorOnboardingActivity.startForResult(SecondTimeZoneAddActivity.this, ErrorOnboardingActivity.Error.ERROR_GENERAL, requestCode);
                            }
                        }
                    });
                } else {
                    hideProgressDialog();
                    ErrorOnboardingActivity.startForResult(SecondTimeZoneAddActivity.this, ErrorOnboardingActivity.Error.ERROR_SET_MAPPING, requestCode);
                }
            }
        }
    };


    /**
     * Injection runs in the constructor, before onCreate, so the repository is set before any
     * lifecycle code touches it.
     */
    public SecondTimeZoneAddActivity() {
        PortfolioApp.getInstance().getApplicationComponent().inject(this);
    }

    /**
     * init all views
     */
    public final void initViews() {
        this.editText = (EditText) findViewById(R.id.et_city_name);
        this.clearButton = findViewById(R.id.ib_clear);
        this.cancelText = (TextView) findViewById(R.id.tv_cancel);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_second_time_zone_add);

        BackButtonHelper.setup(this.editText, this);

    }

    public void setupRecyclerView() {
        this.adapter = new TimezoneAdapter();
        this.adapter.setOnTimezoneClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(this.adapter);
    }

    /**
     * load timezone list
     */
    public final void loadTimezones() {
        // Reads and sorts the city file off the main thread; onPreExecute and onPostExecute run on
        // the main thread and wrap the work in the progress dialog.
        AsyncTask<Void, Void, List<SecondTimezone>> task = new AsyncTask<Void, Void, List<SecondTimezone>>() {
            @Override
            public List<SecondTimezone> doInBackground(Void... voids) {
                List<SecondTimezone> timezoneList = new ArrayList<>();
                List<TimezoneRawData> rawDataList = FileHelper.readTimezoneCities(SecondTimeZoneAddActivity.this);
                // Entries that are null or have an empty city name sort after every named city.
                // Named cities sort by String.compareTo, which is case-sensitive.
                Collections.sort(rawDataList, new Comparator<TimezoneRawData>() {
                    @Override
                    public int compare(TimezoneRawData rawData, TimezoneRawData rawData2) {
                        if (rawData == null || TextUtils.isEmpty(rawData.getCityName())) {
                            return (rawData2 == null || TextUtils.isEmpty(rawData2.getCityName())) ? 0 : 1;
                        }
                        if (rawData2 == null) {
                            return -1;
                        }
                        if (TextUtils.isEmpty(rawData2.getCityName())) {
                            return -1;
                        }
                        return rawData.getCityName().compareTo(rawData2.getCityName());
                    }
                });
                // Only the id and city name are copied here; the offset, type and timestamps are
                // filled in later, when a city is tapped.
                for (TimezoneRawData rawData : rawDataList) {
                    SecondTimezone timeZone = new SecondTimezone();
                    timeZone.setTimezoneId(rawData.getTimeZoneId());
                    timeZone.setTimezoneCityName(rawData.getCityName());

                    timezoneList.add(timeZone);
                }

                return timezoneList;
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onPostExecute(List<SecondTimezone> timezones) {
                super.onPostExecute(timezones);
                // The adapter list is replaced as a whole, so the reload on every onResume does
                // not stack duplicate items.
                adapter.setItems(timezones);
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }
        };

        task.execute();
    }

    /**
     * init all listeners
     */
    public final void setupListeners() {
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the clear button while the field holds text.
                if (charSequence.length() == 0) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // Until the background load has given the adapter its items, typed text changes
                // only the clear button and nothing is filtered.
                if (adapter.getAllItems() != null) {
                    // The query is trimmed, so " Paris " and "Paris" filter the same way.
                    adapter.filter(charSequence.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The helper is only created on Lollipop and later, and only when the field gains
                // focus.
                if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    new FocusKeyboardHelper(SecondTimeZoneAddActivity.this,
                            findViewById(R.id.rv_second_time_zone_add));
                }
            }
        });
        // The keyboard is shown and hidden for this field, the screen's only focusable view.
        this.editText.requestFocus();
        // onClick is shared by the clear button and the cancel text.
        this.clearButton.setOnClickListener(this);
        this.cancelText.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the error screens started from this screen use this code. Whatever result they
        // return, this screen then finishes.
        if (requestCode == this.requestCode) {
            if (isStartFromOnboarding) {
                SecondTimeZoneDashboardActivity2.launch(this, this.gesture);
            } else if(this.gesture != null) {
                Intent dataIntent = new Intent();
                setResult(Activity.RESULT_CANCELED, dataIntent);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (isStartFromOnboarding) {
            finish();
        } else{
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_clear:
                // Setting empty text fires onTextChanged, which hides the clear button and filters
                // with "", which the adapter decides how to handle.
                this.editText.setText("");
                break;
            case R.id.tv_cancel:
                // From onboarding, cancel opens the dashboard with the same gesture before
                // closing; otherwise it just closes.
                if (isStartFromOnboarding) {
                    SecondTimeZoneDashboardActivity2.launch(this, this.gesture);
                    finish();
                }
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_time_zone_add);

        // Without extras, gesture stays null and the onboarding flag stays false. With extras but
        // no gesture key, gesture becomes NONE.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.isStartFromOnboarding = bundle.getBoolean("IS_START_FROM_ONBOARDING", false);
            this.gesture = Gesture.fromInt(bundle.getInt("KEY_GESTURE", Gesture.NONE.getValue()));
        }
        this.presenter = new TimezonePresenter();

        initViews();
        setupListeners();
        setupRecyclerView();

        // Asks for the keyboard right away because the search field already holds focus from
        // setupListeners.
        toggleKeyboard(this.editText, true);
    }

    @Override
    public void onDestroy() {
        this.presenter = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // onPause stops the presenter that onResume starts, so they always run in pairs.
        this.presenter.stop();

        hideProgressDialog();

        this.toggleKeyboard(this.editText, false);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(bleReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        this.presenter.start();

        this.loadTimezones();

        int color = DrawableHelper.getColor(this, R.color.status_color_activity_second_timezone);
        setStatusBarColor(color);

        LocalBroadcastManager.getInstance(this).registerReceiver(bleReceiver, new IntentFilter(PortfolioApp.getInstance().getPackageName() + ButtonService.ACTION_SERVICE_BLE_RESPONSE));
        PortfolioApp.getInstance().registerCommunicateModes(Collections.singletonList(CommunicateMode.SET_LINK_MAPPING));
    }

    /**
     * on user click one timezone
     *
     * @param postion item position
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(final int postion) {
        // Checks Bluetooth before changing anything, so with Bluetooth off neither the stored time
        // zone nor the keyboard state changes.
        if (!BluetoothUtils2.isBluetoothEnabled()) {
            ErrorOnboardingActivity.start(this, ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED);
            return;
        }

        this.toggleKeyboard(this.editText, false);

        // The position indexes getItems(), the list that filtering produces, so it matches what
        // the user saw.
        final SecondTimezone timezone = adapter.getItems().get(postion);
        final TimeZone timeZone = TimeZone.getTimeZone(timezone.getTimezoneId());
        // The offset is in milliseconds and includes daylight saving only if it is in force now.
        // Example: a zone with a raw offset of 3,600,000 and DST savings of 3,600,000 stores
        // 7,200,000 in summer and 3,600,000 in winter.
        if (timeZone.inDaylightTime(Calendar.getInstance().getTime())) {
            timezone.setTimezoneOffset(timeZone.getRawOffset() + timeZone.getDSTSavings());
        } else {
            timezone.setTimezoneOffset(timeZone.getRawOffset());
        }
        timezone.setTimezoneType(this.getTimezoneType(timeZone));
        timezone.setActive(true);
        timezone.setCreatedAt(DateUtils2.formatDate(Calendar.getInstance().getTime()));
        timezone.setUpdatedAt(DateUtils2.formatDate(Calendar.getInstance().getTime()));

        // The current active entry is switched off before the new entry, marked active above, goes
        // to the presenter.
        AppComponent.getInstance().getSecondTimezoneDao().deactivateActiveTimezone();

        showProgressDialog();

        this.presenter.setSecondTimezone(timezone, new BaseManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                MFLogger.d(TAG, "Inside " + TAG + ".onItemClick - isSuccess=" + isSuccess);
                // The flag is set whether or not the save worked; isSuccess only decides the
                // synced preference.
                AppPrefs.setHasSetSecondTimezone(SecondTimeZoneAddActivity.this, true);
                AppPreferences.getInstance().setSecondTimezoneSynced(isSuccess);
                // A real gesture means the caller wants the time zone linked to a button. With no
                // gesture, the screen closes here and no mapping is written.
                if (gesture != null && gesture != Gesture.NONE) {
                    if (FossilBrand.isSupportedCustomLinkFeature()) {
                        // setMapping
                        updateTimezoneMapping(timezone);
                    } else {
                        Intent dataIntent = new Intent();
                        setResult(Activity.RESULT_OK, dataIntent);
                        finish();
                    }
                } else {
                    hideProgressDialog();
                    if (isStartFromOnboarding) {
                        SecondTimeZoneDashboardActivity2.launch(SecondTimeZoneAddActivity.this, Gesture.NONE);
                        finish();
                    } else {
                        Intent dataIntent = new Intent();
                        setResult(Activity.RESULT_OK, dataIntent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Get timezone type
     *
     * @param timeZone timezone object
     * @return timezone type in string
     */
    public final String getTimezoneType(TimeZone timeZone) {
        // Takes the long daylight-time display name. Zones with no proper name give a "GMT..."
        // style name, which is swapped for a fixed label.
        String timezoneType = timeZone.getDisplayName(true, TimeZone.LONG);

        if (timezoneType.startsWith("GMT")) {
            return "Greenwich Mean Time";
        }

        return timezoneType;
    }

    /**
     * update timezone mapping
     *
     * @param timezone timezone to set
     */
    public final void updateTimezoneMapping(final SecondTimezone timezone) {
        try {
            final String userId = PortfolioApp.getInstance().getActiveDeviceSerial();
            // The active device serial is used as the key for the mapping set lookup.
            mappingSetRepository.getActiveMappingSet(userId, new MappingSetDataSource.GetActiveMappingSetCallback() {
                @Override
                public void onDone(FavoriteMappingSet activeMappingSet) {
                    // Only the first mapping whose gesture matches gets the second-time-zone
                    // action and the chosen zone id. If none matches, the list is sent unchanged.
                    List<Mapping> mappingList = activeMappingSet.getMappingList();
                    for (int index = 0; index < mappingList.size(); index++) {
                        if (mappingList.get(index).getGesture() == gesture) {
                            // 2004: second timezone action
                            mappingList.get(index).setAction(2004);
                            mappingList.get(index).setExtraInfo(timezone.getTimezoneId());
                            break;
                        }
                    }
                    // Sends the whole list to the device. The success or failure that follows is
                    // handled by bleReceiver.
                    PortfolioApp.getInstance().setLinkMappings(userId, activeMappingSet.getMappingList());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
        }
    }

    /**
     * mark the active second timezone in the active mapping set and save it
     *
     */
    public final void applyActiveMappingSet(final MappingSetDataSource.SetActiveMappingSetCallback callback) {
        final SecondTimezone activeSecondTimezone =
                AppComponent.getInstance().getSecondTimezoneDao().getActiveSecondTimezone();
        // With no active second time zone stored, the callback gets false and the receiver shows
        // the general error screen.
        if (activeSecondTimezone != null) {
            mappingSetRepository.getActiveMappingSet(PortfolioApp.getInstance().getActiveDeviceSerial(), new MappingSetDataSource.GetActiveMappingSetCallback() {
                @Override
                public void onDone(FavoriteMappingSet activeMappingSet) {
                    List<Mapping> mappingList = activeMappingSet.getMappingList();
                    // Each entry is checked for action 2004 before its gesture. So if any entry,
                    // in any position, is reached with that action, the callback gets true and
                    // nothing is saved.
                    for (int index = 0; index < mappingList.size(); index++) {
                        if (mappingList.get(index).getAction() == 2004) {
                            // second timezone is already mapped
                            callback.onSetDone(true);
                            return;
                        }
                        if (mappingList.get(index).getGesture() == gesture) {
                            mappingList.get(index).setAction(2004);
                            // Swaps the single and pressed gesture on the updated mapping before
                            // the time zone id is stored on it.
                            MappingUtils.swapSingleAndPressedGesture(mappingList.get(index));
                            mappingList.get(index).setGesture(mappingList.get(index).getGesture());
                            mappingList.get(index).setExtraInfo(activeSecondTimezone.getTimezoneId());
                            break;
                        }
                    }
                    // The set is saved under the current active set id, with type USER_NOT_SAVED
                    // and the localized "customized" name. The repository passes the save result
                    // to the callback.
                    activeMappingSet.setId(mappingSetRepository.getActiveMappingSetId(PortfolioApp.getInstance().getActiveDeviceSerial()));
                    activeMappingSet.setType(FavoriteMappingSet.MappingSetType.USER_NOT_SAVED);
                    activeMappingSet.setMappingList(mappingList);
                    activeMappingSet.setName(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.customized));
                    mappingSetRepository.setActiveMappingSet(activeMappingSet, callback);
                }
            });
        } else {
            callback.onSetDone(false);
        }
    }

    /**
     * show or hide the soft keyboard for the given view
     *
     * @param view        target control
     * @param unsubHasFoc true to show the keyboard, false to hide it
     */
    public final void toggleKeyboard(final View view, boolean unsubHasFoc) {
        KeyboardUtils.setKeyboardVisible(view, view.getContext(), unsubHasFoc);
    }

    /**
     * start this screen for a result
     *
     * @param activity    caller
     * @param requestCode request code of the result
     */
    public static void startForResult(Activity activity, boolean isStartFromOnboarding, Gesture gesture, int requestCode) {
        Intent intent = new Intent(activity, SecondTimeZoneAddActivity.class);
        intent.putExtra("IS_START_FROM_ONBOARDING", isStartFromOnboarding);
        // gesture must not be null, since its int value goes into the extras. onCreate turns it
        // back with Gesture.fromInt.
        intent.putExtra("KEY_GESTURE", gesture.getValue());

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * start this screen, forwarding its result to the caller's caller
     *
     * @param context caller
     */
    public static void start(Context context, boolean isStartFromOnboarding, Gesture gesture) {
        Intent intent = new Intent(context, SecondTimeZoneAddActivity.class);
        intent.putExtra("IS_START_FROM_ONBOARDING", isStartFromOnboarding);
        intent.putExtra("KEY_GESTURE", gesture.getValue());
        // With FLAG_ACTIVITY_FORWARD_RESULT, the result from setResult goes to the activity that
        // started the caller, not to the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        context.startActivity(intent);
    }
}

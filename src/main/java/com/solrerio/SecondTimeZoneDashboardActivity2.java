/*
 * Runs a screen that lists the saved second time zones, lets the user add, delete or activate one,
 * and either toggles the feature on the watch or maps it to a watch button. Time zones are read
 * from the DAO on a background task into the shared timezones list that the adapter was built
 * with, and every result path ends in updateEmptyState or notifyDataSetChanged to redraw. For SAM
 * and SAM_SLIM devices with custom link support, a set-to-watch panel replaces the enable switch
 * and writes action 2004 into the active mapping set. Device replies arrive through the
 * bleReceiver registered in onResume and through the bus subscribers. A handler started in onStart
 * redraws the list once per minute.
 */
package com.solrerio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.ButtonService;
import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.enums.ServiceActionResult;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.buttonservice.utils.ConversionUtils;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.evlaria.frameworks.common.enums.Gesture;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.portfolio.platform.activity.assign.AssignFeatureToWatchActivity;
import com.portfolio.platform.activity.secondtimezone.SecondTimeZoneAddActivity;
import com.portfolio.platform.activity.secondtimezone.SecondTimeZoneDashboardActivity;
import com.portfolio.platform.activity.secondtimezone.SecondTimeZoneOnboardingActivity;
import com.portfolio.platform.data.source.MappingSetDataSource;
import com.portfolio.platform.data.source.MappingSetRepository;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.manager.BaseManager;
import com.portfolio.platform.model.SecondTimezone;
import com.portfolio.platform.model.link.FavoriteMappingSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

import javax.inject.Inject;

import com.squareup.otto.Subscribe;

/**
 * Listens for its own button clicks and for results from the onboarding dialog.
 */
public class SecondTimeZoneDashboardActivity2 extends BaseActivity implements View.OnClickListener, FossilDialogFragment.DialogResultListener {

  
  public ImageButton closeButton;
  public TextView addText;
  public SwitchCompat enableSwitch;
  public RecyclerView recyclerView;
  public Button setMappingButton;
  public LinearLayout noTimezoneLayout;
  public LinearLayout setToWatchContainer;
  public LinearLayout enableContainer;
  /**
   * Built by createAdapter around the same list instance held in timezones, so the list must be
   * refilled in place, never reassigned.
   */
  public TimezoneItemAdapter adapter;
  public List<SecondTimezone> timezones = new ArrayList<>();
  public TimezonePresenter timezoneSyncManager;
  public Handler handler;
  /**
   * Set to 0 before the switch is changed from code. The next change then only updates the list
   * and sets the value back to 1, with no enable or disable request; 1 means a change came from
   * the user.
   */
  public int toggleState = 1;

  
  /**
   * The current DAO load. loadTimezones cancels a running one before it starts another, and
   * onPause cancels it.
   */
  public AsyncTask loadTask;
  /**
   * Read from the key_gesture extra in onCreate and Gesture.NONE when absent. When set, the
   * set-to-watch button maps this gesture directly instead of opening the assign screen.
   */
  public Gesture gesture;
  public boolean hasGesture;
  /**
   * Set to true while a disable or delete request is pending, and reset in its callback.
   */
  public boolean isSwitchBusy;
  @Inject public MappingSetRepository mappingSetRepository;
  public MFDeviceFamily deviceFamily;

  /**
   * Injection happens in the constructor, so mappingSetRepository is ready before onCreate runs.
   */
  public SecondTimeZoneDashboardActivity2() {
    PortfolioApp.getInstance().getApplicationComponent().inject(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_second_time_zone_dashboard);
    gesture = Gesture
        .fromInt(getIntent().getIntExtra("key_gesture", Gesture.NONE.getValue()));
    // Created before bindViews and setupRecyclerView, because the switch listener and item
    // listener both use it.
    timezoneSyncManager = new TimezonePresenter();
    hasGesture = gesture != Gesture.NONE;
    bindViews();
    setupRecyclerView();
  }

  @Override
  public void onDestroy() {
    // Drops the listener the adapter calls into, so late item events cannot reach a destroyed
    // activity.
    itemListener = null;
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Subscribe
  public void onSetSecondTimezoneComplete(SetSecondTimezoneCompleteEvent event) {
  }

  /**
   * Takes the device reading only when it comes from the active device and succeeded, and then
   * compares its offset with the active saved zone. Any other event falls back to the stored
   * synced flag.
   */
  @Subscribe
  public void onGetSecondTimezoneComplete(GetSecondTimezoneCompleteEvent event) {
    Log.d(TAG, "Inside " + TAG + ".onGetSecondTimezoneComplete - serial=" + event.getSerial()
        + ", isSuccess: " + event.isSuccess()
        + ", offset=" + event.getOffset());
    // The serial is compared ignoring case.
    if (event.getSerial().equalsIgnoreCase(PortfolioApp.getInstance().getActiveDeviceSerial()) && event.isSuccess()) {
      adapter.setSynced(isSecondTimezoneSynced(event.getOffset()));
      adapter.notifyDataSetChanged();
    } else {
      adapter.setSynced(AppPreferences.getInstance().isSecondTimezoneSynced());
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    timezoneSyncManager.stop();
    // Only a task still running is cancelled and cleared. A finished task stays referenced until
    // the next load.
    if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
      loadTask.cancel(true);
      loadTask = null;
    }
    LocalBroadcastManager.getInstance(this).unregisterReceiver(bleReceiver);
  }

  @Override
  public void onResume() {
    super.onResume();
    setStatusBarColor(getResources().getColor(R.color.status_color_activity_timezone_dashboard));
    timezoneSyncManager.start();
    boolean isEnable = AppPrefs.isSecondTimezoneEnabled(this);
    // When the switch disagrees with the stored preference, the setChecked call below is a
    // programmatic change. Setting toggleState to 0 keeps it from sending an enable or disable
    // request to the device.
    if (enableSwitch.isChecked() != isEnable) {
      toggleState = 0;
    }
    boolean isSlimDevice =
        deviceFamily == MFDeviceFamily.DEVICE_FAMILY_SAM_SLIM || deviceFamily
            == MFDeviceFamily.DEVICE_FAMILY_SAM;
    // On SAM or SAM_SLIM with custom link support, bindViews already forced the switch on and hid
    // it, so it is not synced to the preference here.
    if (!isSlimDevice || !FossilBrand.isSupportedCustomLinkFeature()) {
      enableSwitch.setChecked(isEnable);
      adapter.setFeatureEnabled(enableSwitch.isChecked());
    }
    setListEnabled(isEnable);

    boolean systemTimezoneEnable = AppPreferences.getInstance().isSecondTimezoneSynced();
    // Asks the active device for its second time zone only when the stored state is not synced and
    // either the feature is on or the device is a SAM or SAM_SLIM.
    if (!systemTimezoneEnable && (isEnable || isSlimDevice)) {
      PortfolioApp.getInstance().readSecondTimezone(PortfolioApp.getInstance().getActiveDeviceSerial());
    }

    // With the feature off there is nothing to sync, so the adapter is told the state is synced.
    if (!isEnable) {
      adapter.setSynced(true);
    } else {
      adapter.setSynced(systemTimezoneEnable);
    }

    showLoading();
    loadTimezones();
    LocalBroadcastManager.getInstance(this)
        .registerReceiver(bleReceiver, new IntentFilter(PortfolioApp.getInstance().getPackageName() + ButtonService.ACTION_SERVICE_BLE_RESPONSE));
    // Asks the app to report SET_LINK_MAPPING phases, which bleReceiver waits for after
    // setMappingToSlimDevice.
    PortfolioApp.getInstance().registerCommunicateModes(Collections.singletonList(CommunicateMode.SET_LINK_MAPPING));
    updateEmptyState();
    showOnboardingIfNeeded();
  }

  @Override
  public void onStart() {
    super.onStart();
    // A new handler is created on each start. onStop removes the pending refresh from it.
    handler = new Handler();
    // Aligns the first redraw just past the next full minute. At hh:mm:45, getSecondsUntilMinute
    // gives 15, so the delay is (15 + 1) * 1000 = 16000 ms and the redraw fires at second 1 of the
    // next minute.
    handler.postDelayed(refreshRunnable, (getSecondsUntilMinute() + 1) * 1000);
  }

  @Override
  public void onStop() {
    handler.removeCallbacks(refreshRunnable);
    super.onStop();
  }



  /**
   * Returns 1 to 60. At second 0 it returns 60, a whole minute.
   */
  public final int getSecondsUntilMinute() {
    return 60 - Calendar.getInstance().get(Calendar.SECOND);
  }

  public final void loadTimezones() {
    // A previous task that has not been cancelled yet is cancelled, so an older result cannot
    // overwrite a newer one.
    if (loadTask != null && !loadTask.isCancelled()) {
      loadTask.cancel(true);
      loadTask = null;
    }
    loadTask = new AsyncTask<Void, Void, List<SecondTimezone>>() {
      @Override
      public List<SecondTimezone> doInBackground(Void... voids) {
        return AppComponent.getInstance().getSecondTimezoneDao().getAllSecondTimezones();
      }

      @Override
      public void onPostExecute(List<SecondTimezone> timezones) {
        // The progress dialog is hidden even when the task was cancelled, so a load interrupted in
        // onPause never leaves it showing.
        hideLoading();
        if (isCancelled()) {
          return;
        }
        // Refills the shared list with clear and addAll so the adapter's list instance stays the
        // same one.
        SecondTimeZoneDashboardActivity2.this.timezones.clear();
        SecondTimeZoneDashboardActivity2.this.timezones.addAll(timezones);
        // The loop does not stop at the first match, so with several active entries the button tag
        // ends up as the index of the last one.
        for (int i = 0; i < timezones.size(); i++) {
          if (timezones.get(i).isActive()) {
            setMappingButton.setTag(i);
          }
        }
        updateSetButtonEnabled();
        updateEmptyState();
      }
    }.execute();
  }

  public void hideLoading() {
    hideProgressDialog();
  }

  /**
   * Replaces timezones with a fresh list and passes that same instance to the adapter.
   * itemListener is a field initializer, so it is already set when onCreate calls this.
   */
  public TimezoneItemAdapter createAdapter() {
    timezones = new ArrayList<>();
    return new TimezoneItemAdapter(timezones, itemListener);
  }

  public void bindViews() {
    closeButton = (ImageButton) findViewById(R.id.ib_close);
    addText = (TextView) findViewById(R.id.tv_add);
    enableSwitch = (SwitchCompat) findViewById(R.id.sc_enable_second_time_zone);
    recyclerView = (RecyclerView) findViewById(R.id.rv_second_time_zone_dashboard);
    setToWatchContainer = (LinearLayout) findViewById(R.id.ll_container_set_to_watch);
    enableContainer = (LinearLayout) findViewById(R.id.ll_container_enable_second_time_zone);
    setMappingButton = (Button) findViewById(R.id.btn_set_mapping);
    noTimezoneLayout = (LinearLayout) findViewById(R.id.ll_no_second_time_zone_added);
    closeButton.setOnClickListener(this);
    addText.setOnClickListener(this);
    setMappingButton.setOnClickListener(this);
    // The device family is stored here, before onResume, updateSetButtonEnabled and onClick read
    // it.
    deviceFamily = DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial());
    switch (deviceFamily) {
      case DEVICE_FAMILY_SAM_SLIM:
      case DEVICE_FAMILY_SAM:
        // Custom link devices get the set-to-watch panel, with the switch checked but hidden. The
        // panel is then hidden again if a button is already mapped.
        if (FossilBrand.isSupportedCustomLinkFeature()) {
          enableSwitch.setChecked(true);
          setToWatchContainer.setVisibility(View.VISIBLE);
          enableContainer.setVisibility(View.GONE);
          hideSetToWatchIfMapped();
        } else {
          setToWatchContainer.setVisibility(View.GONE);
          enableContainer.setVisibility(View.VISIBLE);
          setupEnableSwitch();
        }
        break;
      default:
        setupEnableSwitch();
        break;
    }
  }

  public void setupRecyclerView() {
    adapter = createAdapter();
    // The initial synced flag comes from the stored preference until the device or the database
    // reports a state.
    boolean readOnly = AppPreferences.getInstance().isSecondTimezoneSynced();
    adapter.setSynced(readOnly);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);

    // The list is still empty at this point, so this always shows the empty layout. loadTimezones
    // hides it once entries exist.
    if (adapter.getItemCount() == 0) {
      noTimezoneLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Called after every load, delete and resume so the empty layout follows the list contents.
   */
  public final void updateEmptyState() {
    if (timezones.isEmpty()) {
      noTimezoneLayout.setVisibility(View.VISIBLE);
    } else {
      noTimezoneLayout.setVisibility(View.GONE);
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Without Bluetooth, showErrorScreen opens the Bluetooth error screen. Otherwise it loads the
   * active mapping set and gives the first mapping whose gesture matches this screen's gesture the
   * second time zone action. It then sends the whole mapping list to the device. The loading
   * dialog shown here is hidden by bleReceiver when the SET_LINK_MAPPING reply arrives.
   */
  public final void setMappingToSlimDevice() {
    if (!BluetoothUtils2.isBluetoothEnabled()) {
      showErrorScreen();
    } else {
      MFLogger.d(TAG, ".setMappingToSlimDevice");
      try {
        showLoading();
        final String serial = PortfolioApp.getInstance().getActiveDeviceSerial();
        mappingSetRepository.getActiveMappingSet(serial, new MappingSetDataSource.GetActiveMappingSetCallback() {
          @Override
          public void onDone(FavoriteMappingSet activeMappingSet) {
            List<Mapping> mappingList = activeMappingSet.getMappingList();
            for (int i = 0; i < mappingList.size(); i++) {
              // Only the first mapping with a matching gesture is changed. If none matches, the
              // list is sent unchanged.
              if (mappingList.get(i).getGesture() == gesture) {
                // 2004 is the second time zone action
                mappingList.get(i).setAction(2004);
                MappingUtils.swapSingleAndPressedGesture(mappingList.get(i));
                mappingList.get(i).setGesture(mappingList.get(i).getGesture());
                break;
              }
            }
            PortfolioApp.getInstance().setLinkMappings(serial, mappingList);
          }
        });
      } catch (Exception e) {
        // Only exceptions thrown while starting the request are caught here, and they hide the
        // dialog that was just shown.
        hideLoading();
        e.printStackTrace();
        MFLogger.e(TAG, ".setMappingToSlimDevice - ex=" + e.toString());
      }
    }
  }

  /**
   * Installs the switch listener that enables or disables the feature on the device. It is
   * installed only on devices that show the switch.
   */
  public final void setupEnableSwitch() {
    enableSwitch.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {

          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            adapter.setFeatureEnabled(isChecked);

            MFLogger.d(TAG, "Inside " + TAG + ".initViews.scSecondTimezoneFeature.setOnCheckedChangeListener: "
                + toggleState);
            // A programmatic change, marked by toggleState 0, only refreshes the list state and
            // re-arms the flag.
            if (toggleState == 0) {
              toggleState = 1;
              setListEnabled(isChecked);
              adapter.notifyDataSetChanged();
              return;
            }
            // Picks the single saved zone, or a copy of the active one when there are several. The
            // result is null when the list is empty or, with several entries, none is active.
            SecondTimezone secondTimezone = pickTimezone(SecondTimeZoneDashboardActivity2.this, timezones, false);
            if (isChecked) {
              showLoading();
              // The enable preference and the list are switched on at once, without waiting for
              // the device result. A failure only marks the adapter unsynced and opens the error
              // screen.
              timezoneSyncManager.enableSecondTimezone(secondTimezone, new BaseManager.ResultCallback() {
                @Override
                public void onResult(boolean success) {
                  hideLoading();

                  runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      // The zone is picked again inside the callback because the list may have
                      // changed while the request ran. With a single entry this marks the stored
                      // item active.
                      SecondTimezone secondTimezone = pickTimezone(SecondTimeZoneDashboardActivity2.this, timezones, false);
                      if (secondTimezone != null) {
                        secondTimezone.setActive(true);
                      }
                      adapter.setSynced(success);
                      adapter.notifyDataSetChanged();
                      if (!success) {
                        SecondTimeZoneDashboardActivity2.showError(SecondTimeZoneDashboardActivity2.this);
                      }
                    }
                  });

                }
              });
              AppPrefs.setEnableSecondTimezone(SecondTimeZoneDashboardActivity2.this, true);
              setListEnabled(true);
            } else {
              showLoading();
              isSwitchBusy = true;
              // Disabling waits for the device. Only success turns the preference and the list
              // off.
              timezoneSyncManager.disableSecondTimezone(secondTimezone, true, new BaseManager.ResultCallback() {
                @Override
                public void onResult(boolean success) {
                  hideLoading();
                  isSwitchBusy = false;
                  runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      if (success) {
                        AppPrefs.setEnableSecondTimezone(SecondTimeZoneDashboardActivity2.this, false);
                        setListEnabled(false);
                      } else {
                        // On failure the switch is turned back on from code, and toggleState 0
                        // keeps that change from sending a new enable request.
                        toggleState = 0;
                        enableSwitch.setChecked(true);
                        SecondTimeZoneDashboardActivity2.showError(SecondTimeZoneDashboardActivity2.this);
                      }
                      adapter.setSynced(success);
                      adapter.notifyDataSetChanged();
                    }
                  });
                }
              });
            }
          }
        });
  }

  /**
   * Bluetooth off is reported as its own error. Every other failure opens the generic set-mapping
   * error.
   */
  public final void showErrorScreen() {
    if (!BluetoothUtils2.isBluetoothEnabled()) {
      ErrorOnboardingActivity.start(this, ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED);
    } else {
      ErrorOnboardingActivity.start(this, ErrorOnboardingActivity.Error.ERROR_SET_MAPPING);
    }
  }

  /**
   * The flag is saved before the onboarding starts, so it is shown at most once even if this
   * resume repeats.
   */
  public final void showOnboardingIfNeeded() {
    if (!AppPrefs.isTimezoneOnboardingShown(PortfolioApp.getInstance())) {
      AppPrefs.setTimezoneOnboardingShown(PortfolioApp.getInstance(), true);
      SecondTimeZoneOnboardingActivity.start(this);
    }
  }

  public void showLoading() {
    showProgressDialog();
  }

  /**
   * Applies only to SAM and SAM_SLIM with custom link support. The button is enabled only when at
   * least one zone is active and is dimmed to 0.4 otherwise.
   */
  public final void updateSetButtonEnabled() {
    if (FossilBrand.isSupportedCustomLinkFeature()
        && (deviceFamily == MFDeviceFamily.DEVICE_FAMILY_SAM_SLIM
        || deviceFamily == MFDeviceFamily.DEVICE_FAMILY_SAM)) {
      boolean isActive = false;
      if (timezones != null) {
        for (SecondTimezone tz : timezones) {
          if (tz.isActive()) {
            isActive = true;
            break;
          }
        }
      }
      setMappingButton.setEnabled(isActive);
      setMappingButton.setAlpha(isActive ? 1f : 0.4f);
    }
  }

  /**
   * The family is checked again from the serial. Other families always hide the panel, while SAM
   * and SAM_SLIM hide it only when the active mapping set already holds action 2004. If no mapping
   * holds it, the panel keeps its current visibility.
   */
  public final void hideSetToWatchIfMapped() {
    String serial = PortfolioApp.getInstance().getActiveDeviceSerial();
    if (DeviceIdentityUtils
        .getDeviceFamily(serial) == MFDeviceFamily.DEVICE_FAMILY_SAM_SLIM || DeviceIdentityUtils
        .getDeviceFamily(serial) == MFDeviceFamily.DEVICE_FAMILY_SAM) {
      try {
        showLoading();
        mappingSetRepository.getActiveMappingSet(serial, new MappingSetDataSource.GetActiveMappingSetCallback() {
          @Override
          public void onDone(FavoriteMappingSet activeMappingSet) {
            hideLoading();
            List<Mapping> mappingList = activeMappingSet.getMappingList();
            // A button already mapped to the second time zone action needs no set-to-watch prompt
            for (int i = 0; i < mappingList.size(); i++) {
              if (mappingList.get(i).getAction() == 2004) {
                setToWatchContainer.setVisibility(View.GONE);
                break;
              }
            }
          }
        });
      } catch (Exception e) {
        hideLoading();
        e.printStackTrace();
      }

    } else {
      setToWatchContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Returns true only when an active zone exists in the DAO and the device's offset equals the raw
   * offset derived from that zone's id. With no active zone the result is false.
   */
  public final boolean isSecondTimezoneSynced(int deviceSecondTzOffset) {
    boolean result = false;
    SecondTimezone activeMinuteTz = AppComponent.getInstance().getSecondTimezoneDao()
        .getActiveSecondTimezone();
    if (activeMinuteTz != null) {
      int currentOffset = ConversionUtils.getTimezoneRawOffsetById(activeMinuteTz.getTimezoneId());
      MFLogger.d(TAG, "Inside .isSecondTimezoneSynced deviceSecondTzOffset: " + deviceSecondTzOffset
          + ", activeMinuteTzOffset: " + currentOffset);
      if (deviceSecondTzOffset == currentOffset) {
        result = true;
      }
    } else {
      MFLogger.d(TAG, "Inside .isSecondTimezoneSynced No active secondtz");
    }
    return result;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes 1000 and 1001 come from the add screen and 1002 from the assign screen, all
    // started in onClick.
    switch (requestCode) {
      case 1001:
        // 1001 is used when a gesture-driven add started from an empty list. On success the panel
        // is hidden and the screen closes through onBackPressed, which then reports RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
          setToWatchContainer.setVisibility(View.GONE);
          onBackPressed();
        }
        break;
      case 1000:
      case 1002:
        if (FossilBrand.isSupportedCustomLinkFeature()
            && resultCode == Activity.RESULT_OK) {
          // After an add or assign succeeded, the active mapping set is read again to decide
          // whether the panel is still needed.
          hideSetToWatchIfMapped();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    Intent intent = new Intent();
    // Reports cancelled only while the set-to-watch panel is still visible and the list has
    // entries. An empty list or a hidden panel counts as done.
    if (setToWatchContainer.getVisibility() != View.GONE
        && adapter.getItemCount() != 0) {
      setResult(Activity.RESULT_CANCELED, intent);
    } else {
      setResult(Activity.RESULT_OK, intent);
    }
    finish();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ib_close:
        onBackPressed();
        break;
      case R.id.tv_add:
        if (FossilBrand.isSupportedCustomLinkFeature() && (
            deviceFamily == MFDeviceFamily.DEVICE_FAMILY_SAM ||
                deviceFamily == MFDeviceFamily.DEVICE_FAMILY_SAM_SLIM)) {
          // A gesture passes through to the add screen only for the first zone. Later adds always
          // use Gesture.NONE.
          if (timezones.size() == 0 && gesture != null && gesture != Gesture.NONE) {
            SecondTimeZoneAddActivity.startForResult(this, false, gesture, 1001);
          } else {
            SecondTimeZoneAddActivity.startForResult(this, false, Gesture.NONE, 1000);
          }
        } else {
          SecondTimeZoneAddActivity.startForResult(this, false, Gesture.NONE, 1000);
        }
        break;
      case R.id.btn_set_mapping:
        // With a gesture, the mapping is written directly. Without one, the user picks a button on
        // the assign screen, which gets action 2004 and request code 1002.
        if (gesture != null && gesture != Gesture.NONE) {
          setMappingToSlimDevice();
        } else {
          AssignFeatureToWatchActivity.start(this,
              PortfolioApp.getInstance().getActiveDeviceSerial(), 2004, 1002);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Callbacks the adapter makes for item rows. The row position indexes into the same timezones
   * list.
   */
  public TimezoneItemAdapter.ItemActionListener itemListener = new TimezoneItemAdapter.ItemActionListener() {
    @Override
    public void onItemDeleted(int position) {
      // The zone is captured before the request so the failure branch can check whether it was
      // active.
      final SecondTimezone removedTimezone = timezones.get(position);
      isSwitchBusy = true;
      showLoading();
      getSyncManager(SecondTimeZoneDashboardActivity2.this).deleteSecondTimezone(removedTimezone, new BaseManager.ResultCallback() {
        @Override
        public void onResult(boolean success) {
          hideLoading();
          isSwitchBusy = false;
          if (success) {
            // The position captured when the delete started is used here, so the list is assumed
            // not to have shifted while the request ran.
            timezones.remove(position);
            if (FossilBrand.isSupportedCustomLinkFeature()) {
              updateSetButtonEnabled();
            } else if (timezones.size() == 1 && !timezones.get(0).isActive()) {
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  enableSwitch.setChecked(false);
                  updateEmptyState();
                }
              });
            }
          } else {
            // On failure an inactive zone is still removed from the list, while an active one
            // stays so it still matches the device.
            if (!removedTimezone.isActive()) {
              timezones.remove(position);
            }
            showErrorScreen();
          }
          updateEmptyState();
        }
      });
    }

    @Override
    public void onItemActivated(int position, boolean isEnabled) {
      showLoading();
      // All zones are deactivated in the DAO before the chosen one is marked active in memory, so
      // at most one stays active locally.
      AppComponent.getInstance().getSecondTimezoneDao().deactivateActiveTimezone();
      final SecondTimezone activeTimezone = timezones.get(position);
      activeTimezone.setActive(true);
      // The zone is marked synced at once, and the device result then replaces that value.
      adapter.setSynced(true);
      getSyncManager(SecondTimeZoneDashboardActivity2.this).activateSecondTimezone(activeTimezone, new BaseManager.ResultCallback() {
        @Override
        public void onResult(boolean success) {
          adapter.setSynced(success);
          if (!enableSwitch.isChecked()) {
            // Turning the switch on from code with toggleState 0 turns on only the list, not
            // another enable request, because activation has already been sent.
            toggleState = 0;
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                enableSwitch.setChecked(true);
              }
            });
            AppPrefs.setEnableSecondTimezone(SecondTimeZoneDashboardActivity2.this, true);
          }
          // Reloads from the DAO on success and failure alike, so the list reflects what was
          // stored.
          loadTimezones();
          if (!success) {
            showErrorScreen();
          }
        }
      });
    }

    @Override
    public void onItemClicked(View view, TimezoneItemAdapter.ItemViewHolder viewHolder, final int position) {
    }
  };

  /**
   * Redraws the list so time-dependent rows stay current, then posts itself again for 60 seconds
   * later. onStop removes it.
   */
  public Runnable refreshRunnable = new TimerTask() {
    @Override
    public void run() {
      adapter.notifyDataSetChanged();
      handler.postDelayed(refreshRunnable, 60000);
    }
  };

  public BroadcastReceiver bleReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The phase extra is an ordinal of CommunicateMode and defaults to IDLE, which is ignored.
      int phase = intent.getIntExtra(ButtonService.SERVICE_BLE_PHASE, CommunicateMode.IDLE.ordinal());
      CommunicateMode communicateMode = CommunicateMode.values()[phase];
      if (communicateMode == CommunicateMode.SET_LINK_MAPPING) {
        hideLoading();
        int bleActionResult = intent
            .getIntExtra(ButtonService.SERVICE_ACTION_RESULT, -1);
        // After the device accepts the mapping, the same change is saved as the active mapping
        // set. A screen opened for a gesture then closes, and any other screen reloads its list.
        if (bleActionResult == ServiceActionResult.SUCCEEDED.ordinal()) {
          setActiveMappingSet(new MappingSetDataSource.SetActiveMappingSetCallback() {
            @Override
            public void onSetDone(boolean success) {
              if (success) {
                if (hasGesture) {
                  finish();
                } else {
                  loadTimezones();
                }
              }
            }
          });
        } else {
          SecondTimeZoneDashboardActivity2.showError(SecondTimeZoneDashboardActivity2.this);
        }
      }
    }
  };

  /**
   * Only the list view itself is dimmed and made unclickable. The adapter's own enabled state is
   * set separately through setFeatureEnabled.
   */
  public void setListEnabled(boolean enabled) {
    if (enabled) {
      recyclerView.setAlpha(1f);
      recyclerView.setClickable(true);
      recyclerView.setEnabled(true);
    } else {
      recyclerView.setAlpha(getDisabledAlpha());
      recyclerView.setClickable(false);
      recyclerView.setEnabled(false);
    }
  }

  public float getDisabledAlpha() {
    return 0.3f;
  }

  /**
   * Static bridges that let the anonymous listeners and other code reach this activity's members.
   */
  public static void showError(SecondTimeZoneDashboardActivity2 securitySettingActivity) {
    securitySettingActivity.showErrorScreen();
  }

  public static void refreshEmptyState(
      SecondTimeZoneDashboardActivity2 secondTimeZoneDashboardActivity2) {
    secondTimeZoneDashboardActivity2.updateEmptyState();
  }

  public static TimezonePresenter getSyncManager(
      SecondTimeZoneDashboardActivity2 secondTimeZoneDashboardActivity2) {
    return secondTimeZoneDashboardActivity2.timezoneSyncManager;
  }

  public static void reloadTimezones(SecondTimeZoneDashboardActivity2 secondTimeZoneDashboardActivity2) {
    secondTimeZoneDashboardActivity2.loadTimezones();
  }

  public static Runnable getRefreshRunnable(
      SecondTimeZoneDashboardActivity2 secondTimeZoneDashboardActivity2) {
    return secondTimeZoneDashboardActivity2.refreshRunnable;
  }

  public static Handler getHandler(SecondTimeZoneDashboardActivity2 secondTimeZoneDashboardActivity2) {
    return secondTimeZoneDashboardActivity2.handler;
  }

  public static void updateSetButton(SecondTimeZoneDashboardActivity2 secondTimeZoneDashboardActivity2) {
    secondTimeZoneDashboardActivity2.updateSetButtonEnabled();
  }

  public static void requestActiveMappingSet(SecondTimeZoneDashboardActivity2 secondTimeZoneDashboardActivity2,
      MappingSetDataSource.SetActiveMappingSetCallback callback) {
    secondTimeZoneDashboardActivity2.setActiveMappingSet(callback);
  }

  public static SecondTimezone pickTimezone(SecondTimeZoneDashboardActivity2 secondTimeZoneDashboardActivity2, List<SecondTimezone> list, boolean reverse) {
    return secondTimeZoneDashboardActivity2.findTimezone(list, reverse);
  }

  /**
   * An empty or null list gives null. A single entry is returned as is when reverse is false, or
   * as an active copy when it is true. With two or more entries it returns a copy of the first
   * active one, or null if none is active.
   */
  public final SecondTimezone findTimezone(List<SecondTimezone> list, boolean reverse) {
    SecondTimezone temp;
    if (list != null && list.size() >= 1) {
      if (list.size() == 1) {
        if (reverse) {
          temp = copyTimezone(list.get(0));
        } else {
          temp = list.get(0);
        }
      } else {
        temp = null;
        for (SecondTimezone result: list) {
          if (result.isActive()) {
            temp = copyTimezone(result);
            break;
          }
        }
      }
    } else {
      temp = null;
    }
    return temp;
  }

  /**
   * Copies the listed fields into a new object and always marks the copy active, whatever the
   * source's state.
   */
  public final SecondTimezone copyTimezone(SecondTimezone secondTimezone) {
    SecondTimezone temp = new SecondTimezone();
    temp.setActive(true);
    temp.setTimezoneOffset(secondTimezone.getTimezoneOffset());
    temp.setCreatedAt(secondTimezone.getCreatedAt());
    temp.setObjectId(secondTimezone.getObjectId());
    temp.setTimezoneCityName(secondTimezone.getTimezoneCityName());
    temp.setTimezoneType(secondTimezone.getTimezoneType());
    temp.setUpdatedAt(secondTimezone.getUpdatedAt());
    temp.setUri(secondTimezone.getUri());
    temp.setTimezoneId(secondTimezone.getTimezoneId());
    return temp;
  }

  /**
   * Sets action 2004 on the first mapping that matches this screen's gesture. The set is then
   * stored as the device's active set, unsaved and named with the localized customized string. The
   * caller's callback gets the result.
   */
  public final void setActiveMappingSet(final MappingSetDataSource.SetActiveMappingSetCallback callback) {
    mappingSetRepository.getActiveMappingSet(PortfolioApp.getInstance().getActiveDeviceSerial(), new MappingSetDataSource.GetActiveMappingSetCallback() {
      @Override public void onDone(
          FavoriteMappingSet activeMappingSet) {
        List<Mapping> maps = activeMappingSet.getMappingList();
        for (int i = 0; i < maps.size(); i++) {
          if (maps.get(i).getGesture() == gesture) {
            maps.get(i).setAction(2004);
            break;
          }
        }
        activeMappingSet.setMappingList(maps);
        // Keeps the repository's current active id, so the saved set takes the place of the active
        // one rather than being added beside it.
        activeMappingSet.setId(mappingSetRepository.getActiveMappingSetId(PortfolioApp.getInstance().getActiveDeviceSerial()));
        activeMappingSet.setType(FavoriteMappingSet.MappingSetType.USER_NOT_SAVED);
        activeMappingSet.setName(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.customized));
        mappingSetRepository.setActiveMappingSet(activeMappingSet, callback);
      }
    });
  }

  public final static String TAG = SecondTimeZoneDashboardActivity2.class.getName();

  /**
   * Opens SecondTimeZoneDashboardActivity with the gesture value. FLAG_ACTIVITY_FORWARD_RESULT
   * hands this activity's result target to the new one.
   */
  public static void launch(Activity activity, Gesture gesture) {
    Intent intent = new Intent(activity, SecondTimeZoneDashboardActivity.class);
    intent.putExtra("key_gesture", gesture.getValue());
    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
    activity.startActivity(intent);
  }

  public static void launchForResult(Fragment fragment, Gesture gesture, int code) {
    Intent intent = new Intent(fragment.getContext(), SecondTimeZoneDashboardActivity.class);
    intent.putExtra("key_gesture", gesture.getValue());
    fragment.startActivityForResult(intent, code);
  }

  /**
   * Handles the onboarding dialog. Starting setup opens the add screen and skipping reopens the
   * dashboard, and both close this screen.
   */
  @Override public void onDialogFragmentResult(String tag, int viewId, Intent data) {
    switch (tag) {
      case "ONBOARDING_SECOND_TIME_ZONE":
        switch (viewId) {
          case R.id.bt_set_start_second_time_zone:
            SecondTimeZoneAddActivity.start(this, true, gesture);
            finish();
            break;
          case R.id.tv_skip:
            launch(this, gesture);
            finish();
            break;
          default:
            break;
        }
        break;
      default:
        break;
    }
  }
}

/*
 * Shows the vibration strength levels 50, 75 and 100 for the active device and sends the tapped
 * level to the device service, then waits for a result event. onCreate reads the starting level
 * from the intent and the active device serial, and onResume rebuilds the list and adapter from
 * that level. onItemClick shows a progress dialog, sends the command and starts a 60-second
 * timeout. The Otto @Subscribe handler onDeviceSetVibrationStrengthComplete clears the timer and,
 * on success for this serial, moves the active flag and stores the level in AppPreferences. If no
 * result arrives before the timeout, timeoutRunnable opens an error screen.
 */
package com.portfolio.platform.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.solrerio.AppPreferences;
import com.solrerio.BaseActivity;
import com.solrerio.DrawableHelper;
import com.solrerio.Localization;
import com.solrerio.NamedBooleanResult;
import com.solrerio.VibrationStrengthAdapter;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.model.VibrationStrength;
import com.portfolio.platform.view.DividerItemSettingDecoration;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SettingVibrationStrengthActivity extends BaseActivity
    implements VibrationStrengthAdapter.OnItemClickListener
{

    public static final String TAG = SettingVibrationStrengthActivity.class.getName();
    public VibrationStrengthAdapter adapter;
    /**
     * True from startTimeoutTimer until stopTimeoutTimer; the timeout reports an error only while
     * this is still true.
     */
    public boolean commandPending;
    public String deviceSerial;
    public RecyclerView recyclerView;
    /**
     * Position of the last tapped row, -1 until onItemClick; the result handler reads the adapter
     * item at this index.
     */
    public int selectedIndex;
    /**
     * Created in setupRecyclerView, then cleared and refilled in place in onResume and passed to
     * the adapter.
     */
    public List<VibrationStrength> strengths;
    public Handler timeoutHandler;
    public Runnable timeoutRunnable;
    /**
     * Level in effect. It comes from the intent extra and is updated after a confirmed change, so
     * a later onResume rebuilds the list with the new level.
     */
    public int vibrationStrength;

    public SettingVibrationStrengthActivity()
    {
        selectedIndex = -1;
        commandPending = false;
        // Runs on the main looper when the timeout expires; if a result already arrived,
        // commandPending is false and it does nothing.
        timeoutRunnable = new Runnable() {

            public void run()
            {
                if (SettingVibrationStrengthActivity.isCommandPending(SettingVibrationStrengthActivity.this))
                {
                    ErrorOnboardingActivity.start(SettingVibrationStrengthActivity.this, ErrorOnboardingActivity.Error.ERROR_SET_MAPPING);
                    hideProgressDialog();
                }
            }
        };
    }

    public static boolean isCommandPending(SettingVibrationStrengthActivity settingvibrationstrengthactivity)
    {
        return settingvibrationstrengthactivity.commandPending;
    }

    /**
     * strengths must be created here before onResume clears and fills it. The divider decoration
     * is added only for one brand value.
     */
    public void setupRecyclerView()
    {
        strengths = new ArrayList<VibrationStrength>();
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearlayoutmanager);
        if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.AX)
        {
            recyclerView.addItemDecoration(new DividerItemSettingDecoration(DrawableHelper.getDrawable(this, com.chaps.connected.R.drawable.spliter), true, true));
        }
        recyclerView.requestFocus();
    }

    public final void findViews()
    {
        recyclerView = (RecyclerView)findViewById(com.chaps.connected.R.id.rv_vibration_strength);
    }

    /**
     * Clears the pending flag, then removes the queued runnable; when no timer was ever started
     * the null handler is skipped.
     */
    public final void stopTimeoutTimer()
    {
        MFLogger.d(TAG, (new StringBuilder()).append("Inside ").append(TAG).append(". stopSetConfigTimeOutTimer").toString());
        commandPending = false;
        if (timeoutHandler != null)
        {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Returns a new three-entry list in the fixed order 50, 75, 100; for example, i = 100 leaves
     * only the last entry active.
     */
    public final List<VibrationStrength> createStrengths(int i)
    {
        ArrayList<VibrationStrength> arraylist = new ArrayList<VibrationStrength>();
        // Only 50 and 100 are matched; any other level marks 75 as active
        switch (i)
        {
        case 50:
            arraylist.add(new VibrationStrength(50, true));
            arraylist.add(new VibrationStrength(75, false));
            arraylist.add(new VibrationStrength(100, false));
            break;

        case 100:
            arraylist.add(new VibrationStrength(50, false));
            arraylist.add(new VibrationStrength(75, false));
            arraylist.add(new VibrationStrength(100, true));
            break;

        default:
            arraylist.add(new VibrationStrength(50, false));
            arraylist.add(new VibrationStrength(75, true));
            arraylist.add(new VibrationStrength(100, false));
            break;
        }
        return arraylist;
    }

    /**
     * Passes the current level under the VIBRATION_STRENGTH key that onCreate reads back.
     */
    public static void start(Context context, int i)
    {
        Intent intent = new Intent(context, SettingVibrationStrengthActivity.class);
        intent.putExtra("VIBRATION_STRENGTH", i);
        context.startActivity(intent);
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(com.chaps.connected.R.layout.activity_setting_vibration_strength);
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // An intent without the key gives 75 directly. With no extras at all the field stays
            // 0, which createStrengths handles in its default case, so 75 is again marked active.
            vibrationStrength = extras.getInt("VIBRATION_STRENGTH", 75);
        }
        deviceSerial = PortfolioApp.getInstance().getActiveDeviceSerial();
        // finish() does not end this method, so the views below are still set up.
        if (TextUtils.isEmpty(deviceSerial))
        {
            finish();
        }
        findViews();
        setupRecyclerView();
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Cancels any pending timeout so the runnable does not open an error screen after this
        // activity is destroyed.
        stopTimeoutTimer();
    }

    @Subscribe
    public void onDeviceSetVibrationStrengthComplete(NamedBooleanResult namedbooleanresult)
    {
        // The dialog and timer are cleared for any result, even one for another serial, before the
        // serial check.
        hideProgressDialog();
        stopTimeoutTimer();
        // Matches the event's name against the active serial, ignoring case.
        if (namedbooleanresult.getName().equalsIgnoreCase(deviceSerial))
        {
            if (namedbooleanresult.isEnabled())
            {
                // The tapped entry is taken from the adapter by index and compared by level, so
                // the entries with that level become active and all others inactive; tapping 100
                // leaves 100 active and 50 and 75 inactive.
                VibrationStrength selected = adapter.getItems().get(selectedIndex);
                Iterator<VibrationStrength> iterator = strengths.iterator();
                do
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    VibrationStrength vibrationstrength = iterator.next();
                    if (vibrationstrength.getVibeStrengthLevel() != selected.getVibeStrengthLevel())
                    {
                        vibrationstrength.setActive(false);
                    } else
                    {
                        vibrationstrength.setActive(true);
                    }
                } while (true);
                vibrationStrength = selected.getVibeStrengthLevel();
                // Stored per device serial.
                AppPreferences.getInstance().setVibrationStrength(deviceSerial, vibrationStrength);
            } else
            {
                ErrorOnboardingActivity.start(this, ErrorOnboardingActivity.Error.ERROR_SET_MAPPING);
            }
            // Redraws after either outcome for this serial. On failure the flags are unchanged, so
            // the previous level stays marked.
            adapter.notifyDataSetChanged();
        }
    }

    public void onResume()
    {
        super.onResume();
        setStatusBarColor(getResources().getColor(com.chaps.connected.R.color.color_status_setting));
        adapter = new VibrationStrengthAdapter(this);
        strengths.clear();
        strengths.addAll(createStrengths(vibrationStrength));
        adapter.setItems(strengths);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Overridden so each setContentView call also sets the title and the action bar.
     */
    public void setContentView(int i)
    {
        super.setContentView(i);
        setTitle(Localization.getStringFromResource(this, com.chaps.connected.R.string.setting_vibration_strength));
        setupActionBar(true, getResources().getColor(com.chaps.connected.R.color.actionbar_color_background), getResources().getColor(com.chaps.connected.R.color.actionbar_color_title), com.chaps.connected.R.drawable.ic_back_actionbar);
    }

    /**
     * Takes seconds. Any previous timer is cancelled first so only one runnable is queued, and i *
     * 1000L multiplies as a long, so 60 becomes 60000 ms.
     */
    public void startTimeoutTimer(int i)
    {
        stopTimeoutTimer();
        commandPending = true;
        MFLogger.d(TAG, (new StringBuilder()).append("Inside ").append(TAG).append(". startBleCommandTimeOutTimer - ").append(i).append(" secs").toString());
        timeoutHandler = new Handler(Looper.getMainLooper());
        timeoutHandler.postDelayed(timeoutRunnable, i * 1000L);
    }

    /**
     * The timer starts only after the command call returns. If the call throws, the dialog is
     * hidden and the error screen opens at once, with no timer set.
     */
    @Override
    public void onItemClick(int i)
    {
        selectedIndex = i;
        try
        {
            showProgressDialog();
            PortfolioApp.getDeviceService().deviceSetVibrationStrength(deviceSerial, strengths.get(i).getVibeStrengthLevel());
            startTimeoutTimer(60);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            MFLogger.e(TAG, (new StringBuilder()).append("Error Inside ").append(TAG).append(".onItemClick - ex=").append(exception.toString()).toString());
            hideProgressDialog();
            ErrorOnboardingActivity.start(this, ErrorOnboardingActivity.Error.ERROR_SET_MAPPING);
        }
    }
}

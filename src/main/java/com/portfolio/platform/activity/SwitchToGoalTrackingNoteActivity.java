/*
 * Screen asking the user whether to switch a device's button to goal tracking. onCreate reads the
 * serial number from the launching Intent and binds the views. Each onResume starts a background
 * load of the device's button mappings; its result sets displayName to the current action's title,
 * and the notice text is then rebuilt. Choosing yes opens GoalAddActivity for a result, and this
 * screen closes with RESULT_OK when it returns; choosing not now closes at once with RESULT_OK.
 * serialNumber, displayName and the two text views are shared across these steps, so onCreate must
 * run before the other methods.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;
import com.solrerio.cloudimagelib.Constants;
import com.solrerio.Localization;
import com.solrerio.AppComponent;
import com.solrerio.AnalyticsTracker;
import com.solrerio.ImageLoaderHelper;
import com.evlaria.frameworks.buttonservice.model.LinkMode;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.goal.add.GoalAddActivity;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

public class SwitchToGoalTrackingNoteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the current mappings load; loadMappings cancels it before starting another, so
     * repeated resumes do not stack loads.
     */
    public AsyncTask loadTask;
    public TextView descriptionText;
    public TextView questionText;
    /**
     * Title of the button's current action, written by the load and shown only in the non-SAM
     * description; it stays null until a load finishes.
     */
    public String displayName;
    public String serialNumber;
    /**
     * Holds the last non-empty mapping list; a null or empty result leaves it unchanged.
     */
    public List<Mapping> mappings;

    public SwitchToGoalTrackingNoteActivity() {
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the KATESPADE brand hides the title bar and runs full screen. requestWindowFeature
        // has to come before setContentView.
        if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.KATESPADE){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_switch_to_goal_tracking_note);
        ButterKnife.bind(this);
        findViewById(R.id.btn_yes).setOnClickListener(this);
        findViewById(R.id.btn_not_now).setOnClickListener(this);

        // Everything later keys off this serial: the device image, the mappings query, the device
        // family, and the DEVICE_ID passed to GoalAddActivity.
        serialNumber = getIntent().getStringExtra("serial_number");

        descriptionText = (TextView) findViewById(R.id.tv_switch_goal_tracking_description);
        questionText = (TextView) findViewById(R.id.tv_switch_goal_tracking_question);

        ImageView deviceImageView = (ImageView) findViewById(R.id.iv_device_image);
        // Passes both the large image URL and a default image for the serial.
        ImageLoaderHelper.getInstance().loadImage(deviceImageView,
                DeviceHelper.getDeviceImageUrl(serialNumber, DeviceHelper.ImageStyle.LARGE),
                DeviceHelper.getDefaultDeviceImage(serialNumber),
                Constants.DeviceType.TYPE_LARGE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set status bar color and start tracking
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_switch_to_goal_tracking_note));
        AnalyticsTracker.getInstance(this)
                .logEvent("Goal_Create_Switch");

        // The load is asynchronous, so updateNoticeText below first renders with whatever
        // displayName already holds. The load's onPostExecute renders again once displayName is
        // set.
        loadMappings();
        updateNoticeText();
    }

    public final void loadMappings() {
        showLoading();

        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new AsyncTask<Void, Void, List<Mapping>>() {
            @Override
            public List<Mapping> doInBackground(Void... voids) {
                // Runs off the main thread; the result is handled on the main thread in
                // onPostExecute.
                return AppComponent.getInstance().getMappingRepository().getMappings(serialNumber);
            }

            @Override
            public void onPostExecute(List<Mapping> mappings) {
                LinkMode linkMode;
                // Null or empty mappings fall back to RING_PHONE, so a device with no saved
                // mappings shows the ring-my-phone title.
                if (mappings != null && mappings.size() > 0) {
                    SwitchToGoalTrackingNoteActivity.this.mappings = mappings;
                    linkMode = LinkMode.fromMappings(mappings);
                } else {
                    linkMode = LinkMode.RING_PHONE;
                }
                // Any mode not listed here leaves displayName as it was.
                switch (linkMode) {
                    case GOAL_TRACKING:
                        displayName = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.goal_tracking_trigger_title);
                        break;
                    case TAKE_PHOTO:
                        displayName = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.selfie_take_selfie);
                        break;
                    case RING_PHONE:
                        displayName = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.phone_ring_my_phone);
                        break;
                    case CONTROL_MUSIC:
                        displayName = Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.music_control_title);
                        break;
                }
                updateNoticeText();
                hideLoading();
            }
        }.execute();
    }

    public final void updateNoticeText() {
        // SAM-family devices get fixed watch wording. Every other family formats the device name
        // into both strings and displayName into the description.
        switch (DeviceIdentityUtils.getDeviceFamily(serialNumber)) {
            case DEVICE_FAMILY_SAM:
                descriptionText.setText(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.switch_to_goal_tracking_notice_content_watch));
                questionText.setText(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.switch_to_goal_tracking_notice_question_watch));
                break;
            default:
                descriptionText.setText(String.format(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.switch_to_goal_tracking_notice_content), DeviceHelper.getDeviceName(serialNumber), displayName));
                questionText.setText(String.format(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.switch_to_goal_tracking_notice_question), DeviceHelper.getDeviceName(serialNumber)));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2000 is the request code launchGoalTracking uses. Whatever result GoalAddActivity
        // returns, this screen reports RESULT_OK to its caller and closes.
        if (requestCode == 2000) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // Read on every click and forwarded unchanged to GoalAddActivity; it defaults to false
        // when the caller did not set it.
        boolean shouldResumeGoal = getIntent().getBooleanExtra("KEY_RESUME_GOAL", false);
        switch (v.getId()) {
            case R.id.btn_not_now:
                // finish activity
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_yes:
                launchGoalTracking(context, shouldResumeGoal);
                break;
            default:
                break;
        }
    }

    public final void launchGoalTracking(final Context context, final boolean shouldResumeGoal) {
        startActivityForResult(new Intent(context, GoalAddActivity.class)
                .putExtra("DEVICE_ID", serialNumber)
                .putExtra("KEY_RESUME_GOAL", shouldResumeGoal), 2000);
    }
}

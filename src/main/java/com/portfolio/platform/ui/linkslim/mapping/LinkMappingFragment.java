/*
 * Shows one button's page and hands user actions to a presenter given through setPresenter, which
 * is started in onResume and stopped in onPause. showFeatureItems rebuilds the rows from
 * MappingHolder pairs. Each button's key is turned into a FeatureLink whose link action goes to
 * requestSetAction on tap and to onFeatureAction on long press. The presenter answers through the
 * show and open methods. Most write one string into the message line, showRingtones opens a
 * picker, and the open methods start other screens.
 */
package com.portfolio.platform.ui.linkslim.mapping;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.enums.Gesture;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.alarm.main.AlarmMainActivity;
import com.portfolio.platform.activity.goal.add.GoalAddActivity;
import com.portfolio.platform.activity.microapp.weather.WeatherActivity;
import com.portfolio.platform.activity.notifications.main.NotificationsMainActivity;
import com.portfolio.platform.model.Ringtone;
import com.portfolio.platform.model.link.FeatureLink;
import com.solrerio.BaseFragment;
import com.solrerio.LinkMappingPresenterContract;
import com.solrerio.LinkMappingView;
import com.solrerio.ListPickerDialog;
import com.solrerio.MappingHolder;
import com.solrerio.SecondTimeZoneDashboardActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom-link tab's page of one button: the features it can take, two a row (MappingHolder);
 * a tap asks the presenter to set that feature on the button's gesture, and the message line tells
 * what that needs first; a long press opens the feature's own screen, where it has one.
 */
public class LinkMappingFragment extends BaseFragment implements LinkMappingView {
    /**
     * Must be set through setPresenter before onResume, since onResume, onPause and every listener
     * call it without a null check.
     */
    public LinkMappingPresenterContract presenter;
    /**
     * Holds the feature rows, which are cleared and refilled on each showFeatureItems call.
     */
    public LinearLayout rows;
    /**
     * One line shared by every status message, so each new message replaces the last.
     */
    public TextView message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_link_mapping, container, false);
        rows = view.findViewById(R.id.ll_features);
        message = view.findViewById(R.id.tv_message);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // start and stop follow the fragment's resumed span, so coming back from a screen opened
        // below calls start again.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public void setPresenter(LinkMappingPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showDeviceFamily(MFDeviceFamily family) {
    }

    @Override
    public void showFeatureItems(List<MappingHolder> holders) {
        // Old rows are removed first, so a second call replaces the rows instead of adding to
        // them.
        rows.removeAllViews();
        // Each holder becomes one row of up to two buttons, and a null entry adds nothing. For
        // example, holders (A, B) and (C, null) give a row with A and B at half width each and a
        // row with C alone at full width.
        for (MappingHolder holder : holders) {
            LinearLayout row = new LinearLayout(getContext());
            addFeature(row, holder.getFirst());
            addFeature(row, holder.getSecond());
            rows.addView(row);
        }
    }

    private void addFeature(LinearLayout row, final MappingHolder.MappingEntry entry) {
        if (entry == null) {
            return;
        }
        Button button = new Button(getContext());
        button.setText(entry.getLabel());
        // Selected marks a feature that the entry reports as enabled.
        button.setSelected(entry.getEnabled());
        // The key is also stored as the view's tag, but the listeners below read it from the
        // captured entry.
        button.setTag(entry.getKey());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FeatureLink.valueOf throws IllegalArgumentException for any key that is not
                // exactly the name of a FeatureLink constant, case included.
                presenter.requestSetAction(FeatureLink.valueOf(entry.getKey()).getLinkAction());
            }
        });
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                presenter.onFeatureAction(FeatureLink.valueOf(entry.getKey()).getLinkAction());
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });
        // A width of 0 with weight 1 splits the row's width evenly among the buttons it holds.
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void setSuccess(boolean success) {
        showMessage(success ? R.string.link_mapping_set : R.string.error_set_mappings);
    }

    private void showMessage(int text) {
        message.setText(text);
    }

    @Override
    public void showNoGoalTracking() {
        showMessage(R.string.link_mapping_no_goal);
    }

    @Override
    public void showAlreadyAssigned(long goalId) {
        // goalId is not shown, so the message is the same for any goal.
        showMessage(R.string.link_mapping_goal_already_assigned);
    }

    @Override
    public void showDeviceNotReady() {
        showMessage(R.string.link_mapping_device_not_ready);
    }

    @Override
    public void showNoSecondTimezone() {
        showMessage(R.string.link_mapping_no_second_timezone);
    }

    @Override
    public void showNoAlarms() {
        showMessage(R.string.link_mapping_no_alarm);
    }

    @Override
    public void showRingtones(ArrayList<Ringtone> ringtones, int selected) {
        // shown keeps the list the picker was built from, so a chosen position maps back to the
        // right ringtone.
        final ListPickerDialog picker = ListPickerDialog.newInstance(ringtones, selected);
        final ArrayList<Ringtone> shown = ringtones;
        picker.setListener(new ListPickerDialog.PickerListener() {
            @Override
            public void onItemSelected(int position) {
                // Highlighting an item plays it as a preview, and both the chosen and the cancel
                // paths stop playback.
                presenter.playRingtone(position);
            }

            @Override
            public void onItemChosen(int position) {
                presenter.stopRingtone();
                // The presenter gets the chosen ringtone by name, not by position.
                presenter.onRingtoneSelected(shown.get(position).getName());
            }

            @Override
            public void onCancel() {
                presenter.stopRingtone();
            }
        });
        // The child fragment manager ties the picker to this fragment rather than to the activity.
        picker.show(getChildFragmentManager(), "chooseRingtone");
    }

    @Override
    public void showNoRingtones() {
        showMessage(R.string.link_mapping_no_ringtone);
    }

    /** The weather screen reads its settings from the button's mapping itself. */
    @Override
    public void openWeatherSettings(Gesture gesture, String extraInfo) {
        // extraInfo is not passed on; only the gesture reaches the weather screen.
        WeatherActivity.start(getContext(), gesture);
    }

    /** The project has no commute screen. */
    @Override
    public void openCommuteSettings(Gesture gesture, String extraInfo) {
    }

    @Override
    public void openSecondTimezone(Gesture gesture) {
        SecondTimeZoneDashboardActivity2.launch(getActivity(), gesture);
    }

    @Override
    public void openAlarm(Gesture gesture, String serial) {
        // The alarm screen gets the serial the presenter passes, while the notification screen
        // below reads the active device serial itself.
        startActivity(new Intent(getContext(), AlarmMainActivity.class).putExtra("EXTRA_DEVICE_ID", serial));
    }

    @Override
    public void openNotification(Gesture gesture) {
        startActivity(new Intent(getContext(), NotificationsMainActivity.class).putExtra("EXTRA_DEVICE_ID", PortfolioApp.getInstance().getActiveDeviceSerial()));
    }

    @Override
    public void openGoalTracking(String userId, String serial) {
        GoalAddActivity.start(getContext(), userId, serial, true);
    }
}

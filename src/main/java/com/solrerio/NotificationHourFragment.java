/*
 * Shows and edits the hour that the notification of one contact or app points to on a hands watch,
 * and mirrors changes into a ContactNotificationPresenter2. onResume starts the presenter, loads
 * its contact, hour, vibration and flags into the views, and only then attaches the change
 * listeners. onPause detaches the listeners before stopping the presenter. Save and Remove go
 * straight to the presenter, while the view methods show loading, warn that Bluetooth is off or
 * finish the host activity. setPresenter must run before the fragment resumes.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chaps.connected.R;
import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.shared.BaseModel;

/**
 * The hour screen of a contact or app on a hands watch: the hour that the hands point at (1 to 12),
 * vibrate instead, a contact's calls, SMS and email, Save and Remove.
 */
public class NotificationHourFragment extends Fragment implements ContactNotificationView {
    /**
     * The views are found in onCreateView, and the presenter arrives through setPresenter.
     */
    public ContactNotificationPresenter2 presenter;
    public TextView name;
    public TextView hourText;
    public SeekBar hour;
    public SwitchCompat vibration;
    public CheckBox useCall;
    public CheckBox useSms;
    public CheckBox useEmail;
    public View loading;

    public static NotificationHourFragment newInstance() {
        return new NotificationHourFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_hour, container, false);
        name = (TextView) view.findViewById(R.id.tv_name);
        hourText = (TextView) view.findViewById(R.id.tv_hour);
        hour = (SeekBar) view.findViewById(R.id.sb_hour);
        vibration = (SwitchCompat) view.findViewById(R.id.sc_vibration);
        useCall = (CheckBox) view.findViewById(R.id.cb_call);
        useSms = (CheckBox) view.findViewById(R.id.cb_sms);
        useEmail = (CheckBox) view.findViewById(R.id.cb_email);
        loading = view.findViewById(R.id.pb_loading);
        // The buttons only delegate, and the fragment sends no values with them.
        view.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.saveContact();
            }
        });
        view.findViewById(R.id.bt_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.remove();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
        if (presenter.getContact() != null) {
            setContact(presenter.getContact());
        }
        // The views are loaded before any listener is attached, so setting them doesn't send the
        // values back to the presenter.
        setHour(presenter.getHour());
        setVibration(presenter.isVibrationEnabled());
        setUseCall(presenter.isUseCall());
        setUseSms(presenter.isUseSms());
        setUseEmail(presenter.isUseEmail());
        hour.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress counts from zero and the hour from one, so progress 2 is hour 3.
                // Because fromUser is ignored, this also fires on a setProgress call from code.
                // hourText is not touched here, so the label changes only through setHour.
                presenter.updateHour(progress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.updateVibration(isChecked);
            }
        });
        useCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setUseCall(isChecked);
            }
        });
        useSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setUseSms(isChecked);
            }
        });
        useEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setUseEmail(isChecked);
            }
        });
    }

    @Override
    public void onPause() {
        // The listeners come off before stop, so no change from the controls reaches a stopped
        // presenter.
        hour.setOnSeekBarChangeListener(null);
        vibration.setOnCheckedChangeListener(null);
        useCall.setOnCheckedChangeListener(null);
        useSms.setOnCheckedChangeListener(null);
        useEmail.setOnCheckedChangeListener(null);
        presenter.stop();
        super.onPause();
    }

    @Override
    public void setPresenter(ContactNotificationPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setVibration(boolean enabled) {
        vibration.setChecked(enabled);
    }

    @Override
    public void setHour(int hour) {
        // This reverses the listener's mapping, so hour 12 becomes progress 11, and the label
        // shows the hour itself.
        this.hour.setProgress(hour - 1);
        hourText.setText(String.valueOf(hour));
    }

    @Override
    public void showBluetoothOff() {
        // After the warning, the hour and vibration controls return to the presenter's values. The
        // listeners are attached at this point, so any control the reset moves also calls
        // updateHour or updateVibration with the presenter's own value.
        Toast.makeText(getContext(), R.string.bluetooth_off, Toast.LENGTH_SHORT).show();
        setHour(presenter.getHour());
        setVibration(presenter.isVibrationEnabled());
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void setContact(Contact contact) {
        name.setText(contact.getDisplayName());
    }

    @Override
    public void setUseEmail(boolean useEmail) {
        this.useEmail.setChecked(useEmail);
    }

    @Override
    public void setUseCall(boolean useCall) {
        this.useCall.setChecked(useCall);
    }

    @Override
    public void setUseSms(boolean useSms) {
        this.useSms.setChecked(useSms);
    }

    @Override
    public void setAppFilter(AppFilter appFilter) {
        // App filters have no calls, SMS or email, so those boxes are hidden and only the name
        // shows.
        name.setText(appFilter.getName());
        useCall.setVisibility(View.GONE);
        useSms.setVisibility(View.GONE);
        useEmail.setVisibility(View.GONE);
    }

    @Override
    public void setDeviceId(String deviceId) {
    }

    @Override
    public void setBaseModel(BaseModel baseModel) {
    }
}

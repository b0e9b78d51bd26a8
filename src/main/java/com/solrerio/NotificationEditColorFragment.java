/*
 * Shows and edits the notification colour of one contact or app for a watch without hands, and
 * mirrors every change into a NotificationSettingPresenter. onCreateView finds the views and
 * routes the four boxes to one listener. setColors later builds one radio button per ColorOption
 * and routes those buttons to the same listener. onResume starts the presenter and writes its
 * stored name, colour and flags back into the views, and onCheckedChanged sends each user change
 * to the matching presenter setter. setPresenter must run before the fragment resumes, and
 * setColors needs the views, so it can only run after onCreateView.
 */
package com.solrerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.data.ColorOption;
import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.Contact;

import java.util.List;

/**
 * The colour screen of a contact or app on a watch without hands: its name, its colour among the
 * family's colours, vibration only, and a contact's calls, SMS and email.
 */
public class NotificationEditColorFragment extends Fragment implements NotificationSettingView, CompoundButton.OnCheckedChangeListener {
    public NotificationSettingPresenter presenter;
    public TextView name;
    public RadioGroup colors;
    public CheckBox vibrationOnly;
    public CheckBox useCall;
    public CheckBox useSms;
    public CheckBox useEmail;
    public boolean modified;
    public boolean appsEnabled;

    public static NotificationEditColorFragment newInstance() {
        return new NotificationEditColorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_edit_color, container, false);
        name = (TextView) view.findViewById(R.id.tv_name);
        colors = (RadioGroup) view.findViewById(R.id.rg_colors);
        vibrationOnly = (CheckBox) view.findViewById(R.id.cb_vibration_only);
        useCall = (CheckBox) view.findViewById(R.id.cb_call);
        useSms = (CheckBox) view.findViewById(R.id.cb_sms);
        useEmail = (CheckBox) view.findViewById(R.id.cb_email);
        // One listener serves all four boxes and, later, the colour buttons, and onCheckedChanged
        // tells them apart by identity.
        vibrationOnly.setOnCheckedChangeListener(this);
        useCall.setOnCheckedChangeListener(this);
        useSms.setOnCheckedChangeListener(this);
        useEmail.setOnCheckedChangeListener(this);
        return view;
    }

    /** Each colour pick and box change goes to the presenter, which keeps it over a recreation. */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (button == vibrationOnly) {
            presenter.setVibrationOrNoColorFlag(isChecked);
        } else if (button == useCall) {
            presenter.setUseCallFlag(isChecked);
        } else if (button == useSms) {
            presenter.setUseSmsFlag(isChecked);
        } else if (button == useEmail) {
            presenter.setUseEmailFlag(isChecked);
        } else if (isChecked) {
            // Any other button is a colour button that carries its ColorOption as its tag. Only
            // the newly checked button is passed on, so the call made when the group unchecks the
            // old colour is ignored.
            presenter.setColorOption((ColorOption) button.getTag());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
        if (presenter.getContact() != null) {
            setContact(presenter.getContact());
        }
        // The boxes already have their listeners here, so whenever a restored value differs from a
        // box's current state, setChecked fires the listener and writes that same value back to
        // the presenter.
        setColor(null, presenter.getColorOption());
        setVibrationEnabled(presenter.isVibrationOrNoColorSet());
        setCallEnabled(presenter.hasUseCall());
        setSmsEnabled(presenter.isUseSmsEnabled());
        setEmailEnabled(presenter.hasUseEmail());
    }

    @Override
    public void setPresenter(NotificationSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setColors(List<ColorOption> colorOptions) {
        // Clearing first keeps repeated calls from adding a second set of buttons.
        colors.removeAllViews();
        for (ColorOption option : colorOptions) {
            RadioButton button = new RadioButton(getContext());
            // Buttons made at run time need distinct ids so the RadioGroup can keep only one of
            // them checked.
            button.setId(View.generateViewId());
            button.setTag(option);
            button.setText(option.getColorTitleResId());
            // The button is checked before its listener is attached, so the preselection doesn't
            // call setColorOption. The match is by identity, so the presenter's option must be the
            // same instance as one in colorOptions.
            button.setChecked(option == presenter.getColorOption());
            button.setOnCheckedChangeListener(this);
            colors.addView(button);
        }
    }

    /**
     * App filters have no calls, SMS or email, so those boxes are hidden and only the name shows.
     */
    @Override
    public void setAppFilter(AppFilter appFilter) {
        name.setText(appFilter.getName());
        useCall.setVisibility(View.GONE);
        useSms.setVisibility(View.GONE);
        useEmail.setVisibility(View.GONE);
    }

    @Override
    public void setAppsEnabled(boolean enabled) {
        appsEnabled = enabled;
    }

    @Override
    public void setCallEnabled(boolean enabled) {
        useCall.setChecked(enabled);
    }

    @Override
    public void setColor(String type, ColorOption colorOption) {
        // Checks the button whose tag is the very same ColorOption instance and unchecks the rest.
        // A null option, or one not in the list, leaves no button checked.
        for (int i = 0; i < colors.getChildCount(); i++) {
            ((RadioButton) colors.getChildAt(i)).setChecked(colors.getChildAt(i).getTag() == colorOption);
        }
    }

    @Override
    public void setContact(Contact contact) {
        name.setText(contact.getDisplayName());
    }

    @Override
    public void setEmailEnabled(boolean enabled) {
        useEmail.setChecked(enabled);
    }

    @Override
    public void setSmsEnabled(boolean enabled) {
        useSms.setChecked(enabled);
    }

    @Override
    public void setSocialEnabled(boolean enabled) {
    }

    @Override
    public void setVibrationEnabled(boolean enabled) {
        vibrationOnly.setChecked(enabled);
    }

    @Override
    public void setModified(boolean modified) {
        this.modified = modified;
    }
}

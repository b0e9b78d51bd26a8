/*
 * Runs the notifications screen for one watch, whose id comes from the EXTRA_DEVICE_ID extra of
 * the host activity. onCreateView wires the list, the access and permission buttons, and the
 * buttons that add contacts and apps. onResume restores the switch from AppPrefs, hides the three
 * notices and starts the presenter, which onPause stops. The show methods reveal notices and fill
 * the list. A tapped item opens the hour editor on a hands watch and the colour editor otherwise.
 */
package com.solrerio;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.activity.notifications.edit.color.NotificationsEditColorActivity;
import com.portfolio.platform.activity.notifications.edit.hour.NotificationsEditHourActivity;
import com.portfolio.platform.helper.DeviceHelper;
import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.portfolio.platform.activity.notifications.search.app.NotificationsSearchAppActivity;
import com.portfolio.platform.activity.notifications.search.contact.NotificationsSearchContactActivity;
import com.solrerio.wearables.fsl.shared.BaseFeatureModel;
import com.solrerio.wearables.fsl.shared.BaseModel;

import java.util.List;

/**
 * The notifications screen: the switch, what keeps notifications from the watch (switched off, no
 * notification access, no call and SMS permissions), and the watch's contacts and apps.
 */
public class NotificationsFragment extends Fragment implements FlowRepository {
    public NotificationsPresenter presenter;
    public SwitchCompat notificationsSwitch;
    public View notificationsDisabled;
    public View accessNeeded;
    public View permissionsNeeded;
    public NotificationSettingsAdapter adapter;
    public int notificationMode;

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        notificationsSwitch = (SwitchCompat) view.findViewById(R.id.sc_notifications);
        notificationsDisabled = view.findViewById(R.id.tv_notifications_disabled);
        accessNeeded = view.findViewById(R.id.bt_notification_access);
        permissionsNeeded = view.findViewById(R.id.bt_permission_request);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_notifications);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NotificationSettingsAdapter(getContext());
        // Taps on a list row come back here and go to openItem with that row's model.
        adapter.itemListener = new NotificationSettingsBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseFeatureModel model) {
                openItem(model);
            }
        };
        list.setAdapter(adapter);
        accessNeeded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system's notification-listener settings, where the user grants access.
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }
        });
        permissionsNeeded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the phone-state, call-log and SMS read and receive permissions together
                // under request code 1. Since the request goes through the activity, the answer
                // arrives at the activity rather than at this fragment.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, 1);
            }
        });
        view.findViewById(R.id.bt_add_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationsSearchContactActivity.start(getContext(), getActivity().getIntent().getStringExtra("EXTRA_DEVICE_ID"), false);
            }
        });
        view.findViewById(R.id.bt_add_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationsSearchAppActivity.start(getContext(), getActivity().getIntent().getStringExtra("EXTRA_DEVICE_ID"));
            }
        });
        return view;
    }

    /** A hands watch sets the item's hour; the others its colour. */
    public void openItem(BaseFeatureModel model) {
        // The id is read from the intent on every call rather than cached.
        String deviceId = getActivity().getIntent().getStringExtra("EXTRA_DEVICE_ID");
        if (DeviceHelper.isWatch(deviceId)) {
            // The hands config is keyed by the app filter's type or by the first contact's id as a
            // string, so contact id 42 gives "42". A model that isn't an AppFilter must be a
            // ContactGroup with at least one contact.
            String id = model instanceof AppFilter ? ((AppFilter) model).getType() : String.valueOf(((ContactGroup) model).getContacts().get(0).getContactId());
            // The config is looked up per device family, so two watches of the same family get the
            // same config for a given item.
            HandsConfig config = AppComponent.getInstance().getHandsRepository().getHandsConfig(id, DeviceIdentityUtils.getDeviceFamily(deviceId).name());
            NotificationsEditHourActivity.start(getContext(), deviceId, model, config);
        } else {
            NotificationsEditColorActivity.start(getContext(), deviceId, model);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is removed before the saved state is restored, so setChecked doesn't call
        // enableNotifications; the new listener is attached afterwards.
        notificationsSwitch.setOnCheckedChangeListener(null);
        notificationsSwitch.setChecked(AppPrefs.isNotificationEnabled(getContext()));
        // All three notices start hidden on each resume. start runs after this reset, so a notice
        // shown from then on stays visible until the next resume, and the switch also hides or
        // shows the disabled notice.
        notificationsDisabled.setVisibility(View.GONE);
        accessNeeded.setVisibility(View.GONE);
        permissionsNeeded.setVisibility(View.GONE);
        notificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.enableNotifications(isChecked);
                // The disabled notice follows the switch at once, without waiting for the
                // presenter.
                notificationsDisabled.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        presenter.start();
    }

    @Override
    public void onPause() {
        presenter.stop();
        super.onPause();
    }

    @Override
    public void setPresenter(NotificationsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAccessNotificationsOnboarding() {
        accessNeeded.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPermissionRequest() {
        permissionsNeeded.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNotificationsDisabled() {
        notificationsDisabled.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNotificationMode(int mode) {
        notificationMode = mode;
    }

    @Override
    public void showNotifications(List<BaseFeatureModel> notifications) {
        adapter.setItems(notifications);
    }

    @Override
    public void updateModel(String deviceId, BaseModel baseModel) {
        // Both updateModel forms reload by calling start again, whatever model or config arrives.
        presenter.start();
    }

    @Override
    public void updateModel(String deviceId, BaseModel baseModel, HandsConfig handsConfig) {
        presenter.start();
    }

    @Override
    public void updateNotifications(String deviceId, boolean enabled) {
        // The value is passed on without touching the switch, which shows the stored preference
        // again only on the next resume.
        presenter.enableNotifications(enabled);
    }
}

/*
 * Drives a navigation drawer list: it binds each CustomListItemModel row and decides what a tap on
 * it opens. getView sets the row's name, then matches that displayed text against the localized
 * menu_left array to pick the row's extras (user name and photo for the login row, device status
 * for the devices row) and its click target. Every tap first notifies the drawer listener, then
 * starts the matched activity through TransitionHelper with drawerLayout. setItems swaps the list
 * and refreshes it, and setHeightFixed makes rows share the list height evenly.
 */
package com.solrerio;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.common.log.MFLogger;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.MyDevicesActivity;
import com.portfolio.platform.activity.notifications.main.NotificationsMainActivity;
import com.portfolio.platform.activity.NotificationOnboardingActivity;
import com.portfolio.platform.activity.alarm.main.AlarmMainActivity;
import com.portfolio.platform.activity.countdown.CountDownActivity;
import com.portfolio.platform.activity.link.LinkActivity;
import com.portfolio.platform.activity.secondtimezone.SecondTimeZoneDashboardActivity;
import com.portfolio.platform.activity.secondtimezone.SecondTimeZoneOnboardingActivity;
import com.portfolio.platform.activity.setting.SettingsActivity;
import com.portfolio.platform.activity.setting.profile.SettingProfileActivity;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.CustomListItemModel;
import com.portfolio.platform.view.CustomDrawerLayout;

import java.util.List;

public class NavigationListAdapter extends BaseAdapter {
    public static final String TAG = NavigationListAdapter.class.getName();
    /**
     * Static, so it is shared by all instances and replaced by each new adapter's constructor.
     */
    public static LayoutInflater inflater = null;
    /**
     * Source of resources and localized strings, and the context every screen is started from.
     */
    public Activity activity;
    /**
     * Passed to each TransitionHelper start; stays null until setDrawerLayout is called.
     */
    public CustomDrawerLayout drawerLayout;
    public boolean isHeightFixed;
    /**
     * Told true on every row tap when non-null; the field is assigned directly.
     */
    public OnDrawerActionListener listener;
    /**
     * Must be non-null, since getCount calls size on it.
     */
    public List<CustomListItemModel> mListItems;

    public interface OnDrawerActionListener {
        void onDrawerAction(Boolean bool);
    }

    /**
     * Caches a row's four views in the row's tag so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        public ImageView iconView;
        public TextView nameText;
        public View rootView;
        public TextView subNameText;
    }

    public NavigationListAdapter(Activity activity, List<CustomListItemModel> items) {
        this.isHeightFixed = false;
        this.activity = activity;
        this.mListItems = items;
        // The "layout_inflater" string is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return this.mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null instead of throwing; a negative position still
        // reaches get and throws.
        if (position >= this.mListItems.size()) {
            return null;
        }
        return this.mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so it does not follow an item when setItems reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the row may have no layout params; the fixed-height
            // branch handles that case.
            vi = inflater.inflate(R.layout.navigation_list_item_custom, null);
            holder = new ViewHolder();
            holder.rootView = vi.findViewById(R.id.rl_custom_list_item);
            holder.nameText = (TextView) vi.findViewById(R.id.tv_navigation_list_item_name);
            holder.subNameText = (TextView) vi.findViewById(R.id.tv_sub_navigation_list_item_name);
            holder.iconView = (ImageView) vi.findViewById(R.id.iv_ic_navigation_item);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind resets visibility and click state first, because a recycled row may still
        // show the login row's icon, sub text and click listener.
        holder.nameText.setText(this.mListItems.get(position).getNameResource());
        holder.nameText.setVisibility(View.VISIBLE);
        holder.iconView.setVisibility(View.GONE);
        holder.subNameText.setVisibility(View.GONE);
        holder.subNameText.setOnClickListener(null);
        holder.subNameText.setClickable(false);
        // Example: a list 800 pixels tall with 3-pixel dividers gives 800 / 4 = 200, minus ceil(3
        // / 4) = 1, so each row is 199 pixels.
        if (this.isHeightFixed) {
            // This branch needs the parent to be a ListView, or the cast throws.
            ListView listView = (ListView) parent;
            ViewGroup.LayoutParams layoutParams = vi.getLayoutParams();
            if (layoutParams == null) {
                // MATCH_PARENT in both directions; the height is overwritten right after.
                layoutParams = new AbsListView.LayoutParams(-1, -1);
            }
            // Each item takes a quarter of the list height, minus its share of the dividers.
            layoutParams.height = (int) (((double) (((float) listView.getHeight()) / 4.0f)) - Math.ceil(((double) listView.getDividerHeight()) / 4.0d));
            vi.setLayoutParams(layoutParams);
        }
        // Fetched again on each bind, so the comparisons follow the current locale.
        final String[] arr_navigations = Localization.getStringArrayFromResource(this.activity, R.array.menu_left);
        try {
            String clickedName = null;
            int length = arr_navigations.length;
            for (int i = 0; i < length; i++) {
                // The link entry holds a format pattern, so it is filled with the brand name in
                // place before the comparison below, matching the text the row displays.
                if (arr_navigations[i].equals(Localization.getStringFromResource(this.activity, R.string.link))) {
                    arr_navigations[i] = String.format(arr_navigations[i], this.activity.getString(R.string.brand_name));
                }
                // The match is by displayed text; if several entries equal it, the last one wins
                // as clickedName.
                if (holder.nameText.getText().toString().equals(arr_navigations[i])) {
                    clickedName = arr_navigations[i];
                    if (clickedName.equals(Localization.getStringFromResource(this.activity, R.string.user_login))) {
                        String strFilePath = ProfilePhotoHelper.getProfilePicturePath();
                        MFUser user = MFProfile.getInstance().getCurrentUser();
                        // With no current user the login row keeps showing its plain name text,
                        // with no icon or user name.
                        if (user != null) {
                            String userName = user.getFirstName() + ' ' + user.getLastName();
                            // First and last names that are both empty give a single space, and
                            // then the email is shown instead.
                            if (userName.equals(" ")) {
                                userName = user.getEmail();
                            }
                            holder.iconView.setVisibility(View.VISIBLE);
                            holder.subNameText.setText(userName);
                            holder.subNameText.setVisibility(View.VISIBLE);
                            holder.subNameText.setTextColor(this.activity.getResources().getColor(R.color.deepSeaBlue));
                            holder.nameText.setVisibility(View.GONE);
                            holder.subNameText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TransitionHelper.startActivity(NavigationListAdapter.this.activity, SettingProfileActivity.class, NavigationListAdapter.this.drawerLayout, (TransitionHelper.TransitionCallback) null);
                                }
                            });
                            // Picture sources are tried in order: the local path, then the user's
                            // stored picture, then a picture drawn from the name.
                            if (TextUtils.isEmpty(strFilePath)) {
                                strFilePath = user.getProfilePicture();
                            }
                            if (!TextUtils.isEmpty(strFilePath)) {
                                ProfilePhotoHelper.loadPicture(this.activity, strFilePath, holder.iconView);
                            } else {
                                ProfilePhotoHelper.loadNamePicture(this.activity, ProfileNameProvider.getName(), R.color.setting_picture_name_color, R.dimen.text_size_picture_name_default, R.string.settings_picture_font_name, R.dimen.setting_profile_picture_size_default, R.color.setting_picture_name_color_background, holder.iconView);
                            }
                        }
                    } else if (clickedName.equals(Localization.getStringFromResource(this.activity, R.string.my_devices))) {
                        // The status is worked out again on every bind, so a rebind shows the
                        // current connection state.
                        holder.subNameText.setVisibility(View.VISIBLE);
                        holder.subNameText.setText(getDeviceStatus());
                    }
                }
            }
            // A copy is needed because clickedName is reassigned in the loop and cannot be
            // captured by the listener.
            final String finalClickedName = clickedName;
            // Set on every bind, replacing the listener a recycled row carried.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs before the null check, so even a tap on a row with no matching entry
                    // reaches the listener.
                    if (NavigationListAdapter.this.listener != null) {
                        NavigationListAdapter.this.listener.onDrawerAction(true);
                    }
                    String str = finalClickedName;
                    // Rows whose text matched no menu_left entry do nothing more.
                    if (str == null) {
                        return;
                    }
                    if (str.equals(Localization.getStringFromResource(NavigationListAdapter.this.activity, R.string.my_devices))) {
                        TransitionHelper.startActivity(NavigationListAdapter.this.activity, MyDevicesActivity.class, NavigationListAdapter.this.drawerLayout, (TransitionHelper.TransitionCallback) null);
                    } else if (finalClickedName.equals(Localization.getStringFromResource(NavigationListAdapter.this.activity, R.string.countdown))) {
                        TransitionHelper.startActivity(NavigationListAdapter.this.activity, CountDownActivity.class, NavigationListAdapter.this.drawerLayout, (TransitionHelper.TransitionCallback) null);
                    } else if (finalClickedName.equals(Localization.getStringFromResource(NavigationListAdapter.this.activity, R.string.notifications))) {
                        // The flag is set before the onboarding starts, so only the first tap
                        // shows onboarding. Later taps open NotificationsMainActivity.
                        if (!AppPrefs.isNotificationOnboardingShown(PortfolioApp.getInstance())) {
                            AppPrefs.setNotificationOnboardingShown(PortfolioApp.getInstance(), true);
                            TransitionHelper.startActivity(NavigationListAdapter.this.activity, NotificationOnboardingActivity.class, NavigationListAdapter.this.drawerLayout, (TransitionHelper.TransitionCallback) null);
                        } else {
                            // Later taps also set NOTIFICATION_ONBOARDING_DID_SHOW in
                            // AppPreferences and pass the active device serial as EXTRA_DEVICE_ID.
                            AppPreferences.getInstance().setBoolean("NOTIFICATION_ONBOARDING_DID_SHOW", true);
                            Bundle notificationsRequest = new Bundle();
                            notificationsRequest.putString("EXTRA_DEVICE_ID", PortfolioApp.getInstance().getActiveDeviceSerial());
                            TransitionHelper.startActivity(NavigationListAdapter.this.activity, NotificationsMainActivity.class, NavigationListAdapter.this.drawerLayout, null, notificationsRequest);
                        }
                    } else if (finalClickedName.equals(Localization.getStringFromResource(NavigationListAdapter.this.activity, R.string.alarms))) {
                        // A NavigationEvent is posted before the alarm screen starts with the
                        // device serial.
                        PortfolioApp.post(new NavigationEvent(true));
                        Bundle dataRequest = new Bundle();
                        dataRequest.putString("EXTRA_DEVICE_ID", PortfolioApp.getInstance().getActiveDeviceSerial());
                        TransitionHelper.startActivity(NavigationListAdapter.this.activity, AlarmMainActivity.class, NavigationListAdapter.this.drawerLayout, null, dataRequest);
                    } else if (finalClickedName.equals(String.format(Localization.getStringFromResource(NavigationListAdapter.this.activity, R.string.link), NavigationListAdapter.this.activity.getResources().getString(R.string.brand_name)))) {
                        // The link screen opens only when there is an active device serial and a
                        // current user. Otherwise the tap does nothing beyond the drawer callback.
                        String serial = PortfolioApp.getInstance().getActiveDeviceSerial();
                        MFUser currentUser = MFProfile.getInstance().getCurrentUser();
                        if (!TextUtils.isEmpty(serial) && currentUser != null) {
                            Bundle dataRequest2 = new Bundle();
                            dataRequest2.putString("SERIAL", serial);
                            dataRequest2.putString("USER_ID", currentUser.getUserId());
                            TransitionHelper.startActivity(NavigationListAdapter.this.activity, LinkActivity.class, NavigationListAdapter.this.drawerLayout, null, dataRequest2);
                        }
                    } else if (finalClickedName.equals(Localization.getStringFromResource(NavigationListAdapter.this.activity, R.string.settings))) {
                        TransitionHelper.startActivity(NavigationListAdapter.this.activity, SettingsActivity.class, NavigationListAdapter.this.drawerLayout, (TransitionHelper.TransitionCallback) null);
                    } else if (finalClickedName.equals(Localization.getStringFromResource(NavigationListAdapter.this.activity, R.string.user_login))) {
                        TransitionHelper.startActivity(NavigationListAdapter.this.activity, SettingProfileActivity.class, NavigationListAdapter.this.drawerLayout, (TransitionHelper.TransitionCallback) null);
                    } else if (finalClickedName.equals(Localization.getStringFromResource(NavigationListAdapter.this.activity, R.string.timezones))) {
                        // Follows the notifications pattern: the onboarding flag is set before the
                        // first launch, and the return keeps the dashboard from starting as well.
                        PortfolioApp.post(new NavigationEvent(true));
                        if (!AppPrefs.isTimezoneOnboardingShown(PortfolioApp.getInstance())) {
                            AppPrefs.setTimezoneOnboardingShown(PortfolioApp.getInstance(), true);
                            TransitionHelper.startActivity(NavigationListAdapter.this.activity, SecondTimeZoneOnboardingActivity.class, NavigationListAdapter.this.drawerLayout, (TransitionHelper.TransitionCallback) null);
                            return;
                        }
                        TransitionHelper.startActivity(NavigationListAdapter.this.activity, SecondTimeZoneDashboardActivity.class, NavigationListAdapter.this.drawerLayout, (TransitionHelper.TransitionCallback) null);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception during matching is logged at debug level and the row is still
            // returned, bound only up to the failing step.
            MFLogger.d(TAG, "set color error: " + e.toString());
        }
        return vi;
    }

    /**
     * Takes effect on the next getView; existing rows keep their height until they are rebound.
     */
    public void setHeightFixed(boolean isHeightFix) {
        this.isHeightFixed = isHeightFix;
    }

    public void setItems(List<CustomListItemModel> items) {
        this.mListItems = items;
        // Makes the list query getCount again and rebind its visible rows from the new items.
        notifyDataSetChanged();
    }

    public void setDrawerLayout(CustomDrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    /**
     * Gives one of three strings: none_paired when there is no active serial or no known serials,
     * the device name followed by device_disconnected when it is not connected, or
     * device_name_connected formatted with the name.
     */
    public final String getDeviceStatus() {
        String statusString;
        String serialNumber = PortfolioApp.getInstance().getActiveDeviceSerial();
        MFLogger.d(TAG, "getStatusDevice - serial=" + serialNumber);
        if (TextUtils.isEmpty(serialNumber) || DeviceHelper.getInstance().getDeviceSerials().size() == 0) {
            statusString = Localization.getStringFromResource(this.activity, R.string.none_paired);
        } else {
            MFLogger.d(TAG, String.valueOf(DeviceHelper.getInstance().isDeviceConnected(serialNumber)));
            String deviceName = DeviceHelper.getDeviceName(serialNumber);
            // For example, a device named Watch that is not connected gives "Watch " followed by
            // the disconnected text.
            if (!DeviceHelper.getInstance().isDeviceConnected(serialNumber)) {
                statusString = deviceName + " " + Localization.getStringFromResource(this.activity, R.string.device_disconnected);
            } else {
                statusString = String.format(Localization.getStringFromResource(this.activity, R.string.device_name_connected), deviceName);
            }
        }
        return statusString;
    }

    /** Whether the rows' content (the device status) is being loaded. */
    public boolean isLoading;

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
}

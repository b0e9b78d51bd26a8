/*
 * Hosts the contact search screen for a device. start passes a device id and an onboarding flag.
 * onCreate places or reuses the contacts fragment and injects a ContactsPresenter, built through
 * ContactsModule from the fragment and both extras.
 */
package com.portfolio.platform.activity.notifications.search.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;
import com.solrerio.ContactsFragment;
import com.solrerio.ContactsModule;
import com.solrerio.ContactsPresenter;
import com.solrerio.DrawableHelper;
import com.portfolio.platform.PortfolioApp;

public class NotificationsSearchContactActivity extends BaseActivity {
    public ContactsPresenter presenter;

    public static void start(Context context, String str, boolean z) {
        Intent intent = new Intent(context, NotificationsSearchContactActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", str);
        // Read back with getBooleanExtra defaulting to false, so an intent without this extra is
        // treated as not onboarding.
        intent.putExtra("EXTRA_IS_ONBOARDING", z);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.base_activity);
        // After recreation the restored fragment is reused, so only the first creation adds one.
        ContactsFragment contactsFragment = (ContactsFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (contactsFragment == null) {
            contactsFragment = ContactsFragment.newInstance();
            addFragment(contactsFragment, R.id.content);
        }
        Intent intent = getIntent();
        // Injects the presenter for this screen
        PortfolioApp.getInstance().getApplicationComponent().plus(new ContactsModule(contactsFragment, intent.getStringExtra("EXTRA_DEVICE_ID"), intent.getBooleanExtra("EXTRA_IS_ONBOARDING", false))).inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied in onResume, so the color is set again each time the screen comes back.
        setStatusBarColor(DrawableHelper.getColor(this, R.color.status_color_activity_notification));
    }
}

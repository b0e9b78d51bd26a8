/*
 * Lets the user choose imperial or metric units separately for height, weight and distance, each
 * shown as a pair of ticket views with one selected. onCreate loads the current MFUser and calls
 * setupTickets, which finds the six tickets, registers the activity as their click listener and
 * selects one per pair from the user's stored units. onClick flips a pair, writes the new unit
 * onto the user object and then notifies UnitsChangeHelper. The user record is passed to
 * UserInfoService.updateUserInfo only when leaving through back or the action-bar home item.
 */
package com.portfolio.platform.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.solrerio.AnalyticsTracker;
import com.solrerio.BaseActivity;
import com.solrerio.Localization;
import com.solrerio.UnitsChangeHelper;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.service.UserInfoService;
import com.portfolio.platform.view.TicketPunchCircleTextStyle;

public class SettingUnitsActivity extends BaseActivity
    implements android.view.View.OnClickListener
{

    /**
     * Current profile user, loaded in onCreate. setupTickets reads its units and onClick changes
     * them in place; those changes are sent on only through back or home.
     */
    public MFUser user;
    /**
     * Cached in onCreate for the action-bar colours.
     */
    public Resources resources;
    /**
     * The tickets come in pairs (ft/cm, lbs/kg, mi/km) and are all found in setupTickets, so they
     * are null until onCreate has run it.
     */
    public TicketPunchCircleTextStyle ticketCm;
    public TicketPunchCircleTextStyle ticketFt;
    public TicketPunchCircleTextStyle ticketKg;
    public TicketPunchCircleTextStyle ticketKm;
    public TicketPunchCircleTextStyle ticketLbs;
    public TicketPunchCircleTextStyle ticketMi;

    /**
     * Requires user to be set, which onCreate does first. Any unit other than IMPERIAL selects the
     * metric ticket of its pair; for example, height IMPERIAL selects ft and deselects cm.
     */
    public final void setupTickets()
    {
        ticketFt = (TicketPunchCircleTextStyle)findViewById(com.chaps.connected.R.id.ticket_ft);
        ticketCm = (TicketPunchCircleTextStyle)findViewById(com.chaps.connected.R.id.ticket_cm);
        ticketLbs = (TicketPunchCircleTextStyle)findViewById(com.chaps.connected.R.id.ticket_lbs);
        ticketKg = (TicketPunchCircleTextStyle)findViewById(com.chaps.connected.R.id.ticket_kg);
        ticketMi = (TicketPunchCircleTextStyle)findViewById(com.chaps.connected.R.id.ticket_mi);
        ticketKm = (TicketPunchCircleTextStyle)findViewById(com.chaps.connected.R.id.ticket_km);
        ticketFt.setOnClickListener(this);
        ticketCm.setOnClickListener(this);
        ticketLbs.setOnClickListener(this);
        ticketKg.setOnClickListener(this);
        ticketMi.setOnClickListener(this);
        ticketKm.setOnClickListener(this);
        if (user.getUserUnitsHeight() == com.evlaria.frameworks.profile.MFUser.Unit.IMPERIAL)
        {
            ticketFt.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.SELECT);
            ticketCm.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.DESELECT);
        } else
        {
            ticketFt.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.DESELECT);
            ticketCm.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.SELECT);
        }
        if (user.getUserUnitsWeight() == com.evlaria.frameworks.profile.MFUser.Unit.IMPERIAL)
        {
            ticketLbs.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.SELECT);
            ticketKg.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.DESELECT);
        } else
        {
            ticketLbs.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.DESELECT);
            ticketKg.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.SELECT);
        }
        if (user.getUserUnitsDistance() == com.evlaria.frameworks.profile.MFUser.Unit.IMPERIAL)
        {
            ticketMi.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.SELECT);
            ticketKm.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.DESELECT);
            return;
        } else
        {
            ticketMi.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.DESELECT);
            ticketKm.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.SELECT);
            return;
        }
    }

    /**
     * Starts the screen without extras; everything it shows comes from the current profile user.
     */
    public static void start(Context context)
    {
        context.startActivity(new Intent(context, SettingUnitsActivity.class));
    }

    /**
     * Saves the edited user before the default back handling runs.
     */
    public void onBackPressed()
    {
        UserInfoService.updateUserInfo(this);
        super.onBackPressed();
    }

    /**
     * Dispatches on view id for the six tickets. Tapping an already selected ticket changes
     * nothing: tapping mi while mi is SELECT skips the block. Tapping the deselected one selects
     * it, deselects its partner and sets that unit on the user.
     */
    public void onClick(View view)
    {
        switch (view.getId())
        {
        // Clicks from any other view skip the state changes but still reach the notification
        // below.
        default:
            break;

        case com.chaps.connected.R.id.ticket_mi:
            if (ticketMi.getTicketState() == com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.DESELECT)
            {
                ticketMi.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.SELECT);
                ticketKm.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.DESELECT);
                user.setUserUnitsDistance(com.evlaria.frameworks.profile.MFUser.Unit.IMPERIAL);
                break;
            }
            break;

        case com.chaps.connected.R.id.ticket_km:
            if (ticketKm.getTicketState() == com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.DESELECT)
            {
                ticketKm.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.SELECT);
                ticketMi.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.DESELECT);
                user.setUserUnitsDistance(com.evlaria.frameworks.profile.MFUser.Unit.METRIC);
                break;
            }
            break;

        case com.chaps.connected.R.id.ticket_kg:
            if (ticketKg.getTicketState() == com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.DESELECT)
            {
                ticketKg.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.SELECT);
                ticketLbs.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.DESELECT);
                user.setUserUnitsWeight(com.evlaria.frameworks.profile.MFUser.Unit.METRIC);
                break;
            }
            break;

        case com.chaps.connected.R.id.ticket_lbs:
            if (ticketLbs.getTicketState() == com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.DESELECT)
            {
                ticketLbs.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.SELECT);
                ticketKg.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.DESELECT);
                user.setUserUnitsWeight(com.evlaria.frameworks.profile.MFUser.Unit.IMPERIAL);
                break;
            }
            break;

        case com.chaps.connected.R.id.ticket_cm:
            if (ticketCm.getTicketState() == com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.DESELECT)
            {
                ticketCm.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.SELECT);
                ticketFt.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.DESELECT);
                user.setUserUnitsHeight(com.evlaria.frameworks.profile.MFUser.Unit.METRIC);
                break;
            }
            break;

        case com.chaps.connected.R.id.ticket_ft:
            if (ticketFt.getTicketState() == com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.DESELECT)
            {
                ticketFt.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.SELECT);
                ticketCm.setTicketState(com.portfolio.platform.view.TicketPunchCircleTextStyle.TicketState.DESELECT);
                user.setUserUnitsHeight(com.evlaria.frameworks.profile.MFUser.Unit.IMPERIAL);
                break;
            }
            break;
        }
        // Runs after every click that reaches this method, whether or not a unit changed, with the
        // application instance as context.
        UnitsChangeHelper.onUnitsChanged(PortfolioApp.getInstance());
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The layout must be set before setupTickets looks up the ticket views.
        setContentView(com.chaps.connected.R.layout.activity_setting_units);
        setTitle(Localization.getStringFromResource(PortfolioApp.getInstance(), com.chaps.connected.R.string.setting_units));
        setStatusBarColor(getResources().getColor(com.chaps.connected.R.color.color_status_setting));
        resources = getResources();
        // Must come before setupTickets, which reads this user's units.
        user = MFProfile.getInstance().getCurrentUser();
        setupActionBar(true, resources.getColor(com.chaps.connected.R.color.actionbar_color_background), resources.getColor(com.chaps.connected.R.color.actionbar_color_title), com.chaps.connected.R.drawable.ic_back_actionbar);
        // Sets the same back drawable again directly as the support action bar's up indicator.
        getSupportActionBar().setHomeAsUpIndicator(com.chaps.connected.R.drawable.ic_back_actionbar);
        setupTickets();
    }

    /**
     * The home item saves the user as onBackPressed does; the super call still handles the item
     * afterwards.
     */
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        if (menuitem.getItemId() == android.R.id.home)
        {
            UserInfoService.updateUserInfo(this);
        }
        return super.onOptionsItemSelected(menuitem);
    }

    public void onResume()
    {
        super.onResume();
        // Logs Settings_Units each time the screen resumes, not only when it is first created.
        AnalyticsTracker.getInstance(this).logEvent("Settings_Units");
    }
}

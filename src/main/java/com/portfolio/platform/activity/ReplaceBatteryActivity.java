/*
 * Explains battery replacement for one device, identified by the serial passed to start. initData
 * fills the title and subtitle from localized templates with the device name and battery type, and
 * builds two URLs from the language code and serial. The shop and instructions links open those
 * URLs in the web view activity under a localized title, and the close icon acts like the back
 * key. initData must run after initViews, because it writes into the text views that method finds.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chaps.connected.R;
import com.solrerio.AppUtils;
import com.solrerio.BaseActivity;
import com.solrerio.Localization;
import com.solrerio.UrlConstants;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;

import java.util.Locale;

public class ReplaceBatteryActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For one brand constant the screen goes full screen, and this is set before the layout is
        // inflated.
        if (PortfolioApp.getInstance()
                .getCurrentBrand() == FossilBrand.KATESPADE) {
            setFullScreen(true);
        }
        setContentView(R.layout.activity_replace_battery);
        initViews();
        bindListeners();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColor(getResources()
                .getColor(R.color.status_color_activity_replace_battery));
    }

    public final void initViews() {
        this.closeButton = (ImageView) findViewById(R.id.iv_close);

        ScrollView scrollView = (ScrollView) findViewById(R.id.sv_content);

        this.titleText = (TextView) findViewById(R.id.tv_title1);
        this.subtitleText = (TextView) findViewById(R.id.tv_title_sub_2);
        this.shopBatteriesView = findViewById(R.id.tv_shop_batteries);
        this.instructionsView = findViewById(R.id.tv_instructions);
    }

    public final void initData() {
        // The serial comes only from the extra written by start; the same value feeds the name,
        // the battery type and both URLs.
        this.deviceSerial = getIntent().getStringExtra(DEVICE_SERIAL);

        String title1 = Localization.getStringFromResource(this, R.string.replace_battery_title_1);
        // The resource string is a format template, and the device name fills its placeholder.
        this.titleText.setText(String.format(title1, DeviceHelper.getDeviceName(this.deviceSerial)));

        String subtitle2 = Localization.getStringFromResource(this, R.string.replace_battery_title_sub_2);
        this.subtitleText.setText(
                String.format(subtitle2, DeviceHelper.getBatteryType(this.deviceSerial)));


        // Locale.US makes any number formatted into the URL use ASCII digits whatever the device
        // locale. The language code is the first format argument and the serial the second, so the
        // template's placeholders must follow that order.
        this.shopBatteriesUrl = String.format(Locale.US,
                UrlConstants.REPLACE_BATTERY_SHOP_URL,
                AppUtils.getLanguageCode(this),
                this.deviceSerial);
        this.instructionsUrl = String.format(
                Locale.US,
                UrlConstants.REPLACE_BATTERY_INSTRUCTIONS_URL,
                AppUtils.getLanguageCode(this),
                this.deviceSerial);
    }

    public final void bindListeners() {
        this.closeButton.setOnClickListener(this);
        this.shopBatteriesView.setOnClickListener(this);
        this.instructionsView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                // Routed through onBackPressed so that closing behaves the same as the back key,
                // including any handling the base class adds.
                this.onBackPressed();
                break;
            }
            case R.id.tv_shop_batteries: {
                // The page title is looked up from resources on each click, and the URL is the one
                // prepared in initData.
                BaseWebViewActivity.start(
                        this,
                        Localization.getStringFromResource(
                                this,
                                R.string.replace_battery_shop_batteries),
                        this.shopBatteriesUrl);
                break;
            }
            case R.id.tv_instructions: {
                BaseWebViewActivity.start(
                        this,
                        Localization.getStringFromResource(
                                this,
                                R.string.replace_battery_instructions),
                        this.instructionsUrl);
                break;
            }
        }
    }

    // static fields
    private static final String DEVICE_SERIAL = "DEVICE_SERIAL";

    // public static methods
    public static void start(Context context, String deviceSerial) {
        Intent intent = new Intent(context, ReplaceBatteryActivity.class);
        // start and initData share the DEVICE_SERIAL key, so the extra written here is the one
        // initData reads back.
        intent.putExtra(DEVICE_SERIAL, deviceSerial);
        context.startActivity(intent);
    }

    // views
    public ImageView closeButton;
    public TextView titleText;
    public TextView subtitleText;
    public View shopBatteriesView;
    public View instructionsView;

    // data
    public String deviceSerial;
    /**
     * Both URLs are built once in initData and reused on every click.
     */
    public String shopBatteriesUrl;
    public String instructionsUrl;
}

package com.portfolio.platform.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evlaria.frameworks.buttonservice.ButtonService;
import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.db.DataLogServiceProvider;
import com.evlaria.frameworks.buttonservice.enums.ServiceActionResult;
import com.google.gson.Gson;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.response.logService.FQBaseLogService;
import com.portfolio.platform.response.logService.FQLogServiceOTASession;
import com.portfolio.platform.response.logService.FQLogServiceSetupDeviceSession;
import com.portfolio.platform.response.logService.FQLogServiceSyncSession;
import com.portfolio.platform.service.UploadLogServiceIntentService;
import com.solrerio.AppComponent;

/**
 * What the app does with the button service's answers on its own: a linked watch becomes the
 * active device, with its family's default mapping set and the SKU models from the server, and the
 * summary of each ended session goes to the log service.
 */
public class ButtonServiceResponseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PortfolioApp app = PortfolioApp.getInstance();
        CommunicateMode mode = CommunicateMode.values()[intent.getIntExtra(ButtonService.SERVICE_BLE_PHASE, 0)];
        boolean succeeded = intent.getIntExtra(ButtonService.SERVICE_ACTION_RESULT, -1) == ServiceActionResult.SUCCEEDED.ordinal();
        if (mode == CommunicateMode.LINK && succeeded) {
            String serial = intent.getStringExtra(ButtonService.SERVICE_DEVICE_SERIAL);
            app.setActiveDeviceSerial(serial);
            AppComponent.getInstance().getMappingSetRepository().downloadDefaultMappingSet(serial, null, false);
            AppComponent.getInstance().getSkuRepository().downloadSkuModels();
        }
        long startTime = intent.getLongExtra(ButtonService.SERVICE_LOG_SESSION, -1);
        String summary = startTime < 0 ? null : DataLogServiceProvider.getInstance(app).getById(startTime);
        if (summary != null) {
            // The upload service's types: 0 setup device, 1 sync, 2 OTA.
            int type = mode == CommunicateMode.LINK ? 0 : mode == CommunicateMode.SYNC ? 1 : 2;
            Class<? extends FQBaseLogService> summaryClass = type == 0 ? FQLogServiceSetupDeviceSession.class
                    : type == 1 ? FQLogServiceSyncSession.class : FQLogServiceOTASession.class;
            UploadLogServiceIntentService.startUploadLog(app, new Gson().fromJson(summary, summaryClass), type);
        }
    }
}

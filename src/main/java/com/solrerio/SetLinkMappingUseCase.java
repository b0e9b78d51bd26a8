package com.solrerio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.evlaria.frameworks.buttonservice.ButtonService;
import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.enums.ServiceActionResult;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.portfolio.platform.PortfolioApp;

import java.util.List;

/**
 * The base of the use cases that set the watch's link mappings: each sends them and answers when
 * the button service's SET_LINK_MAPPING answer comes, while its receiver is registered.
 */
public abstract class SetLinkMappingUseCase<Q, P> extends UseCase<Q, P, UseCase.UseCaseError> {
    private boolean pending;
    private boolean registered;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pending && intent.getIntExtra(ButtonService.SERVICE_BLE_PHASE, -1) == CommunicateMode.SET_LINK_MAPPING.ordinal()) {
                pending = false;
                onAnswer(intent.getIntExtra(ButtonService.SERVICE_ACTION_RESULT, -1) == ServiceActionResult.SUCCEEDED.ordinal());
            }
        }
    };

    public void registerReceiver() {
        if (!registered) {
            registered = true;
            PortfolioApp app = PortfolioApp.getInstance();
            LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(app.getPackageName() + ButtonService.ACTION_SERVICE_BLE_RESPONSE));
        }
    }

    public void unregisterReceiver() {
        registered = false;
        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).unregisterReceiver(receiver);
    }

    protected void send(String serial, List<Mapping> mappings) {
        pending = true;
        PortfolioApp.getInstance().setLinkMappings(serial, mappings);
    }

    /** The watch's answer; by default a success answers with no value, a failure with no error. */
    protected void onAnswer(boolean success) {
        if (success) {
            getUseCaseCallback().onSuccess(null);
        } else {
            getUseCaseCallback().onError(null);
        }
    }
}

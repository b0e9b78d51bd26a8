/*
 * Builds the ringtone list from the app's ringtone_names string array, one Ringtone per name in
 * array order, and reports it as success.
 */
package com.solrerio;

import android.media.RingtoneManager;
import android.net.Uri;

import com.chaps.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.Ringtone;

import java.util.ArrayList;

/**
 * The ringtones that ring-phone mode offers: the app's named ringtones, each played with the
 * phone's ringtone sound.
 */
public class GetRingtonesUseCase extends UseCase<Void, GetRingtonesUseCase.RingtonesResponse, UseCase.UseCaseError> {
    public static class RingtonesResponse implements UseCase.ResponseValues {
        private final ArrayList<Ringtone> ringtones;

        public RingtonesResponse(ArrayList<Ringtone> ringtones) {
            this.ringtones = ringtones;
        }

        public ArrayList<Ringtone> getRingtones() {
            return ringtones;
        }
    }

    @Override
    public void executeUseCase(Void request) {
        ArrayList<Ringtone> ringtones = new ArrayList<>();
        // This default ringtone URI is looked up once and shared by every entry, so whichever name
        // is picked, the sound is the same.
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        for (String name : PortfolioApp.getInstance().getResources().getStringArray(R.array.ringtone_names)) {
            ringtones.add(new Ringtone(name, sound));
        }
        getUseCaseCallback().onSuccess(new RingtonesResponse(ringtones));
    }
}

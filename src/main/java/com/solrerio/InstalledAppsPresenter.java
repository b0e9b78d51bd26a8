/*
 * Presents the list of installed apps for one device and lets the user select up to six of them.
 * start() loads the apps through the use-case handler, counts and records those already selected,
 * and pushes the list and count to the view. onAppChecked() toggles one app while enforcing the
 * limit. saveApps() persists the choice and closes the view on success. selectedCount doubles as a
 * loaded flag, where -1 means nothing has loaded yet.
 */
package com.solrerio;

import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.model.InstalledApp;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppsPresenter implements InstalledAppsContract {
    public static final String TAG = "bu1";
    public final InstalledAppsView view;
    public final String deviceId;
    public final UseCaseHandler useCaseHandler;
    /**
     * Stays -1 until the first successful load. start() loads only while it is -1, so a failed
     * load is retried on the next start() but a successful one is not repeated.
     */
    public int selectedCount = -1;
    public final GetApps getAppsUseCase;
    public final SaveApps saveAppsUseCase;
    /**
     * Holds the apps that were selected at load time. start() fills it and it goes unchanged into
     * the save request, because onAppChecked() only updates the apps' flags and the count.
     */
    public ArrayList<InstalledApp> selectedApps;

    public InstalledAppsPresenter(InstalledAppsView view, String deviceId, UseCaseHandler useCaseHandler, GetApps getAppsUseCase,
            SaveApps saveAppsUseCase) {
        Preconditions.checkNotNull(view, "view cannot be null!");
        this.view = view;
        Preconditions.checkNotNull(deviceId, "deviceId cannot be null!");
        this.deviceId = deviceId;
        Preconditions.checkNotNull(useCaseHandler, "useCaseHandler cannot be null!");
        this.useCaseHandler = useCaseHandler;
        Preconditions.checkNotNull(getAppsUseCase, "getApps cannot be null!");
        this.getAppsUseCase = getAppsUseCase;
        Preconditions.checkNotNull(saveAppsUseCase, "saveApps cannot be null!");
        this.saveAppsUseCase = saveAppsUseCase;
    }

    @Override
    public void start() {
        MFLogger.d(TAG, "start");
        if (selectedCount == -1) {
            view.showLoading();
            MFLogger.d(TAG, "start GetApps");
            useCaseHandler.execute(getAppsUseCase, new GetApps.RequestValues(deviceId), new UseCase.UseCaseCallback<GetApps.ResponseValues, UseCase.UseCaseError>() {
                @Override
                public void onError(UseCase.UseCaseError useCaseError) {
                    MFLogger.d(TAG, "start GetApps onError");
                    view.hideLoading();
                }

                @Override
                public void onSuccess(GetApps.ResponseValues responseValues) {
                    MFLogger.d(TAG, "start GetApps onSuccess");
                    List<InstalledAppAdapter.Complication> apps = responseValues.getApps();
                    view.hideLoading();
                    // Recounts from zero against the freshly loaded list and rebuilds selectedApps
                    // to match it.
                    selectedCount = 0;
                    if (selectedApps == null) {
                        selectedApps = new ArrayList<>();
                    } else {
                        selectedApps.clear();
                    }
                    for (InstalledAppAdapter.Complication complication : apps) {
                        if (complication.app.isSelected()) {
                            selectedCount++;
                            selectedApps.add(complication.app);
                        }
                    }
                    view.showApps(apps);
                    view.setSelectedCount(selectedCount);
                }
            });
        }
    }

    @Override
    public void onAppChecked(InstalledAppAdapter.Complication appWrapper) {
        MFLogger.d(TAG, "checkContact");
        // With 6 selected, checking an unselected app changes nothing, while unchecking a selected
        // one drops the count to 5. The view receives the count in either case.
        if (appWrapper.app.isSelected()) {
            appWrapper.app.setSelected(false);
            selectedCount--;
        } else if (selectedCount < 6) {
            appWrapper.app.setSelected(true);
            selectedCount++;
        }
        view.setSelectedCount(selectedCount);
    }

    @Override
    public void saveApps(List<InstalledAppAdapter.Complication> complications) {
        MFLogger.d(TAG, "SaveApps");
        // Sends the current complication list together with the apps selected at load time. The
        // view is finished only on success; an error is only logged.
        useCaseHandler.execute(saveAppsUseCase, new SaveApps.RequestValues(deviceId, complications, selectedApps), new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {
            @Override
            public void onError(UseCase.UseCaseError useCaseError) {
                MFLogger.d(TAG, "SaveApps onError");
            }

            @Override
            public void onSuccess(UseCase.ResponseValues responseValues) {
                MFLogger.d(TAG, "SaveApps onSuccess");
                view.finish();
            }
        });
    }

    @Override
    public void stop() {
        MFLogger.d(TAG, "stop");
    }

    /**
     * Registers this presenter with the view so the view can forward its events here.
     */
    public void attachToView() {
        view.setPresenter(this);
    }
}

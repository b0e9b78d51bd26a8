/*
 * Runs one-time data migrations when a broadcast is received, driven by two stored markers: the
 * last data version number and the last app version name. All steps run in a fixed order inside
 * onReceive: preference resets, link-state and active-device refreshes, an alarm reload, a
 * hand-config upgrade and colour migration, moving button mappings into favorite mapping sets,
 * asset downloads, and a final what's-new and link-state refresh. The mapping migration writes
 * through the favorite mapping repository and then calls updateActiveMapping. That method pushes a
 * set to the active device only when the set is active and its family matches the device. The
 * repositories come from the app's repository component, injected in the constructor, while
 * several steps read app-wide singletons for preferences and the active serial.
 */
package com.portfolio.platform.receiver;

import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solrerio.ColorOptionHelper;
import com.solrerio.DimensionUtils;
import com.solrerio.HandsConfig;
import com.solrerio.AppComponent;
import com.solrerio.RepositoryComponentContract;
import com.solrerio.MappingUtils;
import com.solrerio.MappingConverter;
import com.solrerio.FavoriteMappingRepository;
import com.solrerio.HandsRepository;
import com.solrerio.NotificationHelper;
import com.solrerio.AppPreferences;
import com.solrerio.AnalyticsTracker;
import com.solrerio.AppPrefs;
import com.solrerio.ImageLoaderHelper;
import com.solrerio.VersionState;
import com.solrerio.WearableManager;
import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.Alarm;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.log.MFLogger;
import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.ColorOption;
import com.portfolio.platform.data.source.AlarmsDataSource;
import com.portfolio.platform.data.source.AlarmsRepository;
import com.portfolio.platform.data.source.MappingSetRepository;
import com.portfolio.platform.data.source.MappingsDataSource;
import com.portfolio.platform.data.source.MappingsRepository;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.enums.SupportedFeature;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.DeviceModel;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import com.portfolio.platform.model.link.FeatureLink;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class UpgradeReceiver extends BroadcastReceiver {

    /**
     * Log tag used by every log line in this receiver and returned by getTag.
     */
    public static final String tag = UpgradeReceiver.class.getSimpleName();
    /**
     * Filled by the constructor's inject call; onReceive uses this field for the server upload of
     * saved sets, while the default-set step fetches its own repository from the component.
     */
    @Inject
    public MappingSetRepository mappingSetRepository;
    @Inject
    public MappingsRepository mappingsRepository;
    @Inject
    public AlarmsRepository alarmsRepository;
    @Inject
    public VersionState versionState;

    /**
     * Injected context; the alarm callback passes this field to NotificationHelper, not the
     * onReceive argument.
     */
    @Inject
    public Context context;

    /**
     * Fields are injected here, so they are set before onReceive runs; this needs PortfolioApp to
     * already hold its repository component.
     */
    public UpgradeReceiver() {
        PortfolioApp.getInstance().getRepositoryComponent().inject(this);
    }

    public static String getTag() {
        return tag;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is the default when no data version was ever stored. The > 0 guards below skip such
        // installs, while the < 7 step and the install-time step do include them.
        int lastDataVersion = AppComponent.getInstance().getPreferenceComponent().getSharedPreferenceInt(context, "KEY_USER_LAST_DATA_VERSION", -1);
        String preVersionName = AppPrefs.getLastAppVersionName(PortfolioApp.getInstance());
        MFLogger.d(tag, "Inside " + tag + ".onReceive - lastDataVersion=" + lastDataVersion + ", currentVersion=7");

        // Only data version 1 passes (1 > 0 and 1 < 2). For a signed-in user the analytics flag is
        // always cleared, after data sync is turned on if the flag was true.
        if (lastDataVersion > 0 && lastDataVersion < 2) {
            AppComponent.getInstance().getPreferenceComponent().setSharedPreferenceBoolean(context, "key_is_fresh_install", false);

            if (MFProfile.getInstance().getCurrentUser() != null) {
                if (AppPreferences.getInstance().getBoolean("analyticEnabled", false)) {
                    AnalyticsTracker.getInstance(PortfolioApp.getInstance()).setDataSyncEnabled(true);
                }

                AppPreferences.getInstance().setBoolean("analyticEnabled", false);
            }
        }

        // When the previous version name sorts before the brand's release version, the state is
        // marked out of date and the stored link state is written again under the active serial;
        // otherwise it is marked up to date.
        if (DimensionUtils.compareVersion(preVersionName, com.portfolio.platform.utils.VersionFeatureUtils.getVersion(PortfolioApp.getInstance().getCurrentBrand(), com.portfolio.platform.utils.VersionFeatureUtils.ReleaseVersion.JANUARY_25_2017)) < 0) {
            versionState.setUpToDate(false);
            String activeSerial = PortfolioApp.getInstance().getActiveDeviceSerial();
            AppPreferences.getInstance().setLinkState(AppPreferences.getInstance().getLinkState(), activeSerial);
        } else {
            versionState.setUpToDate(true);
        }
        if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.CHAPS) {
            MFLogger.d(tag, "current brand=" + FossilBrand.CHAPS);
            // Only for the brand tested above and only when upgrading from before its release
            // version: the active serial is handed to WearableManager.updateActiveDevice again.
            if (DimensionUtils.compareVersion(preVersionName, com.portfolio.platform.utils.VersionFeatureUtils.getVersion(PortfolioApp.getInstance().getCurrentBrand(), com.portfolio.platform.utils.VersionFeatureUtils.ReleaseVersion.SEP_14_2018)) < 0) {
                MFLogger.d(tag, "inside compareVersionNames");
                String activeSerial = PortfolioApp.getInstance().getActiveDeviceSerial();
                WearableManager.getInstance().updateActiveDevice(activeSerial, 0L, false);
            }
        }

        // Runs for data versions 1 and 2. Alarms are refreshed, then read through a callback whose
        // result replaces the app's active alarms.
        if (lastDataVersion > 0 && lastDataVersion < 3) {
            alarmsRepository.refreshAlarms();
            alarmsRepository.getAlarms(new AlarmsDataSource.LoadAlarmsCallback() {
                @Override
                public void onAlarmsLoaded(List<Alarm> alarms) {
                    // Filters into a new list, so the loaded list is left as is; e.g. three loaded
                    // alarms with one inactive give two active alarms, and then the notifications
                    // are updated.
                    List<Alarm> fixAlarms = new ArrayList<>();
                    for (Alarm alarm : alarms) {
                        if (alarm.isActive()) {
                            fixAlarms.add(alarm);
                        }
                    }
                    PortfolioApp.getInstance().setActiveAlarms(fixAlarms);
                    NotificationHelper.updateAlarms(UpgradeReceiver.this.context);
                }

                @Override
                public void onDataNotAvailable() {

                }
            });
        }

        // No > 0 guard, so an install with no stored data version (-1) also runs the hands
        // upgrade; the reload follows so the repository reads its config again after upgrade.
        if (lastDataVersion < 7) {
            MFLogger.d(tag, "Trick to force hour notification db upgrade from 1 to 2 version.");
            AppComponent.getInstance().getHandsRepository().upgrade();
            AppComponent.getInstance().getHandsRepository().reloadHandsConfig();
        }
        // Skagen1.3.0 Migrate notification color to hand setting
        if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.SKAGEN) {
            // && binds tighter than ||, so this is (data version 1 to 3) or (previous name before
            // 1.3.0); e.g. data version -1 with previous name 1.2.9 still migrates through the
            // second test.
            if (lastDataVersion > 0 && lastDataVersion < 4 || DimensionUtils.compareVersion(preVersionName, "1.3.0") < 0) {
                MFLogger.d(tag, "Migrate notification color - preVersion = " + preVersionName);
                AppComponent appComponent = AppComponent.getInstance();
                // Contact groups are looked up by the ordinal of the active device family, while
                // the hand configs below are keyed by that family's name.
                List<ContactGroup> contactGroups = appComponent.getContactProvider().getAllContactGroups(DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial()).ordinal());
                HandsRepository handsRepository = appComponent.getHandsRepository();
                // Migrate color of contact group
                if (contactGroups != null && contactGroups.size() > 0) {
                    MFLogger.d(tag, "Migrate notification color - Contacts");
                    for (ContactGroup contactGroup : contactGroups) {
                        List<Contact> contacts = contactGroup.getContacts();
                        if (contacts != null && contacts.size() > 0) {

                            // Only the first contact's id keys the hand config, so each group
                            // applies one colour, taken from the group itself.
                            HandsConfig handsConfig = handsRepository.getHandsConfig(String.valueOf(contacts.get(0).getContactId()), DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial()).name());
                            ColorOption colorOption = ColorOption.find(contactGroup.getColor());
                            MFLogger.d(tag, "Migrate contacts.get(0).getContactId() =  " + contacts.get(0).getContactId() + " ColorOption = " + colorOption.name());
                            ColorOptionHelper.applyColor(handsConfig, colorOption);
                        }
                    }
                }
                // Migrate color of appFilter
                List<AppFilter> appFilters = appComponent.getAppFilterProvider().getAllAppFilters(PortfolioApp.getInstance().getCurrentUserId());
                if (appFilters != null && appFilters.size() > 0) {
                    MFLogger.d(tag, "Migrate notification color - AppFilters");
                    for (AppFilter appFilter : appFilters) {
                        // App filters key their hand config by filter type, with the same family
                        // name used for contacts.
                        HandsConfig handsConfig = AppComponent.getInstance().getHandsRepository().getHandsConfig(appFilter.getType(), DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial()).name());
                        ColorOption colorOption = ColorOption.find(appFilter.getColor());
                        MFLogger.d(tag, "Migrate appFilter.getType() " + appFilter.getType() + " ColorOption = " + colorOption.name());
                        ColorOptionHelper.applyColor(handsConfig, colorOption);
                    }

                }
            }
        }
        // Read once and reused by the mapping, asset and link-state steps; it may be empty, which
        // updateActiveMapping and the final link-state step check.
        String activeSerial = PortfolioApp.getInstance().getActiveDeviceSerial();
        // Move existing mappings into favorite mapping sets, without locked mappings
        if (TextUtils.isEmpty(preVersionName) || DimensionUtils.compareVersion(SupportedFeature.SUPPORTED_CUSTOM_LINK.getSupportedVersion(), preVersionName) > 0) {
            if (FossilBrand.isSupportedCustomLinkFeature()) {
                MFLogger.d(tag, "Starting flow migrate from=" + preVersionName + ", to=1.17.2 with activeSerial=" + activeSerial);
                FavoriteMappingRepository favoriteMappingRepository = AppComponent.getInstance().getFavoriteMappingRepository();
                // Both families' sets are read before either is touched; activeDeviceFamily later
                // decides whether an empty family falls back to a default set.
                List<FavoriteMappingSet> samMappingSets = favoriteMappingRepository.getFavoriteMappingSets(MFDeviceFamily.DEVICE_FAMILY_SAM);
                List<FavoriteMappingSet> rmmMappingSets = favoriteMappingRepository.getFavoriteMappingSets(MFDeviceFamily.DEVICE_FAMILY_RMM);
                MFDeviceFamily activeDeviceFamily = DeviceIdentityUtils.getDeviceFamily(activeSerial);
                /*
                 * Migrate SAM
                 */
                boolean isSAMContinue = false;
                MFLogger.d(tag, "Starting flow migrate SAM");
                if (samMappingSets == null || samMappingSets.isEmpty()) {
                    List<Mapping> currentSAMMappings;
                    MFLogger.d(tag, "Starting flow migrate SAM - favorite mappings = NULL or empty");
                    currentSAMMappings = favoriteMappingRepository.getMappings(MFDeviceFamily.DEVICE_FAMILY_SAM);
                    if (currentSAMMappings != null && !currentSAMMappings.isEmpty()) {
                        MFLogger.d(tag, "Starting flow migrate SAM - current mappings != empty");
                        // Locked mappings are removed from the original list while walking a copy,
                        // so removal does not shift the indices being read; e.g. [A, LOCKED, B]
                        // ends as [A, B].
                        int size = currentSAMMappings.size();
                        List<Mapping> copyList = new ArrayList<>();
                        copyList.addAll(currentSAMMappings);
                        for (int i = 0; i < size; i++) {
                            Mapping mapping = copyList.get(i);
                            if (mapping.getAction() == FeatureLink.LOCKED.getLinkAction()) {
                                currentSAMMappings.remove(mapping);
                            }
                        }
                        // The new set is marked as not saved by the user, gets a fresh random id
                        // and is made active, which updateActiveMapping requires before pushing
                        // it.
                        FavoriteMappingSet mappingSet = new FavoriteMappingSet();
                        // The mappings are normalised against the device id of the first remaining
                        // mapping, or of the first original mapping when none remain.
                        mappingSet.setMappingList(MappingUtils.addMissingSe1Mappings((currentSAMMappings.isEmpty() ? copyList : currentSAMMappings).get(0).getDeviceId(), currentSAMMappings));
                        mappingSet.setType(FavoriteMappingSet.MappingSetType.USER_NOT_SAVED);
                        mappingSet.setId(UUID.randomUUID().toString());
                        mappingSet.setActive(true);
                        mappingSet.setDeviceFamily(MFDeviceFamily.DEVICE_FAMILY_SAM);
                        mappingSet.setUpdateAt(System.currentTimeMillis());
                        favoriteMappingRepository.saveFavoriteMappingSet(mappingSet);
                        // Pushed to the device only if the active serial belongs to the SAM
                        // family.
                        updateActiveMapping(mappingSet, activeSerial, MFDeviceFamily.DEVICE_FAMILY_SAM);
                        isSAMContinue = true;
                    } else if (activeDeviceFamily == MFDeviceFamily.DEVICE_FAMILY_SAM) {
                        //favorite mapping = null, current mapping = null, and active device family = sam
                        isSAMContinue = false;
                    } else {
                        isSAMContinue = true;
                    }
                } else {
                    // Existing SAM sets: stored sets and mappings are cleared first, then each set
                    // is saved again without locked mappings. Sets that are null or hold no
                    // mappings are not saved again, so the clear drops them.
                    isSAMContinue = true;
                    favoriteMappingRepository.clearFavoriteMappingSets(MFDeviceFamily.DEVICE_FAMILY_SAM);
                    favoriteMappingRepository.clearMappings(MFDeviceFamily.DEVICE_FAMILY_SAM);
                    for (FavoriteMappingSet setSAM : samMappingSets) {
                        if (setSAM != null) {
                            int size = 0;
                            List<Mapping> samMappings = setSAM.getMappingList();
                            if (samMappings != null) {
                                size = samMappings.size();
                            }
                            if (size > 0) {
                                List<Mapping> realSamMappings = new ArrayList<>();
                                realSamMappings.addAll(samMappings);
                                for (int i = 0; i < size; i++) {
                                    Mapping mapping = realSamMappings.get(i);
                                    if (mapping.getAction() == FeatureLink.LOCKED.getLinkAction()) {
                                        samMappings.remove(mapping);
                                    }
                                }
                                // samMappings held size > 0 items before filtering, so
                                // realSamMappings always has a first element even when every
                                // mapping was locked.
                                setSAM.setMappingList(MappingUtils.addMissingSe1Mappings((samMappings.isEmpty() ? realSamMappings : samMappings).get(0).getDeviceId(), samMappings));
                                favoriteMappingRepository.saveFavoriteMappingSet(setSAM);
                                updateActiveMapping(setSAM, activeSerial, MFDeviceFamily.DEVICE_FAMILY_SAM);
                            }
                        }
                    }
                }
                /*
                 * Migrate RMM
                 */
                MFLogger.d(tag, "Starting flow migrate RMM");
                // Starts from the SAM result, so a false from SAM carries through. When RMM
                // already has favorite sets, the RMM block does nothing and this value stands.
                boolean isRMMContinue = isSAMContinue;
                if (rmmMappingSets == null || rmmMappingSets.isEmpty()) {
                    List<Mapping> currentRMMMappings;
                    MFLogger.d(tag, "Starting flow migrate RMM - favorite mappings = NULL or empty");
                    currentRMMMappings = favoriteMappingRepository.getMappings(MFDeviceFamily.DEVICE_FAMILY_RMM);
                    if (currentRMMMappings != null && !currentRMMMappings.isEmpty()) {
                        MFLogger.d(tag, "Starting flow migrate RMM - current mappings != empty");
                        int size = currentRMMMappings.size();
                        List<Mapping> copyList = new ArrayList<>();
                        copyList.addAll(currentRMMMappings);
                        for (int i = 0; i < size; i++) {
                            Mapping mapping = copyList.get(i);
                            if (mapping.getAction() == FeatureLink.LOCKED.getLinkAction()) {
                                currentRMMMappings.remove(mapping);
                            }
                        }
                        FavoriteMappingSet mappingSet = new FavoriteMappingSet();
                        // RMM mappings are stored as filtered, with no missing mappings added, and
                        // this set also gets a creation time.
                        mappingSet.setMappingList(currentRMMMappings);
                        mappingSet.setType(FavoriteMappingSet.MappingSetType.USER_NOT_SAVED);
                        mappingSet.setId(UUID.randomUUID().toString());
                        mappingSet.setActive(true);
                        mappingSet.setDeviceFamily(MFDeviceFamily.DEVICE_FAMILY_RMM);
                        mappingSet.setCreateAt(System.currentTimeMillis());
                        mappingSet.setUpdateAt(System.currentTimeMillis());
                        favoriteMappingRepository.saveFavoriteMappingSet(mappingSet);
                        updateActiveMapping(mappingSet, activeSerial, MFDeviceFamily.DEVICE_FAMILY_RMM);
                    } else if (isSAMContinue) {
                        //favorite mapping = null, current mapping = null, and active device family = rmm
                        isRMMContinue = activeDeviceFamily != MFDeviceFamily.DEVICE_FAMILY_RMM;
                    }
                }
                /*
                 * Create default mapping set for the active device when it has no mappings
                 */
                if (!isRMMContinue) {
                    // Reached when the active device's family had no sets and no mappings: e.g. an
                    // active SAM device with empty SAM data gives isSAMContinue false; an active
                    // RMM device with empty SAM and RMM data gives true, then false.
                    MFLogger.d(tag, "Starting flow migrate WITH active device has not any mapping");
                    RepositoryComponentContract repositoryComponentContract = PortfolioApp.getInstance().getRepositoryComponent();
                    if (repositoryComponentContract != null) {
                        // This local shadows the injected field; the default set comes from the
                        // component's repository.
                        MappingSetRepository mappingSetRepository = repositoryComponentContract.getMappingSetRepository();
                        if (mappingSetRepository != null && !TextUtils.isEmpty(activeSerial)) {
                            // The default set is made active, saved, and pushed using the family
                            // derived from the serial.
                            FavoriteMappingSet mappingSet = mappingSetRepository.getDefaultMappingSet(activeSerial);
                            mappingSet.setActive(true);
                            favoriteMappingRepository.saveFavoriteMappingSet(mappingSet);
                            updateActiveMapping(mappingSet, activeSerial, DeviceIdentityUtils.getDeviceFamily(activeSerial));
                        }
                    }
                }
                MFLogger.d(tag, "Start push all mapping set to server");
                // Every USER_SAVED set of each family is uploaded through the injected
                // mappingSetRepository with a null callback, so no upload result reaches this
                // receiver.
                for (MFDeviceFamily family : DeviceHelper.deviceFamilies) {
                    List<FavoriteMappingSet> savedMappings = AppComponent.getInstance().getFavoriteMappingRepository().getFavoriteMappingSetsByType(family, FavoriteMappingSet.MappingSetType.USER_SAVED);
                    MFLogger.d(tag, "Mapping set saved of device family=" + family + ", size=" + (savedMappings != null ? savedMappings.size() : 0));
                    if (savedMappings != null && !savedMappings.isEmpty()) {
                        for (FavoriteMappingSet mapping : savedMappings) {
                            MFLogger.d(tag, "Upload mapping set name=" + mapping.getName() + " to server");
                            mappingSetRepository.addOrUpdateMappingSet(mapping, null);
                        }
                    }
                }
                MFLogger.d(tag, "Start push all mappings to server");

                // Each family's stored mappings are then uploaded one by one, again with a null
                // callback; a null list counts as size 0 and uploads nothing.
                for (MFDeviceFamily family : DeviceHelper.deviceFamilies) {
                    List<Mapping> savedMappings = AppComponent.getInstance().getFavoriteMappingRepository().getMappings(family);
                    int size = savedMappings != null ? savedMappings.size() : 0;
                    MFLogger.d(tag, "Mappings saved of device family=" + family + ", size=" + size);
                    if (size > 0) {
                        for (Mapping mapping : savedMappings) {
                            MFLogger.d(tag, "Upload mapping action=" + mapping.getAction() + ", gesture=" + mapping.getGesture() + " to server");
                            mappingsRepository.insertMapping(mapping, null);
                        }
                    }
                }
                // Called after both upload loops, and only when the custom-link migration ran.
                PortfolioApp.onMappingsMigrated();
            }
        }
        /*
         * Download assets on cloud for every saved device
         */
        if (TextUtils.isEmpty(preVersionName) || DimensionUtils.compareVersion(SupportedFeature.SUPPORTED_ASSETS_ON_CLOUD.getSupportedVersion(), preVersionName) > 0) {
            if (SupportedFeature.isSupportedAssetsOnCloudFeature()) {
                MFLogger.d(tag, "Starting flow download assets on cloud from=" + preVersionName + ", to=1.17.2 with activeSerial=" + activeSerial);
                List<DeviceModel> deviceModels = AppComponent.getInstance().getFavoriteMappingRepository().getAllDevices();
                if (deviceModels != null && !deviceModels.isEmpty()) {
                    for (DeviceModel deviceModel : deviceModels) {
                        MFLogger.d(tag, "Starting flow download assets on cloud for deviceId=" + deviceModel.getDeviceId() + ", prefix=" + DeviceHelper.getSku(deviceModel.getDeviceId()));
                        ImageLoaderHelper.getInstance().downloadAssets(deviceModel.getDeviceId(), DeviceHelper.getSku(deviceModel.getDeviceId()));
                    }
                }
            }
        }
        MFLogger.d(tag, "Inside " + tag + ".onReceive  - previousVersionName=" + preVersionName + ", currentVersionName=1.17.2");
        // Resets the what's-new flag so it shows again for users coming from a version before
        // 1.17.2.
        if (DimensionUtils.compareVersion(preVersionName, "1.17.2") < 0) {
            AppPrefs.setWhatsNewShowed(context, false);
        }
        // -1 means no data version was stored, so the install time is set to now.
        if (lastDataVersion == -1) {
            AppPreferences.getInstance().setInstallTime(System.currentTimeMillis());
        }
        MFLogger.d(tag, "On upgrade receiver, currentVersion=1.17.218830, with version=" + com.portfolio.platform.utils.VersionFeatureUtils.getVersion(PortfolioApp.getInstance().getCurrentBrand(), com.portfolio.platform.utils.VersionFeatureUtils.ReleaseVersion.JANUARY_25_2017));
        // Same version test as the earlier link-state write, but guarded by a non-empty serial and
        // followed by a link-state notification to the app.
        if (!TextUtils.isEmpty(activeSerial)) {
            if (DimensionUtils.compareVersion(preVersionName, com.portfolio.platform.utils.VersionFeatureUtils.getVersion(PortfolioApp.getInstance().getCurrentBrand(), com.portfolio.platform.utils.VersionFeatureUtils.ReleaseVersion.JANUARY_25_2017)) < 0) {
                int linkState = AppPreferences.getInstance().getLinkState();
                MFLogger.d(tag, "Update link state=" + linkState);
                AppPreferences.getInstance().setLinkState(linkState, activeSerial);
                PortfolioApp.getInstance().onLinkStateUpdated(activeSerial);
            }
        }
    }

    /**
     * Applies a set only when it is active, the serial is non-empty and the serial's family equals
     * deviceFamily; otherwise it does nothing. Active mappings are saved to preferences first,
     * then sent through mappingsRepository. Both callbacks only log, so a failed send leaves the
     * preferences already updated.
     */
    public final void updateActiveMapping(FavoriteMappingSet mappingSet, String activeDeviceSerial, MFDeviceFamily deviceFamily) {
        MFLogger.d(tag, "updateActiveMappingIfNeed - mappingSet=" + mappingSet + ", activeDeviceSerial=" + activeDeviceSerial + ", deviceFamily=" + deviceFamily);
        if (mappingSet.isActive() && !TextUtils.isEmpty(activeDeviceSerial) && DeviceIdentityUtils.getDeviceFamily(activeDeviceSerial) == deviceFamily) {
            AppPreferences.getInstance().setActiveMappings(MappingConverter.toActiveMappings(activeDeviceSerial, mappingSet.getMappingList()), deviceFamily);
            mappingsRepository.setMappings(activeDeviceSerial, mappingSet.getMappingList(), new MappingsDataSource.SetMappingsCallback() {
                @Override
                public void onSetMappingsError(int i) {
                    MFLogger.d(tag, "updateActiveMappingIfNeed - update active mapping list fail!");
                }

                @Override
                public void onSetMappingsSuccess(List<Mapping> list, List<Mapping> list1) {
                    MFLogger.d(tag, "updateActiveMappingIfNeed - update active mapping list success");
                }
            });
        }
    }
}

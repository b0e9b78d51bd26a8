/*
 * Combines a remote and a local MappingSetDataSource for favorite mapping sets, a PinObjectDao
 * that queues server writes that failed, and a MappingsRepository that pushes the active set's
 * mappings to the device. For USER_SAVED sets, writes go to the server first and are then mirrored
 * locally. When the server call fails, the set is pinned as UPLOAD_MAPPING_SET or
 * DELETE_MAPPING_SET so that executePendingRequest can replay it later. Default and feature set
 * downloads compare checksums against the local copies, replace those copies, and keep the user's
 * active selection: a matching downloaded set is marked active, or the old active mappings are
 * saved as a USER_NOT_SAVED set. Plain queries are answered by the local source alone.
 */
package com.portfolio.platform.data.source;

import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import android.content.Intent;
import android.text.TextUtils;

import com.solrerio.AppComponent;
import com.google.gson.Gson;
import com.solrerio.MappingUtils;
import com.solrerio.PinObjectDao;
import com.solrerio.Preconditions;
import com.solrerio.DateUtils2;
import android.support.v4.content.LocalBroadcastManager;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.PinObject;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import com.portfolio.platform.model.link.FeatureLink;
import com.portfolio.platform.model.link.PusherConfiguration;
import com.portfolio.platform.model.link.UnsupportedAction;
import com.portfolio.platform.response.link.favorite.MFGetFeaturedFavoriteMappingSetResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Implements the same MappingSetDataSource interface as both of its sources, so callers can use it
 * in place of either one and get the remote-then-local behaviour.
 */
public class MappingSetRepository implements MappingSetDataSource {
    public static final String TAG = MappingSetRepository.class.getSimpleName();
    /**
     * Gets every local write, including those whose server call failed, so the device keeps the
     * user's change either way.
     */
    public final MappingSetDataSource mFavoriteMappingSetLocalDataSource;
    /**
     * Only consulted for USER_SAVED writes, deletes of sets that carry an objectId,
     * pending-request replay, and the three download methods.
     */
    public final MappingSetDataSource mFavoriteMappingSetRemoteDataSource;
    public final MappingsRepository mMappingsRepository;
    /**
     * Holds pending server operations as PinObjects, keyed by a MappingSetPinType name, with the
     * FavoriteMappingSet stored as JSON that Gson reads back.
     */
    public final PinObjectDao mPinProvider;
    public boolean mCacheIsDirty = false;

    /**
     * The constant names are the class-name keys in the pin store, so each operation kind has its
     * own queue that findByClassName can fetch on its own.
     */
    public enum MappingSetPinType {
        DELETE_MAPPING_SET,
        UPLOAD_MAPPING_SET
    }

    /**
     * Each dependency is checked for null before it is assigned, so a missing one fails at
     * construction rather than at the first call.
     */
    public MappingSetRepository(@Remote MappingSetDataSource mappingRemoteSetDataSource,
                                @Local MappingSetDataSource mappingLocalSetDataSource,
                                MappingsRepository mappingsRepository,
                                PinObjectDao pinProvider) {
        Preconditions.checkNotNull(mappingRemoteSetDataSource, "mappingRemoteSetDataSource cannot be null!");
        mFavoriteMappingSetRemoteDataSource = mappingRemoteSetDataSource;
        Preconditions.checkNotNull(mappingLocalSetDataSource, "mappingLocalSetDataSource cannot be null!");
        mFavoriteMappingSetLocalDataSource = mappingLocalSetDataSource;
        Preconditions.checkNotNull(mappingsRepository, "mappingsRepository cannot be null!");
        mMappingsRepository = mappingsRepository;
        Preconditions.checkNotNull(pinProvider);
        mPinProvider = pinProvider;
    }

    /**
     * Linear search that relies on Mapping.equals, so the cost is one comparison per element of
     * mappingList.
     */
    private boolean isContainIn(Mapping mapping, List<Mapping> mappingList) {
        for (Mapping mapping2 : mappingList) {
            if (mapping2.equals(mapping)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares two lists without regard to order, after filtering both to the device family of the
     * currently active device. If either filtered list is null or empty it returns false, so two
     * empty lists never count as the same. Duplicates are not counted: A=[x,x,y] and B=[x,y,y]
     * have equal sizes and every element of A is found in B, so the result is true.
     */
    private boolean isSameMapping(List<Mapping> mappingListA, List<Mapping> mappingListB) {
        MFLogger.d(TAG, "Inside .isSameMapping compare 2 mapping list mappingListA=" + mappingListA + " , mappingListB=" + mappingListB);
        // The family comes from the app's active device serial, not from the deviceSerial the
        // download methods were given.
        List<Mapping> newMappingListA = MappingUtils.filterMappingsForFamily(mappingListA, DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial()));
        List<Mapping> newMappingListB = MappingUtils.filterMappingsForFamily(mappingListB, DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial()));
        if (newMappingListA == null
                || newMappingListA.isEmpty()
                || newMappingListB == null
                || newMappingListB.isEmpty()) {
            return false;
        }
        if (newMappingListA.size() != newMappingListB.size()) {
            return false;
        }

        for (Mapping mapping : newMappingListA) {
            if (!isContainIn(mapping, newMappingListB)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces any earlier pin of the same kind for the same set id (ids compared ignoring case),
     * so the queue holds the latest state of a set rather than one entry per failure. The loop
     * stops at the first match, so it removes at most one old pin before inserting the new one.
     */
    private PinObject pinMappingSet(FavoriteMappingSet mappingSet, MappingSetPinType mappingSetPinType) {
        List<PinObject> listPinObject = mPinProvider.findByClassName(mappingSetPinType.name());
        Gson gsonHelper = new Gson();
        for (PinObject pinObject : listPinObject) {
            FavoriteMappingSet fMappingSet = gsonHelper.fromJson(pinObject.getJsonData(), FavoriteMappingSet.class);
            if (fMappingSet.getId().equalsIgnoreCase(mappingSet.getId())) {
                mPinProvider.delete(pinObject);
                break;
            }
        }
        PinObject newPinObject = new PinObject(mappingSetPinType.name(), mappingSet);
        mPinProvider.insert(newPinObject);
        return newPinObject;
    }

    /**
     * USER_SAVED sets are uploaded first and saved locally from inside the remote callback; other
     * types are saved locally only. The caller's callback is passed to the local source and is
     * also notified here.
     */
    @Override
    public void addOrUpdateMappingSet(FavoriteMappingSet mappingSet, final AddOrUpdateMappingSetCallback callback) {
        MFLogger.d(TAG, "Inside .addOrUpdateMappingSet mappingSetType=" + mappingSet.getType());
        if (mappingSet.getType() == FavoriteMappingSet.MappingSetType.USER_SAVED) {
            // The timestamp is set before upload so that both the server copy and the fallback
            // local copy carry it; the server's value replaces it on success.
            mappingSet.setUpdateAt(System.currentTimeMillis());
            mFavoriteMappingSetRemoteDataSource.addOrUpdateMappingSet(mappingSet, new AddOrUpdateMappingSetCallback() {
                @Override
                public void onSuccess(FavoriteMappingSet favoriteMappingSet) {
                    MFLogger.d(TAG, "AddOrUpdate mapping set name=" + mappingSet.getName() + " success");
                    // Copying the server objectId matters: deleteMappingSet and
                    // executePendingRequest skip the server entirely when objectId is empty.
                    mappingSet.setObjectId(favoriteMappingSet.getObjectId());
                    mappingSet.setUpdateAt(favoriteMappingSet.getUpdateAt());
                    mFavoriteMappingSetLocalDataSource.addOrUpdateMappingSet(mappingSet, callback);
                    if (callback != null) {
                        callback.onSuccess(mappingSet);
                    }
                }

                @Override
                public void onFail() {
                    MFLogger.d(TAG, "AddOrUpdate mapping set name=" + mappingSet.getName() + " FAILED!!!");
                    // The local save happens even on failure so the user's edit is not lost, and
                    // the pin lets executePendingRequest retry the upload later.
                    mFavoriteMappingSetLocalDataSource.addOrUpdateMappingSet(mappingSet, callback);
                    // put back pin local
                    pinMappingSet(mappingSet, MappingSetPinType.UPLOAD_MAPPING_SET);
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            });
        } else {
            // DEFAULT and FEATURE sets keep their existing updateAt; only USER_NOT_SAVED gets a
            // fresh time. The callback reports success without waiting on the local source.
            if (mappingSet.getType() == FavoriteMappingSet.MappingSetType.USER_NOT_SAVED) {
                mappingSet.setUpdateAt(System.currentTimeMillis());
            }
            mFavoriteMappingSetLocalDataSource.addOrUpdateMappingSet(mappingSet, callback);
            if (callback != null) {
                callback.onSuccess(mappingSet);
            }
        }
    }

    /**
     * Delegated to the local source; the remote source takes no part in building mappings.
     */
    @Override
    public List<Mapping> createMappings(String str, PusherConfiguration.Pusher pusher, FeatureLink featureLink) {
        return this.mFavoriteMappingSetLocalDataSource.createMappings(str, pusher,
                featureLink);
    }

    @Override
    public void deleteMappingSet(final FavoriteMappingSet mappingSet, final DeleteMappingSetCallback callback) {
        // A null set or an empty objectId means the server never received this set, so only the
        // local copy is removed and the caller is told success at once. The local result is
        // discarded by the empty callback.
        if (mappingSet == null || TextUtils.isEmpty(mappingSet.getObjectId())) {
            mFavoriteMappingSetLocalDataSource.deleteMappingSet(mappingSet, new DeleteMappingSetCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail() {
                }
            });
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            // Server delete comes first. The local copy is removed whether the server call
            // succeeds or fails.
            mFavoriteMappingSetRemoteDataSource.deleteMappingSet(mappingSet, new DeleteMappingSetCallback() {
                @Override
                public void onSuccess() {
                    MFLogger.d(TAG, "Delete mapping set name=" + mappingSet + " on server success");
                    mFavoriteMappingSetLocalDataSource.deleteMappingSet(mappingSet, new DeleteMappingSetCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFail() {
                        }
                    });
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFail() {
                    MFLogger.d(TAG, "Delete mapping set name=" + mappingSet + " on server FAILED!!!");
                    // After a failed server delete the local copy is still removed, and a DELETE
                    // pin keeps the server-side removal pending, yet the caller gets onFail.
                    mFavoriteMappingSetLocalDataSource.deleteMappingSet(mappingSet, new DeleteMappingSetCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFail() {
                        }
                    });
                    // put back pin local
                    pinMappingSet(mappingSet, MappingSetPinType.DELETE_MAPPING_SET);
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            });
        }
    }

    /**
     * Fetches the server default set, passing isForce through, and merges it into the local store
     * for the device family of deviceSerial.
     */
    @Override
    public void downloadDefaultMappingSet(final String deviceSerial, final DownloadDefaultMappingSetCallback callback, boolean isForce) {
        mFavoriteMappingSetRemoteDataSource.downloadDefaultMappingSet(deviceSerial,
                new DownloadDefaultMappingSetCallback() {
            @Override
            public void onResult(final FavoriteMappingSet serverDefaultMappingSet) {
                // A null result from the server leaves the local default and the active set
                // untouched.
                if (serverDefaultMappingSet == null) {
                    return;
                }
                MFLogger.d(TAG, "Download default mapping set from server success, mappingSetName="
                        + serverDefaultMappingSet.getName() + " with mappingList="
                        + serverDefaultMappingSet.getMappingList().toString());
                // The active set is fetched first because the merge depends on whether the active
                // set is the old default.
                getActiveMappingSet(deviceSerial, new GetActiveMappingSetCallback() {
                    @Override
                    public void onDone(FavoriteMappingSet activeMappingSet) {
                        FavoriteMappingSet localDefault = AppComponent.getInstance().getFavoriteMappingSetProvider().getDefaultMappingSet(DeviceIdentityUtils.getDeviceFamily(deviceSerial));
                        MFLogger.d(TAG, "Download default done, localDefaultChecksum=" + (localDefault != null ? localDefault.getChecksum() : " localDefault is null") + ", serverChecksum=" + serverDefaultMappingSet.getChecksum());
                        // Equal checksums (compared ignoring case) mean the stored default is
                        // current and nothing is written. A null local default or an empty
                        // checksum always leads to a merge.
                        if (localDefault != null && !TextUtils.isEmpty(localDefault.getChecksum()) && localDefault.getChecksum().equalsIgnoreCase(serverDefaultMappingSet.getChecksum())) {
                            MFLogger.d(TAG, "Default local mapping set is latest, skip merge");
                            return;
                        }
                        List<Mapping> activeMappingList = new ArrayList<>();
                        // Active mappings are carried over only when the active set is itself the
                        // default. Otherwise the list stays empty and the new default is saved
                        // inactive, unless no set is active yet.
                        if (activeMappingSet != null && activeMappingSet.getType() == FavoriteMappingSet.MappingSetType.DEFAULT) {
                            activeMappingList = activeMappingSet.getMappingList();
                        }
                        // The old default is deleted before anything is saved, so the family holds
                        // a single default afterwards.
                        AppComponent.getInstance().getFavoriteMappingSetProvider().deleteDefaultMappingSet(DeviceIdentityUtils.getDeviceFamily(deviceSerial));
                        if (activeMappingList != null && !activeMappingList.isEmpty()) {
                            MFLogger.d(TAG, "Current active is default, update it mapping set=" + serverDefaultMappingSet.getName() + " as active");
                            // Example: the active default holds [A,B] and the server default holds
                            // [A,C]. The lists differ, so [A,B] is kept as a new active
                            // USER_NOT_SAVED set and the server default is stored inactive. If the
                            // server default held [B,A], it would itself become active.
                            if (isSameMapping(activeMappingList, serverDefaultMappingSet.getMappingList())) {
                                MFLogger.d(TAG, "Comparing downloaded default mapping list with active mapping list, isSameMapping=true");
                                serverDefaultMappingSet.setActive(true);
                            } else {
                                MFLogger.d(TAG, "Comparing downloaded default mapping list with active mapping list, isSameMapping=false");
                                FavoriteMappingSet newMappingSet = new FavoriteMappingSet();
                                newMappingSet.setMappingList(activeMappingList);
                                newMappingSet.setId(UUID.randomUUID().toString());
                                newMappingSet.setDeviceFamily(DeviceIdentityUtils.getDeviceFamily(deviceSerial));
                                newMappingSet.setActive(true);
                                newMappingSet.setType(FavoriteMappingSet.MappingSetType.USER_NOT_SAVED);
                                AppComponent.getInstance().getFavoriteMappingSetProvider().saveMappingSet(newMappingSet);
                            }
                        }
                        // With no active set yet (a new install) the default becomes the active one.
                        if (activeMappingSet == null) {
                            serverDefaultMappingSet.setActive(true);
                        }
                        // store default
                        serverDefaultMappingSet.setId(UUID.randomUUID().toString());
                        AppComponent.getInstance().getFavoriteMappingSetProvider().saveMappingSet(serverDefaultMappingSet);
                    }
                });
                // Runs as soon as getActiveMappingSet returns; if the local source calls onDone
                // later, this log comes before the merge.
                MFLogger.d(TAG, "Done default feature mapping set from server, new default mapping set="
                        + serverDefaultMappingSet.getMappingList().toString());
            }
        }, isForce);
    }

    /**
     * Same merge pattern as the default download, but over a list of feature sets that arrive with
     * one checksum for the whole response.
     */
    @Override
    public void downloadFeatureMappingSet(final String deviceSerial, final DownloadFeatureMappingSetCallback callback) {
        mFavoriteMappingSetRemoteDataSource.downloadFeatureMappingSet(deviceSerial,
                new DownloadFeatureMappingSetCallback() {
            @Override
            public void onResult(final MFGetFeaturedFavoriteMappingSetResponse response) {
                if (response == null) {
                    return;
                }
                final List<FavoriteMappingSet> listFeatureMappingSet = response.getListFeaturedFavoriteMappingSet();
                if (listFeatureMappingSet == null || listFeatureMappingSet.isEmpty()) {
                    return;
                }

                getActiveMappingSet(deviceSerial, new GetActiveMappingSetCallback() {
                    @Override
                    public void onDone(FavoriteMappingSet activeMappingSet) {
                        List<FavoriteMappingSet> localFeatureMappingSet = AppComponent.getInstance().getFavoriteMappingSetProvider().getFeatureMappingSets(DeviceIdentityUtils.getDeviceFamily(deviceSerial));
                        MFLogger.d(TAG, "Download feature mapping set done, localFeatureChecksum=" + (localFeatureMappingSet == null || localFeatureMappingSet.isEmpty() ? " local feature mapping set is null" : localFeatureMappingSet.get(0).getChecksum()) + ", serverChecksum=" + response.getChecksum());
                        // Only the first local feature set's checksum is checked; this is enough
                        // because every saved feature set receives the response checksum further
                        // down.
                        if (localFeatureMappingSet != null && !localFeatureMappingSet.isEmpty() && !TextUtils.isEmpty(localFeatureMappingSet.get(0).getChecksum()) && localFeatureMappingSet.get(0).getChecksum().equalsIgnoreCase(response.getChecksum())) {
                            MFLogger.d(TAG, "Local feature mapping set is latest, skip merge");
                            return;
                        }
                        List<Mapping> activeMappingList = new ArrayList<>();
                        // Active mappings matter only when the active set is itself a feature set;
                        // otherwise activeMappingList stays empty and every downloaded set is
                        // saved inactive.
                        if (activeMappingSet != null && activeMappingSet.getType() == FavoriteMappingSet.MappingSetType.FEATURE) {
                            activeMappingList = activeMappingSet.getMappingList();
                        }
                        // All old feature sets for the family are removed before the new list is
                        // saved, so sets the server dropped disappear.
                        AppComponent.getInstance().getFavoriteMappingSetProvider().deleteFeatureMappingSets(DeviceIdentityUtils.getDeviceFamily(deviceSerial));

                        // True only when the active set is a feature set and no downloaded set
                        // matches its mappings. The pre-pass keeps a later match from arriving
                        // after a copy was already made. Example: active [A,B], downloads S1=[A,C]
                        // and S2=[A,B]. The pre-pass clears the flag, so S2 becomes active and no
                        // USER_NOT_SAVED copy is created. Without the pre-pass, S1 would have
                        // triggered one.
                        boolean needNewActiveSet = activeMappingList != null && !activeMappingList.isEmpty();
                        for (FavoriteMappingSet featureSet : listFeatureMappingSet) {
                            if (needNewActiveSet && isSameMapping(activeMappingList, featureSet.getMappingList())) {
                                needNewActiveSet = false;
                            }
                        }
                        for (FavoriteMappingSet mappingSet : listFeatureMappingSet) {
                            MFLogger.d(TAG, "Done download feature mapping set from server,new feature mapping set=" + mappingSet.getName() + ", mappingList=" + mappingSet.getMappingList().toString());
                            if (activeMappingList != null && !activeMappingList.isEmpty()) {
                                MFLogger.d(TAG, "Active mapping is feature");
                                if (isSameMapping(activeMappingList, mappingSet.getMappingList())) {
                                    MFLogger.d(TAG, "Comparing downloaded feature mapping list with active mapping list, isSameMapping=true");
                                    mappingSet.setActive(true);
                                } else if (needNewActiveSet) {
                                    MFLogger.d(TAG, "Comparing downloaded feature mapping list with active mapping list, isSameMapping=false");
                                    FavoriteMappingSet newMappingSet = new FavoriteMappingSet();
                                    newMappingSet.setMappingList(activeMappingList);
                                    newMappingSet.setId(UUID.randomUUID().toString());
                                    newMappingSet.setDeviceFamily(DeviceIdentityUtils.getDeviceFamily(deviceSerial));
                                    newMappingSet.setActive(true);
                                    newMappingSet.setType(FavoriteMappingSet.MappingSetType.USER_NOT_SAVED);
                                    AppComponent.getInstance().getFavoriteMappingSetProvider().saveMappingSet(newMappingSet);
                                    needNewActiveSet = false;
                                }
                            } else {
                                MFLogger.d(TAG, "Active mapping is not feature");
                            }
                            // Response-level checksum and times are stamped on each set; the skip
                            // check above reads them back on the next download.
                            mappingSet.setChecksum(response.getChecksum());
                            mappingSet.setUpdateAt(response.getUpdatedTime());
                            mappingSet.setCreateAt(response.getCreatedTime());
                            // Each saved feature set gets a new random id, so ids do not carry
                            // over between downloads.
                            mappingSet.setId(UUID.randomUUID().toString());
                            AppComponent.getInstance().getFavoriteMappingSetProvider().saveMappingSet(mappingSet);
                        }

                        MFLogger.d(TAG, "downloadFeatureMappingSet() - send broadcast download feature completed");
                        // The local broadcast is sent only after a merge; null or empty responses
                        // and checksum skips send nothing, so listeners must not wait on it in
                        // those cases.
                        Intent intent = new Intent();
                        intent.setAction("action.load.favorite.completed");
                        LocalBroadcastManager.getInstance(PortfolioApp.getInstance()).sendBroadcast(intent);
                    }
                });
            }
        });
    }

    /**
     * Keeps the local unsupported-action record when its checksum equals the server's (compared
     * ignoring case); otherwise saves the server record. A failure only logs, leaving local data
     * as it was.
     */
    @Override
    public void downloadUnsupportedAction(final String deviceSerial, final DownloadUnsupportedActionCallback callback) {
        mFavoriteMappingSetRemoteDataSource.downloadUnsupportedAction(deviceSerial, new DownloadUnsupportedActionCallback() {
            @Override
            public void onSuccess(UnsupportedAction action) {
                MFLogger.d(TAG, "downloadUnsupportedAction - SUCCESS with deviceSerial=" + deviceSerial);
                UnsupportedAction localAction = AppComponent.getInstance().getFavoriteMappingSetProvider().getUnsupportedAction(deviceSerial);
                if (localAction != null && action.getChecksum().equalsIgnoreCase(localAction.getChecksum())) {
                    MFLogger.d(TAG, "downloadUnsupportedAction - trust local data");
                } else {
                    MFLogger.d(TAG, "downloadUnsupportedAction - trust server data with action=" + action.getUnsupportedAction());
                    AppComponent.getInstance().getFavoriteMappingSetProvider().saveUnsupportedAction(action);
                }
            }

            @Override
            public void onFail() {
                MFLogger.d(TAG, "downloadUnsupportedAction - FAILED!!!");
            }
        });
    }

    /**
     * Replays queued server writes: all delete pins are issued first, then all upload pins.
     * Requests are started without waiting for earlier ones, so uploads may begin while deletes
     * are still in flight.
     */
    public void executePendingRequest() {
        MFLogger.d(TAG, "executePendingRequest");
        final List<PinObject> listDeletePinObject = mPinProvider.findByClassName(MappingSetPinType.DELETE_MAPPING_SET.name());
        final List<PinObject> listUpdatePinObject = mPinProvider.findByClassName(MappingSetPinType.UPLOAD_MAPPING_SET.name());
        final Gson gsonHelper = new Gson();
        if (listDeletePinObject != null && !listDeletePinObject.isEmpty()) {
            MFLogger.d(TAG, "Inside .executePendingRequest delete pending mapping set.");
            for (final PinObject deletePinObject : listDeletePinObject) {
                // Each pin is removed before its request is made and the same PinObject is
                // re-inserted only on failure. A set therefore stays queued until the server
                // accepts it, and a success leaves no pin.
                mPinProvider.delete(deletePinObject);
                final FavoriteMappingSet mappingSet = gsonHelper.fromJson(deletePinObject.getJsonData(), FavoriteMappingSet.class);
                if (mappingSet != null) {
                    MFLogger.d(TAG, "Inside .executePendingRequest Delete pending mapping set name=" + mappingSet.getName());
                    // A set without an objectId was never on the server, so its pin is dropped
                    // with no request.
                    if (TextUtils.isEmpty(mappingSet.getObjectId())) {
                        MFLogger.d(TAG, "Inside .executePendingRequest Delete pending mapping set name=" + mappingSet.getName() + ", object id empty just unpin it.");
                    } else {
                        mFavoriteMappingSetRemoteDataSource.deleteMappingSet(mappingSet, new DeleteMappingSetCallback() {
                            @Override
                            public void onSuccess() {
                                MFLogger.d(TAG, "Inside .executePendingRequest delete pending mapping set name=" + mappingSet.getName() + " success");
                            }

                            @Override
                            public void onFail() {
                                // Re-inserting the original pin keeps it for the next call;
                                // nothing here retries right away.
                                mPinProvider.insert(deletePinObject);
                                MFLogger.d(TAG, "Inside .executePendingRequest delete pending mapping set name=" + mappingSet.getName() + " fail");
                            }
                        });
                    }
                }
            }
        }
        if (listUpdatePinObject != null && !listUpdatePinObject.isEmpty()) {
            MFLogger.d(TAG, "Inside .executePendingRequest Add/Update pending mapping set.");
            for (final PinObject updatePinObject : listUpdatePinObject) {
                mPinProvider.delete(updatePinObject);
                // Upload pins are replayed whatever the set type, since only USER_SAVED sets are
                // ever pinned by addOrUpdateMappingSet.
                final FavoriteMappingSet mappingSet = gsonHelper.fromJson(updatePinObject.getJsonData(), FavoriteMappingSet.class);
                if (mappingSet != null) {
                    MFLogger.d(TAG, "Inside .executePendingRequest Update/Add pending mapping set name=" + mappingSet.getName());
                    mFavoriteMappingSetRemoteDataSource.addOrUpdateMappingSet(mappingSet, new AddOrUpdateMappingSetCallback() {
                        @Override
                        public void onSuccess(FavoriteMappingSet favoriteMappingSet) {
                            MFLogger.d(TAG, "Inside .executePendingRequest Add/update pending mapping set name=" + favoriteMappingSet.getName() + " success");
                        }

                        @Override
                        public void onFail() {
                            mPinProvider.insert(updatePinObject);
                            MFLogger.d(TAG, "Inside .executePendingRequest Add/update pending mapping set name=" + mappingSet.getName() + " fail");
                        }
                    });
                }
            }
        }
    }

    /**
     * Active-set lookups use local storage only; the wrapper lets callers pass a null callback, in
     * which case the result is dropped.
     */
    @Override
    public void getActiveMappingSet(String deviceSerial, final GetActiveMappingSetCallback callback) {
        mFavoriteMappingSetLocalDataSource.getActiveMappingSet(deviceSerial, new GetActiveMappingSetCallback() {
            @Override
            public void onDone(FavoriteMappingSet activeMappingSet) {
                if (callback != null) {
                    callback.onDone(activeMappingSet);
                }
            }
        });
    }

    /**
     * This and the query methods below read local storage only and never contact the server.
     */
    @Override
    public String getActiveMappingSetId(String deviceSerial) {
        return mFavoriteMappingSetLocalDataSource.getActiveMappingSetId(deviceSerial);
    }

    @Override
    public List<FavoriteMappingSet> getAllLocalMappingSet(String deviceSerial) {
        return mFavoriteMappingSetLocalDataSource.getAllLocalMappingSet(deviceSerial);
    }

    @Override
    public FavoriteMappingSet getDefaultMappingSet(String deviceSerial) {
        return mFavoriteMappingSetLocalDataSource.getDefaultMappingSet(deviceSerial);
    }

    @Override
    public List<FavoriteMappingSet> getLocalFeatureMappingSet(String deviceSerial) {
        return mFavoriteMappingSetLocalDataSource.getLocalFeatureMappingSet(deviceSerial);
    }

    @Override
    public FavoriteMappingSet getLocalMappingSetById(String str) {
        return this.mFavoriteMappingSetLocalDataSource.getLocalMappingSetById(str);
    }

    /**
     * Bulk insert goes straight to local storage with no server upload and no pin, and returns the
     * local source's result.
     */
    @Override
    public boolean insertListMappingSets(List<FavoriteMappingSet> list, String str) {
        return this.mFavoriteMappingSetLocalDataSource.insertListMappingSets(list, str);
    }

    /**
     * Saves the active choice like addOrUpdateMappingSet, then writes the set's mappings to the
     * device. Unlike addOrUpdateMappingSet, a failed server upload is not pinned. The callback
     * reports only the device write, and it is never called when the mapping list is empty.
     */
    @Override
    public void setActiveMappingSet(final FavoriteMappingSet mappingSet, final SetActiveMappingSetCallback callback) {
        MFLogger.d(TAG, "Inside .setActiveMappingSet set active mapping set with type=" + mappingSet.getType() + ", objectId=" + mappingSet.getObjectId());
        if (mappingSet.getType() == FavoriteMappingSet.MappingSetType.USER_SAVED) {
            mappingSet.setUpdateAt(System.currentTimeMillis());
            mFavoriteMappingSetRemoteDataSource.addOrUpdateMappingSet(mappingSet, new AddOrUpdateMappingSetCallback() {
                @Override
                public void onSuccess(FavoriteMappingSet favoriteMappingSet) {
                    // The server objectId and time are copied only when a non-empty objectId comes
                    // back; otherwise the local copy keeps the values it had.
                    if (favoriteMappingSet != null && !TextUtils.isEmpty(favoriteMappingSet.getObjectId())) {
                        mappingSet.setObjectId(favoriteMappingSet.getObjectId());
                        mappingSet.setUpdateAt(favoriteMappingSet.getUpdateAt());
                    }
                    // The local source gets a null callback in every branch, so its outcome never
                    // reaches the caller.
                    mFavoriteMappingSetLocalDataSource.setActiveMappingSet(mappingSet, null);
                }

                @Override
                public void onFail() {
                    mFavoriteMappingSetLocalDataSource.setActiveMappingSet(mappingSet, null);
                }
            });
        } else {
            if (mappingSet.getType() == FavoriteMappingSet.MappingSetType.USER_NOT_SAVED) {
                mappingSet.setUpdateAt(System.currentTimeMillis());
            }
            mFavoriteMappingSetLocalDataSource.setActiveMappingSet(mappingSet, null);
        }
        // Each mapping is stamped with the current time formatted by DateUtils2 before being
        // pushed. This runs right after the server and local calls are started, not after they
        // finish.
        for (Mapping mapping : mappingSet.getMappingList()) {
            mapping.setUpdatedAt(DateUtils2.formatDate(Calendar.getInstance().getTime()));
        }
        if (!mappingSet.getMappingList().isEmpty()) {
            // The device id comes from the first mapping only, so the whole list is sent to that
            // one device.
            mMappingsRepository.setMappings(mappingSet.getMappingList().get(0).getDeviceId(), mappingSet.getMappingList(), new MappingsDataSource.SetMappingsCallback() {
                @Override
                public void onSetMappingsSuccess(List<Mapping> listSuccessMappings, List<Mapping> listFailedMapping) {
                    SetActiveMappingSetCallback setActiveMappingSetCallback = callback;
                    if (setActiveMappingSetCallback != null) {
                        // Reports true even if listFailedMapping is non-empty; only
                        // onSetMappingsError produces false.
                        setActiveMappingSetCallback.onSetDone(true);
                    }
                }

                @Override
                public void onSetMappingsError(int errorCode) {
                    SetActiveMappingSetCallback setActiveMappingSetCallback = callback;
                    if (setActiveMappingSetCallback != null) {
                        setActiveMappingSetCallback.onSetDone(false);
                    }
                }
            });
        }
    }
}

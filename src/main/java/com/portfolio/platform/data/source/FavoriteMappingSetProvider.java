/*
 * Stores mapping sets in a local ORMLite table, one row per set with its mapping list kept as a
 * JSON column, and also keeps unsupported actions keyed by device serial. Every read goes through
 * query, which filters by device family plus one more column and decodes the JSON back into each
 * set's mapping list. Every write goes through saveMappingSet, which encodes the list first. Calls
 * given a device serial turn it into its family, so all devices of one family share the same sets.
 * The download calls do nothing here, and plain mapping and device lookups are handed to the app
 * component's repositories.
 */
package com.portfolio.platform.data.source;

import android.content.Context;
import android.util.Log;

import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.evlaria.frameworks.common.enums.Gesture;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.portfolio.platform.model.DeviceModel;
import com.solrerio.AppComponent;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import com.portfolio.platform.model.link.FeatureLink;
import com.portfolio.platform.model.link.PusherConfiguration;
import com.portfolio.platform.model.link.UnsupportedAction;
import com.solrerio.MappingUtils;
import com.solrerio.wearables.fsl.shared.BaseDbProvider;
import com.solrerio.wearables.fsl.shared.UpgradeCommand;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The mapping sets kept on the phone (@Local), by device family, and the devices' unsupported
 * actions. Database errors are logged; the caller then gets null, an empty list or no change.
 */
public class FavoriteMappingSetProvider extends BaseDbProvider implements MappingSetDataSource, com.solrerio.FavoriteMappingRepository {
    private static final String TAG = "FavoriteMappingSetProvider";
    /**
     * One Gson instance encodes the mapping list on save and decodes it on read, so both sides use
     * the same JSON form.
     */
    private final Gson gson = new Gson();

    public FavoriteMappingSetProvider(Context context, String baseDir) {
        super(context, baseDir);
    }

    private Dao<FavoriteMappingSet, String> getSetDao() throws SQLException {
        return databaseHelper.getDao(FavoriteMappingSet.class);
    }

    /**
     * Every set query filters by family and then by one more column equal to value; for example
     * getDefaultMappingSet(family) matches type DEFAULT within that family. Each found set has its
     * mapping list rebuilt from JSON before it is returned, and a database error gives an empty
     * list rather than null.
     */
    private List<FavoriteMappingSet> query(MFDeviceFamily family, String column, Object value) {
        try {
            List<FavoriteMappingSet> sets = getSetDao().queryBuilder().where().eq("deviceFamily", family).and().eq(column, value).query();
            for (FavoriteMappingSet set : sets) {
                readMappings(set);
            }
            return sets;
        } catch (SQLException e) {
            Log.e(TAG, "query - e=" + e);
            return new ArrayList<>();
        }
    }

    /**
     * Accepts null so that a lookup by id that found nothing passes through as null; otherwise it
     * fills the set's mapping list from its stored JSON.
     */
    private FavoriteMappingSet readMappings(FavoriteMappingSet set) {
        if (set != null) {
            set.setMappingList(gson.<List<Mapping>>fromJson(set.mappingJson, new TypeToken<List<Mapping>>() { }.getType()));
        }
        return set;
    }

    /**
     * Deletes the family's rows whose column equals value; a database error is only logged, so the
     * caller cannot tell whether any rows went.
     */
    private void delete(MFDeviceFamily family, String column, Object value) {
        try {
            DeleteBuilder<FavoriteMappingSet, String> delete = getSetDao().deleteBuilder();
            delete.where().eq("deviceFamily", family).and().eq(column, value);
            delete.delete();
        } catch (SQLException e) {
            Log.e(TAG, "delete - e=" + e);
        }
    }

    /**
     * A failed query and a missing set both come back from here as null.
     */
    private static FavoriteMappingSet first(List<FavoriteMappingSet> sets) {
        return sets.isEmpty() ? null : sets.get(0);
    }

    public void saveMappingSet(FavoriteMappingSet mappingSet) {
        try {
            // The mapping list is written into mappingJson before the row is stored, because only
            // the JSON column reaches the table; without this step the row would keep whatever
            // JSON the set held before.
            mappingSet.mappingJson = gson.toJson(mappingSet.getMappingList());
            getSetDao().createOrUpdate(mappingSet);
        } catch (SQLException e) {
            Log.e(TAG, "saveMappingSet - e=" + e);
        }
    }

    public FavoriteMappingSet getDefaultMappingSet(MFDeviceFamily family) {
        return first(query(family, "type", FavoriteMappingSet.MappingSetType.DEFAULT));
    }

    public void deleteDefaultMappingSet(MFDeviceFamily family) {
        delete(family, "type", FavoriteMappingSet.MappingSetType.DEFAULT);
    }

    public List<FavoriteMappingSet> getFeatureMappingSets(MFDeviceFamily family) {
        return query(family, "type", FavoriteMappingSet.MappingSetType.FEATURE);
    }

    public void deleteFeatureMappingSets(MFDeviceFamily family) {
        delete(family, "type", FavoriteMappingSet.MappingSetType.FEATURE);
    }

    /**
     * Unsupported actions are keyed by device serial, not by family; the result is null when none
     * is stored or the read fails.
     */
    public UnsupportedAction getUnsupportedAction(String deviceSerial) {
        try {
            return databaseHelper.<Dao<UnsupportedAction, String>, UnsupportedAction>getDao(UnsupportedAction.class).queryForId(deviceSerial);
        } catch (SQLException e) {
            Log.e(TAG, "getUnsupportedAction - e=" + e);
            return null;
        }
    }

    public void saveUnsupportedAction(UnsupportedAction action) {
        try {
            databaseHelper.<Dao<UnsupportedAction, String>, UnsupportedAction>getDao(UnsupportedAction.class).createOrUpdate(action);
        } catch (SQLException e) {
            Log.e(TAG, "saveUnsupportedAction - e=" + e);
        }
    }

    @Override
    public void addOrUpdateMappingSet(FavoriteMappingSet mappingSet, AddOrUpdateMappingSetCallback callback) {
        saveMappingSet(mappingSet);
    }

    /** One mapping: the feature's action on the pusher's press. */
    @Override
    public List<Mapping> createMappings(String deviceSerial, PusherConfiguration.Pusher pusher, FeatureLink featureLink) {
        // The mapping carries the feature's action, the device's serial and the name of its
        // family.
        Mapping mapping = new Mapping(featureLink.getLinkAction());
        mapping.setDeviceId(deviceSerial);
        mapping.setDeviceFamily(DeviceIdentityUtils.getDeviceFamily(deviceSerial).name());
        // Each pusher steps seven gestures past SAM_BT1_PRESSED: pusher ordinal 0 gives
        // SAM_BT1_PRESSED itself, and ordinal 2 gives the gesture 14 places after it. An index
        // past the end of Gesture throws ArrayIndexOutOfBoundsException.
        mapping.setGesture(Gesture.values()[Gesture.SAM_BT1_PRESSED.ordinal() + 7 * pusher.ordinal()]);
        return Collections.singletonList(MappingUtils.swapSingleAndPressedGesture(mapping));
    }

    @Override
    public void deleteMappingSet(FavoriteMappingSet mappingSet, DeleteMappingSetCallback callback) {
        // A null set is ignored; otherwise only the row with this id in the set's family is
        // deleted.
        if (mappingSet != null) {
            delete(mappingSet.getDeviceFamily(), "id", mappingSet.getId());
        }
    }

    /** Only the server downloads; locally there is nothing to fetch. */
    @Override
    public void downloadDefaultMappingSet(String deviceSerial, DownloadDefaultMappingSetCallback callback, boolean isForce) {
    }

    @Override
    public void downloadFeatureMappingSet(String deviceSerial, DownloadFeatureMappingSetCallback callback) {
    }

    @Override
    public void downloadUnsupportedAction(String deviceSerial, DownloadUnsupportedActionCallback callback) {
    }

    @Override
    public void getActiveMappingSet(String deviceSerial, GetActiveMappingSetCallback callback) {
        // The active set is the first row of the serial's family with active true; the callback
        // gets null when there is none or the query failed.
        callback.onDone(first(query(DeviceIdentityUtils.getDeviceFamily(deviceSerial), "active", true)));
    }

    @Override
    public String getActiveMappingSetId(String deviceSerial) {
        FavoriteMappingSet active = first(query(DeviceIdentityUtils.getDeviceFamily(deviceSerial), "active", true));
        return active == null ? null : active.getId();
    }

    @Override
    public List<FavoriteMappingSet> getAllLocalMappingSet(String deviceSerial) {
        // Filtering deviceFamily against the same family a second time leaves every set of that
        // family, whatever its type or active flag.
        return query(DeviceIdentityUtils.getDeviceFamily(deviceSerial), "deviceFamily", DeviceIdentityUtils.getDeviceFamily(deviceSerial));
    }

    @Override
    public FavoriteMappingSet getDefaultMappingSet(String deviceSerial) {
        return getDefaultMappingSet(DeviceIdentityUtils.getDeviceFamily(deviceSerial));
    }

    @Override
    public List<FavoriteMappingSet> getLocalFeatureMappingSet(String deviceSerial) {
        return getFeatureMappingSets(DeviceIdentityUtils.getDeviceFamily(deviceSerial));
    }

    @Override
    public FavoriteMappingSet getLocalMappingSetById(String id) {
        try {
            // Looks the set up by primary key; a missing id reaches the caller as null through
            // readMappings.
            return readMappings(getSetDao().queryForId(id));
        } catch (SQLException e) {
            Log.e(TAG, "getLocalMappingSetById - e=" + e);
            return null;
        }
    }

    @Override
    public boolean insertListMappingSets(List<FavoriteMappingSet> mappingSets, String deviceSerial) {
        // Each set is saved on its own, so one failed save does not stop the rest; the result is
        // true in every case.
        for (FavoriteMappingSet set : mappingSets) {
            saveMappingSet(set);
        }
        return true;
    }

    /** The set becomes the family's only active one. */
    @Override
    public void setActiveMappingSet(FavoriteMappingSet mappingSet, SetActiveMappingSetCallback callback) {
        // Every set of the family that is now marked active is turned off and saved first, and
        // only then is this set marked and saved. If this set was already active, the loop turns
        // it off and the next lines turn it back on, so it ends active.
        for (FavoriteMappingSet set : query(mappingSet.getDeviceFamily(), "active", true)) {
            set.setActive(false);
            saveMappingSet(set);
        }
        mappingSet.setActive(true);
        saveMappingSet(mappingSet);
    }

    @Override
    public Class<?>[] getDbEntities() {
        // These are the two tables this provider's database holds; getDbVersion stays at 1 with no
        // upgrade steps.
        return new Class<?>[]{FavoriteMappingSet.class, UnsupportedAction.class};
    }

    @Override
    public Map<Integer, UpgradeCommand> getDbUpgrades() {
        return null;
    }

    @Override
    public int getDbVersion() {
        return 1;
    }

    @Override
    public List<FavoriteMappingSet> getFavoriteMappingSets(MFDeviceFamily family) {
        // Same result as getAllLocalMappingSet, but taken by family: every set of the family.
        return query(family, "deviceFamily", family);
    }

    @Override
    public List<FavoriteMappingSet> getFavoriteMappingSetsByType(MFDeviceFamily family, FavoriteMappingSet.MappingSetType type) {
        return query(family, "type", type);
    }

    @Override
    public void saveFavoriteMappingSet(FavoriteMappingSet mappingSet) {
        saveMappingSet(mappingSet);
    }

    @Override
    public void clearFavoriteMappingSets(MFDeviceFamily family) {
        // Deletes every set of the family, whatever its type.
        delete(family, "deviceFamily", family);
    }

    @Override
    public List<Mapping> getMappings(MFDeviceFamily family) {
        // Mappings are not kept in this database; they come from the app component's mapping
        // repository.
        return AppComponent.getInstance().getMappingRepository().getMappingsByDeviceFamily(family);
    }

    @Override
    public void clearMappings(MFDeviceFamily family) {
        AppComponent.getInstance().getMappingRepository().clearMappings(family);
    }

    @Override
    public List<DeviceModel> getAllDevices() {
        return AppComponent.getInstance().getDeviceRepository().getAllDevices();
    }
}

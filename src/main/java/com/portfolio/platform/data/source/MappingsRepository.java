/*
 * Keeps each device's link mappings in a local ORMLite table and sends new mappings to the watch.
 * setMappings runs the set-mappings use case, whose receiver must be registered for the call and
 * unregistered once it answers. It stores nothing itself; saveMappings is the call that writes a
 * device's list. Reads filter by device id or by family name, and writes either replace a device's
 * rows or add or update single rows.
 */
package com.portfolio.platform.data.source;

import android.content.Context;
import android.util.Log;

import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.solrerio.SetMappingsUseCase;
import com.solrerio.UseCase;
import com.solrerio.UseCaseHandler;
import com.solrerio.wearables.fsl.shared.BaseDbProvider;
import com.solrerio.wearables.fsl.shared.UpgradeCommand;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The link mappings that each device holds, as the watch last confirmed them (the mapping manager). Database errors are
 * logged; the caller then gets an empty list.
 */
public class MappingsRepository extends BaseDbProvider implements MappingsDataSource {
    private static final String TAG = "MappingsRepository";

    public MappingsRepository(Context context, String baseDir) {
        super(context, baseDir);
    }

    private Dao<Mapping, Integer> getMappingDao() throws SQLException {
        return databaseHelper.getDao(Mapping.class);
    }

    public List<Mapping> getMappings(String deviceId) {
        try {
            // Matches the deviceId column exactly; a device with no rows gives an empty list.
            return getMappingDao().queryForEq("deviceId", deviceId);
        } catch (SQLException e) {
            Log.e(TAG, "getMappings - e=" + e);
            return new ArrayList<>();
        }
    }

    public List<Mapping> getMappingsByDeviceFamily(MFDeviceFamily deviceFamily) {
        try {
            // Families are stored as the enum's name, so the query passes name() to match them.
            return getMappingDao().queryForEq("deviceFamily", deviceFamily.name());
        } catch (SQLException e) {
            Log.e(TAG, "getMappingsByDeviceFamily - e=" + e);
            return new ArrayList<>();
        }
    }

    /** Sets the mappings on the watch and keeps them once it took them. */
    @Override
    public void setMappings(String deviceId, final List<Mapping> mappings, final SetMappingsCallback callback) {
        final SetMappingsUseCase setMappings = new SetMappingsUseCase();
        // The receiver is registered before the use case runs and is unregistered in both
        // outcomes, so no receiver is left behind once the call answers.
        setMappings.registerReceiver();
        new UseCaseHandler().execute(setMappings, new SetMappingsUseCase.SetMappingsRequest(deviceId, mappings),
                new UseCase.UseCaseCallback<SetMappingsUseCase.SetMappingsResponse, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(SetMappingsUseCase.SetMappingsResponse response) {
                        setMappings.unregisterReceiver();
                        // The failed list is always empty; the response carries only the mappings
                        // the watch took.
                        callback.onSetMappingsSuccess(response.getMappings(), new ArrayList<Mapping>());
                    }

                    @Override
                    public void onError(UseCase.UseCaseError error) {
                        setMappings.unregisterReceiver();
                        // The use case's error is not passed on; every failure reports code 0.
                        callback.onSetMappingsError(0);
                    }
                });
    }

    /** Replaces the device's kept mappings with these. */
    public void saveMappings(String deviceId, List<Mapping> mappings) {
        try {
            // Deleting first makes the save a replacement. The steps are not wrapped together, so
            // an error partway through leaves the device with only the rows created before it.
            DeleteBuilder<Mapping, Integer> delete = getMappingDao().deleteBuilder();
            delete.where().eq("deviceId", deviceId);
            delete.delete();
            for (Mapping mapping : mappings) {
                // Each mapping is stamped with this deviceId so that the next delete and
                // getMappings find it.
                mapping.setDeviceId(deviceId);
                getMappingDao().create(mapping);
            }
        } catch (SQLException e) {
            Log.e(TAG, "setMappings - e=" + e);
        }
    }

    @Override
    public Class<?>[] getDbEntities() {
        return new Class<?>[]{Mapping.class};
    }

    @Override
    public Map<Integer, UpgradeCommand> getDbUpgrades() {
        return null;
    }

    @Override
    public int getDbVersion() {
        return 1;
    }

    /** Keeps the mapping: a new one is added, a kept one updated. */
    public void insertMapping(Mapping mapping, SetMappingsCallback callback) {
        try {
            // createOrUpdate decides by the mapping's id whether to add or update. The callback
            // hears only of success; a database error is only logged and the callback is not
            // called.
            getMappingDao().createOrUpdate(mapping);
            if (callback != null) {
                callback.onSetMappingsSuccess(java.util.Collections.singletonList(mapping), new ArrayList<Mapping>());
            }
        } catch (SQLException e) {
            Log.e(TAG, "insertMapping - e=" + e);
        }
    }

    public void clearMappings(MFDeviceFamily deviceFamily) {
        try {
            DeleteBuilder<Mapping, Integer> delete = getMappingDao().deleteBuilder();
            // Removes the rows of every device in the family.
            delete.where().eq("deviceFamily", deviceFamily.name());
            delete.delete();
        } catch (SQLException e) {
            Log.e(TAG, "clearMappings - e=" + e);
        }
    }
}

package com.solrerio;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.portfolio.platform.model.SKUModel;
import com.solrerio.wearables.fsl.shared.BaseDbProvider;
import com.solrerio.wearables.fsl.shared.UpgradeCommand;

import java.sql.SQLException;
import java.util.Map;

/**
 * The device models (SKUs) that the app knows. Database errors are logged; the caller then gets null.
 */
public class SkuRepository extends BaseDbProvider {
    private static final String TAG = "SkuRepository";

    public SkuRepository(Context context, String baseDir) {
        super(context, baseDir);
    }

    private Dao<SKUModel, String> getSkuDao() throws SQLException {
        return databaseHelper.getDao(SKUModel.class);
    }

    public SKUModel getSkuModel(String sku) {
        try {
            return getSkuDao().queryForId(sku);
        } catch (SQLException e) {
            Log.e(TAG, "getSkuModel - e=" + e);
            return null;
        }
    }

    public void saveSkuModel(SKUModel model) {
        try {
            getSkuDao().createOrUpdate(model);
        } catch (SQLException e) {
            Log.e(TAG, "saveSkuModel - e=" + e);
        }
    }

    @Override
    public Class<?>[] getDbEntities() {
        return new Class<?>[]{SKUModel.class};
    }

    @Override
    public Map<Integer, UpgradeCommand> getDbUpgrades() {
        return null;
    }

    @Override
    public int getDbVersion() {
        return 1;
    }
}

package com.solrerio;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.portfolio.platform.model.SKUModel;
import com.solrerio.wearables.fsl.shared.BaseDbProvider;
import com.solrerio.wearables.fsl.shared.UpgradeCommand;

import java.sql.SQLException;
import java.util.Map;

/**
 * The device models (SKUs) that the app knows, as the server publishes them. Database errors are
 * logged; the caller then gets null.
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

    /** Fills the catalogue with the SKU models on the server (GET /link/skus); a failed lookup keeps it. */
    public void downloadSkuModels() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = GetWeatherUseCase.lookup("/link/skus");
                if (body != null) {
                    for (SKUModel model : new Gson().fromJson(body, SKUModel[].class)) {
                        saveSkuModel(model);
                    }
                }
            }
        }).start();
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

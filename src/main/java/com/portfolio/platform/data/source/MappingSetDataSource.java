/*
 * Declares the mapping-set calls that both the phone's store and the server implement; each
 * implementation does only its own side and leaves the other calls empty. Results come back either
 * as return values or through the small callback interfaces. Implementations use a call's device
 * serial to find the device family.
 */
package com.portfolio.platform.data.source;

import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import com.portfolio.platform.model.link.FeatureLink;
import com.portfolio.platform.model.link.PusherConfiguration;
import com.portfolio.platform.model.link.UnsupportedAction;
import com.portfolio.platform.response.link.favorite.MFGetFeaturedFavoriteMappingSetResponse;

import java.util.List;

/**
 * Where the mapping sets of the custom-link tab are kept: locally (@Local) and on the server (@Remote).
 */
public interface MappingSetDataSource {
    interface AddOrUpdateMappingSetCallback {
        void onSuccess(FavoriteMappingSet mappingSet);

        void onFail();
    }

    interface DeleteMappingSetCallback {
        void onSuccess();

        void onFail();
    }

    interface DownloadDefaultMappingSetCallback {
        /**
         * In the server implementation, null here means the download failed or found no set.
         */
        void onResult(FavoriteMappingSet mappingSet);
    }

    interface DownloadFeatureMappingSetCallback {
        void onResult(MFGetFeaturedFavoriteMappingSetResponse response);
    }

    interface DownloadUnsupportedActionCallback {
        /**
         * The server implementation hands over the action list already tied to the device serial
         * that was asked about.
         */
        void onSuccess(UnsupportedAction action);

        void onFail();
    }

    interface GetActiveMappingSetCallback {
        void onDone(FavoriteMappingSet activeMappingSet);
    }

    interface SetActiveMappingSetCallback {
        void onSetDone(boolean success);
    }

    void addOrUpdateMappingSet(FavoriteMappingSet mappingSet, AddOrUpdateMappingSetCallback callback);

    /**
     * Builds the mapping that binds a feature's action to one pusher of the device.
     */
    List<Mapping> createMappings(String deviceSerial, PusherConfiguration.Pusher pusher, FeatureLink featureLink);

    void deleteMappingSet(FavoriteMappingSet mappingSet, DeleteMappingSetCallback callback);

    void downloadDefaultMappingSet(String deviceSerial, DownloadDefaultMappingSetCallback callback, boolean isForce);

    void downloadFeatureMappingSet(String deviceSerial, DownloadFeatureMappingSetCallback callback);

    void downloadUnsupportedAction(String deviceSerial, DownloadUnsupportedActionCallback callback);

    void getActiveMappingSet(String deviceSerial, GetActiveMappingSetCallback callback);

    String getActiveMappingSetId(String deviceSerial);

    List<FavoriteMappingSet> getAllLocalMappingSet(String deviceSerial);

    FavoriteMappingSet getDefaultMappingSet(String deviceSerial);

    List<FavoriteMappingSet> getLocalFeatureMappingSet(String deviceSerial);

    FavoriteMappingSet getLocalMappingSetById(String id);

    /**
     * Stores several sets at once; the result is true from the local store and false from the
     * server side.
     */
    boolean insertListMappingSets(List<FavoriteMappingSet> mappingSets, String deviceSerial);

    void setActiveMappingSet(FavoriteMappingSet mappingSet, SetActiveMappingSetCallback callback);
}

/*
 * Talks to the server's link API for mapping sets and unsupported actions. Every request goes
 * through call, which sends the method, path and JSON body through the network manager and hands
 * back the reply's raw text, or null for any failure. Each public method then turns that text into
 * its own result with Gson. Sets are addressed by their objectId, and family-wide data by the
 * device's family name as a query parameter. The methods that read or change the phone's own sets
 * return null or false, or do nothing and never call their callback.
 */
package com.portfolio.platform.data.source;

import android.content.Context;

import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.evlaria.frameworks.common.enums.HTTPMethod;
import com.evlaria.frameworks.network.configuration.MFConfiguration;
import com.evlaria.frameworks.network.manager.MFNetwork;
import com.evlaria.frameworks.network.request.MFBaseRequest;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;
import com.google.gson.Gson;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import com.portfolio.platform.model.link.FeatureLink;
import com.portfolio.platform.model.link.PusherConfiguration;
import com.portfolio.platform.model.link.UnsupportedAction;
import com.portfolio.platform.response.link.favorite.MFGetFeaturedFavoriteMappingSetResponse;

import java.util.List;

/**
 * The mapping sets on the server (@Remote): the user's saved sets (by objectId), and each device
 * family's default and featured sets and unsupported actions. Answers come on the main thread; the
 * local-only calls have nothing to do here.
 */
public class FavoriteMappingSetRemoteDataSource implements MappingSetDataSource {
    private final Context context;
    private final Gson gson = new Gson();

    /**
     * Lets each request decide how the raw reply text becomes its own callback's result.
     */
    private interface Answer {
        /** body is null when the server refused or could not be reached. */
        void onAnswer(String body);
    }

    public FavoriteMappingSetRemoteDataSource(Context context) {
        this.context = context;
    }

    /** A call to the server's link API through MFNetwork (the bearer token, answered on the main thread). */
    private void call(final HTTPMethod method, final String path, final String body, final Answer answer) {
        // A new request object is built for each call and keeps nothing between calls.
        MFNetwork.getInstance(context).execute(new MFBaseRequest(context) {
            @Override
            public String initApiMethod() {
                return path;
            }

            @Override
            public MFConfiguration initConfiguration() {
                return MFProfileConfigurationUtils.getBearerFossilConfiguration(context);
            }

            @Override
            public HTTPMethod initHttpMethod() {
                return method;
            }

            @Override
            public Object initJsonData() {
                return body;
            }

            @Override
            public MFResponse initResponse() {
                return new TextResponse();
            }
        }, new MFNetwork.MFServerResultCallback() {
            @Override
            public void onSuccess(MFResponse response) {
                // The cast holds because initResponse made a TextResponse; its body is the text
                // that parse kept.
                answer.onAnswer(((TextResponse) response).body);
            }

            @Override
            public void onFail(int httpErrorCode, MFResponse response) {
                // The HTTP code and the error body are dropped: every failure reaches the answer
                // as null, so callers can only tell success from failure.
                answer.onAnswer(null);
            }
        });
    }

    /** An answer's body, as text. */
    static class TextResponse extends MFResponse {
        String body;

        @Override
        public void parse(String body) {
            // No parsing is done here; the raw text is kept for the Answer to decode.
            this.body = body;
        }
    }

    private static String familyOf(String deviceSerial) {
        // The family enum's name becomes the query parameter, so all serials of one family ask for
        // the same data.
        return DeviceIdentityUtils.getDeviceFamily(deviceSerial).name();
    }

    @Override
    public void addOrUpdateMappingSet(FavoriteMappingSet mappingSet, final AddOrUpdateMappingSetCallback callback) {
        // The whole set goes up as JSON, and the callback gets the server's version of the set,
        // decoded from the reply.
        call(HTTPMethod.POST, "/link/mapping-sets", gson.toJson(mappingSet), new Answer() {
            @Override
            public void onAnswer(String body) {
                if (body == null) {
                    callback.onFail();
                } else {
                    callback.onSuccess(gson.fromJson(body, FavoriteMappingSet.class));
                }
            }
        });
    }

    @Override
    public void deleteMappingSet(FavoriteMappingSet mappingSet, final DeleteMappingSetCallback callback) {
        // The set is named by its objectId, not its local id; any non-null reply counts as
        // success.
        call(HTTPMethod.DELETE, "/link/mapping-sets/" + mappingSet.getObjectId(), null, new Answer() {
            @Override
            public void onAnswer(String body) {
                if (body == null) {
                    callback.onFail();
                } else {
                    callback.onSuccess();
                }
            }
        });
    }

    /** The family's default set, or null when the server has none. */
    @Override
    public void downloadDefaultMappingSet(String deviceSerial, final DownloadDefaultMappingSetCallback callback, boolean isForce) {
        call(HTTPMethod.GET, "/link/mapping-sets/default?family=" + familyOf(deviceSerial), null, new Answer() {
            @Override
            public void onAnswer(String body) {
                // A failed request also reaches the callback as null, so it cannot be told apart
                // from a family with no set.
                callback.onResult(body == null ? null : gson.fromJson(body, FavoriteMappingSet.class));
            }
        });
    }

    @Override
    public void downloadFeatureMappingSet(String deviceSerial, final DownloadFeatureMappingSetCallback callback) {
        call(HTTPMethod.GET, "/link/mapping-sets/featured?family=" + familyOf(deviceSerial), null, new Answer() {
            @Override
            public void onAnswer(String body) {
                // As with the default set, a failed request gives the callback null.
                callback.onResult(body == null ? null : gson.fromJson(body, MFGetFeaturedFavoriteMappingSetResponse.class));
            }
        });
    }

    @Override
    public void downloadUnsupportedAction(final String deviceSerial, final DownloadUnsupportedActionCallback callback) {
        call(HTTPMethod.GET, "/link/unsupported-actions?family=" + familyOf(deviceSerial), null, new Answer() {
            @Override
            public void onAnswer(String body) {
                if (body == null) {
                    callback.onFail();
                } else {
                    UnsupportedAction published = gson.fromJson(body, UnsupportedAction.class);
                    // The server's answer is per family, so it is rebuilt under this device's
                    // serial, keeping the published checksum and action list; the local provider
                    // stores and reads unsupported actions by serial.
                    callback.onSuccess(new UnsupportedAction(deviceSerial, published.getChecksum(), published.getUnsupportedAction()));
                }
            }
        });
    }

    @Override
    public List<Mapping> createMappings(String deviceSerial, PusherConfiguration.Pusher pusher, FeatureLink featureLink) {
        // Mappings are built only by the local side; here the result is null.
        return null;
    }

    /**
     * There is no local state on this side, so the callback is never called.
     */
    @Override
    public void getActiveMappingSet(String deviceSerial, GetActiveMappingSetCallback callback) {
    }

    @Override
    public String getActiveMappingSetId(String deviceSerial) {
        return null;
    }

    @Override
    public List<FavoriteMappingSet> getAllLocalMappingSet(String deviceSerial) {
        return null;
    }

    @Override
    public FavoriteMappingSet getDefaultMappingSet(String deviceSerial) {
        return null;
    }

    @Override
    public List<FavoriteMappingSet> getLocalFeatureMappingSet(String deviceSerial) {
        return null;
    }

    @Override
    public FavoriteMappingSet getLocalMappingSetById(String id) {
        return null;
    }

    @Override
    public boolean insertListMappingSets(List<FavoriteMappingSet> mappingSets, String deviceSerial) {
        // Nothing is stored on this side, and false reports that.
        return false;
    }

    @Override
    public void setActiveMappingSet(FavoriteMappingSet mappingSet, SetActiveMappingSetCallback callback) {
    }
}

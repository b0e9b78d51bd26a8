/*
 * Exercises the mapping-set repository against sets that the local test server publishes for the
 * SAM device family, with a signed-in user and a linked watch. It downloads the default set, the
 * featured sets and the unsupported action list into the local provider. It makes a featured set
 * active on the watch, then republishes other featured sets and checks that the active one is kept
 * as an unsaved user set. Last, it adds and deletes a user-saved set, both locally and on the
 * server. Each asynchronous step is awaited by polling the provider or a callback flag.
 */
package com.portfolio.platform.data.source;

import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.enums.Gesture;
import com.google.gson.Gson;
import com.portfolio.platform.WatchLink;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import com.solrerio.AppComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.MappingSetApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The custom-link tab's mapping sets, through the app's repository, with the sets that the server
 * publishes for the hybrid watch.
 */
@RunWith(RobolectricTestRunner.class)
public class MappingSetRepositoryTest {
    /**
     * Builds a set holding a single mapping: the given action on the single-press gesture of the
     * third button, for a fixed device id and the SAM family.
     */
    private static FavoriteMappingSet set(String name, FavoriteMappingSet.MappingSetType type, int action) {
        Mapping mapping = new Mapping(action);
        mapping.setGesture(Gesture.SAM_BT3_SINGLE_PRESS);
        mapping.setDeviceId("W0A0012345");
        FavoriteMappingSet set = new FavoriteMappingSet();
        set.setName(name);
        set.setType(type);
        set.setDeviceFamily(MFDeviceFamily.DEVICE_FAMILY_SAM);
        set.setMappingList(Collections.singletonList(mapping));
        return set;
    }

    @Test
    public void setsAreDownloadedDeletedAndSetActive() throws Exception {
        Gson gson = new Gson();
        // The server gets a default set with action 505, two featured sets with actions 101 and
        // 506, and the unsupported actions "3001,3005" for the family.
        MappingSetApi.publishDefault("DEVICE_FAMILY_SAM", gson.toJson(set("Default", FavoriteMappingSet.MappingSetType.DEFAULT, 505)));
        MappingSetApi.publishFeatured("DEVICE_FAMILY_SAM", gson.toJson(Arrays.asList(
                set("Music", FavoriteMappingSet.MappingSetType.FEATURE, 101), set("Selfie", FavoriteMappingSet.MappingSetType.FEATURE, 506))));
        MappingSetApi.publishUnsupportedActions("DEVICE_FAMILY_SAM", "3001,3005");
        final WatchLink link = new WatchLink();
        // Signing in matters because the server keeps saved sets under the user's access token, as
        // read from savedSets below.
        link.signIn();
        final String serial = link.link();
        link.app.setActiveDeviceSerial(serial);
        final FavoriteMappingSetProvider local = AppComponent.getInstance().getFavoriteMappingSetProvider();
        MappingSetRepository repository = AppComponent.getInstance().getMappingSetRepository();

        // Both downloads pass null callbacks, so the test polls the local provider until the
        // default set, both featured sets and the unsupported list are stored.
        repository.downloadFeatureMappingSet(serial, null);
        repository.downloadUnsupportedAction(serial, null);
        link.await(() -> local.getDefaultMappingSet(serial) != null && local.getLocalFeatureMappingSet(serial).size() == 2
                && local.getUnsupportedAction(serial) != null);
        assertEquals(505, local.getDefaultMappingSet(serial).getMappingList().get(0).getAction());
        assertEquals("3001,3005", local.getUnsupportedAction(serial).getUnsupportedAction());

        List<FavoriteMappingSet> featured = local.getLocalFeatureMappingSet(serial);
        // The order of the featured sets is not assumed; the Music set is chosen by name.
        FavoriteMappingSet music = featured.get(0).getName().equals("Music") ? featured.get(0) : featured.get(1);
        final boolean[] done = new boolean[1];
        // The one-element array lets the lambda record the asynchronous success flag that the
        // await polls.
        repository.setActiveMappingSet(music, success -> done[0] = success);
        link.await(() -> done[0]);
        assertEquals(music.getId(), repository.getActiveMappingSetId(serial));
        // Making Music active writes its action, 101, as the watch's first mapping.
        assertEquals(101, link.watch.mappings.get(0).getAction());

        // Republishing replaces the featured sets with two that do not include the active Music
        // set.
        MappingSetApi.publishFeatured("DEVICE_FAMILY_SAM", gson.toJson(Arrays.asList(
                set("Photo", FavoriteMappingSet.MappingSetType.FEATURE, 506), set("Ring", FavoriteMappingSet.MappingSetType.FEATURE, 505))));
        repository.downloadFeatureMappingSet(serial, null);
        // The wait ends once the second local featured set has one of the new names.
        link.await(() -> local.getLocalFeatureMappingSet(serial).size() == 2
                && local.getLocalFeatureMappingSet(serial).get(1).getName().matches("Photo|Ring"));
        // The active set that left the server is kept locally as the single USER_NOT_SAVED set,
        // still holding action 101.
        List<FavoriteMappingSet> unsaved = local.getFavoriteMappingSetsByType(MFDeviceFamily.DEVICE_FAMILY_SAM, FavoriteMappingSet.MappingSetType.USER_NOT_SAVED);
        assertEquals(1, unsaved.size());
        assertEquals(101, unsaved.get(0).getMappingList().get(0).getAction());

        // A user-saved set with the fixed id "mine" is added, which uploads it, giving one saved
        // set for the token; deleting it removes it both locally and on the server.
        final FavoriteMappingSet saved = set("Mine", FavoriteMappingSet.MappingSetType.USER_SAVED, 506);
        saved.setId("mine");
        repository.addOrUpdateMappingSet(saved, null);
        link.await(() -> local.getLocalMappingSetById("mine") != null);
        assertEquals(1, MappingSetApi.savedSets.get(com.evlaria.frameworks.profile.MFProfile.getInstance().getCurrentUser().getAccessToken()).size());
        repository.deleteMappingSet(local.getLocalMappingSetById("mine"), null);
        link.await(() -> local.getLocalMappingSetById("mine") == null);
        assertTrue(MappingSetApi.savedSets.get(com.evlaria.frameworks.profile.MFProfile.getInstance().getCurrentUser().getAccessToken()).isEmpty());
        assertNull(local.getLocalMappingSetById("mine"));
    }
}

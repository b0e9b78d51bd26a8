/*
 * Renames the active mapping set of a linked watch through the save-as-favourite screen, with the
 * server stub first refusing saves. The active set "current" is stored unsaved with one mapping; a
 * blank name is rejected, then a trimmed name is saved locally while the failed upload stays as a
 * pending-request pin. After saves are allowed and pending requests are replayed, the server holds
 * the set under the user's access token and the pin is gone. A final save under another name
 * succeeds at once, finishes the screen with RESULT_OK and leaves two sets on the server.
 */
package com.portfolio.platform.ui.linkslim.add;

import android.app.Activity;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.WatchLink;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import com.solrerio.AppComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import server.MappingSetApi;

import com.google.gson.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The custom-link tab's "save as favourite" screen, on the active set of a signed-in user's watch.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFavoriteSlimTest {
    @Test
    public void theSetIsSavedUnderItsTrimmedNameAndAFailedUploadIsReplayed() throws Exception {
        final WatchLink link = new WatchLink();
        link.signIn();
        link.app.setActiveDeviceSerial(link.link());
        WatchLink.saveActiveSet("current", FavoriteMappingSet.MappingSetType.USER_NOT_SAVED, MFDeviceFamily.DEVICE_FAMILY_SAM, new Mapping(505));
        // The server stub keys the saved sets by this token, so every server-side check goes
        // through it.
        final String token = MFProfile.getInstance().getCurrentUser().getAccessToken();

        // Makes the upload in the first real save fail, so that it is kept for replay.
        MappingSetApi.refuseSaves = true;
        final Activity screen = Robolectric.buildActivity(AddFavoriteSlimActivity.class).setup().get();
        AddFavoriteSlimFragment fragment = (AddFavoriteSlimFragment) ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.content);
        // A name made only of spaces produces no dialog tagged TAG.
        fragment.etAddFavorite.setText("   ");
        fragment.rightButton.performClick();
        link.idle();
        assertNull(fragment.getChildFragmentManager().findFragmentByTag(AddFavoriteSlimFragment.TAG));

        // The surrounding spaces are trimmed: the local set is renamed "Morning".
        fragment.etAddFavorite.setText("  Morning ");
        fragment.rightButton.performClick();
        // The dialog tagged TAG appears once the refused upload has come back.
        link.await(() -> fragment.getChildFragmentManager().findFragmentByTag(AddFavoriteSlimFragment.TAG) != null);
        // Exactly one pending upload is stored for the refused save.
        assertEquals(1, AppComponent.getInstance().getPinObjectDao().findByClassName("UPLOAD_MAPPING_SET").size());
        assertEquals("Morning", AppComponent.getInstance().getFavoriteMappingSetProvider().getLocalMappingSetById("current").getName());

        MappingSetApi.refuseSaves = false;
        // Replays the stored upload now that the stub accepts saves.
        AppComponent.getInstance().getMappingSetRepository().executePendingRequest();
        link.await(() -> MappingSetApi.savedSets.containsKey(token) && !MappingSetApi.savedSets.get(token).isEmpty());
        // Only one set is stored for the token at this point, so the first value is the one just
        // uploaded.
        JsonObject saved = MappingSetApi.savedSets.get(token).values().iterator().next();
        assertEquals("Morning", saved.get("name").getAsString());
        // The uploaded set's type has changed from USER_NOT_SAVED to USER_SAVED.
        assertEquals("USER_SAVED", saved.get("type").getAsString());
        // The pending upload is removed once it has succeeded.
        link.await(() -> AppComponent.getInstance().getPinObjectDao().findByClassName("UPLOAD_MAPPING_SET").isEmpty());

        fragment.etAddFavorite.setText("Evening");
        fragment.rightButton.performClick();
        // A save that succeeds first time finishes the screen with RESULT_OK and adds a second set
        // for the token.
        link.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, MappingSetApi.savedSets.get(token).size());
    }
}

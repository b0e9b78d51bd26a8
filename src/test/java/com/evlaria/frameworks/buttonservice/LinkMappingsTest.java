/*
 * Checks setting a watch's button mappings through the app after linking: the SET_LINK_MAPPING
 * result, the mappings the watch holds, and how its streaming and hidConnected flags follow the
 * mapped actions. A second test clears inRange after the call is made but before idle() runs it,
 * so the session fails and the watch keeps no mapping.
 */
package com.evlaria.frameworks.buttonservice;

import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.enums.ServiceActionResult;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.portfolio.platform.WatchLink;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LinkMappingsTest {
    @Test
    public void mappingsAreSetAndTheServicesFollowTheOldAndNewButtons() throws Exception {
        WatchLink link = new WatchLink();
        String serial = link.link();
        // Two mappings, 505 then 2004, are sent; the watch keeps their order, so index 1 holds
        // 2004, and with these actions streaming is on and hidConnected off.
        link.app.setLinkMappings(serial, Arrays.asList(new Mapping(505), new Mapping(2004)));
        link.idle();
        assertEquals(ServiceActionResult.SUCCEEDED, link.result(CommunicateMode.SET_LINK_MAPPING));
        assertEquals(2004, link.watch.mappings.get(1).getAction());
        assertTrue(link.watch.streaming);
        assertFalse(link.watch.hidConnected);

        // unmapOneButton is set on the watch before the second call; after the single 506 mapping
        // replaces the set, both flags flip from the first set's values.
        link.watch.unmapOneButton = true;
        link.app.setLinkMappings(serial, Collections.singletonList(new Mapping(506)));
        link.idle();
        assertEquals(506, link.watch.mappings.get(0).getAction());
        assertFalse(link.watch.streaming);
        assertTrue(link.watch.hidConnected);
    }

    @Test
    public void aWatchThatLeavesDuringTheSessionEndsItAsFailed() throws Exception {
        WatchLink link = new WatchLink();
        String serial = link.link();
        link.app.setLinkMappings(serial, Collections.singletonList(new Mapping(507)));
        // Clearing inRange here, after setLinkMappings and before idle(), makes the watch leave
        // while the session is under way.
        link.watch.inRange = false;
        link.idle();
        assertEquals(ServiceActionResult.FAILED, link.result(CommunicateMode.SET_LINK_MAPPING));
        assertTrue(link.watch.mappings.isEmpty());
        assertFalse(link.watch.hidConnected);
    }
}

/*
 * View contract for showing either one watch-face complication or a list of them.
 */
package com.solrerio;

import java.util.List;

public interface PresetListView extends BaseView {
    void showWatchApp(WatchFacePreset.Complication complication);

    void showWatchApps(List<WatchFacePreset.Complication> list);
}

/*
 * Holds a single int identifier named after a Google Play services string resource.
 */
package com.solrerio;

public final class PlayServicesStrings {
    public static final int common_google_play_services_unknown_issue = 2131689822;
}

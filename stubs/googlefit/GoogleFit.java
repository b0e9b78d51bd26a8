package googlefit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Google Fit and its account picker, which can't be had here: the user picks this
 * phone's account at once, the choice is kept on the phone, and disabling the app's use of Google
 * Fit forgets it.
 */
public class GoogleFit {
    private final SharedPreferences preferences;

    public GoogleFit(Context context) {
        preferences = context.getSharedPreferences("google_fit", Context.MODE_PRIVATE);
    }

    public boolean hasSignedInAccount() {
        return preferences.getBoolean("signed_in", false);
    }

    public boolean signIn() {
        preferences.edit().putBoolean("signed_in", true).apply();
        return true;
    }

    public boolean disableFit() {
        boolean wasSignedIn = hasSignedInAccount();
        preferences.edit().putBoolean("signed_in", false).apply();
        return wasSignedIn;
    }
}

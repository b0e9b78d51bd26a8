/*
 * Parcelable that also reports active and visible states as boxed Booleans, which may be null.
 */
package com.solrerio;

import android.os.Parcelable;

public interface ToggleParcelable extends Parcelable {

    Boolean isActive();

    Boolean isVisible();

}

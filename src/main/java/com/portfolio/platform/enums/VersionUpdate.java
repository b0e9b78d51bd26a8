/*
 * Pairs each app version with the class names of the fragments to show for it, and builds those
 * fragments by reflection on demand. getFeatureFragmentList calls getFragment for every index and
 * keeps only the fragments that were created, so a list of new instances comes back on each call.
 */
package com.portfolio.platform.enums;

import android.support.v4.app.Fragment;

import com.solrerio.FeatureIntroFragment;
import com.solrerio.FeatureTourFragment;
import com.evlaria.frameworks.common.log.MFLogger;

import java.util.ArrayList;
import java.util.List;

public enum VersionUpdate {
  /**
   * With an empty name array, getFeatureFragmentList returns an empty list for this constant.
   */
  VER_NONE("0.0.0", new String[] {}),
  VER_140("1.4.0", new String[]{FeatureIntroFragment.class.getName(), FeatureTourFragment.class.getName()}),
  ;

  public static final String TAG = VersionUpdate.class.getSimpleName();

  public String versionName;
  public String[] fragmentFeatures = null;

  private VersionUpdate(String name, String[] fragments) {
    versionName = name;
    fragmentFeatures = fragments;
  }

  public static VersionUpdate[] getVersionUpdateList() {
    return VersionUpdate.values();
  }

  public String getVersionName() {
    return versionName;
  }

  /**
   * Returns null for an index outside the array, a null entry, or a class that fails to load or
   * instantiate. Those three reflection failures are logged. newInstance needs a public
   * no-argument constructor.
   */
  public final Fragment getFragment(int id) {
    if(id < fragmentFeatures.length && id >= 0) {
      if(fragmentFeatures[id] != null) {
        try {
          return (Fragment) Class.forName(fragmentFeatures[id]).newInstance();
        } catch (ClassNotFoundException e) {
          MFLogger.e(TAG,"Inside " + TAG + ".getFragment - ClassNotFoundException" + e);
        } catch (InstantiationException e) {
          MFLogger.e(TAG,"Inside " + TAG + ".getFragment - InstantiationException" + e);
        } catch (IllegalAccessException e) {
          MFLogger.e(TAG,"Inside " + TAG + ".getFragment - IllegalAccessException" + e);
        }
      }
    }
    return null;
  }

  /**
   * A name that cannot be instantiated is skipped, so the result can be shorter than
   * fragmentFeatures.
   */
  public List<Fragment> getFeatureFragmentList() {
    List<Fragment> features = new ArrayList<>();
    Fragment fragment;
    for(int i = 0; i < fragmentFeatures.length; i++) {
      fragment = getFragment(i);
      if(fragment != null ) {
        features.add(fragment);
      }
    }
    return features;
  }
}

/*
 * Decides whether the running app's brand may use a feature by comparing a fixed app version with
 * a per-brand minimum version. Each constant carries a map from brand to minimum version string.
 * The static helpers pass a constant to isSupportedFeatureWithBrandVersion, which looks up the
 * brand reported by PortfolioApp and returns false when that brand has no entry.
 */
package com.portfolio.platform.enums;

import android.text.TextUtils;

import com.solrerio.DimensionUtils;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;

import java.util.HashMap;

/**
 * A brand missing from a constant's map never has that feature; for example DIESEL has no entry
 * under SUPPORTED_CUSTOM_LINK, and EA has none under SUPPORTED_ASSETS_ON_CLOUD.
 */
public enum SupportedFeature {
  SUPPORTED_CUSTOM_LINK(new HashMap<FossilBrand, String>() {
    {
      put(FossilBrand.SKAGEN, "1.3.0");
      put(FossilBrand.PORTFOLIO, "2.0.0");
      put(FossilBrand.KATESPADE, "1.5.0");
      put(FossilBrand.EA, "1.5.0");
      put(FossilBrand.AX, "1.5.0");
      put(FossilBrand.MJ, "1.5.0");
      put(FossilBrand.RELIC, "1.5.0");
    }
  }),
  SUPPORTED_ASSETS_ON_CLOUD(new HashMap<FossilBrand, String>() {
    {
      put(FossilBrand.SKAGEN, "1.3.0");
      put(FossilBrand.PORTFOLIO, "2.0.0");
      put(FossilBrand.DIESEL, "1.5.0");
      put(FossilBrand.KATESPADE, "1.5.0");
      put(FossilBrand.AX, "1.5.0");
      put(FossilBrand.MJ, "1.5.0");
      put(FossilBrand.RELIC, "1.5.0");
    }
  }),
  SUPPORTED_TESTING_PRODUCTION_APPS(new HashMap<FossilBrand, String>() {
    {
      put(FossilBrand.SKAGEN, "1.5.0");
      put(FossilBrand.PORTFOLIO, "2.0.0");
      put(FossilBrand.EA, "1.5.0");
      put(FossilBrand.KATESPADE, "1.5.0");
      put(FossilBrand.AX, "1.5.0");
      put(FossilBrand.MJ, "1.5.0");
      put(FossilBrand.RELIC, "1.5.0");
    }
  });

  public static boolean isSupportedAssetsOnCloudFeature() {
    return isSupportedFeatureWithBrandVersion(SUPPORTED_ASSETS_ON_CLOUD);
  }

  public static boolean isSupportedCustomLinkFeature() {
    return isSupportedFeatureWithBrandVersion(SUPPORTED_CUSTOM_LINK);
  }

  public static boolean isSupportedTestingProduceAppsFeature() {
    return isSupportedFeatureWithBrandVersion(SUPPORTED_TESTING_PRODUCTION_APPS);
  }

  /**
   * Public and mutable, so any caller can replace or edit the map a constant shares with every
   * other user of that constant.
   */
  public HashMap<FossilBrand, String> hashMapBrandSupportedVersion;

  private SupportedFeature(HashMap<FossilBrand, String> hashMap) {
    this.hashMapBrandSupportedVersion = hashMap;
  }

  public final HashMap<FossilBrand, String> getHashMapBrandSupportedVersion() {
    return this.hashMapBrandSupportedVersion;
  }

  /**
   * Returns null when the map is null or the current brand has no entry.
   */
  public String getSupportedVersion() {
    if (hashMapBrandSupportedVersion != null) {
      return hashMapBrandSupportedVersion.get(PortfolioApp.getInstance().getCurrentBrand());
    }
    return null;
  }

  // Supported when the current brand has a minimum version and "1.17.2" is not below it
  public static boolean isSupportedFeatureWithBrandVersion(SupportedFeature supportedFeature) {
    FossilBrand currentBrand = PortfolioApp.getInstance().getCurrentBrand();
    HashMap<FossilBrand, String> hashMap = supportedFeature.getHashMapBrandSupportedVersion();
    if (hashMap == null) {
      return false;
    }
    String supportedVersion = hashMap.get(currentBrand);
    // Covers both a missing brand (get returns null) and an empty version string, so
    // compareVersion only ever receives a non-empty minimum.
    if (TextUtils.isEmpty(supportedVersion)) {
      return false;
    }
    MFLogger.d("SupportedFeature",
        "isSupportedFeatureWithBrandVersion - supportedVersion=" + supportedVersion);
    // Only a non-negative result counts as supported; a negative result falls through to false.
    int compare = DimensionUtils.compareVersion("1.17.2", supportedVersion);
    if (compare >= 0) {
      return true;
    }
    return false;
  }
}

package com.portfolio.platform.utils;

import com.portfolio.platform.enums.FossilBrand;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's version name of each brand at a release that changed the data that it keeps.
 */
public final class VersionFeatureUtils {
    public enum ReleaseVersion {
        JANUARY_25_2017("1.5.0"), SEP_14_2018("1.17.0");

        private final Map<FossilBrand, String> versions = new EnumMap<>(FossilBrand.class);

        ReleaseVersion(String chapsVersion) {
            versions.put(FossilBrand.CHAPS, chapsVersion);
        }
    }

    private VersionFeatureUtils() {
    }

    /** The brand's version name at the release; null for a brand that had no such release. */
    public static String getVersion(FossilBrand brand, ReleaseVersion release) {
        return release.versions.get(brand);
    }
}

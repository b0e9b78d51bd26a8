package com.portfolio.platform.enums;

import com.portfolio.platform.PortfolioApp;

import java.util.EnumSet;
import java.util.Set;

/**
 * The brands that the maker's app is built for; this build is CHAPS (PortfolioApp.getCurrentBrand).
 */
public enum FossilBrand {
    PORTFOLIO, CHAPS, DIESEL, EA, KATESPADE, MICHAELKORS, MJ, RELIC, SKAGEN, AX;

    /** The brands whose pairing goes through the new flow: device select, pairing, device list. */
    public static boolean isSupportNewPairingFlow(FossilBrand brand) {
        return brand == CHAPS;
    }

    /** The brands of the second new flow, where a watch skips the hybrid/touchscreen picker. */
    public static Set<FossilBrand> getSupportNewPairingFlow2() {
        return EnumSet.noneOf(FossilBrand.class);
    }

    /** Whether this build's brand lets the user set each button of the watch (custom link): SupportedFeature's table. */
    public static boolean isSupportedCustomLinkFeature() {
        return SupportedFeature.isSupportedCustomLinkFeature();
    }

    /** Whether this build's brand is one of these. */
    public static boolean isSupport(Set<FossilBrand> brands) {
        return brands.contains(PortfolioApp.getInstance().getCurrentBrand());
    }
}

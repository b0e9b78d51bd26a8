package com.solrerio;

import java.util.List;

/**
 * A response's values as ResponseParser reads them: the primary list, else the fallback one.
 */
public class ApiResponse {
    private final List<?> primaryValues;
    private final List<?> fallbackValues;

    public ApiResponse(List<?> primaryValues, List<?> fallbackValues) {
        this.primaryValues = primaryValues;
        this.fallbackValues = fallbackValues;
    }

    public List<?> getPrimaryValues() {
        return primaryValues;
    }

    public List<?> getFallbackValues() {
        return fallbackValues;
    }
}

/*
 * Single-method interface for anything that can hand back a cache location as a java.io.File.
 */
package com.solrerio;

import java.io.File;

public interface CacheFileProvider {
    File getCacheFile();
}

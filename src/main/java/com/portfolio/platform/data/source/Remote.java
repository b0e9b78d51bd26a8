package com.portfolio.platform.data.source;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Marks the remote source of a repository. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface Remote {
}

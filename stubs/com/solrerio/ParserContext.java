package com.solrerio;

/**
 * Stand-in for the SDK's context of a JSON read.
 */
public interface ParserContext {
}

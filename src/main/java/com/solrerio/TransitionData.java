package com.solrerio;

/**
 * What a screen's shared-element entry transition started from; this build's brand uses none.
 */
public class TransitionData {
}

package com.solrerio;

/**
 * A presenter of a screen: start() runs when the screen starts.
 */
public interface BaseView {
    void start();
}

package com.solrerio;

/**
 * Base of the events that go over the app's event bus.
 */
public class BaseEvent {
}

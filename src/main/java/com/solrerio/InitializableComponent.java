/*
 * Base for components that register with their host when constructed and can be initialized only
 * once. initialize runs the subclass hook, notifies the host and then sets the flag that
 * checkInitialized tests.
 */
package com.solrerio;

public abstract class InitializableComponent extends BaseComponent {
    public boolean initialized;

    public abstract boolean onInitialize();

    public InitializableComponent(ComponentHost componentHost) {
        super(componentHost);
        this.host.registerComponent(this);
    }

    public final boolean isReady() {
        return this.initialized;
    }

    public final void checkInitialized() {
        if (!isReady()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        onInitialize();
        this.host.onComponentInitialized();
        // The flag is set last, so if the hook or the host notification throws, the component
        // stays uninitialized.
        this.initialized = true;
    }
}

package com.solrerio;

/**
 * The view that a DevicePresenter module hands on: the app picker.
 */
public interface DeviceView extends InstalledAppsView {
}

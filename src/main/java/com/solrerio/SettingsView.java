/*
 * Operations a settings screen offers its presenter, on top of BaseView2 for SettingsData. Each
 * one returns nothing and takes no argument, booleans, an int index or a message string.
 */
package com.solrerio;

public interface SettingsView extends BaseView2<SettingsData> {
  void showProgress();

  void setToggles(boolean extended, boolean manual);

  void setItemChecked(int index, boolean checked);

  void setFlags(boolean connected, boolean logged);

  void close();

  void setOptions(boolean weather, boolean maps);

  void hideProgress();

  void setEnabled(boolean enable);

  void refresh();

  void showMessage(String message);

  void showEmpty();
}

/*
 * Connects the height fragment to its inflated layout. The constructor looks up the toolbar
 * container and both number pickers and writes them into the target's fields. It then wires four
 * views so taps call moveToNextScreen, cancel, save and back on the target. The clickable views
 * are kept in fields so unbind can detach their listeners, and unbind clears all of these
 * references.
 */
package com.portfolio.platform.ui.onboarding;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaps.connected.R;
import com.portfolio.platform.view.NumberPickerLarge;

public class FitnessOnboardingSetHeightFragment_ViewBinding<T extends FitnessOnboardingSetHeightFragment> implements Unbinder {
  public T target;

  public View viewContinueBtn;

  public View viewTvCancel;

  public View viewTvSave;

  public View viewLeftButton;

  public FitnessOnboardingSetHeightFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain all three views.
    target.rlContainerToolbar = Utils.findRequiredViewAsType(source, R.id.rl_container_toolbar, "field 'rlContainerToolbar'", ViewGroup.class);
    target.mNumberPickerOne = Utils.findRequiredViewAsType(source, R.id.number_picker_one, "field 'mNumberPickerOne'", NumberPickerLarge.class);
    target.mNumberPickerTwo = Utils.findRequiredViewAsType(source, R.id.number_picker_two, "field 'mNumberPickerTwo'", NumberPickerLarge.class);
    // The string names the target method so that a lookup failure points to the click handler that
    // needs this view.
    view = Utils.findRequiredView(source, R.id.continue_btn, "method 'moveToNextScreen'");
    viewContinueBtn = view;
    // DebouncingOnClickListener drops a rapid second tap, so a quick double tap does not call
    // moveToNextScreen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.moveToNextScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'save'");
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.left_button, "method 'back'");
    viewLeftButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check turns a second unbind into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlContainerToolbar = null;
    target.mNumberPickerOne = null;
    target.mNumberPickerTwo = null;

    // Removing each listener drops the anonymous classes' reference to the target fragment.
    viewContinueBtn.setOnClickListener(null);
    viewContinueBtn = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewLeftButton.setOnClickListener(null);
    viewLeftButton = null;

    this.target = null;
  }
}

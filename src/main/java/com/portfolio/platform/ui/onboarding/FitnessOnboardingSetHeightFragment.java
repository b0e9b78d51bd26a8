/*
 * Shows a height picker during fitness onboarding and hands the picked values to the presenter.
 * The presenter must be given through setPresenter before onCreateView, which already asks it
 * whether it is connected in order to choose the layout. onViewCreated then asks it to refresh
 * data and onStart starts it; it answers through showHeight, which configures one or both pickers.
 * The toolbar actions either finish the activity, save and finish with RESULT_OK, or store the
 * height and open the next onboarding screen with the presenter's unit value.
 */
package com.portfolio.platform.ui.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chaps.connected.R;
import com.solrerio.BaseFragment;
import com.solrerio.DeviceSettingsView;
import com.solrerio.DimensionUtils;
import com.solrerio.FitnessOnboardingSetHeightView;
import com.portfolio.platform.activity.BaseFitnessOnboarding2Activity;
import com.portfolio.platform.activity.setting.profile.domain.model.HeightFormatter;
import com.portfolio.platform.view.NumberPickerLarge;

public class FitnessOnboardingSetHeightFragment extends BaseFragment implements FitnessOnboardingSetHeightView {


  // In case that unit is imperial, Height is displayed with two separate number flippers
  public NumberPickerLarge mNumberPickerOne;

  public NumberPickerLarge mNumberPickerTwo;

  public ViewGroup rlContainerToolbar;

  public DeviceSettingsView presenter;
  public Unbinder mUnbinder;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    int resLayoutId = R.layout.activity_fitness_onboarding1;
    // When the presenter reports not connected, the metric layout is used instead. Both layouts
    // must contain both picker ids, because the binding requires all of them.
    if (!presenter.isConnected()) {
      resLayoutId = R.layout.activity_fitness_onboarding1_metric;
    }
    View view = inflater.inflate(resLayoutId, container, false);
    mUnbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the views and click listeners that ButterKnife.bind attached in onCreateView.
    mUnbinder.unbind();
  }

  @Override
  public void setPresenter(DeviceSettingsView presenter) {
    this.presenter = presenter;
  }

  @Override
  public void showHeight(int height, boolean isImperial) {
    if (isImperial){
      // The pair's first element fills picker one (range 1 to 8) and its second fills picker two
      // (range 0 to 11), each with its own HeightFormatter.
      Pair<Integer, Integer> partsHeightImperial = DimensionUtils.toFeetAndInches(height);
      mNumberPickerOne.setMinValue(1);
      mNumberPickerOne.setMaxValue(8);
      mNumberPickerOne.setValue(partsHeightImperial.first);
      mNumberPickerOne.setFormatter(new HeightFormatter(0));

      mNumberPickerTwo.setMinValue(0);
      mNumberPickerTwo.setMaxValue(11);
      mNumberPickerTwo.setValue(partsHeightImperial.second);
      mNumberPickerTwo.setFormatter(new HeightFormatter(1));
    }else {
      mNumberPickerOne.setMinValue(1);
      mNumberPickerOne.setMaxValue(300);
      // Picker one holds the raw height, for example 175 within 1 to 300, and picker two is left
      // as it was.
      mNumberPickerOne.setValue(height);
    }
  }

  public void back() {
    getActivity().finish();
  }

  public void cancel() {
    getActivity().finish();
  }

  public void moveToNextScreen() {
    // Both picker values are passed, even when showHeight only configured picker one.
    presenter.setHeight(mNumberPickerOne.getValue(), mNumberPickerTwo.getValue());
    BaseFitnessOnboarding2Activity.start(getActivity(), presenter.getUnit().getValue());
  }

  public void save() {
    presenter.setHeight(mNumberPickerOne.getValue(), mNumberPickerTwo.getValue());
    // RESULT_OK tells the caller the height was stored; back and cancel finish without setting a
    // result.
    getActivity().setResult(Activity.RESULT_OK);
    getActivity().finish();
  }

  @Override
  public void onStart() {
    super.onStart();
    presenter.start();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    presenter.refreshData();
  }
}

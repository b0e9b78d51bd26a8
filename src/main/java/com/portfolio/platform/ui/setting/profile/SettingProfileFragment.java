/*
 * Shows and edits the user's profile in settings. The presenter pushes values in through the show
 * methods and the dialog builders. Focus changes, gender buttons and dialog answers send edits
 * back through its setters, and presenter.start runs on every resume. Height and account deletion
 * use FossilDialogFragment dialogs whose answers return to onDialogFragmentResult, keyed by tag.
 * The photo picker and weight screen are matched in onActivityResult by the request codes 2345 and
 * 1002. The presenter must be set before onResume, and views are usable only between onCreateView
 * and the unbind in onDestroy.
 */
package com.portfolio.platform.ui.setting.profile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chaps.connected.R;
import com.solrerio.BaseActivity;
import com.solrerio.BaseFragment;
import com.solrerio.BaseWelcomeActivity;
import com.solrerio.DrawableHelper;
import com.solrerio.ErrorDialogHelper;
import com.solrerio.FossilDialogFragment;
import com.solrerio.KeyboardUtils;
import com.solrerio.Localization;
import com.solrerio.ProfileNameProvider;
import com.solrerio.ProfilePhotoHelper;
import com.solrerio.SettingProfilePresenter;
import com.solrerio.SettingProfileView;
import com.evlaria.frameworks.common.log.MFLogger;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.activity.BaseFitnessOnboarding2Activity;
import com.portfolio.platform.activity.setting.SettingChangePasswordActivity;
import com.portfolio.platform.activity.setting.profile.domain.model.HeightFormatter;
import com.portfolio.platform.view.FlexibleEditText;

import java.util.HashMap;

public class SettingProfileFragment extends BaseFragment implements SettingProfileView, FossilDialogFragment.DialogResultListener {
  public static final String TAG = SettingProfileFragment.class.getSimpleName();
  // Views
  public ImageView profilePicIv;

  public FlexibleEditText mFirstNameEt;

  public FlexibleEditText mLastNameEt;

  public TextView mWeightTv;

  public TextView mHeightTv;

  public TextView mEmailTv;

  public RelativeLayout mEmailRl;

  public TextView mBirthdayTv;

  public Button mMaleBtn;

  public Button mFemaleBtn;

  public Button mOtherBtn;

  public TextView mErrorInfoTv;

  public ImageView mLeftBtn;

  public View mChangePasswordSection;

  /**
   * Read from the IS_FROM_SETTING argument and false by default. true shows a back arrow, false a
   * close icon.
   */
  public boolean isFromSetting;

  // Others
  public SettingProfilePresenter presenter;
  public Unbinder unbinder;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    MFLogger.d(TAG, "onCreateView - R.layout.setting_profile_fragment");
    View view = inflater.inflate(R.layout.setting_profile_fragment, container, false);
    unbinder = ButterKnife.bind(this, view);
    if (getArguments() != null) {
      // With no arguments the field keeps its false default.
      isFromSetting = getArguments().getBoolean("IS_FROM_SETTING", false);
    }
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    MFLogger.d(TAG, "onViewCreated");
    // This runs after onCreateView, so isFromSetting has already been read.
    mLeftBtn.setImageResource(isFromSetting ? R.drawable.ic_back_actionbar : R.drawable.ic_close_actionbar);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    MFLogger.d(TAG, "onDestroy");
    // Clears the bindings made in onCreateView; the view fields are not usable after this.
    unbinder.unbind();
  }

  public void onFirstNameFocusChange(boolean gainFocus) {
    if (!gainFocus) {
      MFLogger.d(TAG, "onFirstNameFocusChange false");
      // The first name reaches the presenter only when the field loses focus, not on each
      // keystroke.
      presenter.setFirstName(mFirstNameEt.getText().toString());
    }
  }

  public void onLastNameFocusChange(boolean gainFocus) {
    if (!gainFocus) {
      MFLogger.d(TAG, "onLastNameFocusChange false");
      presenter.setLastName(mLastNameEt.getText().toString());
    }
  }

  public void onMaleButtonClick() {
    MFLogger.d(TAG, "onMaleButtonClick");
    // This only informs the presenter and does not recolor the buttons; the coloring is done in
    // showGender.
    presenter.setGender(MFUser.Gender.MALE);
  }

  public void onFemaleButtonClick() {
    MFLogger.d(TAG, "onFemaleButtonClick");
    presenter.setGender(MFUser.Gender.FEMALE);
  }

  public void onOtherButtonClick() {
    MFLogger.d(TAG, "onOtherButtonClick");
    presenter.setGender(MFUser.Gender.OTHER);
  }

  public void onChangeHeightClick() {
    MFLogger.d(TAG, "onChangeHeightClick");
    presenter.changeHeight();
  }

  public void onChangeWeightClick() {
    MFLogger.d(TAG, "onChangeWeightClick");
    // 1002 is also a case in onActivityResult, which redraws the weight from the presenter's user.
    BaseFitnessOnboarding2Activity.start(getActivity(), 1002);
  }

  public void onProfilePictureClick() {
    MFLogger.d(TAG, "onProfilePictureClick");
    presenter.changeProfilePicture();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results other than RESULT_OK are ignored, so a cancelled picker or weight screen changes
    // nothing.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 2345:
          // getPhotoUri works out the image location from the returned intent.
          Uri uri = ProfilePhotoHelper.getPhotoUri(data, getContext());
          // The dimension is truncated to whole pixels and used as both the target width and the
          // target height.
          int picSize = (int) (getContext().getResources().getDimension(R.dimen.setting_header_profile_picture_size));
          Activity activity = getActivity();
          // The photo is applied only when the host is a BaseActivity.
          if (activity instanceof  BaseActivity) {
            ProfilePhotoHelper.applyPhoto((BaseActivity) activity, this.profilePicIv, uri, picSize, picSize);
          }

          break;
        case 1002:
          // The weight is shown as the raw gram count, for example 70000 grams becomes the text
          // 70000.
          showWeight(String.valueOf(presenter.getUser().getWeightInGrams()));
          break;
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // 23 is the permission request code; a granted result opens the photo picker.
    if (requestCode == 23 && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      openPhotoPicker();
    }
  }

  @Override
  public void openPhotoPicker() {
    // 2345 is the request code that onActivityResult checks for the picked photo.
    startActivityForResult(ProfilePhotoHelper.getPickPhotoIntent(getActivity()),2345);
  }

  public void onChangePasswordLayoutClick() {
    MFLogger.d(TAG, "onChangePasswordLayoutClick");
    SettingChangePasswordActivity.start(getActivity());
  }

  public void onDeleteAccountClick() {
    MFLogger.d(TAG, "onDeleteAccountClick");
    // The dialog layout supplies the two buttons registered below. Their ids become the result
    // code in onDialogFragmentResult.
    FossilDialogFragment.DialogBuilder builder = new FossilDialogFragment.DialogBuilder(R.layout.delete_account_dialog_fragment);
    builder.addButton(R.id.btn_not_now);
    builder.addButton(R.id.btn_yes);
    // The answer comes back to onDialogFragmentResult under the tag ACCOUNT_DELETE.
    builder.show(getChildFragmentManager(), "ACCOUNT_DELETE");
  }

  public void onClickBackButton() {
    // Closes the host activity without setting a result.
    getActivity().finish();
  }

  @Override
  public void setPresenter(SettingProfilePresenter presenter) {
    MFLogger.d(TAG, "setPresenter");
    this.presenter = presenter;
  }

  @Override
  public void onResume() {
    super.onResume();
    MFLogger.d(TAG, "onResume");
    // Starting the presenter on each resume pushes the profile again, for example after returning
    // from the weight or password screen.
    presenter.start();

    // The 100 ms delay hides the keyboard after the resume has finished rather than during it.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        KeyboardUtils.hideKeyboard(mFirstNameEt, getActivity());
      }
    }, 100);
  }

  @Override
  public void showFirstName(String firstName) {
    MFLogger.d(TAG, "showFirstName - firstName: " + firstName);
    mFirstNameEt.setText(firstName);
  }

  @Override
  public void showLastName(String lastName) {
    MFLogger.d(TAG, "showLastName - lastName: " + lastName);
    mLastNameEt.setText(lastName);
  }

  @Override
  public void buildProfilePicture(String urlProfilePicture) {
    MFLogger.d(TAG, "buildProfilePicture - urlProfilePicture: " + urlProfilePicture);
    // TextUtils.isEmpty covers both null and empty strings. In either case a picture drawn from
    // the profile name is shown instead of a photo.
    if(TextUtils.isEmpty(urlProfilePicture)){
      ProfilePhotoHelper.loadNamePicture(getActivity(), ProfileNameProvider.getName(), R.color.setting_picture_name_color,
          R.dimen.text_size_picture_name_default, R.string.settings_picture_font_name, R.dimen.setting_profile_picture_size_default,
          R.color.setting_picture_name_color_background, profilePicIv);
    }else {
      ProfilePhotoHelper.loadPicture(getActivity(), urlProfilePicture, profilePicIv);
    }
  }

  @Override
  public void showWeight(String weight) {
    MFLogger.d(TAG, "showWeight - weightStr: " + weight);
    mWeightTv.setText(weight);
  }

  @Override
  public void showHeight(String height) {
    MFLogger.d(TAG, "showHeight - heightStr: " + height);
    mHeightTv.setText(height);
  }

  @Override
  public void showImperialHeightDialog(int feet, int inches) {
    // The left and right buttons are labeled Cancel and Save, and only the right one commits the
    // height in onDialogFragmentResult.
    FossilDialogFragment.DialogBuilder builder = new FossilDialogFragment.DialogBuilder(R.layout.setting_profile_height_imperial_dialog_fragment);
    builder.addButton(R.id.left_button);
    builder.addButton(R.id.right_button);
    builder.setText(R.id.left_button, Localization.getStringFromResource(getActivity(), R.string.cancel));
    builder.setText(R.id.right_button, Localization.getStringFromResource(getActivity(), R.string.save));
    // Picker one spans 1 to 9 and picker two spans 0 to 11. Each starts at the passed value and
    // uses its own HeightFormatter.
    builder.addNumberPicker(R.id.number_picker_one, 1, 9, feet, new HeightFormatter(0));
    builder.addNumberPicker(R.id.number_picker_two, 0, 11, inches, new HeightFormatter(1));
    // Both height dialogs use the tag PROFILE_SETTING_HEIGHT, so one branch in
    // onDialogFragmentResult handles either of them.
    builder.show(getChildFragmentManager(), "PROFILE_SETTING_HEIGHT");
  }

  @Override
  public void showMetricHeightDialog(int height) {
    FossilDialogFragment.DialogBuilder builder = new FossilDialogFragment.DialogBuilder(R.layout.setting_profile_height_metric_dialog_fragment);
    builder.addButton(R.id.left_button);
    builder.addButton(R.id.right_button);
    builder.setText(R.id.left_button, Localization.getStringFromResource(getActivity(), R.string.cancel));
    builder.setText(R.id.right_button, Localization.getStringFromResource(getActivity(), R.string.save));
    // Only one picker (1 to 300, no formatter) is added, so this dialog's result has no
    // number_picker_two entry.
    builder.addNumberPicker(R.id.number_picker_one, 1, 300, height, null);
    builder.show(getChildFragmentManager(), "PROFILE_SETTING_HEIGHT");
  }

  @Override
  public void showEmail(String email) {
    MFLogger.d(TAG, "showEmail - email: " + email);
    if (TextUtils.isEmpty(email)) {
      // An empty or null email hides the whole email row instead of showing blank text.
      mEmailRl.setVisibility(View.GONE);
    } else {
      mEmailTv.setText(email);
    }
  }

  @Override
  public void showChangePasswordSection(boolean isShowChangePasswordSection) {
    // GONE rather than INVISIBLE, so the hidden section takes no space.
    mChangePasswordSection.setVisibility(isShowChangePasswordSection ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showBirthday(String birthday) {
    MFLogger.d(TAG, "showBirthday - birthday: " + birthday);
    mBirthdayTv.setText(birthday);
  }

  @Override
  public void showGender(MFUser.Gender gender) {
    MFLogger.d(TAG, "showGender - gender: " + gender);
    // For MALE, FEMALE or OTHER, exactly one button gets the selected text and background colors.
    // RATHER_NOT_SAY leaves all three unselected.
    switch (gender) {
      case MALE:
        mMaleBtn.setTextColor(getThemeColor(R.color.setting_color_text_sex_selected));
        mFemaleBtn.setTextColor(getThemeColor(R.color.setting_color_text_sex_unselect));
        mOtherBtn.setTextColor(getThemeColor(R.color.setting_color_text_sex_unselect));

        mMaleBtn.setBackgroundColor(getThemeColor(R.color.setting_color_button_sex_selected));
        mFemaleBtn.setBackgroundColor(getThemeColor(R.color.setting_color_button_sex_unselect));
        mOtherBtn.setBackgroundColor(getThemeColor(R.color.setting_color_button_sex_unselect));
        break;
      case FEMALE:
        mMaleBtn.setTextColor(getThemeColor(R.color.setting_color_text_sex_unselect));
        mFemaleBtn.setTextColor(getThemeColor(R.color.setting_color_text_sex_selected));
        mOtherBtn.setTextColor(getThemeColor(R.color.setting_color_text_sex_unselect));

        mMaleBtn.setBackgroundColor(getThemeColor(R.color.setting_color_button_sex_unselect));
        mFemaleBtn.setBackgroundColor(getThemeColor(R.color.setting_color_button_sex_selected));
        mOtherBtn.setBackgroundColor(getThemeColor(R.color.setting_color_button_sex_unselect));
        break;
      case OTHER:
        mMaleBtn.setTextColor(getThemeColor(R.color.setting_color_text_sex_unselect));
        mFemaleBtn.setTextColor(getThemeColor(R.color.setting_color_text_sex_unselect));
        mOtherBtn.setTextColor(getThemeColor(R.color.setting_color_text_sex_selected));

        mMaleBtn.setBackgroundColor(getThemeColor(R.color.setting_color_button_sex_unselect));
        mFemaleBtn.setBackgroundColor(getThemeColor(R.color.setting_color_button_sex_unselect));
        mOtherBtn.setBackgroundColor(getThemeColor(R.color.setting_color_button_sex_selected));
        break;
      case RATHER_NOT_SAY:
        mMaleBtn.setTextColor(getThemeColor(R.color.setting_color_text_sex_unselect));
        mFemaleBtn.setTextColor(getThemeColor(R.color.setting_color_text_sex_unselect));
        mOtherBtn.setTextColor(getThemeColor(R.color.setting_color_text_sex_unselect));

        mMaleBtn.setBackgroundColor(getThemeColor(R.color.setting_color_button_sex_unselect));
        mFemaleBtn.setBackgroundColor(getThemeColor(R.color.setting_color_button_sex_unselect));
        mOtherBtn.setBackgroundColor(getThemeColor(R.color.setting_color_button_sex_unselect));
        break;
    }
  }

  @Override
  public void openWelcomeScreen() {
    BaseWelcomeActivity.start(getActivity());
  }

  @Override
  public void showErrorDialog(int errorCode) {
    MFLogger.d(TAG, "showErrorDialog - errorCode: " + errorCode);
    switch (errorCode) {
      // 404 shows no dialog. 503 and 504 share the server error dialog, 601 has its own dialog,
      // and every other code gets the general one.
      case 404:
        break;
      case 601:
        ErrorDialogHelper.showCode601Dialog(this);
        break;
      case 503:
      case 504:
        ErrorDialogHelper.showServerErrorDialog(this);
        break;
      default:
        ErrorDialogHelper.showGeneralErrorDialog(this);
        break;
    }
  }

  public final int getThemeColor(int colorId) {
    int color;
    // From API 23 the color is resolved against the activity's theme; older versions go through
    // DrawableHelper. Both paths need the fragment to be attached.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      color = getActivity().getResources().getColor(colorId, getActivity().getTheme());
    } else {
      color = DrawableHelper.getColor(getContext(), colorId);
    }
    return color;
  }


  /*
   * On dialog result
   */
  @Override
  public void onDialogFragmentResult(String tag, int result, Intent data) {
    // Tags other than the two below are ignored.
    switch (tag) {
      case "PROFILE_SETTING_HEIGHT":
        // result is the id of the tapped button, so only right_button (Save) applies the picker
        // values.
        if (result == R.id.right_button) {
          // The extra maps each picker's view id to the value chosen in it.
          HashMap<Integer, Integer> values = (HashMap<Integer, Integer>) data.getSerializableExtra("EXTRA_NUMBER_PICKER_RESULTS");
          int value1 = values.get(R.id.number_picker_one);
          // value2 stays 0 when the metric dialog had no second picker, so a metric pick of 180
          // becomes setHeight(180, 0).
          int value2 = 0;
          if (values.containsKey(R.id.number_picker_two)) {
            value2 = values.get(R.id.number_picker_two);
          }
          MFLogger.d(TAG, "onDialogFragmentResult PROFILE_SETTING_HEIGHT - R.id.right_button - value1: " + value1 + " - value2: " + value2);
          presenter.setHeight(value1, value2);
        }
        break;
      case "ACCOUNT_DELETE":
        // Any other button, such as btn_not_now, leaves the account untouched.
        if (result == R.id.btn_yes) {
          MFLogger.d(TAG, "onDialogFragmentResult ACCOUNT_DELETE - R.id.btn_yes");
          presenter.deleteAccount();
        }
        break;
    }
  }
}

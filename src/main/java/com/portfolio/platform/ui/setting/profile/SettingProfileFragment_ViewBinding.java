/*
 * Binds SettingProfileFragment's views in Butter Knife style. The constructor finds each required
 * view in source, stores it in a target field and puts focus listeners on the two name fields. It
 * then gives nine clickable views one shared debouncing listener that sends each id to its
 * handler. unbind removes the listeners, clears the list of click views and nulls every field. It
 * can run only once, because target is cleared at the end.
 */
package com.portfolio.platform.ui.setting.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaps.connected.R;
import com.portfolio.platform.view.FlexibleEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the views, click handlers and name-field focus handlers of SettingProfileFragment, and
 * undoes this in unbind().
 */
public class SettingProfileFragment_ViewBinding<T extends SettingProfileFragment> implements Unbinder {
  /**
   * Becomes null in unbind and so also serves as the already-unbound flag.
   */
  public T target;

  /**
   * Needed because rl_height, rl_weight and tv_delete_account have no field on target, so unbind
   * could not reach them otherwise.
   */
  public final List<View> boundViews = new ArrayList<>();

  public SettingProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // description string names the field in that error.
    target.profilePicIv = Utils.findRequiredViewAsType(source, R.id.iv_profile_picture, "field 'profilePicIv'", ImageView.class);
    target.mFirstNameEt = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'mFirstNameEt'", FlexibleEditText.class);
    target.mLastNameEt = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'mLastNameEt'", FlexibleEditText.class);
    target.mWeightTv = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mWeightTv'", TextView.class);
    target.mHeightTv = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'mHeightTv'", TextView.class);
    target.mEmailTv = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mEmailTv'", TextView.class);
    target.mEmailRl = Utils.findRequiredViewAsType(source, R.id.rl_email, "field 'mEmailRl'", RelativeLayout.class);
    target.mBirthdayTv = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mBirthdayTv'", TextView.class);
    target.mMaleBtn = Utils.findRequiredViewAsType(source, R.id.btn_male, "field 'mMaleBtn'", Button.class);
    target.mFemaleBtn = Utils.findRequiredViewAsType(source, R.id.btn_female, "field 'mFemaleBtn'", Button.class);
    target.mOtherBtn = Utils.findRequiredViewAsType(source, R.id.btn_other, "field 'mOtherBtn'", Button.class);
    target.mErrorInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_error_info, "field 'mErrorInfoTv'", TextView.class);
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.left_button, "field 'mLeftBtn'", ImageView.class);
    target.mChangePasswordSection = Utils.findRequiredView(source, R.id.rl_change_password, "field 'mChangePasswordSection'");

    // The focus listeners are set after the lookups because they are reached through the fields
    // just filled.
    target.mFirstNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        target.onFirstNameFocusChange(hasFocus);
      }
    });
    target.mLastNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        target.onLastNameFocusChange(hasFocus);
      }
    });
    // One listener for all clickable views; each view id goes to its handler.
    DebouncingOnClickListener clicks = new DebouncingOnClickListener() {
      // Butter Knife's DebouncingOnClickListener drops more clicks until the main thread's next
      // message, so a quick double tap runs a handler once.
      @Override
      public void doClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_male) target.onMaleButtonClick();
        else if (id == R.id.btn_female) target.onFemaleButtonClick();
        else if (id == R.id.btn_other) target.onOtherButtonClick();
        else if (id == R.id.rl_height) target.onChangeHeightClick();
        else if (id == R.id.rl_weight) target.onChangeWeightClick();
        else if (id == R.id.iv_profile_picture) target.onProfilePictureClick();
        else if (id == R.id.rl_change_password) target.onChangePasswordLayoutClick();
        else if (id == R.id.tv_delete_account) target.onDeleteAccountClick();
        else if (id == R.id.left_button) target.onClickBackButton();
      }
    };
    // Each id needs both an entry here and a branch in doClick; a view missing from doClick gets a
    // listener that does nothing.
    for (int id : new int[]{R.id.btn_male, R.id.btn_female, R.id.btn_other, R.id.rl_height, R.id.rl_weight,
        R.id.iv_profile_picture, R.id.rl_change_password, R.id.tv_delete_account, R.id.left_button}) {
      // The description carries the numeric id, which is what the error shows if the view is
      // missing.
      View view = Utils.findRequiredView(source, id, "method of view " + id);
      view.setOnClickListener(clicks);
      boundViews.add(view);
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    for (View view : boundViews) {
      view.setOnClickListener(null);
    }
    boundViews.clear();
    // The focus listeners are cleared before the fields are nulled, since they can only be reached
    // through those fields.
    target.mFirstNameEt.setOnFocusChangeListener(null);
    target.mLastNameEt.setOnFocusChangeListener(null);
    target.profilePicIv = null;
    target.mFirstNameEt = null;
    target.mLastNameEt = null;
    target.mWeightTv = null;
    target.mHeightTv = null;
    target.mEmailTv = null;
    target.mEmailRl = null;
    target.mBirthdayTv = null;
    target.mMaleBtn = null;
    target.mFemaleBtn = null;
    target.mOtherBtn = null;
    target.mErrorInfoTv = null;
    target.mLeftBtn = null;
    target.mChangePasswordSection = null;
    // Cleared last, so only a fully finished unbind marks the binding as cleared.
    this.target = null;
  }
}

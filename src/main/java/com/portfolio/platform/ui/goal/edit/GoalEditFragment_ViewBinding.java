/*
 * Wires a GoalEditFragment to the views of its inflated layout through ButterKnife. The
 * constructor finds each view by id, checks its type where a concrete type is needed and stores it
 * in the fragment's fields. It also attaches click handlers that forward taps to fragment methods.
 * The five clickable views are kept in this object's own fields as well, so unbind can detach
 * their listeners. Construct it once per inflated view and call unbind once; after that the
 * fragment's view fields are null, and a second call throws.
 */
package com.portfolio.platform.ui.goal.edit;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.chaps.connected.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.portfolio.platform.view.ChooseTimePicker;

public class GoalEditFragment_ViewBinding<T extends GoalEditFragment> implements Unbinder
{
    /**
     * The fragment being bound. It becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    public T target;
    /**
     * These clickable views are kept only so unbind can remove their listeners. The fragment holds
     * the same views in its own fields.
     */
    public View endGoalView;
    public View frequencyView;
    public View periodView;
    public View cancelView;
    public View saveView;
    
    public GoalEditFragment_ViewBinding(final T target, final View view) {
        this.target = target;
        // findRequiredView throws when the id is absent from the layout, so a missing end-goal row
        // fails here at bind time rather than later as a null field. The description string names
        // the field and the method for that error.
        final View requiredView = Utils.findRequiredView(view, R.id.ln_goal_end, "field 'mLnGoalEnd' and method 'onClickEndGoal'");
        // castView checks that the found view really is a LinearLayout before it is stored.
        target.mLnGoalEnd = Utils.castView(requiredView, R.id.ln_goal_end, "field 'mLnGoalEnd'", LinearLayout.class);
        (this.endGoalView = requiredView).setOnClickListener(new DebouncingOnClickListener() {
            // DebouncingOnClickListener ignores further clicks until the main thread runs its
            // re-enable post, so a fast double tap calls onClickEndGoal once.
            @Override
            public void doClick(final View view) {
                target.onClickEndGoal();
            }
        });
        target.mTvGoalName = Utils.findRequiredViewAsType(view, R.id.tv_goal_name, "field 'mTvGoalName'", TextView.class);
        target.mSvDetailRegion = Utils.findRequiredViewAsType(view, R.id.sv_detail_region, "field 'mSvDetailRegion'", ScrollView.class);
        target.mTvHowOften = Utils.findRequiredViewAsType(view, R.id.tv_how_often, "field 'mTvHowOften'", TextView.class);
        final View requiredView2 = Utils.findRequiredView(view, R.id.ll_how_often, "field 'mLlFrequency' and method 'onClickFrequencyLayout'");
        target.mLlFrequency = Utils.castView(requiredView2, R.id.ll_how_often, "field 'mLlFrequency'", LinearLayout.class);
        (this.frequencyView = requiredView2).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onClickFrequencyLayout();
            }
        });
        target.mTvHowLong = Utils.findRequiredViewAsType(view, R.id.tv_how_long, "field 'mTvHowLong'", TextView.class);
        final View requiredView3 = Utils.findRequiredView(view, R.id.ll_how_long, "field 'mLlPeriod' and method 'onClickPeriodLayout'");
        target.mLlPeriod = Utils.castView(requiredView3, R.id.ll_how_long, "field 'mLlPeriod'", LinearLayout.class);
        (this.periodView = requiredView3).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onClickPeriodLayout();
            }
        });
        target.mTvForTheNext = Utils.findRequiredViewAsType(view, R.id.tv_for_the_next, "field 'mTvForTheNext'", TextView.class);
        target.mTvDateEndGoal = Utils.findRequiredViewAsType(view, R.id.tv_date_end_goal, "field 'mTvDateEndGoal'", TextView.class);
        target.mTvDateEndTitle = Utils.findRequiredViewAsType(view, R.id.tv_date_end_goal_title, "field 'mTvDateEndTitle'", TextView.class);
        target.mTvDaysActive = Utils.findRequiredViewAsType(view, R.id.tv_days_active, "field 'mTvDaysActive'", TextView.class);
        // mLine is stored as a plain View, so no type is checked for it.
        target.mLine = Utils.findRequiredView(view, R.id.line, "field 'mLine'");
        target.mIvHowLong = Utils.findRequiredViewAsType(view, R.id.iv_icon_how_long, "field 'mIvHowLong'", ImageView.class);
        target.mSwEditablePeriod = Utils.findRequiredViewAsType(view, R.id.sw_editable_how_long, "field 'mSwEditablePeriod'", SwitchCompat.class);
        target.mCtpTimePicker = Utils.findRequiredViewAsType(view, R.id.ctp_choose_time, "field 'mCtpTimePicker'", ChooseTimePicker.class);
        target.mLlWrapper1 = Utils.findRequiredViewAsType(view, R.id.ll_wrapper_1, "field 'mLlWrapper1'", ViewGroup.class);
        target.mLlWrapper2 = Utils.findRequiredViewAsType(view, R.id.ll_wrapper_2, "field 'mLlWrapper2'", ViewGroup.class);
        final View requiredView4 = Utils.findRequiredView(view, R.id.btn_cancel, "field 'mBtnCancel' and method 'finish'");
        // Both buttons are stored uncast as View, unlike the layout rows above.
        target.mBtnCancel = requiredView4;
        (this.cancelView = requiredView4).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.finish();
            }
        });
        final View requiredView5 = Utils.findRequiredView(view, R.id.btn_save, "field 'mBtnSave' and method 'onClickSaveButton'");
        target.mBtnSave = requiredView5;
        (this.saveView = requiredView5).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onClickSaveButton();
            }
        });
        // Every other lookup here uses a required find, but the back view uses plain findViewById.
        // A layout without R.id.back therefore leaves mBackView null instead of throwing.
        target.mBackView = view.findViewById(R.id.back);
    }
    
    @Override
    public void unbind() {
        // Copies the field so that the null check and the clearing below act on the same
        // reference.
        final T target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mLnGoalEnd = null;
        target.mTvGoalName = null;
        target.mSvDetailRegion = null;
        target.mTvHowOften = null;
        target.mLlFrequency = null;
        target.mTvHowLong = null;
        target.mLlPeriod = null;
        target.mTvForTheNext = null;
        target.mTvDateEndGoal = null;
        target.mTvDateEndTitle = null;
        target.mTvDaysActive = null;
        target.mLine = null;
        target.mIvHowLong = null;
        target.mSwEditablePeriod = null;
        target.mCtpTimePicker = null;
        target.mLlWrapper1 = null;
        target.mLlWrapper2 = null;
        target.mBtnCancel = null;
        target.mBtnSave = null;
        target.mBackView = null;
        // Each listener is removed before its view reference is dropped. Otherwise the views would
        // keep holding the anonymous listeners, which capture the fragment.
        this.endGoalView.setOnClickListener(null);
        this.endGoalView = null;
        this.frequencyView.setOnClickListener(null);
        this.frequencyView = null;
        this.periodView.setOnClickListener(null);
        this.periodView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.saveView.setOnClickListener(null);
        this.saveView = null;
        // Cleared last, because it is the flag the guard at the top reads.
        this.target = null;
    }
}

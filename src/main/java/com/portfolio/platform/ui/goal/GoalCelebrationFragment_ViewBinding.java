/*
 * Generated ButterKnife binding for the celebration fragment. The constructor looks up each
 * required view in the inflated layout, assigns it to the fragment's public fields, and wires the
 * three buttons to their click methods. It keeps the three clickable views in its own fields, so
 * that unbind can detach their listeners after nulling the fragment's fields. ButterKnife.bind in
 * the fragment creates this object and returns it as the Unbinder that onDestroy later calls.
 */
package com.portfolio.platform.ui.goal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.chaps.connected.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.portfolio.platform.view.AnimationImageView;

public class GoalCelebrationFragment_ViewBinding<T extends GoalCelebrationFragment> implements Unbinder {
    /**
     * The target is held only until unbind, and a null target marks the binding as already
     * cleared.
     */
    public T target;
    public View viewKeepGoing;
    public View viewEndGoal;
    public View viewCancel;

    public GoalCelebrationFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // The required lookups fail with an exception naming the text given here when an id is
        // missing from the layout. A layout lacking any of these ids therefore fails at bind time
        // rather than at first use.
        target.lnRoot = Utils.findRequiredViewAsType(source, R.id.ln_goal_celebration_root, "field 'lnRoot'", RelativeLayout.class);
        target.lnCelebrationButtons = Utils.findRequiredView(source, R.id.ln_goal_celebration_buttons, "field 'lnCelebrationButtons'");
        // One lookup serves both the field and the click method. castView then checks the type,
        // and the same view is kept for listener removal.
        View view = Utils.findRequiredView(source, R.id.btn_goal_celebration_left_side, "field 'btnEndGoal' and method 'onEndGoalClick'");
        target.btnEndGoal = Utils.castView(view, R.id.btn_goal_celebration_left_side, "field 'btnEndGoal'", TextView.class);
        this.viewEndGoal = view;
        // The debouncing listener ignores rapid repeated taps, so a quick double tap does not call
        // onEndGoalClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEndGoalClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_goal_celebration_right_side, "field 'btnContinute' and method 'onKeepGoingClick'");
        target.btnContinute = Utils.castView(view, R.id.btn_goal_celebration_right_side, "field 'btnContinute'", TextView.class);
        this.viewKeepGoing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onKeepGoingClick();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_goal_celebration_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_goal_celebration_description, "field 'tvDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_goal_celebration_cancel, "field 'imgCancel' and method 'onCancelClick'");
        target.imgCancel = Utils.castView(view, R.id.btn_goal_celebration_cancel, "field 'imgCancel'", ImageView.class);
        this.viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
        target.ivAnimation = Utils.findRequiredViewAsType(source, R.id.iv_animation, "field 'ivAnimation'", AnimationImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A second unbind fails here instead of dereferencing the view fields below, which are
            // already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.lnRoot = null;
        target.lnCelebrationButtons = null;
        target.btnEndGoal = null;
        target.btnContinute = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.imgCancel = null;
        target.ivAnimation = null;
        // Removing the listeners means the retained views no longer reach the fragment through the
        // captured target.
        this.viewEndGoal.setOnClickListener(null);
        this.viewEndGoal = null;
        this.viewKeepGoing.setOnClickListener(null);
        this.viewKeepGoing = null;
        this.viewCancel.setOnClickListener(null);
        this.viewCancel = null;
        this.target = null;
    }
}

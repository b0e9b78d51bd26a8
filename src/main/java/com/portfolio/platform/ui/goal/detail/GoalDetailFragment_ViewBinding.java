/*
 * Generated ButterKnife binding for the goal detail fragment. It assigns no fields and only wires
 * the back, delete and start buttons to the fragment's click methods through debouncing listeners.
 * It keeps each clickable view so that unbind, called from onDestroyView, can detach the
 * listeners; a second unbind throws.
 */
package com.portfolio.platform.ui.goal.detail;

import android.view.View;

import butterknife.Unbinder;

import com.chaps.connected.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GoalDetailFragment_ViewBinding<T extends GoalDetailFragment> implements Unbinder {
    public T target;
    public View viewBack;
    public View viewStartGoal;
    public View viewDelete;

    public GoalDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // The description text names only the method because no field receives this view; a
        // missing id still fails at bind time.
        View view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackImageClick'");
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackImageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ln_goal_delete, "method 'onGoalDeleteButtonClick'");
        this.viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoalDeleteButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_start_goal, "method 'onGoalResumeClick'");
        this.viewStartGoal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoalResumeClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Detaching the listeners stops the retained views from calling into the fragment through
        // the captured target after its view is gone.
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
        this.viewDelete.setOnClickListener(null);
        this.viewDelete = null;
        this.viewStartGoal.setOnClickListener(null);
        this.viewStartGoal = null;
        this.target = null;
    }
}

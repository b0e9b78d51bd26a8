/*
 * Connects a link-settings screen's fields and click handlers to the views of an inflated layout.
 * The constructor looks up each view by id in source and stores it in a field of target. For six
 * clickable views it installs a listener that calls the matching target method, and it keeps its
 * own reference to each of those six views. unbind reverses all of this and may run only once per
 * binding; afterwards target holds no views and no listeners remain.
 */
package com.portfolio.platform.ui.link;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.chaps.connected.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds target only between construction and unbind, so a null target marks the binding as already
 * cleared.
 */
public class LinkFragment_ViewBinding<T extends LinkFragment> implements Unbinder {
    public T target;
    /**
     * These references exist so unbind can detach the listeners; target's fields are not enough,
     * because the left button has no field on target.
     */
    public View ringPhoneView;
    public View ringtoneView;
    public View controlMusicView;
    public View takePhotoView;
    public View goalTrackingView;
    public View leftButtonView;

    public LinkFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // Each required lookup throws an exception naming the quoted field or method if the id is
        // missing from source or the view has the wrong type, so the layout must contain every id
        // used here.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // The switch is stored but gets no listener here.
        target.mSwitch = Utils.findRequiredViewAsType(source, com.chaps.connected.R.id.right_switch, "field 'mSwitch'", SwitchCompat.class);
        View view = Utils.findRequiredView(source, com.chaps.connected.R.id.ring_phone, "field 'mRingPhone' and method 'onRingPhoneSelected'");
        target.mRingPhone = view;
        this.ringPhoneView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // processed, so a fast double tap does not call onRingPhoneSelected twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRingPhoneSelected();
            }
        });
        target.mRingPhoneDescription = Utils.findRequiredViewAsType(source, com.chaps.connected.R.id.ring_phone_description, "field 'mRingPhoneDescription'", TextView.class);
        target.mRingtoneHolder = Utils.findRequiredView(source, com.chaps.connected.R.id.ringtone_holder, "field 'mRingtoneHolder'");
        // This view is both clicked and cast: the plain view keeps the listener, while
        // target.mRingtone gets the same view as a TextView.
        view = Utils.findRequiredView(source, com.chaps.connected.R.id.ringtone, "field 'mRingtone' and method 'chooseRingtone'");
        target.mRingtone = Utils.castView(view, com.chaps.connected.R.id.ringtone, "field 'mRingtone'", TextView.class);
        this.ringtoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseRingtone();
            }
        });
        view = Utils.findRequiredView(source, com.chaps.connected.R.id.control_music, "field 'mControlMusic' and method 'onControlMusicSelected'");
        target.mControlMusic = view;
        this.controlMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onControlMusicSelected();
            }
        });
        target.mControlMusicDescription = Utils.findRequiredViewAsType(source, com.chaps.connected.R.id.control_music_description, "field 'mControlMusicDescription'", TextView.class);
        target.mControlMusicHolder = Utils.findRequiredView(source, com.chaps.connected.R.id.control_music_holder, "field 'mControlMusicHolder'");
        view = Utils.findRequiredView(source, com.chaps.connected.R.id.take_photo, "field 'mTakePhoto' and method 'onTakePhotoSelected'");
        target.mTakePhoto = view;
        this.takePhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTakePhotoSelected();
            }
        });
        target.mTakePhotoDescription = Utils.findRequiredViewAsType(source, com.chaps.connected.R.id.take_photo_description, "field 'mTakePhotoDescription'", TextView.class);
        target.mTakePhotoHolder = Utils.findRequiredView(source, com.chaps.connected.R.id.take_photo_holder, "field 'mTakePhotoHolder'");
        view = Utils.findRequiredView(source, com.chaps.connected.R.id.goal_tracking, "field 'mGoalTracking' and method 'onGoalTrackingSelected'");
        target.mGoalTracking = view;
        this.goalTrackingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoalTrackingSelected();
            }
        });
        target.mGoalTrackingDescription = Utils.findRequiredViewAsType(source, com.chaps.connected.R.id.goal_tracking_description, "field 'mGoalTrackingDescription'", TextView.class);
        // The wrapper and the holder views are only stored and get no listener.
        target.mWrapperContent = Utils.findRequiredView(source, com.chaps.connected.R.id.ll_wrapper, "field 'mWrapperContent'");
        // The left button is bound to a method only, so target gets no field for it and the view
        // is reachable afterwards only through leftButtonView.
        view = Utils.findRequiredView(source, com.chaps.connected.R.id.left_button, "method 'onLeftItemSelected'");
        this.leftButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeftItemSelected();
            }
        });
    }

    @Override
    public void unbind() {
        // Reading target once and checking it makes a second unbind call throw instead of running
        // on nulls.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // All fifteen view fields on target are nulled, so the fragment stops holding views from
        // the torn-down layout.
        target.mTitle = null;
        target.mSwitch = null;
        target.mRingPhone = null;
        target.mRingPhoneDescription = null;
        target.mRingtoneHolder = null;
        target.mRingtone = null;
        target.mControlMusic = null;
        target.mControlMusicDescription = null;
        target.mControlMusicHolder = null;
        target.mTakePhoto = null;
        target.mTakePhotoDescription = null;
        target.mTakePhotoHolder = null;
        target.mGoalTracking = null;
        target.mGoalTrackingDescription = null;
        target.mWrapperContent = null;
        // Each listener is removed before its reference is dropped, because the listeners capture
        // target and would keep it reachable from the views.
        this.ringPhoneView.setOnClickListener(null);
        this.ringPhoneView = null;
        this.ringtoneView.setOnClickListener(null);
        this.ringtoneView = null;
        this.controlMusicView.setOnClickListener(null);
        this.controlMusicView = null;
        this.takePhotoView.setOnClickListener(null);
        this.takePhotoView = null;
        this.goalTrackingView.setOnClickListener(null);
        this.goalTrackingView = null;
        this.leftButtonView.setOnClickListener(null);
        this.leftButtonView = null;
        // Cleared last; the null check at the top relies on this to detect a repeat call.
        this.target = null;
    }
}

/*
 * Drives the goal edit screen: it loads one goal tracking record, keeps the user's edits to
 * target, frequency and period in its own fields, formats them into labels for the view, and
 * writes them back when the goal is saved, replaced or ended. Calls run in order: start fills the
 * unit label arrays and fetches the goal, picker callbacks update the working fields, and a save,
 * replace or end action then runs chained use cases through the UseCaseHandler. Every chain ends
 * in a view callback such as finish or a mapping error. Replacing or ending a goal also sets or
 * clears the device's goal tracking button mapping, by a different route for each device family
 * and brand feature.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.PeriodType;
import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.LinkMode;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.evlaria.frameworks.common.enums.Gesture;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.link.LinkUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the presenter for GoalEditView; the view talks back to it through the
 * GoalTrackingContract methods and the picker callbacks.
 */
public class GoalTrackingPresenter implements GoalTrackingContract {
    public static final String TAG = "gk1";

    /**
     * Unit labels, indexed by frequency or period type value, are loaded in start and shared by
     * every instance because they are static. Until start runs they are null, so formatting a
     * non-zero picker value before then fails.
     */
    public static String[] periodSingleUnits;
    public static String[] periodPluralUnits;
    public static String[] frequencySingleUnits;
    public static String[] frequencyPluralUnits;

    public String deviceId;
    /**
     * Identifies the goal that start loads; it is used only for the GetGoal request.
     */
    public long goalId;
    public GoalEditView view;
    /**
     * Stays null until the GetGoal request succeeds; refreshGoalView, the save paths and
     * showActiveDaysOrWeeks all read it.
     */
    public GoalTracking goalTracking;
    public SharedPreferencesManager sharedPreferencesManager;
    public UseCaseHandler useCaseHandler;
    public GetGoalUseCase getGoalUseCase;
    public PutGoalUseCase putGoalUseCase;
    public UpdateGoalUseCase updateGoalUseCase;
    public EndGoalUseCase endGoalUseCase;
    public GetMappingsUseCase getMappingsUseCase;
    public SetMappingsUseCase setMappingsUseCase;
    public DisableMappingsUseCase disableMappingsUseCase;
    public SetFeatureUseCase setFeatureSlimUseCase;
    public GetMappingSetUseCase activeFavoriteMappingSetUseCase;
    /**
     * Working copy of the edited goal: the picker and restore methods write these fields,
     * refreshGoalView may seed them from the loaded goal, and updateGoalTrackingData2 copies them
     * into goalTracking before a save.
     */
    public int target;
    public Frequency frequency;
    /**
     * Records whether the user wants a limited duration; refreshGoalView treats a period value of
     * 0 as disabled when it seeds this from the loaded goal.
     */
    public boolean periodEnabled;
    public int periodValue;
    public PeriodType periodType;

    /**
     * Every collaborator except the goal id goes through Preconditions.checkNotNull with a message
     * naming it, so a missing dependency is reported at construction rather than at first use.
     */
    public GoalTrackingPresenter(
            GoalEditView view,
            String userId,
            String deviceId,
            long goalId,
            SharedPreferencesManager sharedPreferencesManager,
            UseCaseHandler useCaseHandler,
            GetMappingsUseCase getMappings,
            GetGoalUseCase getGoal,
            PutGoalUseCase putGoal,
            UpdateGoalUseCase updateGoal,
            EndGoalUseCase endGoal,
            DisableMappingsUseCase disableMappings,
            SetMappingsUseCase setMappings,
            GetMappingSetUseCase mappingSetUseCase,
            SetFeatureUseCase setFeatureSlimUseCase) {
        // Defaults used until either the loaded goal or a restored state replaces them.
        this.frequency = Frequency.DAILY;
        this.periodType = PeriodType.DAY;
        this.activeFavoriteMappingSetUseCase = Preconditions.checkNotNull(mappingSetUseCase, "getActiveFavoriteMappingSet cannot be null!");
        this.setFeatureSlimUseCase = Preconditions.checkNotNull(setFeatureSlimUseCase, "setFeatureSlimUseCase cannot be null!");
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        // The user id is checked for null but not kept, because no later step reads it.
        Preconditions.checkNotNull(userId, "userId cannot be null!");
        this.deviceId = Preconditions.checkNotNull(deviceId, "deviceId cannot be null!");
        this.goalId = goalId;
        this.sharedPreferencesManager = Preconditions.checkNotNull(sharedPreferencesManager, "sharedPreferencesManager cannot be null!");
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler cannot be null!");
        this.getMappingsUseCase = Preconditions.checkNotNull(getMappings, "getMappings cannot be null!");
        this.putGoalUseCase = Preconditions.checkNotNull(putGoal, "putGoal cannot be null!");
        this.getGoalUseCase = Preconditions.checkNotNull(getGoal, "getGoal cannot be null!");
        this.setMappingsUseCase = Preconditions.checkNotNull(setMappings, "setMappings cannot be null!");
        this.updateGoalUseCase = Preconditions.checkNotNull(updateGoal, "updateGoal cannot be null!");
        this.endGoalUseCase = Preconditions.checkNotNull(endGoal, "endGoal cannot be null!");
        this.disableMappingsUseCase = Preconditions.checkNotNull(disableMappings, "disableMappings cannot be null!");
    }

    @Override
    public void start() {
        MFLogger.d(TAG, "start");
        // Loaded on every start so the labels follow the current app resources; they must be ready
        // before refreshGoalView formats any value.
        periodSingleUnits = Localization.getStringArrayFromResource(PortfolioApp.getInstance(), com.chaps.connected.R.array.activity_add_goal_detail_how_long_single_unit);
        periodPluralUnits = Localization.getStringArrayFromResource(PortfolioApp.getInstance(), com.chaps.connected.R.array.activity_add_goal_detail_how_long_plural_unit);
        frequencySingleUnits = Localization.getStringArrayFromResource(PortfolioApp.getInstance(), com.chaps.connected.R.array.activity_add_goal_detail_frequency_single_unit);
        frequencyPluralUnits = Localization.getStringArrayFromResource(PortfolioApp.getInstance(), com.chaps.connected.R.array.activity_add_goal_detail_frequency_plural_unit);
        // Skips the fetch when a goal is already held, so a restart of the same presenter keeps
        // the edits it has not saved yet.
        if (goalTracking == null) {
            MFLogger.d(TAG, "start GetGoalById");
            useCaseHandler.execute(getGoalUseCase,
                    new GetGoalUseCase.GetGoalRequest(goalId),
                    new UseCase.UseCaseCallback<GetGoalUseCase.GetGoalResponse, UseCase.UseCaseError>() {
                        @Override
                        public void onSuccess(GetGoalUseCase.GetGoalResponse response) {
                            MFLogger.d(TAG, "start GetGoalById onSuccess");
                            // Stores the goal before refreshGoalView, because refreshGoalView does
                            // nothing while goalTracking is null.
                            goalTracking = response.getGoal();
                            refreshGoalView();
                        }

                        @Override
                        public void onError(UseCase.UseCaseError useCaseError) {
                            MFLogger.d(TAG, "start GetGoalById onError");
                            // A goal that cannot be loaded closes the screen, since none of the
                            // edit actions can run without it.
                            view.finish();
                        }
                    });
        }
        // The receivers are registered here and unregistered in stop, so each start should be
        // paired with a stop.
        setMappingsUseCase.registerReceiver();
        disableMappingsUseCase.registerReceiver();
        setFeatureSlimUseCase.registerReceiver();
        // Registers SET_LINK_MAPPING with the app, a mode tied to the mapping use cases whose
        // receivers are registered above.
        PortfolioApp.getInstance().registerCommunicateModes(Collections.singletonList(CommunicateMode.SET_LINK_MAPPING));
    }

    @Override
    public void stop() {
        // Unregisters the three receivers that start registered, in the same order.
        MFLogger.d(TAG, "stop");
        setMappingsUseCase.unregisterReceiver();
        disableMappingsUseCase.unregisterReceiver();
        setFeatureSlimUseCase.unregisterReceiver();
    }

    public int getTarget() {
        return target;
    }

    @Override
    public boolean isWeeklyFrequency() {
        return frequency == Frequency.WEEKLY;
    }

    /**
     * Gives the frequency as its int value, the form that restoreTargetAndFrequency accepts back.
     */
    public int getFrequencyValue() {
        return frequency.getValue();
    }

    public boolean isPeriodEnabled() {
        return periodEnabled;
    }

    public void setPeriodEnabled(boolean periodEnabled) {
        this.periodEnabled = periodEnabled;
    }

    public int getPeriodValue() {
        return periodValue;
    }

    /**
     * Gives the period type as its int value, the form that restorePeriodValueAndType accepts
     * back.
     */
    public int getPeriodTypeValue() {
        return periodType.getValue();
    }

    @Override
    public void openPeriodPicker() {
        // Opens the picker in mode 1 with the current period count and period type index; the last
        // slot is 0 because this mode does not use a frequency.
        view.showChooseTimePicker(1, periodValue, periodType.getValue(), 0);
    }

    @Override
    public void showTargetPicker() {
        // Opens the picker in mode 0 with the current target and the frequency index in the last
        // slot.
        view.showChooseTimePicker(0, target, 0, frequency.getValue());
    }

    /**
     * Formats the "how often" label and stores the picked target and frequency. For example,
     * target 3 with index 1 becomes "3 " followed by frequencyPluralUnits[1], and target 1 uses
     * the singular array.
     */
    public void updateTargetAndFrequency(int numberPicker1Value, int numberPicker2Value) {
        // Clamps a negative picker index to 0 so the array lookup and Frequency.fromInt get a
        // non-negative index.
        numberPicker2Value = Math.max(0, numberPicker2Value);
        StringBuilder targetFrequencySb = new StringBuilder();
        // A target of 0 leaves the label empty, but the fields below are still updated.
        if (numberPicker1Value != 0) {
            if (numberPicker1Value > 1)
                targetFrequencySb.append(String.valueOf(numberPicker1Value)).append(" ").append(frequencyPluralUnits[numberPicker2Value]);
            else
                targetFrequencySb.append(String.valueOf(numberPicker1Value)).append(" ").append(frequencySingleUnits[numberPicker2Value]);
        }
        // Fields are written after the label is built, so the view and the working state always
        // agree after this call.
        target = numberPicker1Value;
        frequency = Frequency.fromInt(numberPicker2Value);
        view.setHowOftenValue(targetFrequencySb.toString());
    }

    /**
     * Sets the working fields without touching the view; refreshGoalView later shows them if they
     * pass its validity check.
     */
    public void restoreTargetAndFrequency(int target, int frequency) {
        this.target = target;
        this.frequency = Frequency.fromInt(frequency);
    }

    /**
     * Same steps as updateTargetAndFrequency, for the duration: the count picks singular or plural
     * labels and the clamped index picks the unit and the PeriodType.
     */
    public void updatePeriodValueAndType(int numberPicker1Value, int numberPicker2Value) {
        MFLogger.d(TAG, "stop");
        // A negative index is clamped to 0 before it is used both as the array index and for
        // PeriodType.fromInt.
        int periodTypeValue = Math.max(0, numberPicker2Value);
        StringBuilder periodSb = new StringBuilder();
        if (numberPicker1Value != 0) {
            if (numberPicker1Value > 1)
                periodSb.append(String.valueOf(numberPicker1Value)).append(" ").append(periodPluralUnits[periodTypeValue]);
            else
                periodSb.append(String.valueOf(numberPicker1Value)).append(" ").append(periodSingleUnits[periodTypeValue]);
        }
        periodValue = numberPicker1Value;
        periodType = PeriodType.fromInt(periodTypeValue);
        view.setPeriodValue(periodSb.toString());
    }

    /**
     * Restores the period without updating the view, the counterpart of getPeriodValue and
     * getPeriodTypeValue.
     */
    public void restorePeriodValueAndType(int value, int periodTypeInt) {
        periodValue = value;
        periodType = PeriodType.fromInt(periodTypeInt);
    }

    public void setupListeners() {
        MFLogger.d(TAG, "setupListeners");
        // Registers this presenter with the view so its callbacks reach this object.
        view.setPresenter(this);
    }

    @Override
    public void onValuesChanged(int newValue, int oldValue, int picker, int fromType) {
        // fromType 0 carries the target picker, where picker is the frequency index; any other
        // value carries the period picker, where oldValue is the period unit index.
        if (fromType == 0) {
            updateTargetAndFrequency(newValue, picker);
            // When the frequency index becomes 1, the period is re-rendered with unit index 1,
            // keeping the current count.
            if (picker == 1) {
                updatePeriodValueAndType(periodValue, 1);
            }
        } else {
            // For any non-daily frequency the period unit index is shifted up one and capped at 2:
            // index 0 becomes 1, 1 becomes 2, and 5 becomes 2.
            if (frequency != Frequency.DAILY) {
                if (oldValue < 2) {
                    oldValue += 1;
                } else {
                    oldValue = 2;
                }
            }
            updatePeriodValueAndType(newValue, oldValue);
        }
        // Both branches change values the view shows, so the start date is redrawn and the view is
        // told that something changed.
        showStartDate();
        view.onChange();
    }

    @Override
    public void onPeriodEnabledChanged(boolean isOn) {
        // The flag is always stored; the label is redrawn only when a loaded goal already has a
        // known period type.
        this.periodEnabled = isOn;
        if (goalTracking != null) {
            // Redraws the period label with the current count, using the frequency's int value as
            // the period unit index.
            if (goalTracking.getPeriodType() != PeriodType.UNKNOWN) {
                updatePeriodValueAndType(periodValue, frequency.getValue());
            }
        }
    }

    public void refreshGoalView() {
        // Without a loaded goal there is nothing to show; start calls this again once the fetch
        // succeeds.
        if (goalTracking != null) {
            // Shows the presenter's own fields when they hold a usable goal (a positive target,
            // and a positive period count when the period is enabled), as after
            // restoreTargetAndFrequency and restorePeriodValueAndType; otherwise it falls back to
            // the stored goal.
            if (target > 0 && (!periodEnabled || periodValue > 0)) {
                view.showGoalTrackingDetails(goalTracking.getName(), periodEnabled);
                showStartDate();
                showActiveDaysOrWeeks();
                view.handlePeriodSwitcher(periodEnabled);
                updateTargetAndFrequency(target, frequency.getValue());
                updatePeriodValueAndType(periodValue, periodType.getValue());
            } else {
                // The period switch is on only when the stored goal has a positive period count.
                view.showGoalTrackingDetails(goalTracking.getName(), goalTracking.getPeriodValue() > 0);
                showStartDate();
                showActiveDaysOrWeeks();
                view.handlePeriodSwitcher(goalTracking.getPeriodValue() > 0);
                updateTargetAndFrequency(goalTracking.getTarget(), goalTracking.getFrequency().getValue());
                updatePeriodValueAndType(goalTracking.getPeriodValue(), goalTracking.getPeriodType().getValue());
                // The updates above already set target, frequency, period value and type; these
                // lines set them again from the goal and also set periodEnabled, which no update
                // method writes.
                periodEnabled = goalTracking.getPeriodValue() > 0;
                periodValue = goalTracking.getPeriodValue();
                periodType = goalTracking.getPeriodType();
                target = goalTracking.getTarget();
                frequency = goalTracking.getFrequency();
            }
        }
    }

    public final void showStartDate() {
        // Redraws the date derived from the current goalTracking by DateHelper.getStartDate.
        Date startDate = DateHelper.getStartDate(this.goalTracking);
        view.updateDateEnd(startDate);
    }

    public void showActiveDaysOrWeeks() {
        // Reads the goal's event dates as integers; each one is later turned back into a string
        // and parsed, so the count depends on DateUtils2 accepting that form.
        List<Integer> dates = AppComponent.getInstance().getGoalTrackingProvider().getGoalTrackingEventDates(goalTracking.getId());
        int totalDaysOrWeek = 0;
        int resId;
        // A daily goal counts each returned date; any other frequency counts distinct weeks. More
        // than one gives the plural string, while 0 or 1 gives the single-day or single-week
        // string.
        if (goalTracking.getFrequency() == Frequency.DAILY) {
            resId = dates.size() > 1 ? com.chaps.connected.R.string.activity_edit_goal_days_active : com.chaps.connected.R.string.activity_edit_goal_one_day_active;
            totalDaysOrWeek = dates.size();
        } else {
            // Count distinct weeks by moving each date to the first day of its week
            Set<String> totalWeeks = new HashSet<>();
            for (Integer dateInt : dates) {
                String date = dateInt.toString();
                Calendar weekCal = DateUtils2.getCalendar(date);
                // Moving each date to the first day of its week, under the Calendar's locale
                // rules, makes two dates in one week format to the same string, so the set stores
                // them once.
                weekCal.set(Calendar.DAY_OF_WEEK, weekCal.getFirstDayOfWeek());
                totalWeeks.add(DateUtils2.formatDate(weekCal.getTime()));
            }
            resId = totalWeeks.size() > 1 ? com.chaps.connected.R.string.activity_edit_goal_weeks_active : com.chaps.connected.R.string.activity_edit_goal_one_week_active;
            totalDaysOrWeek = totalWeeks.size();
        }
        view.setDayActive(resId, totalDaysOrWeek);
    }

    @Override
    public void onGoalToggled(boolean goalEnabled) {
        // Turning the goal off clears its period both on the goal and in the working fields before
        // the save, and needs goalTracking to be loaded.
        if (!goalEnabled) {
            clearPeriod();
        } else {
            // Turning the goal on with no period type chosen stops here with a warning, so nothing
            // is saved.
            if (periodType == PeriodType.UNKNOWN) {
                view.showUnfilledFieldsWarning();
                return;
            }
        }
        // Saving goes through updateGoal2, which may ask about a frequency change instead of
        // saving.
        updateGoal2();
    }

    @Override
    public void onCelebrationToggled(boolean celebrationEnabled) {
        if (celebrationEnabled) {
            // Only turning celebration on clears the pending opt-in flag; turning it off changes
            // nothing here.
            sharedPreferencesManager.setOptInPending(false);
        }
    }

    public void updateGoal2() {
        MFLogger.d(TAG, "updateGoal()");
        // No goal has been loaded yet, so there is nothing to compare or save.
        if (goalTracking == null) {
            return;
        }
        // A frequency that differs from the stored goal is not saved here: the view shows the
        // change-frequency dialog and this method returns without a request.
        if (goalTracking.getFrequency().getValue() != frequency.getValue()) {
            view.showChangeFrequencyDialog();
        } else {
            view.showLoading();
            // Copies the working fields into goalTracking before the request, because the request
            // carries that same object.
            updateGoalTrackingData2();
            useCaseHandler.execute(updateGoalUseCase,
                    new UpdateGoalUseCase.UpdateGoalRequest(
                            goalTracking
                    ),
                    new UseCase.UseCaseCallback<UpdateGoalUseCase.UpdateGoalResponse, UseCase.UseCaseError>() {
                        @Override
                        public void onSuccess(UpdateGoalUseCase.UpdateGoalResponse response) {
                            MFLogger.d(TAG, "updateGoal() - execute updateGoal success");
                            // Runs only after a successful update; both outcomes then hide loading
                            // and close the screen.
                            allowToShowGoalCelebrationIfNeeded(goalTracking);
                            view.hideLoading();
                            view.finish();
                        }

                        @Override
                        public void onError(UseCase.UseCaseError errorValue) {
                            MFLogger.d(TAG, "updateGoal() - execute updateGoal error");
                            view.hideLoading();
                            view.finish();
                        }
                    });
        }
    }

    /**
     * Writes both the goal and the working fields, so a later updateGoalTrackingData2 does not
     * copy an old period back.
     */
    public final void clearPeriod() {
        goalTracking.setPeriodType(PeriodType.UNKNOWN);
        goalTracking.setPeriodValue(0);
        periodValue = 0;
        periodType = PeriodType.UNKNOWN;
    }

    /**
     * Copies the four working fields into goalTracking; updateGoal2 calls it just before sending
     * the update.
     */
    public final void updateGoalTrackingData2() {
        MFLogger.d(TAG, "updateGoalTrackingData()");
        goalTracking.setTarget(target);
        goalTracking.setFrequency(frequency);
        goalTracking.setPeriodValue(periodValue);
        goalTracking.setPeriodType(periodType);
    }

    public static void allowToShowGoalCelebrationIfNeeded(GoalTracking goalTracking) {
        MFLogger.d(TAG, "allowToShowGoalCelebrationIfNeeded");
        // Only an ACTIVE goal resets the celebration state: the two shown flags are cleared and
        // the stored date and goal entries are emptied, so celebrations can be shown again for the
        // changed goal.
        if (goalTracking.getStatus() == GoalStatus.ACTIVE) {
            AppPreferences.getInstance().setBoolean("goalcelebrationdidshowhalfway", false);
            AppPreferences.getInstance().setBoolean("goalcelebrationdidshowcompleted", false);
            AppPreferences.getInstance().setString("goalcelebrationdatetoshow", "");
            AppPreferences.getInstance().setString("goalcelebrationgoaltrackinguri", "");
        }
    }

    @Override
    public void createNewGoalTracking2() {
        MFLogger.d(TAG, "createNewGoalTracking()");
        view.showLoading();
        // The replacement keeps the old goal's name and takes frequency, target and period from
        // the working fields, starting as ACTIVE.
        final GoalTracking newGoalTracking = new GoalTracking(goalTracking.getName(), frequency, target, periodType, periodValue, GoalStatus.ACTIVE);
        // Ends the old goal first and puts the new one only after that succeeds; a failure at
        // either step hides loading and closes the screen.
        useCaseHandler.execute(endGoalUseCase,
                new EndGoalUseCase.EndGoalRequest(
                        deviceId,
                        goalTracking
                ),
                new UseCase.UseCaseCallback<EndGoalUseCase.EndGoalResponse, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(EndGoalUseCase.EndGoalResponse response) {
                        MFLogger.d(TAG,
                                "createNewGoalTracking() - execute endGoal success ");
                        useCaseHandler.execute(putGoalUseCase,
                                new PutGoalUseCase.PutGoalRequest(
                                        newGoalTracking
                                ),
                                new UseCase.UseCaseCallback<PutGoalUseCase.PutGoalResponse, UseCase.UseCaseError>() {
                                    @Override
                                    public void onSuccess(PutGoalUseCase.PutGoalResponse response) {
                                        MFLogger.d(TAG,
                                                "createNewGoalTracking() - execute putGoal success ");
                                        // The new goal's creation time, reduced by hashGoalId,
                                        // becomes the value placed in the button mapping.
                                        int goalTrackingUri = hashGoalId(response.getGoal().getCreatedAt());
                                        checkMappings(goalTrackingUri);
                                    }

                                    @Override
                                    public void onError(UseCase.UseCaseError errorValue) {
                                        MFLogger.d(TAG,
                                                "createNewGoalTracking() - execute putGoal error ");
                                        view.hideLoading();
                                        view.finish();
                                    }
                                });
                    }

                    @Override
                    public void onError(UseCase.UseCaseError errorValue) {
                        MFLogger.d(TAG,
                                "createNewGoalTracking() - execute endGoal error ");
                        view.hideLoading();
                        view.finish();
                    }
                });
    }

    @Override
    public void endGoal2() {
        MFLogger.d(TAG, "endGoal()");
        view.showLoading();
        useCaseHandler.execute(endGoalUseCase,
                new EndGoalUseCase.EndGoalRequest(
                        deviceId,
                        goalTracking
                ),
                new UseCase.UseCaseCallback<EndGoalUseCase.EndGoalResponse, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(EndGoalUseCase.EndGoalResponse response) {
                        MFLogger.d(TAG, "endGoal() - execute endGoal success");
                        // After the goal ends, the device's mappings are fetched to decide whether
                        // a goal tracking button must be cleared.
                        useCaseHandler.execute(getMappingsUseCase,
                                new GetMappingsUseCase.GetMappingsRequest(
                                        deviceId),
                                new UseCase.UseCaseCallback<GetMappingsUseCase.GetMappingsResponse, UseCase.UseCaseError>() {
                                    @Override
                                    public void onSuccess(GetMappingsUseCase.GetMappingsResponse response) {
                                        MFLogger.d(TAG,
                                                "endGoal() - execute getMappings success");
                                        List<Mapping> mappingList = response.getMappings();
                                        // Clears a mapping only when the device has a goal
                                        // tracking link; otherwise the screen just closes.
                                        if (LinkMode
                                                .hasLinkModeInMappings(
                                                        mappingList,
                                                        LinkMode.GOAL_TRACKING)) {
                                            // With the custom link feature the app resets the goal
                                            // mapping itself; without it, the fetched mappings are
                                            // disabled through the use case.
                                            if (FossilBrand.isSupportedCustomLinkFeature()) {
                                                PortfolioApp.getInstance().resetGoalTrackingMapping(deviceId);
                                                view.hideLoading();
                                                view.finish();
                                            } else {
                                                // The whole fetched list is passed on, not only the
                                                // goal tracking entries; clearGoalTrackingMapping2
                                                // closes the screen when the request finishes.
                                                clearGoalTrackingMapping2(mappingList);
                                            }
                                        } else {
                                            MFLogger.d(TAG, "LinkMode.fromMappings(mappingList) != LinkMode.GOAL_TRACKING");
                                            view.hideLoading();
                                            view.finish();
                                        }
                                    }

                                    @Override
                                    public void onError(UseCase.UseCaseError errorValue) {
                                        MFLogger.d(TAG,
                                                "endGoal() - execute getMappings error");
                                        view.hideLoading();
                                        view.finish();
                                    }
                                });
                    }

                    @Override
                    public void onError(UseCase.UseCaseError errorValue) {
                        MFLogger.d(TAG, "endGoal() - execute endGoal error");
                        view.hideLoading();
                        view.finish();
                    }
                });
    }

    /**
     * Sends the given mappings to the disable use case for this device; success and failure both
     * hide loading and close the screen.
     */
    public final void clearGoalTrackingMapping2(List<Mapping> mappings) {
        MFLogger.d(TAG,
                "clearGoalTrackingMapping() mappings size = " + mappings.size());
        useCaseHandler.execute(disableMappingsUseCase,
                new DisableMappingsUseCase.DisableMappingsRequest(
                        deviceId,
                        mappings
                ),
                new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(UseCase.ResponseValues response) {
                        MFLogger.d(TAG,
                                "clearGoalTrackingMapping() - disableMapping success");
                        view.hideLoading();
                        view.finish();
                    }

                    @Override
                    public void onError(UseCase.UseCaseError errorValue) {
                        MFLogger.d(TAG,
                                "clearGoalTrackingMapping() - disableMapping error");
                        view.hideLoading();
                        view.finish();
                    }
                });
    }

    public void checkMappings(long goalTrackingUri) {
        MFLogger.d(TAG, "checkMappings GetMappings");
        useCaseHandler.execute(getMappingsUseCase,
                new GetMappingsUseCase.GetMappingsRequest(
                        deviceId),
                new UseCase.UseCaseCallback<GetMappingsUseCase.GetMappingsResponse, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(GetMappingsUseCase.GetMappingsResponse response) {
                        MFLogger.d(TAG, "checkMappings GetMappings onSuccess");
                        // A device that is not ready gets no mapping, and the screen closes while
                        // loading is still shown.
                        if (PortfolioApp.getInstance().isDeviceReady()) {
                            List<LinkMode> linkMode = LinkMode
                                    .getLinkModesFromMappings(
                                            response.getMappings());
                            MFDeviceFamily deviceFamily = DeviceIdentityUtils.getDeviceFamily(deviceId);
                            // The device family picks the route: SAM_SLIM always uses the feature
                            // route, SAM uses it unless another link is present, and other
                            // families use it only with the custom link feature.
                            switch (deviceFamily) {
                                case DEVICE_FAMILY_SAM_SLIM:
                                    setGoalMappingToSlimDeviceAndFinish(goalTrackingUri);
                                    break;
                                case DEVICE_FAMILY_SAM:
                                    if (FossilBrand.isSupportedCustomLinkFeature()) {
                                        setGoalMappingToSlimDeviceAndFinish(goalTrackingUri);
                                    } else {
                                        // The mapping is set directly when the device has no link
                                        // modes or already has a goal tracking link; otherwise the
                                        // user is asked to replace the existing link.
                                        if (linkMode == null
                                                || linkMode.isEmpty()
                                                || LinkMode
                                                .hasLinkModeInMappings(
                                                        response.getMappings(),
                                                        LinkMode.GOAL_TRACKING)) {
                                            setGoalMappingToSlimDeviceAndFinish(goalTrackingUri);
                                        } else {
                                            // Reached only when the list is non-empty, so get(0)
                                            // exists; only this first link mode is offered for
                                            // replacement.
                                            LinkMode singleLinkMode = linkMode.get(0);
                                            MFLogger.d(TAG,
                                                    "enableGoalTrackingAndSetMapping switchGoal - linkMode: " + linkMode.get(0));
                                            view.hideLoading();
                                            view.showGoalSwitchLink(DeviceHelper.getDeviceName(deviceId), singleLinkMode, goalTrackingUri);
                                        }
                                    }
                                    break;
                                default:
                                    // Same check as the SAM case, but the custom link feature
                                    // decides between the feature route and a full mapping list.
                                    if (linkMode == null
                                            || linkMode.isEmpty()
                                            || LinkMode
                                            .hasLinkModeInMappings(
                                                    response.getMappings(),
                                                    LinkMode.GOAL_TRACKING)) {
                                        // With the custom link feature the goal is set through the
                                        // feature route; otherwise a mapping list built for
                                        // GOAL_TRACKING is sent.
                                        if (FossilBrand.isSupportedCustomLinkFeature()) {
                                            setGoalMappingToSlimDeviceAndFinish(goalTrackingUri);
                                        } else {
                                            setGoalMappingAndFinish(goalTrackingUri);
                                        }
                                    } else {
                                        LinkMode singleLinkMode = linkMode.get(0);
                                        MFLogger.d(TAG,
                                                "enableGoalTrackingAndSetMapping switchGoal - linkMode: " + linkMode.get(0));
                                        view.hideLoading();
                                        view.showGoalSwitchLink(DeviceHelper.getDeviceName(deviceId), singleLinkMode, goalTrackingUri);
                                    }
                                    break;
                            }
                        } else {
                            // Closes without changing mappings when the device is not ready.
                            view.finish();
                        }
                    }

                    @Override
                    public void onError(UseCase.UseCaseError errorValue) {
                        MFLogger.d(TAG, "newGoal GetMappings onError");
                        view.finish();
                    }
                });
    }

    /**
     * Builds the GOAL_TRACKING mapping list with the goal value as a string and sends it; unlike
     * setGoalMappingToSamOrTrackerDevice, both outcomes close the screen.
     */
    public void setGoalMappingAndFinish(final long goalTrackingUri) {
        MFLogger.d(TAG, "setGoalMappingToSamOrTrackerDevice goalId: " + goalTrackingUri);
        List<Mapping> mappingList = LinkUtils
                .getMappingModes(LinkMode.GOAL_TRACKING,
                        deviceId,
                        String.valueOf(goalTrackingUri), 0);
        MFLogger.d(TAG,
                "setGoalMappingToSamOrTrackerDevice SetMappings");
        view.showLoading();
        useCaseHandler.execute(setMappingsUseCase,
                new SetMappingsUseCase.SetMappingsRequest(
                        deviceId, mappingList),
                new UseCase.UseCaseCallback<SetMappingsUseCase.SetMappingsResponse, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(SetMappingsUseCase.SetMappingsResponse response) {
                        MFLogger.d(TAG,
                                "setGoalMappingToSamOrTrackerDevice SetMappings onSuccess");
                        view.hideLoading();
                        view.finish();
                    }

                    @Override
                    public void onError(UseCase.UseCaseError errorValue) {
                        MFLogger.d(TAG,
                                "setGoalMappingToSamOrTrackerDevice SetMappings onError");
                        view.hideLoading();
                        // The error is shown before finish, so it appears even though the screen
                        // then closes.
                        view.showSetMappingsError();
                        view.finish();
                    }
                });
    }

    /**
     * Finds the button already bound to the goal tracking action in the active mapping set and
     * sets the feature on that gesture, then closes the screen. The goal value is not sent in this
     * route.
     */
    public void setGoalMappingToSlimDeviceAndFinish(final long goalTrackingUri) {
        view.showLoading();
        useCaseHandler.execute(activeFavoriteMappingSetUseCase,
                new GetMappingSetUseCase.MappingSetRequest(
                        deviceId),
                new UseCase.UseCaseCallback<GetMappingSetUseCase.MappingSetResponse, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(GetMappingSetUseCase.MappingSetResponse response) {
                        MFLogger.d(TAG, "GetActiveFavoriteMappingSet -- success");
                        Mapping startGoalMapping = null;
                        // 1000 is the action of the goal tracking mapping
                        for (Mapping mapping : response.getMappingSet().getMappingList()) {
                            if (mapping.getAction() == 1000) {
                                startGoalMapping = mapping;
                                break;
                            }
                        }
                        // When no mapping has that action, only the RMM family gets a default
                        // triple press; other families stop here and close the screen.
                        if (startGoalMapping == null) {
                            MFDeviceFamily deviceFamily = DeviceIdentityUtils.getDeviceFamily(deviceId);
                            if (deviceFamily == MFDeviceFamily.DEVICE_FAMILY_RMM) {
                                startGoalMapping = new Mapping();
                                startGoalMapping.setGesture(Gesture.TRIPLE_PRESS);
                            } else {
                                MFLogger.d(TAG, "Inside " + TAG +
                                        ".setGoalTrackingToSlimDevice -> don't know which button to set goal mapping to -> ignore it. user will have a chance to set mapping later in dashboard");
                                view.hideLoading();
                                view.finish();
                                return;
                            }
                        }
                        // The feature request carries only the device, the action and the gesture;
                        // the last argument is null.
                        useCaseHandler.execute(setFeatureSlimUseCase, new SetFeatureUseCase.FeatureRequest(deviceId, 1000, startGoalMapping.getGesture(), null), new UseCase.UseCaseCallback<SetFeatureUseCase.FeatureResponse, UseCase.UseCaseError>() {
                            @Override
                            public void onSuccess(SetFeatureUseCase.FeatureResponse response) {
                                MFLogger.d(TAG, "Inside " + TAG + ".setGoalMappingToSlimDevice -> success");
                                view.hideLoading();
                                view.finish();
                            }

                            @Override
                            public void onError(UseCase.UseCaseError errorValue) {
                                MFLogger.d(TAG, "Inside " + TAG + ".setGoalMappingToSlimDevice -> failed");
                                view.hideLoading();
                                // A failed feature set shows the error and leaves the screen open,
                                // as the lookup failure below does.
                                view.showSetMappingsError();
                            }
                        });
                    }

                    @Override
                    public void onError(UseCase.UseCaseError errorValue) {
                        MFLogger.d(TAG, "GetActiveFavoriteMappingSet -- fail");
                        // A failed lookup hides loading and shows the mapping error; the screen
                        // stays open.
                        view.hideLoading();
                        view.showSetMappingsError();
                    }
                });
    }

    /**
     * Same lookup and feature set as setGoalMappingToSlimDeviceAndFinish, but each success path
     * ends by showing goal onboarding instead of closing.
     */
    @Override
    public void setGoalMappingToSlimDevice(final long goalTrackingUri) {
        view.showLoading();
        useCaseHandler.execute(activeFavoriteMappingSetUseCase,
                new GetMappingSetUseCase.MappingSetRequest(
                        deviceId),
                new UseCase.UseCaseCallback<GetMappingSetUseCase.MappingSetResponse, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(GetMappingSetUseCase.MappingSetResponse response) {
                        MFLogger.d(TAG, "GetActiveFavoriteMappingSet -- success");
                        Mapping startGoalMapping = null;
                        // 1000 is the action of the goal tracking mapping
                        for (Mapping mapping : response.getMappingSet().getMappingList()) {
                            if (mapping.getAction() == 1000) {
                                startGoalMapping = mapping;
                                break;
                            }
                        }
                        if (startGoalMapping == null) {
                            MFDeviceFamily deviceFamily = DeviceIdentityUtils.getDeviceFamily(deviceId);
                            if (deviceFamily == MFDeviceFamily.DEVICE_FAMILY_RMM) {
                                startGoalMapping = new Mapping();
                                startGoalMapping.setGesture(Gesture.TRIPLE_PRESS);
                            } else {
                                MFLogger.d(TAG, "Inside " + TAG +
                                        ".setGoalTrackingToSlimDevice -> don't know which button to set goal mapping to -> ignore it. user will have a chance to set mapping later in dashboard");
                                view.hideLoading();
                                // Even with no button to use, onboarding still runs, with the
                                // first-setup flag from shared preferences.
                                view.showGoalOnboardingAndFinish(sharedPreferencesManager.isFirstGoalTrackingSetup());
                                return;
                            }
                        }
                        useCaseHandler.execute(setFeatureSlimUseCase, new SetFeatureUseCase.FeatureRequest(deviceId, 1000, startGoalMapping.getGesture(), null), new UseCase.UseCaseCallback<SetFeatureUseCase.FeatureResponse, UseCase.UseCaseError>() {
                            @Override
                            public void onSuccess(SetFeatureUseCase.FeatureResponse response) {
                                MFLogger.d(TAG, "Inside " + TAG + ".setGoalTrackingToSlimDevice -> success");
                                view.hideLoading();
                                // The first-setup flag lets the view decide whether onboarding is
                                // needed before it closes.
                                view.showGoalOnboardingAndFinish(sharedPreferencesManager.isFirstGoalTrackingSetup());
                            }

                            @Override
                            public void onError(UseCase.UseCaseError errorValue) {
                                MFLogger.d(TAG, "Inside " + TAG + ".setGoalTrackingToSlimDevice -> failed");
                                view.hideLoading();
                                // On failure the screen stays open with the mapping error, so the
                                // user can retry.
                                view.showSetMappingsError();
                            }
                        });
                    }

                    @Override
                    public void onError(UseCase.UseCaseError errorValue) {
                        MFLogger.d(TAG, "GetActiveFavoriteMappingSet -- fail");
                        view.hideLoading();
                        view.showSetMappingsError();
                    }
                });
    }

    @Override
    public void setGoalMappingToSamOrTrackerDevice(long goalTrackingUri) {
        MFLogger.d(TAG, "setGoalMappingToSamOrTrackerDevice goalId: " + goalTrackingUri);
        List<Mapping> mappingList = LinkUtils
                .getMappingModes(LinkMode.GOAL_TRACKING,
                        deviceId,
                        String.valueOf(goalTrackingUri), 0);
        MFLogger.d(TAG,
                "setGoalMappingToSamOrTrackerDevice SetMappings");
        view.showLoading();
        useCaseHandler.execute(setMappingsUseCase,
                new SetMappingsUseCase.SetMappingsRequest(
                        deviceId, mappingList),
                new UseCase.UseCaseCallback<SetMappingsUseCase.SetMappingsResponse, UseCase.UseCaseError>() {
                    @Override
                    public void onSuccess(SetMappingsUseCase.SetMappingsResponse response) {
                        MFLogger.d(TAG,
                                "setGoalMappingToSamOrTrackerDevice SetMappings onSuccess");
                        view.hideLoading();
                        view.showGoalOnboardingAndFinish(sharedPreferencesManager.isFirstGoalTrackingSetup());
                    }

                    @Override
                    public void onError(UseCase.UseCaseError errorValue) {
                        MFLogger.d(TAG,
                                "setGoalMappingToSamOrTrackerDevice SetMappings onError");
                        view.hideLoading();
                        view.showSetMappingsError();
                    }
                });
    }

    /**
     * Reduces a long to an int below 255 by remainder. For example, 1000 gives 1000 % 255 = 235,
     * and a negative input gives a result between -254 and 0.
     */
    public final int hashGoalId(long goalId) {
        return (int) (goalId % 255);
    }
}

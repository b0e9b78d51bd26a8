/*
 * Drives the goal celebration screen. start reads the current goal and fills in the title and
 * description; endGoal marks that goal ENDED, saves it and offers to reassign its button. The goal
 * is only found by start, so endGoal ends a goal only if start ran first.
 */
package com.solrerio;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/**
 * Celebrates the active goal that is reached: start shows it; endGoal ends it and hands back the
 * button mapping that tracked it, for the button to get another feature.
 */
public class GoalCelebrationPresenter implements BaseView {
    private final GoalCelebrationView view;
    private final String serial;
    private GoalTracking goal;

    public GoalCelebrationPresenter(GoalCelebrationView view, String serial) {
        this.view = view;
        this.serial = serial;
        // Registers with the view at construction, so the view can call the presenter as soon as
        // it exists.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // A null goal leaves the screen text unset and makes endGoal skip saving.
        goal = GoalTrackingHelper.getCurrentGoalTracking();
        if (goal != null) {
            PortfolioApp app = PortfolioApp.getInstance();
            view.setCelebrationCompletedUI(Localization.getStringFromResource(app, R.string.goal_celebration_title),
                    String.format(Localization.getStringFromResource(app, R.string.goal_celebration_description), goal.getName()));
        }
    }

    public void stop() {
    }

    public void endGoal() {
        if (goal != null) {
            goal.setStatus(GoalStatus.ENDED);
            AppComponent.getInstance().getGoalTrackingProvider().saveGoalTracking(goal);
        }
        Mapping goalMapping = null;
        // Scans every mapping of the serial for action code 1000. The last match wins, and if none
        // matches, the dialog gets null.
        for (Mapping mapping : AppComponent.getInstance().getMappingRepository().getMappings(serial)) {
            if (mapping.getAction() == 1000) {
                goalMapping = mapping;
            }
        }
        view.showSetAnotherFeatureDialog(goalMapping);
    }
}

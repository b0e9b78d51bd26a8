package com.solrerio;

import android.content.Intent;

import com.evlaria.frameworks.buttonservice.model.Mapping;

/**
 * The celebration of a finished goal, as its presenter sees it.
 */
public interface GoalCelebrationView {
    void setCelebrationCompletedUI(String title, String description);

    void setPresenter(GoalCelebrationPresenter presenter);

    void showSetAnotherFeatureDialog(Mapping mapping);

    void setResultAndFinish(int resultCode, Intent data);
}

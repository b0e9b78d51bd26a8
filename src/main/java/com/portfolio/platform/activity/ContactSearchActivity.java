/*
 * Uses the base search screen unchanged, only wiring its inherited backButton through
 * BackButtonHelper after the base onCreate has run.
 */
package com.portfolio.platform.activity;

import android.os.Bundle;

import com.solrerio.BackButtonHelper;
import com.solrerio.BaseSearchActivity;

public class ContactSearchActivity extends BaseSearchActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BackButtonHelper.setup(this.backButton, this);
    }
}

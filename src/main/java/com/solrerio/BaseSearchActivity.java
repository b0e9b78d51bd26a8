package com.solrerio;

import android.os.Bundle;
import android.widget.ImageView;

import com.chaps.connected.R;

/**
 * A search screen: its back button and search field.
 */
public class BaseSearchActivity extends BaseActivity {
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        backButton = (ImageView) findViewById(R.id.iv_back);
    }
}

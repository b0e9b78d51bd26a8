/*
 * Shows one watch button's row. The constructor inflates the layout, binds its child views and
 * wires the Set button. The setters fill the texts and icons and store the mapping, gesture and
 * locked flag that the Set click reads. On a click the row works out whether the button counts as
 * mapped. It then hands the listener the position and name texts shown at that moment, with the
 * stored mapping and gesture, so those setters should run before the user can tap.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.enums.Gesture;
import com.portfolio.platform.model.link.FeatureLink;

/**
 * One button of the watch on the assign-feature screen: its position, its feature (name, icon,
 * description) and a Set button. Set reports the button to the listener, as mapped when its
 * feature can't be changed (locked).
 */
public class ButtonFeatureView extends LinearLayout {
    /**
     * Gets the Set tap; tagButton and linkFeatureName are whatever the position and name views
     * display when tapped, not separately stored values.
     */
    public interface ButtonFeatureListener {
        void handleSetMapping(boolean isMapped, String tagButton, Mapping mapping, Gesture gesture, String linkFeatureName);
    }

    private final TextView position;
    private final TextView name;
    private final TextView description;
    private final ImageView icon;
    private final ImageView subIcon;
    private final TextView actionButton;
    private ButtonFeatureListener listener;
    /**
     * Null until setMapping is called; a null mapping counts as not mapped unless the row is
     * locked.
     */
    private Mapping mapping;
    private Gesture gesture;
    private boolean locked;

    public ButtonFeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching the inflated layout to this view makes it this view's children, so the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.view_button_feature, this, true);
        position = findViewById(R.id.tv_position);
        name = findViewById(R.id.tv_name);
        description = findViewById(R.id.tv_description);
        icon = findViewById(R.id.iv_icon);
        subIcon = findViewById(R.id.iv_sub_icon);
        actionButton = findViewById(R.id.bt_action);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mapped when the row was set locked, or when the mapping's action equals the
                // locked feature's link action. For example, locked false with a null mapping
                // gives false, and locked true gives true whatever the mapping.
                boolean isMapped = locked || (mapping != null && mapping.getAction() == FeatureLink.LOCKED.getLinkAction());
                // Reads the texts off the views, so the strings given to setPosition and setName
                // are what the listener identifies the button and feature by.
                listener.handleSetMapping(isMapped, position.getText().toString(), mapping, gesture, name.getText().toString());
            }
        });
    }

    public void setListener(ButtonFeatureListener listener) {
        this.listener = listener;
    }

    public void setPosition(String text) {
        position.setText(text);
    }

    public void setName(String text) {
        name.setText(text);
    }

    public void setDescription(String text) {
        description.setText(text);
    }

    public void setActionButtonName(String text) {
        actionButton.setText(text);
    }

    public void setIcon(int drawableId) {
        icon.setImageResource(drawableId);
    }

    public void setSubIcon(int drawableId) {
        subIcon.setImageResource(drawableId);
    }

    public void setVisibilityIcon(int visibility) {
        icon.setVisibility(visibility);
    }

    /**
     * Changes only the sub icon; the main icon keeps its own visibility.
     */
    public void setVisibilitySubIconTemp(int visibility) {
        subIcon.setVisibility(visibility);
    }

    /**
     * Only read when Set is tapped; changing it does not change anything shown.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMapping(Mapping mapping) {
        this.mapping = mapping;
    }

    public void setGesture(Gesture gesture) {
        this.gesture = gesture;
    }
}

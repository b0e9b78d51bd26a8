/*
 * Inflates a contact row layout into itself and keeps its icon, title, switch and empty-hint
 * views. The title text is copied from the view's content description once, at construction. After
 * that, callers drive the switch and the hint through the getters and setters.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaps.connected.R;

/**
 * A row of the contact detail screen: an icon, a title (the view's content description), a switch,
 * and a hint shown when the contact has nothing to notify of.
 */
public class ContactDetailWidget extends LinearLayout {
    private final ImageView imageIcon;
    private final TextView titleView;
    private final View layoutSwitch;
    private final SwitchCompat switchView;
    private final View emptyState;

    public ContactDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this view, so the lookups below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_contact_detail_widget, this, true);
        imageIcon = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        layoutSwitch = findViewById(R.id.layout_switch);
        switchView = (SwitchCompat) findViewById(R.id.sc_switch);
        emptyState = findViewById(R.id.tv_empty);
        // Read once here, after the XML attributes have been applied by super; a later content
        // description change does not reach the title.
        titleView.setText(getContentDescription());
    }

    public void setImageIcon(int drawable) {
        imageIcon.setImageResource(drawable);
    }

    public ImageView getImageIcon() {
        return imageIcon;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getLayoutSwitch() {
        return layoutSwitch;
    }

    public SwitchCompat getSwitchView() {
        return switchView;
    }

    /**
     * Only sets the switch state; any listener on it is one the caller added through
     * getSwitchView.
     */
    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    /**
     * Only shows the hint; nothing here hides it again.
     */
    public void showEmptyState() {
        emptyState.setVisibility(VISIBLE);
    }
}

/*
 * A text view holding a select or deselect state, which it mirrors into the view's selected flag
 * so that state-list drawables follow it.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text that is one side of a two-way choice: selected or not.
 */
public class TicketPunchCircleTextStyle extends AppCompatTextView {
    public enum TicketState {
        SELECT, DESELECT
    }

    /**
     * Starts deselected, which matches a new view's unselected flag.
     */
    private TicketState ticketState = TicketState.DESELECT;

    public TicketPunchCircleTextStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TicketState getTicketState() {
        return ticketState;
    }

    public void setTicketState(TicketState ticketState) {
        this.ticketState = ticketState;
        setSelected(ticketState == TicketState.SELECT);
    }
}

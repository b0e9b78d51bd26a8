package com.solrerio;

/**
 * What a bar chart tells when one of its bars is clicked (view.chart.BaseBarChart keeps one).
 */
public interface OnBarClickedListener {
}

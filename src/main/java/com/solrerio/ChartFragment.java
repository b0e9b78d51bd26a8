/*
 * Shows a chart of fixed sample values over today and lets a press-and-hold highlight points on
 * it. onCreateView sets the chart's X axis to run from today's midnight to 23:59:59. It then
 * starts a one-second timer whose finish builds the sample list and sends it through pushData to
 * displayData. The touch listener shares state through the timer and dataLoaded fields. Touch down
 * starts a one-second countdown; when it finishes, the touched x is highlighted, move tracking is
 * turned on, and two more pushes are posted for three and five seconds later. Touch up cancels a
 * running countdown and clears the highlight.
 */
package com.solrerio;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chaps.connected.R;
import com.evlaria.chart.lib.CHCubicChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shows a {@link CHCubicChart} filled with fixed sample data. Holding a touch for
 * a second highlights a point and pushes the sample data again.
 */
public class ChartFragment extends Fragment {

    /**
     * Assigned in onCreateView. The touch callbacks, timers and displayData all reach the chart
     * through this field, so they rely on the view having been created.
     */
    public CHCubicChart chart;
    
    /**
     * Set to true when a press has been held for the full second and reset to false on touch up.
     * While it is true, touch moves move the highlight.
     */
    public boolean dataLoaded = false;
    /**
     * Countdown of the current press, kept in a field so that onTouchUp can cancel it before it
     * finishes.
     */
    public CountDownTimer timer;

	/**
	 * Builds and configures the chart, registers touch handling and schedules the first data load.
	 * As a fragment lifecycle callback it runs on the main thread.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds a Fragment's view to the
		// container; the inflater must not attach it.
		View view = inflater.inflate(
				R.layout.fragment_pager_list, container, false);
		
		// The cast assumes the view with id stackedbarchart2 is a CHCubicChart; any other view
		// type throws a ClassCastException.
		chart = (CHCubicChart)view.findViewById(R.id.stackedbarchart2);
		chart.setListener(new ChartListener() {
		    
            // Every touch down restarts the press-and-hold sequence. Only x is used; y is ignored.
            @Override
            public void onTouchDown(final float x, float y) {
                // The interval equals the total duration and onTick does nothing, so the timer
                // acts as a one-shot delay of one second.
                timer = new CountDownTimer(1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    // Reached only if onTouchUp did not cancel the countdown within the second.
                    @Override
                    public void onFinish() {
                        // x is truncated to an int pixel position. It is the x of the touch down,
                        // captured as a final parameter, not the finger's current position.
                        chart.highlightAt((int)x);
                        dataLoaded = true;

                        // new Handler() binds to the looper of the thread running onFinish, which
                        // is the thread that created the timer, so the posted runnables run on
                        // that thread too.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Set just before this push; the push posted for 5000 ms does not
                                // set it.
                                chart.setAnimationSteps(20);
                                List<DataPoint> l = new ArrayList<DataPoint>();
                                
                                // The list has 45 points: hourly from 0:00 to 4:00, then every
                                // half hour up to hour 24.
                                l.add(new DataPoint(timeOfDay(0, 0, 0).getTime(), 18000000));
                                l.add(new DataPoint(timeOfDay(1, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(2, 0, 0).getTime(), 48000000));
                                l.add(new DataPoint(timeOfDay(3, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(4, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(4, 30, 0).getTime(), 42000000));
                                l.add(new DataPoint(timeOfDay(5, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(5, 30, 0).getTime(), 30000000));
                                l.add(new DataPoint(timeOfDay(6, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(6, 30, 0).getTime(), 24000000));
                                l.add(new DataPoint(timeOfDay(7, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(7, 30, 0).getTime(), 54000000));
                                l.add(new DataPoint(timeOfDay(8, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(8, 30, 0).getTime(), 1800000));
                                l.add(new DataPoint(timeOfDay(9, 0, 0).getTime(), 36000000));
                                l.add(new DataPoint(timeOfDay(9, 30, 0).getTime(), 1800000));
                                l.add(new DataPoint(timeOfDay(10, 0, 0).getTime(), 12000000));
                                l.add(new DataPoint(timeOfDay(10, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(11, 0, 0).getTime(), 18000000));
                                l.add(new DataPoint(timeOfDay(11, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(12, 0, 0).getTime(), 6000000));
                                l.add(new DataPoint(timeOfDay(12, 30, 0).getTime(), 18000000));
                                l.add(new DataPoint(timeOfDay(13, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(13, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(14, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(14, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(15, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(15, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(16, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(16, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(17, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(17, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(18, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(18, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(19, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(19, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(20, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(20, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(21, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(21, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(22, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(22, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(23, 0, 0).getTime(), 12000000));
                                l.add(new DataPoint(timeOfDay(23, 30, 0).getTime(), 18000000));
                                // The lenient default Calendar accepts hour 24 and rolls it over
                                // to midnight of the next day, one second after the 23:59:59 end
                                // set on the X axis.
                                l.add(new DataPoint(timeOfDay(24, 0, 0).getTime(), 12000000));
                                // Pushed on the Handler's thread through the static pushData, with
                                // ChartFragment.this as the target.
                                pushData(ChartFragment.this, l);
                            }
                        }, 3000);
                        // Both delays count from onFinish, so this second push lands two seconds
                        // after the first and five seconds after the hold completed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List<DataPoint> l = new ArrayList<DataPoint>();
                                
                                l.add(new DataPoint(timeOfDay(0, 0, 0).getTime(), 18000000));
                                l.add(new DataPoint(timeOfDay(1, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(2, 0, 0).getTime(), 48000000));
                                l.add(new DataPoint(timeOfDay(3, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(4, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(4, 30, 0).getTime(), 42000000));
                                l.add(new DataPoint(timeOfDay(5, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(5, 30, 0).getTime(), 30000000));
                                l.add(new DataPoint(timeOfDay(6, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(6, 30, 0).getTime(), 24000000));
                                l.add(new DataPoint(timeOfDay(7, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(7, 30, 0).getTime(), 54000000));
                                l.add(new DataPoint(timeOfDay(8, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(8, 30, 0).getTime(), 1800000));
                                l.add(new DataPoint(timeOfDay(9, 0, 0).getTime(), 36000000));
                                l.add(new DataPoint(timeOfDay(9, 30, 0).getTime(), 1800000));
                                l.add(new DataPoint(timeOfDay(10, 0, 0).getTime(), 12000000));
                                l.add(new DataPoint(timeOfDay(10, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(11, 0, 0).getTime(), 18000000));
                                l.add(new DataPoint(timeOfDay(11, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(12, 0, 0).getTime(), 6000000));
                                l.add(new DataPoint(timeOfDay(12, 30, 0).getTime(), 18000000));
                                l.add(new DataPoint(timeOfDay(13, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(13, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(14, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(14, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(15, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(15, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(16, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(16, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(17, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(17, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(18, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(18, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(19, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(19, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(20, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(20, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(21, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(21, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(22, 0, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(22, 30, 0).getTime(), 0));
                                l.add(new DataPoint(timeOfDay(23, 0, 0).getTime(), 12000000));
                                l.add(new DataPoint(timeOfDay(23, 30, 0).getTime(), 18000000));
                                l.add(new DataPoint(timeOfDay(24, 0, 0).getTime(), 12000000));
                                pushData(ChartFragment.this, l);
                            }
                        }, 5000);
                    }
                };
                timer.start();
            }

            @Override
            public void onTouchMove(float x, float y) {
                // Moves are ignored until the hold has completed.
                if(dataLoaded)
                    chart.highlightAt((int) x);
            }

            @Override
            public void onTouchUp(float x, float y) {
                // cancel stops only a countdown that is still running. Runnables already posted by
                // a finished countdown still push data after the finger lifts.
                if(timer != null)
                    timer.cancel();
                // Lifting always resets the hold state and removes any highlight, whether or not
                // the hold completed.
                dataLoaded = false;
                chart.clearHighlight();
            }
        });
		// These settings are applied once, before any data is pushed.
		chart.setIsToday(false);
		chart.setDebugMode(false);
		int positionXToDrawNumOfStepsTo = 900;
		// 54000000 is the largest value in the sample lists.
		chart.setBaseMaxCoordinateY((long)54000000);
		chart.setMarginTopPercentage(0);
        chart.setPositionXToDrawCurrentLineTo(positionXToDrawNumOfStepsTo);
        Calendar startDate = Calendar.getInstance(java.util.TimeZone.getDefault());
        startDate.setTime(new Date());
        startDate.set(Calendar.HOUR, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        Calendar endDateCalendar = (Calendar) startDate.clone();
        endDateCalendar.add(Calendar.DAY_OF_YEAR, 1);
		// The X axis spans today from 00:00:00 to 23:59:59 in epoch milliseconds. It is built with
		// timeOfDay, like the data points, so both refer to the same day.
		chart.setStartCoordinateX(timeOfDay(0, 0, 0).getTime());
        chart.setEndCoordinateX(timeOfDay(23, 59, 59).getTime());
		
		// Fires once, one second after the view is created, to load the initial data. It is not
		// kept in a field, so onTouchUp cannot cancel it.
		new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                
            }

            @Override
            public void onFinish() {
                // A new list is built for each push rather than shared between pushes.
                List<DataPoint> l = new ArrayList<DataPoint>();
                
                l.add(new DataPoint(timeOfDay(0, 0, 0).getTime(), 18000000));
                l.add(new DataPoint(timeOfDay(1, 0, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(2, 0, 0).getTime(), 48000000));
                l.add(new DataPoint(timeOfDay(3, 0, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(4, 0, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(4, 30, 0).getTime(), 42000000));
                l.add(new DataPoint(timeOfDay(5, 0, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(5, 30, 0).getTime(), 30000000));
                l.add(new DataPoint(timeOfDay(6, 0, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(6, 30, 0).getTime(), 24000000));
                l.add(new DataPoint(timeOfDay(7, 0, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(7, 30, 0).getTime(), 54000000));
                l.add(new DataPoint(timeOfDay(8, 0, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(8, 30, 0).getTime(), 1800000));
                l.add(new DataPoint(timeOfDay(9, 0, 0).getTime(), 36000000));
                l.add(new DataPoint(timeOfDay(9, 30, 0).getTime(), 1800000));
                l.add(new DataPoint(timeOfDay(10, 0, 0).getTime(), 12000000));
                l.add(new DataPoint(timeOfDay(10, 30, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(11, 0, 0).getTime(), 18000000));
                l.add(new DataPoint(timeOfDay(11, 30, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(12, 0, 0).getTime(), 6000000));
                l.add(new DataPoint(timeOfDay(12, 30, 0).getTime(), 18000000));
                l.add(new DataPoint(timeOfDay(13, 0, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(13, 30, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(14, 0, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(14, 30, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(15, 0, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(15, 30, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(16, 0, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(16, 30, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(17, 0, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(17, 30, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(18, 0, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(18, 30, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(19, 0, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(19, 30, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(20, 0, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(20, 30, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(21, 0, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(21, 30, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(22, 0, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(22, 30, 0).getTime(), 0));
                l.add(new DataPoint(timeOfDay(23, 0, 0).getTime(), 12000000));
                l.add(new DataPoint(timeOfDay(23, 30, 0).getTime(), 18000000));
                l.add(new DataPoint(timeOfDay(24, 0, 0).getTime(), 12000000));
                // Uses the same time and value pairs as the pushes triggered by a hold.
                pushData(ChartFragment.this, l);
            }
        }.start();
		
		// The view is returned while the one-second timer is still pending, so data arrives only
		// after onCreateView has returned.
		return view;
	}
	
	/**
	 * Static entry point used by all three pushes; it only forwards the list to the fragment's
	 * displayData.
	 */
	public static void pushData(final ChartFragment f, final List<DataPoint> l) {
        f.displayData(l);
    }
	
	/**
	 * Passes the list to the chart's setDataList with both flags true.
	 */
	public final void displayData(List<DataPoint> chartData) {
        chart.setDataList(chartData, true, true);
    }
	
	/** Returns today's date with the given time; the hour is set through {@link Calendar#HOUR_OF_DAY}. */
	public Date timeOfDay(int hour, int minute, int second) {
        // The default time zone decides which calendar day counts as today.
        Calendar calendar = Calendar.getInstance(java.util.TimeZone.getDefault());
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Milliseconds are not reset, so each result carries the current millisecond. Two calls
        // with equal arguments can therefore return slightly different times.
        calendar.set(Calendar.SECOND, second);

        return calendar.getTime();
    }
}

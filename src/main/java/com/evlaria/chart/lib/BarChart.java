/*
 * Draws a bar chart from a list of BarItem values on top of BaseBarChart. Adding a bar updates the
 * bar count and the bounds. layoutBars turns each value into a rectangle scaled against maxValue
 * and chartHeight, and drawBars paints those rectangles, stretched up from their bottom edge by
 * heightScale.
 */
package com.evlaria.chart.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solrerio.BarItem;
import com.solrerio.BarLayoutUtils;
import com.solrerio.LegendItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BarChart extends BaseBarChart
{

    public static int defaultAnimDuration = 8000;
    public List<BarItem> bars;

    public BarChart(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        // maxValue starts at 8000, the value that bar values are scaled against in layoutBars.
        maxValue = defaultAnimDuration;
        init();
    }

    public void addBar(BarItem baritem)
    {
        bars.add(baritem);
        updateBounds();
    }

    @Override
    public void updateBounds()
    {
        setBarCount(bars.size());
        super.updateBounds();
    }

    @Override
    public void drawBars(Canvas canvas)
    {
        BarItem baritem;
        // heightScale shrinks each bar toward its bottom edge: a height of 100 at 0.5 is drawn
        // from bottom minus 50 down to bottom.
        for (Iterator iterator = bars.iterator(); iterator.hasNext(); canvas.drawRect(baritem.getRect().left, baritem.getRect().bottom - baritem.getRect().height() * heightScale, baritem.getRect().right, baritem.getRect().bottom, barPaint))
        {
            baritem = (BarItem)iterator.next();
            barPaint.setColor(baritem.getColor());
        }

    }

    @Override
    public List<RectF> getBarBounds()
    {
        ArrayList<RectF> arraylist = new ArrayList<>();
        for (Iterator iterator = bars.iterator(); iterator.hasNext(); arraylist.add(((BarItem)iterator.next()).getRect())) { }
        return arraylist;
    }

    @Override
    public List<BarItem> getData()
    {
        // Returns the chart's own list, the same one getLegendData exposes; callers that add to it
        // bypass addBar and so skip updateBounds.
        return bars;
    }

    @Override
    public List<? extends LegendItem> getLegendData()
    {
        return bars;
    }

    @Override
    public void init()
    {
        super.init();
        bars = new ArrayList<>();
        // In the layout editor the chart shows seven bars of value 100 as a preview.
        if (isInEditMode())
        {
            addBar(new BarItem(100F));
            addBar(new BarItem(100F));
            addBar(new BarItem(100F));
            addBar(new BarItem(100F));
            addBar(new BarItem(100F));
            addBar(new BarItem(100F));
            addBar(new BarItem(100F));
        }
    }

    @Override
    public void layoutBars(float barWidth, float gap)
    {
        // chartHeight 400 and maxValue 8000 give 0.05, so a value of 2000 becomes a bar 100 tall
        // with its top at 300.
        float scale = (float)chartHeight / maxValue;
        Iterator iterator = bars.iterator();
        int x = 0;
        while (iterator.hasNext()) 
        {
            BarItem baritem = (BarItem)iterator.next();
            float barHeight = baritem.getValue() * scale;
            float halfGap = gap / 2.0F;
            float left = (int)((float)x + halfGap);
            float right = left + barWidth;
            baritem.setRect(new RectF(left, (float)chartHeight - barHeight, right, chartHeight));
            baritem.setBackgroundRect(new RectF(left, 0.0F, right, backgroundHeight));
            // With barWidth 20 and gap 10, the first bar spans 5 to 25, x becomes 30, and the next
            // bar starts at 35.
            x = (int)(left + (halfGap + barWidth));
        }
        BarLayoutUtils.layout(bars, 0.0F, contentBounds.width(), layoutMode);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        // Action 0 is ACTION_DOWN: the press counts as a click and is consumed, and every other
        // action is left unhandled.
        if (motionevent.getAction() == 0)
        {
            performClick();
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public boolean handleTouch(MotionEvent motionevent)
    {
        return false;
    }
}

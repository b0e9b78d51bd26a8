/*
 * Draws the shared parts of a bar chart and works out its bar layout, leaving the actual bars,
 * their bounds and legend items to subclasses. The constructor reads styled attributes and fonts,
 * initPaints builds the paints from them, and drawChart paints the base chart, then an optional
 * horizontal guideline with its value and caption, then the bars. updateBarLayout turns the chart
 * width, padding and bar count into a bar width and margin, passes them to setBarDimensions and
 * invalidates both child views. The guideline's height depends on maxValue and maxValueForLine,
 * and setMaxValueForLine sets both together.
 */
package com.portfolio.platform.view.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.chaps.connected.R;
import com.solrerio.BarLayoutUtils;
import com.solrerio.LegendItem;
import com.solrerio.OnBarClickedListener;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.FossilBrand;

import java.util.List;

/**
 * Subclasses supply bar drawing, bar bounds and legend items; view size, data and text settings
 * come from the base chart.
 */
public abstract class BaseBarChart extends BaseChart {

    /**
     * Replaced with a new full-size rectangle on each updateBarLayout call.
     */
    public RectF chartRect = new RectF();
    public Rect barRect = new Rect();
    public OnBarClickedListener onBarClickedListener = null;

    //bar specification
    public float barWidth;               //bar width
    public float barMargin;

    public boolean fixedBarWidth;          //if set to true, bar width is unchanging regardless of the selected data range

    //bar chart configurations
    public int selectedColor;      //bar color when it is selected
    /**
     * Stays 1 until setMaxValue or setMaxValueForLine runs, so the guideline height uses it as a
     * divisor.
     */
    public float maxValue = 1f;
    public float maxValueForLine = 1f;

    //line as a guideline for maxValue
    public boolean lineEnable;       //if set to true, draw line as guidelines for bar chart reference
    public float lineStrokeWidth;  // if lineEnable is true
    public float valueTextSize;    // draw value text if lineEnable is true
    public float lineTextSize;     // guideline text size if lineEnable is true
    public float defaultMaxValueForLine;
    public String lineBottomText; // guideline for some kind of information related to bar chart
    public float lineTextPadding; //if lineEnable is true

    //text typeface
    public Typeface labelTypeface; //bar label
    public Typeface lineTypeface;//if linEnable is true

    public Paint fillPaint;
    public Paint bottomTextPaint;

    public int lineColor;
    public int valueTextColor;
    public int lineBottomTextColor;
    /**
     * Not read anywhere in this class.
     */
    public int extraPadding = 0;
    /**
     * Stored only, so a change takes effect on the next updateChart or updateBarLayout call.
     */
    public int chartPadding = 0;

    public Paint textPaint;

    public BaseBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index into R.styleable.QBaseBarChart, so each index must match
        // that array's order.
        final TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.QBaseBarChart, 0, 0);
        try {
            // Font names are looked up under the assets "fonts/" folder; a missing or empty
            // attribute keeps the default typeface.
            String labelFontFile = a.getString(5);
            if (labelFontFile != null && !labelFontFile.isEmpty()) {
                labelTypeface = Typeface.createFromAsset(getContext().getAssets(),
                        "fonts/" + labelFontFile);
            }

            String lineTypeFontFile = a.getString(3);
            if (lineTypeFontFile != null && !lineTypeFontFile.isEmpty()) {
                lineTypeface = Typeface.createFromAsset(getContext().getAssets(),
                        "fonts/" + lineTypeFontFile);
            }
            a.getDimension(1, BarLayoutUtils.convertDpToPixel(12f));
            // Dimension defaults are given in dp and converted to pixels, while the line and text
            // defaults below are raw pixel values.
            barWidth = a.getDimension(2, BarLayoutUtils.convertDpToPixel(32f));
            barMargin = a.getDimension(0, BarLayoutUtils.convertDpToPixel(12f));
            fixedBarWidth = a.getBoolean(4, false);
            selectedColor =
                    a.getColor(16, 0xFF000000);
            lineEnable = a.getBoolean(10, false);
            lineStrokeWidth = a.getDimension(12, 2f);
            valueTextSize = a.getDimension(14, 12f);
            lineTextSize = a.getDimension(8, 12f);
            // The guideline value starts at this default, but maxValue is not scaled to match
            // here.
            defaultMaxValueForLine = a.getInteger(15, 4000);
            maxValueForLine= defaultMaxValueForLine;
            lineBottomText = a.getString(6);

            // For one brand value from the application instance, the caption is shown in upper
            // case.
            if (lineBottomText != null
                    && PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.DIESEL) {
                lineBottomText = lineBottomText.toUpperCase();
            }
            lineTextPadding = a.getDimension(11, 12f);
            // A default of -1 is opaque white as an ARGB int.
            lineColor = a.getColor(9, -1);
            valueTextColor = a.getColor(13, -1);
            lineBottomTextColor = a.getColor(7, -1);

        } finally {
            // The TypedArray is recycled even if reading an attribute throws.
            a.recycle();
        }

    }

    @Override
    public void initPaints() {
        super.initPaints();

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(
                Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(2f);
        textPaint.setStyle(Paint.Style.FILL);

        if (labelTypeface != null) {
            textPaint.setTypeface(labelTypeface);
        }
        if (letterSpacing != -1f) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textPaint.setLetterSpacing(letterSpacing);
            }
        }
        // Copied after the label typeface and letter spacing are set, so the bottom-text paint
        // inherits both unless a line typeface replaces the typeface.
        bottomTextPaint = new Paint(textPaint);
        if (lineTypeface != null) {
            bottomTextPaint.setTypeface(lineTypeface);
        }
        // The label text height is stored for the legend's text baseline.
        textHeight = BarLayoutUtils.measureTextHeight(textPaint, null);
    }

    @Override
    public void drawLegend(Canvas canvas) {
        super.drawLegend(canvas);
        if (showLegend) {
            for (LegendItem legend : getLegendData()) {
                if (legend.isVisible()) {
                    RectF barRect = legend.getBounds();
                    // The color is reset on every item because drawLineAndText leaves textPaint
                    // set to the value text color.
                    textPaint.setColor(textColor);
                    canvas.drawText(legend.getText(),
                            legend.getX(),
                            barRect.bottom - textHeight,
                            textPaint);
                }
            }
        }
    }

    public void drawLineAndText(Canvas canvas) {
        if (lineEnable) {
            // The guideline sits at maxValueForLine scaled against maxValue, 20px above the
            // bottom; for example, a height of 400, a line value of 4000 and a max of 5000 give y
            // = 400 - 20 - 320 = 60.
            int y = (int) (chartHeight - 20 - maxValueForLine * chartHeight / maxValue); //20px offset from the bottom
            fillPaint.setStrokeWidth(lineStrokeWidth);
            fillPaint.setColor(lineColor);
            canvas.drawLine(0, y, canvas.getWidth(), y, fillPaint);

            //draw value text above line and line bottom text
            textPaint.setColor(valueTextColor); //line text color
            textPaint.setTextSize(valueTextSize);
            bottomTextPaint.setTextSize(lineTextSize);
            String valueText = String.valueOf((int) maxValueForLine);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && PortfolioApp.getInstance().getCurrentBrand() != FossilBrand.DIESEL) {
                // Letter spacing set here stays on the shared paints for later draws, and is
                // skipped for the one brand value.
                textPaint.setLetterSpacing(0.166666f);
                bottomTextPaint.setLetterSpacing(0.166666f);
            }
            textPaint.setColor(valueTextColor);
            // The value is right-aligned, inset by the padding and a quarter of chartPadding,
            // which is integer division, so 22 gives 5, and it is drawn just above the line.
            canvas.drawText(valueText, canvas.getWidth()
                    - BarLayoutUtils.measureTextWidth(textPaint, valueText)
                    - lineTextPadding - chartPadding / 4,
                    y - lineTextPadding, textPaint);
            textPaint.setTextSize(textSize);

            if (lineBottomText != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && PortfolioApp.getInstance().getCurrentBrand() != FossilBrand.DIESEL) {
                    textPaint.setLetterSpacing(0.0833333f);
                    bottomTextPaint.setLetterSpacing(0.0833333f);
                }
                // The caption height is measured before fitTextSize, so its vertical offset uses
                // the unfitted size.
                final float w = BarLayoutUtils.measureTextHeight(bottomTextPaint, lineBottomText);
                //draw bottom text
                bottomTextPaint.setColor(lineBottomTextColor);
                // Shrinks the caption to fit 120px starting from the current size; it is then
                // drawn right-aligned below the line.
                fitTextSize(bottomTextPaint, 120f, lineBottomText, bottomTextPaint.getTextSize());
                canvas.drawText(lineBottomText, canvas.getWidth()
                        - BarLayoutUtils.measureTextWidth(bottomTextPaint, lineBottomText)
                        - lineTextPadding - chartPadding / 4, y + w + lineTextPadding, bottomTextPaint);
            }
        }
    }

    public float getBarMargin() {
        return barMargin;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMaxValueForLine() {
        return maxValueForLine;
    }

    public OnBarClickedListener getOnBarClickedListener() {
        return onBarClickedListener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * Left empty, so no child positioning is done at this level.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Layout is recomputed only when data exists, so a resize of an empty chart does nothing
        // here.
        if (getData().size() > 0) {
            updateChart();
        }
    }

    /**
     * Set the bar dimensions based on its config.
     *
     * @param barWidth  width
     * @param barMargin margin
     */
    public abstract void setBarDimensions(float barWidth, float barMargin);

    public abstract void drawBars(Canvas canvas);

    public abstract List<RectF> getBarBounds();

    public abstract List<? extends LegendItem> getLegendData();

    /**
     * Setters that change bar geometry call updateChart; the plain setters below only store the
     * value and need a later redraw.
     */
    public void setBarMargin(float barMargin) {
        this.barMargin = barMargin;
        updateChart();
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
        updateChart();
    }

    public void setChartPadding(int chartPadding) {
        this.chartPadding = chartPadding;
    }

    public void setFixedBarWidth(boolean fixedBarWidth) {
        this.fixedBarWidth = fixedBarWidth;
        updateChart();
    }

    public void setLineBottomText(String lineBottomText) {
        this.lineBottomText = lineBottomText;
    }

    public void setLineEnable(boolean lineEnable) {
        this.lineEnable = lineEnable;
    }

    public void setEnableActionMove(boolean enable) {
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMaxValueForLine(float maxValueForLine) {
        this.maxValueForLine = maxValueForLine;
        // maxValue is set to 5/4 of the line value, so the line stands at 80% of the scale; 4000
        // gives a maxValue of 5000.
        this.maxValue = maxValueForLine * 5f / 4f;
    }

    public void setOnBarClickedListener(OnBarClickedListener listener) {
        this.onBarClickedListener = listener;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * barCount must be above zero, because each width is divided by it.
     */
    public void updateBarLayout(final int barCount) {
        // Bar dimensions set-up
        float calculatedBarMargin = 0f;
        float calculatedBarWidth;
        // With a free width, the bar width is the padded width split per bar minus the margin;
        // chartWidth 740, padding 20, 7 bars and margin 12 give a width of 100 - 12 = 88.
        if (!fixedBarWidth) {
            calculatedBarWidth = (chartWidth - ((chartPadding * 2))) / barCount - barMargin;
            calculatedBarMargin = barMargin;
        } else {
            calculatedBarWidth = barWidth; // assume that fixedBarWidth is true
            // With a fixed width, the leftover width is split into margins; the same chart with a
            // 32px bar gives (740 - 224 - 40) / 7 = 68.
            calculatedBarMargin =
                    (chartWidth - barWidth * barCount - ((chartPadding * 2))) / barCount;
        }

        // bar rectangle set-up
        int barRectWidth = (int) (calculatedBarWidth * barCount + calculatedBarMargin * barCount);
        // In both cases the bar area spans the padded width, such as 7 × (88 + 12) = 700 or 7 ×
        // (32 + 68) = 700.
        int barRectHeight = chartHeight;
        barRect = new Rect(0, 0, barRectWidth, barRectHeight);

        // chart rectangle set-up
        chartRect = new RectF(0, 0, chartWidth, chartHeight);
        // Subclasses receive the final values here, before the views are invalidated to redraw
        // with them.
        setBarDimensions(calculatedBarWidth, calculatedBarMargin);

        // Updating displays...
        barsView.invalidate();
        legendView.invalidate();
    }

    @Override
    public void drawChart(Canvas canvas) {
        // The order sets the layering: bars are drawn last, over the guideline and its text.
        super.drawChart(canvas);
        drawLineAndText(canvas);
        drawBars(canvas);
    }

    /**
     * Fit a text to a width.
     */
    public static void fitTextSize(Paint paint, float width, String value, float maxWidth) {
        // The last parameter is the starting text size, not a width; the size is scaled so the
        // measured text fits the given width, and it is never increased.
        paint.setTextSize(maxWidth);
        Rect r = new Rect();
        paint.getTextBounds(value, 0, value.length(), r);
        // With a start size of 36 and text 240px wide, a 120px target gives 18; text 90px wide
        // would give 48, which is capped at 36.
        float newSize = Math.min(width * maxWidth / r.width(), maxWidth);
        paint.setTextSize(newSize);
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        return super.handleTouchEvent(event);
    }
}

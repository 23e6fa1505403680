/*
 * Builds a row of text tabs from a ViewPager's adapter and draws a thin underline, a thicker
 * indicator under the current tab, and short dividers between tabs. The strip registers itself as
 * the pager's page listener: scroll callbacks store the page and offset and redraw, and selection
 * recolours the tab texts. The setters only store values. Typeface, text size and expand take
 * effect at the next setViewPager call, while the colours are read at each draw or selection.
 */
package com.seltetix.create.app.v2.restaurant.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip over a ViewPager: one tab a page title; tapping a tab selects its page, and the
 * indicator and the selected tab's text colour follow the pager.
 */
public class PagerSlidingTabStripFood extends LinearLayout implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint();
    /**
     * Turns the strip's fixed units into pixels: the 1-unit underline and dividers, the 3-unit
     * indicator and the 24-unit tab padding.
     */
    private final float density = getResources().getDisplayMetrics().density;
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition towards the next page, as
     * onPageScrolled reports it.
     */
    private float currentPositionOffset;
    private int indicatorColor;
    private int underlineColor;
    private int dividerColor;
    private int tabTextColor;
    private int selectedTabTextColor;
    private boolean shouldExpand;
    private Typeface typeface;
    private int typefaceStyle;
    /**
     * Needs density declared above, because field initializers run in order. Example: 14 at
     * density 2 gives 28 px. setTextSize replaces it with a raw pixel value.
     */
    private float textSize = 14 * density;

    public PagerSlidingTabStripFood(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout, being a ViewGroup, skips onDraw by default; clearing the flag lets the
        // strip draw.
        setWillNotDraw(false);
    }

    /** Makes one tab a page of the pager's adapter, which must be set before. */
    public void setViewPager(final ViewPager pager) {
        // setOnPageChangeListener replaces any earlier listener, so the pager reports to this
        // strip alone.
        pager.setOnPageChangeListener(this);
        // Clears old tabs, so a repeat call rebuilds the tabs instead of appending to them.
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(typeface, typefaceStyle);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setPadding((int) (24 * density), 0, (int) (24 * density), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // With shouldExpand, each tab gets width 0 and weight 1, so the tabs share the width
            // equally; otherwise each tab wraps its text.
            addView(tab, new LayoutParams(shouldExpand ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    shouldExpand ? 1f : 0f));
        }
        currentPosition = pager.getCurrentItem();
        onPageSelected(currentPosition);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs, getChildAt below would return null.
        if (getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - density, getWidth(), height, paint);
        View tab = getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // While the pager scrolls, the indicator slides towards the next tab.
        if (currentPositionOffset > 0 && currentPosition < getChildCount() - 1) {
            View next = getChildAt(currentPosition + 1);
            // Interpolates each edge. Example: left 0, next left 200 and offset 0.25 give 50.
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - 3 * density, right, height, paint);
        paint.setColor(dividerColor);
        // One divider at the right edge of each tab but the last, over the middle half of the
        // height.
        for (int i = 0; i < getChildCount() - 1; i++) {
            int x = getChildAt(i).getRight();
            canvas.drawRect(x, height / 4f, x + density, height * 3 / 4f, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager reports the leftmost visible page, so this is the tab the indicator slides
        // from.
        currentPosition = position;
        currentPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // The cast holds because setViewPager adds only TextViews.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? selectedTabTextColor : tabTextColor);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setTabTextColor(int tabTextColor) {
        this.tabTextColor = tabTextColor;
    }

    public void setSelectedTabTextColor(int selectedTabTextColor) {
        this.selectedTabTextColor = selectedTabTextColor;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    /** The tabs' text size in pixels. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}

/*
 * ViewPager listener for Primary's tabs that reacts to nothing but the selection of one page
 * index.
 */
package com.garnobex.photo.effect.editor;

import androidx.viewpager.widget.ViewPager;

/**
 * Refreshes Primary's Recent tab (page 1) whenever it is selected.
 */
class PrimaryPageListener implements ViewPager.OnPageChangeListener {

    private final Primary primary;

    PrimaryPageListener(Primary primary) {
        this.primary = primary;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each time the tab is selected again the week query runs anew, so newly added photos
        // appear without rebuilding the fragment; refresh() skips the query while the tab has no
        // view.
        if (position == 1) {
            primary.recentFragment.refresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

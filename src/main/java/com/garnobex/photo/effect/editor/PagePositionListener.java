/*
 * ViewPager listener that feeds PGraduate's shared position field; only page selection matters, so
 * the scroll callbacks are left empty.
 */
package com.garnobex.photo.effect.editor;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps PGraduate's position on the page shown, so Share sends that item.
 */
class PagePositionListener implements ViewPager.OnPageChangeListener {

    private final PGraduate pGraduate;

    PagePositionListener(PGraduate pGraduate) {
        this.pGraduate = pGraduate;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The field changes only on selection, so before the first swipe it keeps whatever
        // PGraduate set when it opened.
        pGraduate.position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

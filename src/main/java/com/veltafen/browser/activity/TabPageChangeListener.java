/*
 * Reacts to a tab page change. It slides the indicator from the old tab's offset to the new one
 * and sets the left action button's text for the page. The progress area is shown on pages 0 and 1
 * and hidden on page 2, where the ranking adapter is also refreshed. currentPage must still hold
 * the old page while the animation is chosen, and it is updated only afterward.
 */
package com.veltafen.browser.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.veltafen.browser.R;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final DownloadActivity activity;

    TabPageChangeListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        Animation animation = null;
        switch (position) {
            case 0:
                if (activity.currentPage == 1) {
                    // Page n sits at n × slideWidth, so going from page 1 to page 0 animates from
                    // slideWidth to 0.
                    animation = new TranslateAnimation(activity.slideWidth, 0, 0, 0);
                } else if (activity.currentPage == 2) {
                    animation = new TranslateAnimation(2 * activity.slideWidth, 0, 0, 0);
                }
                if (activity.progressLayout.getVisibility() == View.GONE) {
                    activity.progressLayout.setVisibility(View.VISIBLE);
                }
                activity.actionButtonLeft.setText(activity.getString(R.string.load_file_manager));
                break;
            case 1:
                if (activity.currentPage == 0) {
                    animation = new TranslateAnimation(0, activity.slideWidth, 0, 0);
                } else if (activity.currentPage == 2) {
                    // Worked example: with slideWidth at 240 px, this moves the indicator from 480
                    // to 240.
                    animation = new TranslateAnimation(2 * activity.slideWidth, activity.slideWidth, 0, 0);
                }
                if (activity.progressLayout.getVisibility() == View.GONE) {
                    activity.progressLayout.setVisibility(View.VISIBLE);
                }
                activity.actionButtonLeft.setText(R.string.load_options);
                break;
            case 2:
                if (activity.currentPage == 0) {
                    animation = new TranslateAnimation(0, 2 * activity.slideWidth, 0, 0);
                } else if (activity.currentPage == 1) {
                    animation = new TranslateAnimation(activity.slideWidth, 2 * activity.slideWidth, 0, 0);
                }
                if (activity.progressLayout.getVisibility() == View.VISIBLE) {
                    activity.progressLayout.setVisibility(View.GONE);
                }
                activity.actionButtonLeft.setText(R.string.load_return);
                // Refreshes the ranking list when its page comes into view.
                activity.rankAdapter.notifyDataSetChanged();
                break;
        }
        // Updated only after the switch, so each case compares against the page being left.
        activity.currentPage = position;
        // Fill-after holds the indicator at its end offset, because a TranslateAnimation does not
        // move the view itself.
        animation.setFillAfter(true);
        animation.setDuration(100);
        activity.slideIndicator.startAnimation(animation);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

/*
 * Smoothly scrolls the detail scroll view back to its top and hides the description image in the
 * same run.
 */
package com.zalmetia.stadium.control.activity;

import android.view.View;

class ScrollToTopRunnable implements Runnable {

		final StadiumDetailActivity activity;
		
		ScrollToTopRunnable(StadiumDetailActivity activity){
			this.activity=activity;
		}
		
		@Override
		public void run() {
			activity.scrollView.smoothScrollTo(0,0);
			activity.descriptionImage.setVisibility(View.GONE);
		}

	}

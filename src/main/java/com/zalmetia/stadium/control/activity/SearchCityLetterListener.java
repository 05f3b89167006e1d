/*
 * Scrolls SearchCityActivity's city list to the first row for a side-bar letter. A result of -1
 * from the indexer means there is no row, and the list stays where it is. letter must be
 * non-empty.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.control.city.SideBar.LetterChangeListener;

class SearchCityLetterListener implements LetterChangeListener {

    private final SearchCityActivity activity;

    SearchCityLetterListener(SearchCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        int position = activity.cityIndexer.getPositionForLetter(letter.charAt(0));
        if (position != -1) {
            activity.cityListView.setSelection(position);
        }
    }
}

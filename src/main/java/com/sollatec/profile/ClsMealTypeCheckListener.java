/*
 * Reacts to a meal-type checkbox toggle by flagging the fragment's loaded profile as changed, then
 * copying the checked state into the MealTypes entry at the position fixed when the listener was
 * built.
 */
package com.sollatec.profile;

import android.widget.CompoundButton;

/**
 * On Meal Type Checkbox check change
 * Update data for selected Type
 */

class ClsMealTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final int position;

    final ClsProfileFragment outer;

    ClsMealTypeCheckListener(ClsProfileFragment fragment, int position) {
        this.outer = fragment;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // The changed flag is set only when profile details exist; MealTypes is indexed without a
        // bounds check.
        if (outer.objProfileDetailList != null) {
            if (!outer.objProfileDetailList.isIsProfileUpdate()) { // If user click to change data
                outer.objProfileDetailList.setIsProfileUpdate(true);
            }
        }

        if (isChecked) {
            outer.objFilterData.MealTypes.get(position).setIsSelected(true);
        } else {
            outer.objFilterData.MealTypes.get(position).setIsSelected(false);
        }
    }
}

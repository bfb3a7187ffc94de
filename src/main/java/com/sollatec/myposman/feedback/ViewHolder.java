/*
 * Holds one list row's item along with its image and text views, so that
 * NearYouFragAdapter.setupItems can fill them in a single pass.
 */
package com.sollatec.myposman.feedback;

import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.myposman.feedback.adapter.NearYouItem;

class ViewHolder {

     NearYouItem item;
     ImageView iv_restaurant_image;
     TextView txt_give_feedback,txt_meal_pleased_no,txt_resto_locationcity,txt_resto_name,txtDistance_frm_curloc;

}

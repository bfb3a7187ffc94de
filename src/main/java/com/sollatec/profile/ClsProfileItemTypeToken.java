/*
 * Subclassing Gson's TypeToken keeps the ClsProfileItem type at runtime; the fragment reference is
 * stored but never read here.
 */
package com.sollatec.profile;

import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.customclasses.ClsProfileItem;

/**
 * Generic class: Define Parameterize Type
 */

class ClsProfileItemTypeToken extends TypeToken<ClsProfileItem> {
    final ClsProfileFragment outer;

    ClsProfileItemTypeToken(ClsProfileFragment fragment) {
        this.outer = fragment;
    }
}

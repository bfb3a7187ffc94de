/*
 * Subclassing Gson's TypeToken keeps the parameterized type ArrayList<ClsCity> at runtime; the
 * fragment reference is stored but never read here.
 */
package com.sollatec.profile;

import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.customclasses.ClsCity;

import java.util.ArrayList;

/**
 * Generic class: Define Parameterize Type
 */

class ClsCityListTypeToken extends TypeToken<ArrayList<ClsCity>> {
    final ClsProfileFragment outer;

    ClsCityListTypeToken(ClsProfileFragment fragment) {
        this.outer = fragment;
    }
}

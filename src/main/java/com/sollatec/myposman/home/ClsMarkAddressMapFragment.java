/*
 * Empty fragment that adds nothing to the base Fragment behavior.
 */
package com.sollatec.myposman.home;

import androidx.fragment.app.Fragment;

public class ClsMarkAddressMapFragment extends Fragment {
}

/*
 * Groups the modifier and pre-modifier options of a selected menu. Only getters exist, so both
 * lists stay null unless they are filled from outside.
 */
package com.sollatec.myposman.od;

import java.util.ArrayList;

/**
 * For Menu Selected
 */
public class ClsMenuHeadCustomizeList {

    private ArrayList<ClsMenuHeadCustomizeModifierList> Modifier;

    private ArrayList<ClsOLO_preModifiers> PreModifier;

    public ArrayList<ClsMenuHeadCustomizeModifierList> getModifier() {
        return Modifier;
    }

    public ArrayList<ClsOLO_preModifiers> getPreModifier() {
        return PreModifier;
    }
}

/*
 * Holds one menu item's text fields: its code, description, rate, menu-head code,
 * compulsory-modifier value, advance-notice hours and days, availability and a set of dietary and
 * allergen indicators, plus a boolean checked flag. Every value except the flag is a String,
 * stored and returned exactly as given, with no parsing, trimming or validation, so any field
 * never set reads null. MyPojo carries lists of these objects. Fields are declared in scattered
 * groups, some after the accessors that use them; Java allows this because field order within a
 * class does not affect access.
 */
package com.sollatec.myposman.managemenuitem.pojo;

public class MenuItemList {

    /**
     * Indicator fields are free-form Strings. Nothing in this class limits them to particular flag
     * values, so callers must agree on the encoding.
     */
    private String MushroomIndicator;
    private String PorkIndicator;
    private String EggIndicator;
    private String PoultryIndicator;
    private String PropMenuItemCode;
    private String KosherIndicator;
    private String GlutenFreeIndicator;
    private String HalalIndicator;
    /**
     * This is the only field that is not a String. As a primitive it starts false rather than
     * null, and JavaBeans naming makes its property name 'checked'.
     */
    private boolean isChecked;

    public String getAlcoholIndicator() {
        return AlcoholIndicator;
    }

    public void setAlcoholIndicator(String alcoholIndicator) {
        // Plain assignment works here without this. because the field and the parameter differ in
        // the case of their first letter. Renaming the parameter to match the field would make
        // this line assign the parameter to itself.
        AlcoholIndicator = alcoholIndicator;
    }

    public String getBuffIndicator() {
        return BuffIndicator;
    }

    public void setBuffIndicator(String buffIndicator) {
        BuffIndicator = buffIndicator;
    }

    /**
     * These are declared below the accessors above that read and write them. Moving the
     * declarations has no effect on behaviour.
     */
    private String AlcoholIndicator;
    private String BuffIndicator;
    private String PropPubMenuHeadCode;
    private String PropPubCompulsoryModifier;
    private String ShellFishIndicator;
    private String VeganIndicator;
    /**
     * The hour and day counts stay Strings, so comparing or adding them needs parsing first. A
     * non-numeric or null value fails at that point, not here.
     */
    private String NoOfHoursinAdvance;
    private String NoofDaysinAdvance;
    private String SoyIndicator;
    private String SulphitesIndicator;
    private String SpiceLevelIndicator;
    /**
     * Unlike its neighbours, this field name starts lowercase, so its setter uses this. to tell it
     * apart from the parameter of the same name.
     */
    private String available;

    public String getJainIndicator() {
        return JainIndicator;
    }

    public void setJainIndicator(String jainIndicator) {
        JainIndicator = jainIndicator;
    }

    private String DairyIndicator;
    private String FishIndicator;
    private String NutsIndicator;
    private String JainIndicator;
    private String PropPubMenuItemDescription;
    private String LambIndicator;
    /**
     * The rate is held as a String here, whereas ClsOrderNowRestaurantMenuListItem keeps a
     * same-named rate as a double, so moving a rate between the two needs an explicit conversion.
     */
    private String PropPubRate;

    /**
     * Returns the flag only. Nothing else in the class reads or changes it, so it is independent
     * of the availability String.
     */
    public boolean isChecked ()
    {
        return isChecked;
    }

    public void setChecked (boolean isChecked)
    {
        this.isChecked = isChecked;
    }

    /**
     * The 'oo' in NoofDays and the 'Of' in NoOfHours are part of the accessor names, so callers
     * must use each spelling as it stands.
     */
    public String getNoofDaysinAdvance() {
        return NoofDaysinAdvance;
    }

    public void setNoofDaysinAdvance(String noofDaysinAdvance) {
        NoofDaysinAdvance = noofDaysinAdvance;
    }

    public String getKosherIndicator() {
        return KosherIndicator;
    }

    public void setKosherIndicator(String kosherIndicator) {
        KosherIndicator = kosherIndicator;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getPropMenuItemCode() {
        return PropMenuItemCode;
    }

    public void setPropMenuItemCode(String propMenuItemCode) {
        PropMenuItemCode = propMenuItemCode;
    }

    public String getMushroomIndicator() {
        return MushroomIndicator;
    }

    public void setMushroomIndicator(String mushroomIndicator) {
        MushroomIndicator = mushroomIndicator;
    }

    public String getHalalIndicator() {
        return HalalIndicator;
    }

    public void setHalalIndicator(String halalIndicator) {
        HalalIndicator = halalIndicator;
    }

    public String getVeganIndicator() {
        return VeganIndicator;
    }

    public void setVeganIndicator(String veganIndicator) {
        VeganIndicator = veganIndicator;
    }

    public String getPropPubCompulsoryModifier() {
        return PropPubCompulsoryModifier;
    }

    public void setPropPubCompulsoryModifier(String propPubCompulsoryModifier) {
        PropPubCompulsoryModifier = propPubCompulsoryModifier;
    }

    public String getPropPubMenuHeadCode() {
        return PropPubMenuHeadCode;
    }

    public void setPropPubMenuHeadCode(String propPubMenuHeadCode) {
        PropPubMenuHeadCode = propPubMenuHeadCode;
    }

    public String getPorkIndicator() {
        return PorkIndicator;
    }

    public void setPorkIndicator(String porkIndicator) {
        PorkIndicator = porkIndicator;
    }

    public String getSulphitesIndicator() {
        return SulphitesIndicator;
    }

    public void setSulphitesIndicator(String sulphitesIndicator) {
        SulphitesIndicator = sulphitesIndicator;
    }

    public String getEggIndicator() {
        return EggIndicator;
    }

    public void setEggIndicator(String eggIndicator) {
        EggIndicator = eggIndicator;
    }

    public String getPropPubMenuItemDescription() {
        return PropPubMenuItemDescription;
    }

    public void setPropPubMenuItemDescription(String propPubMenuItemDescription) {
        PropPubMenuItemDescription = propPubMenuItemDescription;
    }

    public String getPoultryIndicator() {
        return PoultryIndicator;
    }

    public void setPoultryIndicator(String poultryIndicator) {
        PoultryIndicator = poultryIndicator;
    }

    public String getSpiceLevelIndicator() {
        return SpiceLevelIndicator;
    }

    public void setSpiceLevelIndicator(String spiceLevelIndicator) {
        SpiceLevelIndicator = spiceLevelIndicator;
    }

    public String getShellFishIndicator() {
        return ShellFishIndicator;
    }

    public void setShellFishIndicator(String shellFishIndicator) {
        ShellFishIndicator = shellFishIndicator;
    }

    public String getDairyIndicator() {
        return DairyIndicator;
    }

    public void setDairyIndicator(String dairyIndicator) {
        DairyIndicator = dairyIndicator;
    }

    public String getSoyIndicator() {
        return SoyIndicator;
    }

    public void setSoyIndicator(String soyIndicator) {
        SoyIndicator = soyIndicator;
    }

    public String getLambIndicator() {
        return LambIndicator;
    }

    public void setLambIndicator(String lambIndicator) {
        LambIndicator = lambIndicator;
    }

    public String getFishIndicator() {
        return FishIndicator;
    }

    public void setFishIndicator(String fishIndicator) {
        FishIndicator = fishIndicator;
    }

    public String getNutsIndicator() {
        return NutsIndicator;
    }

    public void setNutsIndicator(String nutsIndicator) {
        NutsIndicator = nutsIndicator;
    }

    public String getPropPubRate() {
        return PropPubRate;
    }

    public void setPropPubRate(String propPubRate) {
        PropPubRate = propPubRate;
    }


    public String getGlutenFreeIndicator() {
        return GlutenFreeIndicator;
    }

    public void setGlutenFreeIndicator(String glutenFreeIndicator) {
        GlutenFreeIndicator = glutenFreeIndicator;
    }


    public String getNoOfHoursinAdvance() {
        return NoOfHoursinAdvance;
    }

    public void setNoOfHoursinAdvance(String noOfHoursinAdvance) {
        NoOfHoursinAdvance = noOfHoursinAdvance;
    }


}

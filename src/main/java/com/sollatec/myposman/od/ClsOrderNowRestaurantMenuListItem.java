/*
 * One orderable menu item. It carries its catalogue fields plus per-order state such as quantity,
 * chosen modifiers and pre-modifiers, row and page positions, and a cost string. deepClone copies
 * the whole object graph through Java serialization, so the clone's nested lists and options are
 * separate objects from the original's. The fragment fills lists of these objects from JSON.
 */
package com.sollatec.myposman.od;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class ClsOrderNowRestaurantMenuListItem implements Serializable, Cloneable {

    /**
     * A fixed serialVersionUID keeps the serialized form readable while the class stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String PropPubMenuHeadCode;
    private String PropMenuItemCode;
    private String PropPubMenuItemDescription;
    private String PropPubMenuItemlineDescription;
    /**
     * A double here, while MenuItemList keeps PropPubRate as a String.
     */
    private double PropPubRate;
    private String PropPubIncomeHeadCode;
    private String PropPubVegNonVeg;
    private String ModifierCode;
    /**
     * Every field must be Serializable for deepClone to work. ArrayList and its element class both
     * are.
     */
    private ArrayList<ClsMenuHeadCustomizeModifierList> arylst_BillSummary;
    private String MenuItemDescription;
    private int MenuQuantity;
    private int row_pos;
    private int frag_pos;
    private ArrayList<ClsOLO_preModifiers> arylst_premodifiers;
    private int PreModifierCode;
    private String Menu_cost_actual;

    public ClsOrderNowRestaurantMenuListItem() {
    }

    // Deep copy through Java serialization
    ClsOrderNowRestaurantMenuListItem deepClone() {
        // Returns null on any failure, such as a field that cannot be serialized, so callers must
        // check the result before using it.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            // The copy shares no mutable object with this one. For example, setting isSelected on
            // a modifier in the copy's arylst_BillSummary leaves the original's modifier
            // unchanged.
            return (ClsOrderNowRestaurantMenuListItem) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setAdd_remove_flag(Boolean add_remove_flag) {
        boolean add_remove_flag1 = add_remove_flag;
    }

    /**
     * This getter is package-private, so only code in this package can read the menu-head code.
     */
    String getPropPubMenuHeadCode() {
        return PropPubMenuHeadCode;
    }

    public String getPropMenuItemCode() {
        return PropMenuItemCode;
    }

    public String getPropPubMenuItemDescription() {
        return PropPubMenuItemDescription;
    }

    public void setPropPubMenuItemDescription(String propPubMenuItemDescription) {
        PropPubMenuItemDescription = propPubMenuItemDescription;
    }

    public String getPropPubMenuItemlineDescription() {
        return PropPubMenuItemlineDescription;
    }

    String getPropPubIncomeHeadCode() {
        return PropPubIncomeHeadCode;
    }

    public String getPropPubVegNonVeg() {
        return PropPubVegNonVeg;
    }

    String getModifierCode() {
        return ModifierCode;
    }

    void setModifierCode(String modifierCode) {
        ModifierCode = modifierCode;
    }

    public ArrayList<ClsMenuHeadCustomizeModifierList> getArylst_BillSummary() {
        return arylst_BillSummary;
    }

    public void setArylst_BillSummary(ArrayList<ClsMenuHeadCustomizeModifierList> arylst_BillSummary) {
        // Stores the list reference it is given, so later changes the caller makes to that list
        // show through this item.
        this.arylst_BillSummary = arylst_BillSummary;
    }

    public String getMenu_cost_actual() {
        return Menu_cost_actual;
    }

    public void setMenu_cost_actual(String menu_cost_actual) {
        Menu_cost_actual = menu_cost_actual;
    }


    int getRow_pos() {
        return row_pos;
    }

    /**
     * The setter is public but the getter is package-private. Code outside this package can set
     * the row position but cannot read it back.
     */
    public void setRow_pos(int row_pos) {
        this.row_pos = row_pos;
    }

    int getFrag_pos() {
        return frag_pos;
    }

    public void setFrag_pos(int frag_pos) {
        this.frag_pos = frag_pos;
    }

    public int getMenuQuantity() {
        return MenuQuantity;
    }

    public void setMenuQuantity(int menuQuantity) {
        MenuQuantity = menuQuantity;
    }

    public double getPropPubRate() {
        return PropPubRate;
    }

    public void setPropPubRate(double propPubRate) {
        PropPubRate = propPubRate;
    }


    public ArrayList<ClsOLO_preModifiers> getArylst_premodifiers() {
        return arylst_premodifiers;
    }

    public void setArylst_premodifiers(ArrayList<ClsOLO_preModifiers> arylst_premodifiers) {
        this.arylst_premodifiers = arylst_premodifiers;
    }

    public int getPreModifierCode() {
        return PreModifierCode;
    }

    void setPreModifierCode(int preModifierCode) {
        PreModifierCode = preModifierCode;
    }

    public String getMenuItemDescription() {
        return MenuItemDescription;
    }

    void setMenuItemDescription(String menuItemDescription) {
        MenuItemDescription = menuItemDescription;
    }
}

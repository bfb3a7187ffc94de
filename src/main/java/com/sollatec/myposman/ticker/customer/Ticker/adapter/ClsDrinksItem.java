/*
 * Holds a menu response: a status code, status text and a list of menu heads, where each head
 * holds its items and each item its mixer modifiers. HeaderAdapter and SampleAdapter read the
 * heads and items and write each item's price-minus-rate text into its diff field. SampleAdapter
 * also keeps a display price and a colour on each item between list refreshes. Drinks, Items and
 * Modifiers are inner (non-static) classes, so every instance carries a hidden reference to the
 * object that encloses it, and Java serialization of any of them writes that enclosing object too.
 */
package com.sollatec.myposman.ticker.customer.Ticker.adapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class ClsDrinksItem implements Serializable {

    private String StatusCode;
    private String Status;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public ArrayList<Drinks> getData() {
        return Data;
    }

    public void setData(ArrayList<Drinks> data) {
        Data = data;
    }

    /**
     * List of menu heads. The adapters take such a list and call size() on it and on each head's
     * own Data without null checks, so both must be non-null.
     */
    private ArrayList<Drinks> Data;


    /**
     * One menu head: code, description, the image path shown in the category strip, and its items
     * in Data. Code and description have no setters here. SampleAdapter uses the code as a map
     * key, so if two heads share a code, both of its groups show the later head's items.
     */
    public class Drinks implements Serializable {

        private String PropPubStrMenuHeadCode;
        private String PropPubStrMenuHeadDescription;
        private String PropPubStrMenuHeadImage;

        public String getPropPubStrMenuHeadImage() {
            return PropPubStrMenuHeadImage;
        }

        private int position;

        public String getPropPubStrMenuHeadCode() {
            return PropPubStrMenuHeadCode;
        }

        public String getPropPubStrMenuHeadDescription() {
            return PropPubStrMenuHeadDescription;
        }

        public ArrayList<Items> getData() {
            return Data;
        }

        public void setData(ArrayList<Items> data) {
            Data = data;
        }

        /**
         * Package-private, unlike the other fields. HeaderAdapter and SampleAdapter copy its
         * entries into their own lists, so changes to this list show only after their update
         * methods run; the Items objects themselves are shared, not copied.
         */
        ArrayList<Items> Data;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }


    /**
     * One menu item, with prices held as text. The adapters parse PropPubDecPrice and
     * PropPubDecRate as decimals, so null or non-numeric text in either makes their diff step fail
     * and leaves diff as it was.
     */
    public class Items implements Serializable {

        private String PropPubStrMenuItemCode;
        private String PropPubStrMenuItemName;
        private String PropPubDecPrice;
        private String PropPubDecTodaysHigh;
        private String PropPubDecTodaysLow;
        private String PropPubRateIncrType;
        private int PropPubRateIncrValue;
        private String PropPubRateDecrType;
        private String PropPubRateDecrValue;
        private String PropPubRateMin;
        private String PropPubRateMax;
        private String PropPubDecRate;
        private String PropPubStrMenuHeadCode;
        private String PropPubStrMenuHeadDescription;
        private String ProPubStrCurrentIncomeHeadCode;
        private String PropPubCurrentPreviousPrice;
        private String PropPubStrModifierGroupCode;
        private boolean PropPubboolIsMixerAvailable;
        /**
         * SampleAdapter compares this with "C", ignoring case, to colour the price red, and uses
         * green for any other value. A null value stops the colouring step for that row after the
         * price text is set.
         */
        private String PropPubStrBubbleCrashFlag;
        private String PropPubBubbleQty;
        private String PropPubCrashQty;
        private String selectedModifiersIds;
        /**
         * Price minus rate as text, e.g. "10" from HeaderAdapter or "10.0" from SampleAdapter. A
         * "-" or a zero value is shown as a fall.
         */
        private String diff;
        private String quantityselected;
        private boolean isMixerItem;
        private int position;
        /**
         * Price text that SampleAdapter shows. It copies PropPubDecPrice into this field only on a
         * first-time refresh and shows the stored text on later refreshes.
         */
        private String changingPrice;
        /**
         * ARGB colour that SampleAdapter animates the price background toward. It defaults to 0
         * (fully transparent), and a first-time refresh stores red or green in it.
         */
        private int changingColor;


        public String getPropPubCurrentPreviousPrice() {
            return PropPubCurrentPreviousPrice;
        }

        public int getChangingColor() {
            return changingColor;
        }

        public void setChangingColor(int changingColor) {
            this.changingColor = changingColor;
        }

        /**
         * Returns "" instead of null, for example before any price has been stored, so callers
         * never get null.
         */
        public String getChangingPrice() {

            if (changingPrice==null) {
                return "";
            } else {
                return changingPrice;
            }


        }

        public void setChangingPrice(String changingPrice) {
            this.changingPrice = changingPrice;
        }

        public String getPropPubRateIncrType() {
            return PropPubRateIncrType;
        }

        public int getPropPubRateIncrValue() {
            return PropPubRateIncrValue;
        }

        public String getSelectedModifiersIds() {
            return selectedModifiersIds;
        }

        public void setSelectedModifiersIds(String selectedModifiersIds) {
            this.selectedModifiersIds = selectedModifiersIds;
        }

        public String getPropPubDecRate() {
            return PropPubDecRate;
        }

        public void setProPubStrCurrentIncomeHeadCode(String proPubStrCurrentIncomeHeadCode) {
            ProPubStrCurrentIncomeHeadCode = proPubStrCurrentIncomeHeadCode;
        }

        public String getPropPubStrMenuItemCode() {
            return PropPubStrMenuItemCode;
        }

        public String getPropPubStrMenuItemName() {
            return PropPubStrMenuItemName;
        }

        public String getPropPubDecPrice() {
            return PropPubDecPrice;
        }

        public String getPropPubDecTodaysLow() {
            return PropPubDecTodaysLow;
        }

        public String getPropPubDecTodaysHigh() {
            return PropPubDecTodaysHigh;
        }

        public boolean isPropPubboolIsMixerAvailable() {
            return PropPubboolIsMixerAvailable;
        }

        public String getPropPubStrBubbleCrashFlag() {
            return PropPubStrBubbleCrashFlag;
        }

        public ArrayList<Modifiers> getPropPubLstTickerMixerModifiers() {
            return PropPubLstTickerMixerModifiers;
        }

        ArrayList<Modifiers> PropPubLstTickerMixerModifiers;


        public String getQuantityselected() {
            return quantityselected;
        }

        public void setQuantityselected(String quantityselected) {
            this.quantityselected = quantityselected;
        }

        public boolean isMixerItem() {
            return isMixerItem;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }


        public String getDiff() {
            return diff;
        }

        public void setDiff(String diff) {
            this.diff = diff;
        }

        /**
         * Modifier attached to an item. It is inner to Items, so each one holds a reference to its
         * item, and isSelected is the only field with a setter.
         */
        public class Modifiers implements Serializable {
            private String PropIntModifierCode;
            private String PropPubStrModifierGroupCode;
            private String PropStrModifierName;
            private String PropStrTouchScreenDescription;
            private boolean PropBoolChargeable;
            private Double PropDecPrice;
            private String PropBoolAllowChange;
            private boolean isSelected;

            public String getPropIntModifierCode() {
                return PropIntModifierCode;
            }

            public String getPropStrModifierName() {
                return PropStrModifierName;
            }

            public boolean isPropBoolChargeable() {
                return PropBoolChargeable;
            }

            public Double getPropDecPrice() {
                return PropDecPrice;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

        }

        /**
         * Deep copy through Java serialization. It ignores this and copies whatever object is
         * passed, which must be Serializable along with everything it reaches, including the
         * enclosing objects of inner instances: copying an Items also writes its ClsDrinksItem and
         * every head and item in it. Any failure is printed and null is returned, so callers must
         * check for null.
         */
        public Object copy(Object orig) {
            Object obj = null;
            try {
                // Write the object out to a byte array
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bos);
                // Walks the whole reachable object graph; a NotSerializableException is an
                // IOException and lands in the first catch.
                out.writeObject(orig);
                out.flush();
                out.close();

                // Make an input stream from the byte array and read
                // a copy of the object back in.
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
                // A ClassNotFoundException here falls to the general catch and leaves obj null.
                obj = in.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return obj;
        }

    }

}

package com.sollatec.myposman.ticker.customer.Ticker.mixeradapter;

/**
 * Holder of the mixer model shown by ClsAddMixerAdapter. A mixer has a name, a price and the
 * quantity chosen, all as text; a quantity of "0" means none is chosen.
 */
public class ClsAddMixerItem {

    public static class MixerData {

        private String Name;
        private String Price;
        private String Quatity;

        public String getName() {
            return Name;
        }

        public String getPrice() {
            return Price;
        }

        public String getQuatity() {
            return Quatity;
        }
    }
}

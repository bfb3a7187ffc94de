package com.sollatec.myposman.customclasses;

/**
 * A coupon (promo) of a restaurant, as listed in the single-restaurant details. It carries the
 * same promo fields as ClsCustomerPromos.
 */
public class CustomersPromos extends ClsCustomerPromos {
}

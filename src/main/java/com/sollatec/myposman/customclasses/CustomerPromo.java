package com.sollatec.myposman.customclasses;

/**
 * A coupon (promo) of the restaurant the customer checked in at. It carries the same promo fields
 * as ClsCustomerPromos.
 */
public class CustomerPromo extends ClsCustomerPromos {
}

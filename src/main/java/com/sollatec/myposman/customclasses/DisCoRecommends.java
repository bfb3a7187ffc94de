package com.sollatec.myposman.customclasses;

/**
 * A dish the app recommends at the restaurant the customer checked in at. It has the fields of
 * ClsDishCoRecommandedDishItem (dish name and type, menu head, rate, and the customer's like).
 */
public class DisCoRecommends extends ClsDishCoRecommandedDishItem {
}

/*
 * Cart callbacks. Two report a cart grand total with a count, and three pass a menu item with a
 * count to show, add or remove.
 */
package com.sollatec.myposman.od.interfaces;

import com.sollatec.myposman.od.ClsOrderNowRestaurantMenuListItem;

public interface onMenuItemToCart {
    public void funPub_addCart(double cartgrandtotal, int count);

    public void funPub_removeCart(double cartgrandtotal,int count);

    public void funPub_showCartData(ClsOrderNowRestaurantMenuListItem objODMnuLstItem,int count);

    public void funPub_addCartData(ClsOrderNowRestaurantMenuListItem objODMnuLstItem,int count);

    public void funPub_removeCartData(ClsOrderNowRestaurantMenuListItem objODMnuLstItem,int count);

}

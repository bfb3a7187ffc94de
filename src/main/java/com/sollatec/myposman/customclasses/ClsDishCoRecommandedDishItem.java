/*
 * Holds one dish entry as Strings: a like flag, a type, a menu head description and code, a menu
 * item code, a name, a restaurant id, a rate and a message. Setters store values and getters
 * return them unchanged. toString joins all nine fields into one line.
 */
package com.sollatec.myposman.customclasses;

public class ClsDishCoRecommandedDishItem {

    /**
     * Every field is a String, including RestaurantId and Rate, so numeric use such as sorting by
     * rate needs parsing; as text, "9" sorts after "10".
     */
    private String IsDishLike,DishType,MenuHeadDescription,RestaurantDishName,RestaurantId,
    Message,MenuHeadCode,MenuItemCode,Rate;

    public String getIsDishLike() {
        return IsDishLike;
    }

    public void setIsDishLike(String isDishLike) {
        IsDishLike = isDishLike;
    }

    public String getDishType() {
        return DishType;
    }

    public void setDishType(String dishType) {
        DishType = dishType;
    }

    public String getMenuHeadDescription() {
        return MenuHeadDescription;
    }

    public void setMenuHeadDescription(String menuHeadDescription) {
        MenuHeadDescription = menuHeadDescription;
    }

    public String getRestaurantDishName() {
        return RestaurantDishName;
    }

    public void setRestaurantDishName(String restaurantDishName) {
        RestaurantDishName = restaurantDishName;
    }

    public String getRestaurantId() {
        return RestaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        RestaurantId = restaurantId;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getMenuHeadCode() {
        return MenuHeadCode;
    }

    public void setMenuHeadCode(String menuHeadCode) {
        MenuHeadCode = menuHeadCode;
    }

    public String getMenuItemCode() {
        return MenuItemCode;
    }

    public void setMenuItemCode(String menuItemCode) {
        MenuItemCode = menuItemCode;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    /**
     * String concatenation turns a null field into the text null. An object with only IsDishLike
     * set to "1" therefore yields "ClassPojo [IsDishLike = 1, DishType = null, ..." rather than
     * throwing.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [IsDishLike = "+IsDishLike+", DishType = "+DishType+", MenuHeadDescription = "+MenuHeadDescription+", RestaurantDishName = "+RestaurantDishName+", RestaurantId = "+RestaurantId+", Message = "+Message+", MenuHeadCode = "+MenuHeadCode+", MenuItemCode = "+MenuItemCode+", Rate = "+Rate+"]";
    }
}

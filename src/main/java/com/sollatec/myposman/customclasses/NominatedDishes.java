package com.sollatec.myposman.customclasses;

/**
 * A dish a food marshal nominated, with its restaurant.
 */
public class NominatedDishes {

    private String RestaurantDishName;
    private String DishType;
    private String Restaurantname;

    public String getRestaurantDishName() {
        return RestaurantDishName;
    }

    public String getDishType() {
        return DishType;
    }

    public String getRestaurantname() {
        return Restaurantname;
    }
}

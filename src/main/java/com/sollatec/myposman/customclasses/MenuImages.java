package com.sollatec.myposman.customclasses;

/**
 * One page of a restaurant's menu, as the name of its image in blob storage.
 */
public class MenuImages {

    private String MenuImageName;

    public String getMenuImageName() {
        return MenuImageName;
    }
}

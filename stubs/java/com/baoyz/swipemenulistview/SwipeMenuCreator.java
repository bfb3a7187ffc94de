/*
 * Stand-in for baoyz's SwipeMenuCreator (com.baoyz.swipemenulistview), a library no registry here
 * serves. Written from this project's implementations: fills the swipe menu of a list row.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}

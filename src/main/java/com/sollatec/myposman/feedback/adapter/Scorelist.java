/*
 * Wraps a list of Score objects. getScore returns the stored list object itself, and nothing in
 * the class assigns it.
 */
package com.sollatec.myposman.feedback.adapter;

import java.io.Serializable;
import java.util.ArrayList;

public class Scorelist implements Serializable {
    private ArrayList<Score> Score;

    public ArrayList<Score> getScore ()
    {
        return Score;
    }


    @Override
    public String toString()
    {
        return "ClassPojo [Score = "+Score+"]";
    }

}

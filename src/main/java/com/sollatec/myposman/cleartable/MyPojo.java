/*
 * Holds a response with a status message, a status code and a list of Reasons entries, each of
 * which pairs a code with a description.
 */
package com.sollatec.myposman.cleartable;

import java.util.ArrayList;

public class MyPojo {
    private String Status;

    private ArrayList<Reasons> Reasons;

    private String StatusCode;

    public String getStatus ()
    {
        return Status;
    }

    public void setStatus (String Status)
    {
        this.Status = Status;
    }

    public ArrayList<Reasons> getReasons ()
    {
        return Reasons;
    }

    public void setReasons (ArrayList<Reasons> Reasons)
    {
        this.Reasons = Reasons;
    }

    public String getStatusCode ()
    {
        return StatusCode;
    }

    public void setStatusCode (String StatusCode)
    {
        this.StatusCode = StatusCode;
    }

    /**
     * Reasons is printed through ArrayList's own toString, which calls each entry's toString; a
     * null list prints as null.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", Reasons = "+Reasons+", StatusCode = "+StatusCode+"]";
    }
}

/*
 * Wraps a single integer status flag in a Serializable object; the flag reads 0 until it is set.
 */
package com.sollatec.myposman.customclasses;

import java.io.Serializable;

/**
 * CheckInStatus object class
 */

public class CheckInStatus implements Serializable {
    int StatusFlag;

    public int getStatusFlag() {
        return StatusFlag;
    }

    public void setStatusFlag(int statusFlag) {
        this.StatusFlag = statusFlag;
    }
}

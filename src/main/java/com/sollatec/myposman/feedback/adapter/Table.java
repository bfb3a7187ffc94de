/*
 * Holds a table's number, id and floor id as strings with plain getters and setters. It does not
 * implement Serializable, so an instance cannot be passed where a Serializable is required, such
 * as a Bundle's putSerializable.
 */
package com.sollatec.myposman.feedback.adapter;

public class Table {
    private String TableNumber;

    private String TableId;

    private String FloorId;


    public String getTableNumber() {
        return TableNumber;
    }

    public void setTableNumber(String TableNumber) {
        this.TableNumber = TableNumber;
    }

    public String getTableId() {
        return TableId;
    }

    public void setTableId(String TableId) {
        this.TableId = TableId;
    }

    public String getFloorId() {
        return FloorId;
    }

    public void setFloorId(String FloorId) {
        this.FloorId = FloorId;
    }

}

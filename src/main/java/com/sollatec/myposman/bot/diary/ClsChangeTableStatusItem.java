/*
 * Holds one table row from the table status reply, which Gson fills by matching these field names
 * to the JSON keys. The adapter calls trim on FromTime and Status, so both must be non-null for a
 * row to bind.
 */
package com.sollatec.myposman.bot.diary;

public class ClsChangeTableStatusItem {
    private String TableNumber;
    private String Capacity;
    private String FromTime;
    private String Pax;
    private String Status;
    private String Name;


    /**
     * Keeps only six of its eleven arguments: capacity, table number, start time, pax, status and
     * name. The other five are dropped.
     */
    public ClsChangeTableStatusItem(String restaurantId, String tableId, String sessionId,
                                    String capacity, String tableNumber,
                                    String fromTime, String toTime, String pax,
                                    String customerId, String status, String item_name) {
        super();
        Capacity = capacity;
        TableNumber = tableNumber;
        FromTime = fromTime;
        Pax = pax;
        Status = status;
        Name = item_name;
    }

    public String getCapacity() {
        return Capacity;
    }

    public String getTableNumber() {
        return TableNumber;
    }

    public String getFromTime() {
        return FromTime;
    }

    public String getPax() {
        return Pax;
    }

    public void setPax(String pax) {
        Pax = pax;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

}

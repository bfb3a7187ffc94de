/*
 * Holds a web-service reply for linking tables and waiters. The outer object carries a status code
 * and status text. The nested Data object carries its own status and status code, a table list, a
 * waiter list and a POS code.
 */
package com.sollatec.myposman.ticker.owner;

import java.util.ArrayList;

public class ClsWaiterTableData {

    private String StatusCode;
    /**
     * The field and its type share the name Data. Java resolves each use by context, as a type in
     * declarations and as a field in expressions.
     */
    private Data Data;
    private String Status;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data Data) {
        this.Data = Data;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    /**
     * A non-static inner class, so every Data instance is bound to an outer ClsWaiterTableData.
     * TableList and WaiterList have getters but no setters, and POSCode has no accessor in this
     * class.
     */
    class Data {
        private String Status;

        private ArrayList<TableListDetails> TableList;

        private ArrayList<WaiterDetails> WaiterList;

        private String POSCode;

        private String Statuscode;

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public ArrayList<TableListDetails> getTableList() {
            return TableList;
        }

        public ArrayList<WaiterDetails> getWaiterList() {
            return WaiterList;
        }


        public String getStatuscode() {
            return Statuscode;
        }

        public void setStatuscode(String Statuscode) {
            this.Statuscode = Statuscode;
        }
    }


}

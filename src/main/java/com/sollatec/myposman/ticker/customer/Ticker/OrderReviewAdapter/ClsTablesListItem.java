/*
 * Holds a table list response as plain string-valued fields. At the top level it has a status
 * code, a status and Data, which carries its own status pair, a POS code and the list of tables.
 * TableListData and TableList are inner classes without static, so each instance must be created
 * through an enclosing instance, as in outer.new TableListData(). Every field has a getter and a
 * setter, and the nested fields are also public, so direct access and the accessors reach the same
 * value. ClsTablesListAdapter reads only each entry's table number.
 */
package com.sollatec.myposman.ticker.customer.Ticker.OrderReviewAdapter;

import java.util.ArrayList;

public class ClsTablesListItem {

    private String StatusCode;
    private String Status;
    /**
     * This field is public while StatusCode and Status are private. getData returns null until
     * setData or a direct assignment fills it.
     */
    public TableListData Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        this.StatusCode = statusCode;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public TableListData getData() {
        return Data;
    }

    public void setData(TableListData data) {
        Data = data;
    }

    /**
     * It carries its own Statuscode and Status, separate from the outer StatusCode and Status,
     * whose names differ only in case. Setting one pair leaves the other untouched.
     */
    public class TableListData{
       public String Statuscode;
       public String Status;
       public String POSCode;
       /**
        * This is null until set. A consumer handing it to ClsTablesListAdapter needs a non-null
        * list, because getItemCount calls size on it.
        */
       public ArrayList<TableList> TableList;

       public String getStatuscode() {
           return Statuscode;
       }

       public void setStatuscode(String statuscode) {
           Statuscode = statuscode;
       }

       public String getStatus() {
           return Status;
       }

       public void setStatus(String status) {
           Status = status;
       }

       public String getPOSCode() {
           return POSCode;
       }

       public void setPOSCode(String POSCode) {
           this.POSCode = POSCode;
       }

       public ArrayList<TableList> getTableList() {
            return TableList;
        }

        public void setTableList(ArrayList<TableList> tableList) {
            TableList = tableList;
        }

        /**
         * Describes one table. Every attribute is a String, including the counts, flags, colors
         * and sizes, so a consumer must parse it and handle null or badly formed text itself.
         */
        public class TableList{
            public String POSCode;
            public String TableCode;
            public String TableNo;
            public String TableDescription;
            public String Pax;
            public String KOTGenerated;
            public String IsLocked;
            public String ImagePath;
            public String BackColor;
            public String ForeColor;
            public String TextFontSize;
            public String ButtonSize;
            public String ShowImageOrText;

            public String getPOSCode() {
                return POSCode;
            }

            public void setPOSCode(String POSCode) {
                this.POSCode = POSCode;
            }

            public String getTableCode() {
                return TableCode;
            }

            public void setTableCode(String tableCode) {
                TableCode = tableCode;
            }

            /**
             * This is the only accessor the adapter uses. The adapter trims the result, so leading
             * or trailing spaces here do not show.
             */
            public String getTableNo() {
                return TableNo;
            }

            public void setTableNo(String tableNo) {
                TableNo = tableNo;
            }

            public String getTableDescription() {
                return TableDescription;
            }

            public void setTableDescription(String tableDescription) {
                TableDescription = tableDescription;
            }

            public String getPax() {
                return Pax;
            }

            public void setPax(String pax) {
                Pax = pax;
            }

            public String getKOTGenerated() {
                return KOTGenerated;
            }

            public void setKOTGenerated(String KOTGenerated) {
                this.KOTGenerated = KOTGenerated;
            }

            public String getIsLocked() {
                return IsLocked;
            }

            public void setIsLocked(String isLocked) {
                IsLocked = isLocked;
            }

            public String getImagePath() {
                return ImagePath;
            }

            public void setImagePath(String imagePath) {
                ImagePath = imagePath;
            }

            public String getBackColor() {
                return BackColor;
            }

            public void setBackColor(String backColor) {
                BackColor = backColor;
            }

            public String getForeColor() {
                return ForeColor;
            }

            public void setForeColor(String foreColor) {
                ForeColor = foreColor;
            }

            public String getTextFontSize() {
                return TextFontSize;
            }

            public void setTextFontSize(String textFontSize) {
                TextFontSize = textFontSize;
            }

            public String getButtonSize() {
                return ButtonSize;
            }

            public void setButtonSize(String buttonSize) {
                ButtonSize = buttonSize;
            }

            public String getShowImageOrText() {
                return ShowImageOrText;
            }

            public void setShowImageOrText(String showImageOrText) {
                ShowImageOrText = showImageOrText;
            }
        }
    }

}

/*
 * Holds a ticket's case number, subject and mail description as plain strings, stored as given and
 * replaceable through the setters with no checks or conversion.
 */
package com.sollatec.myposman.supportticket;

public class ClsViewTicketDetails {

    private String caseno;
    private String subj;
    private String mailDiscription;

    public ClsViewTicketDetails(String mCaseNo, String mSubj, String mDescription) {
        this.caseno = mCaseNo;
        this.subj = mSubj;
        this.mailDiscription = mDescription;
    }


    public String getCaseno() {
        return caseno;
    }


    public void setCaseno(String _caseno) {
        this.caseno = _caseno;
    }


    public String getSubj() {
        return subj;
    }


    public void setSubj(String _subj) {
        this.subj = _subj;
    }


    public String getMailDiscription() {
        return mailDiscription;
    }


    public void setMailDiscription(String _mailDiscription) {
        this.mailDiscription = _mailDiscription;
    }
}

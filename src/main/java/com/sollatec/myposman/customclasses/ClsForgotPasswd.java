/*
 * Bundles three lists and a message. CustomerDetails holds id, name, mobile, password and email;
 * Table1 holds mail server and SMS settings; Table2 holds a message subject and text. The three
 * nested types are inner, non-static classes, so each instance needs an enclosing ClsForgotPasswd
 * instance. Every field is public and also has a getter and setter pair, so direct writes and
 * setter calls reach the same storage.
 */
package com.sollatec.myposman.customclasses;

import java.util.List;

public class ClsForgotPasswd {

    /**
     * Each list is null until assigned, which differs from an empty list, so callers that iterate
     * need a null check.
     */
    public List<Table2> Table2;

    public List<CustomerDetail> CustomerDetails;

    public List<Table1> Table1;

    public String Message;

    public List<CustomerDetail> getCustomerDetails() {
        return CustomerDetails;
    }

    public void setCustomerDetails(List<CustomerDetail> customerDetails) {
        CustomerDetails = customerDetails;
    }

    public List<Table1> getTable1() {
        return Table1;
    }

    public void setTable1(List<Table1> table1) {
        Table1 = table1;
    }

    public List<Table2> getTable2() {
        return Table2;
    }

    public void setTable2(List<Table2> table2) {
        Table2 = table2;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * As an inner class, Table1 is created outside ClsForgotPasswd with the form outer.new
     * Table1(), and each instance keeps a reference to its outer object.
     */
    public class Table1{

        /**
         * All settings are Strings, EmailPort included, so a port such as "587" must be parsed
         * before it can be used as an int.
         */
        public String EmailFrom,EmailPort,SMTPUsername,SMTPPassword,SMTPHost,EmailBCC,SMSMNumberText
                ,SMSMessageText,SMSUserName,SMSPassword,SMSSource;

        public String getSMSUserName() {
            return SMSUserName;
        }

        public void setSMSUserName(String SMSUserName) {
            this.SMSUserName = SMSUserName;
        }

        public String getSMSPassword() {
            return SMSPassword;
        }

        public void setSMSPassword(String SMSPassword) {
            this.SMSPassword = SMSPassword;
        }

        public String getSMSSource() {
            return SMSSource;
        }

        public void setSMSSource(String SMSSource) {
            this.SMSSource = SMSSource;
        }

        public String getEmailFrom() {
            return EmailFrom;
        }

        public void setEmailFrom(String EmailFrom) {
            this.EmailFrom = EmailFrom;
        }

        public String getEmailPort() {
            return EmailPort;
        }

        public void setEmailPort(String EmailPort) {
            this.EmailPort = EmailPort;
        }

        public String getSMTPUsername() {
            return SMTPUsername;
        }

        public void setSMTPUsername(String SMTPUsername) {
            this.SMTPUsername = SMTPUsername;
        }

        public String getSMTPPassword() {
            return SMTPPassword;
        }

        public void setSMTPPassword(String SMTPPassword) {
            this.SMTPPassword = SMTPPassword;
        }

        public String getSMTPHost() {
            return SMTPHost;
        }

        public void setSMTPHost(String SMTPHost) {
            this.SMTPHost = SMTPHost;
        }

        public String getEmailBCC() {
            return EmailBCC;
        }

        public void setEmailBCC(String EmailBCC) {
            this.EmailBCC = EmailBCC;
        }

        public String getSMSMNumberText() {
            return SMSMNumberText;
        }

        public void setSMSMNumberText(String SMSMNumberText) {
            this.SMSMNumberText = SMSMNumberText;
        }

        public String getSMSMessageText() {
            return SMSMessageText;
        }

        public void setSMSMessageText(String SMSMessageText) {
            this.SMSMessageText = SMSMessageText;
        }
    }

    /**
     * Table2 carries only a subject and text pair; as an inner class it also needs an enclosing
     * instance.
     */
    public class Table2{

        public String MessageSubject,MessageText;

        public String getMessageSubject() {
            return MessageSubject;
        }

        public void setMessageSubject(String MessageSubject) {
            this.MessageSubject = MessageSubject;
        }

        public String getMessageText() {
            return MessageText;
        }

        public void setMessageText(String MessageText) {
            this.MessageText = MessageText;
        }
    }

    /**
     * CustomerId is an int, 0 until set, while the other four fields are Strings that stay null
     * until set.
     */
    public class CustomerDetail{

        public int CustomerId;

        public String Name,Mobile,CustomerPassword,EmailId;

        public int getCustomerId() {
            return CustomerId;
        }

        public void setCustomerId(int customerId) {
            CustomerId = customerId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getCustomerPassword() {
            return CustomerPassword;
        }

        /**
         * The password string is stored as passed, without any change.
         */
        public void setCustomerPassword(String CustomerPassword) {
            this.CustomerPassword = CustomerPassword;
        }

        public String getEmailId() {
            return EmailId;
        }

        public void setEmailId(String EmailId) {
            this.EmailId = EmailId;
        }
    }


}

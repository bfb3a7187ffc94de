/*
 * Holds a status, a status code and a list of customer records, each with an email, customer id,
 * mobile number and name, all stored as strings and read and written through plain getters and
 * setters.
 */
package com.sollatec.myposman.owners.online.ordering;

import java.util.ArrayList;

public class MyPojo {

    private String Status;

    private String StatusCode;

    /**
     * Null until setCustomerDtl is called; the getter returns this same list, so changes made by a
     * caller show up here.
     */
    private ArrayList<CustomerDtl> CustomerDtl;

    public String getStatus ()
    {
        return Status;
    }

    public void setStatus (String Status)
    {
        this.Status = Status;
    }

    public String getStatusCode ()
    {
        return StatusCode;
    }

    public void setStatusCode (String StatusCode)
    {
        this.StatusCode = StatusCode;
    }

    public ArrayList<CustomerDtl> getCustomerDtl ()
    {
        return CustomerDtl;
    }

    public void setCustomerDtl (ArrayList<CustomerDtl> CustomerDtl)
    {
        this.CustomerDtl = CustomerDtl;
    }

    /**
     * As a non-static inner class, each CustomerDtl needs an enclosing MyPojo instance to be
     * created, as in pojo.new CustomerDtl().
     */
    public class CustomerDtl {
        private String EmailId;

        private String CustomerId;

        private String Mobile;

        private String Name;

        public String getEmailId ()
        {
            return EmailId;
        }

        public void setEmailId (String EmailId)
        {
            this.EmailId = EmailId;
        }

        public String getCustomerId ()
        {
            return CustomerId;
        }

        public void setCustomerId (String CustomerId)
        {
            this.CustomerId = CustomerId;
        }

        public String getMobile ()
        {
            return Mobile;
        }

        public void setMobile (String Mobile)
        {
            this.Mobile = Mobile;
        }

        public String getName ()
        {
            return Name;
        }

        public void setName (String Name)
        {
            this.Name = Name;
        }
    }
}

/*
 * Plain holder for the form data. EnquiryActivity fills its public fields directly before sending,
 * and it is Serializable.
 */
package com.renvidor.aps.Model;

import java.io.Serializable;

public class Enquiry implements Serializable
{
    public String name;
    public String mobileNo;
    public String email;
    public String address;
    public String detail;
    public String phone;

}

/*
 * Address list entry; isdefault and status are kept as raw strings rather than booleans.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class AddressInfo implements Serializable {
    public String address_id;
    public String username;
    public String mobile;
    public String isdefault;
    public String province;
    public String address;
    public String status;
}

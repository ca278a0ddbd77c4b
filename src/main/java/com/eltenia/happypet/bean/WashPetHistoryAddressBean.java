/*
 * Holds a status, a message and a data block with an address, coordinates, contact details and a
 * nested list of BMemberInfo.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WashPetHistoryAddressBean {
   public String status;

    public Data data;

    public String msg;


    public class Data implements Serializable{
        public String street_addr;
        public String address;
        public String lat;
        public String lng;
        public String mobile;
        public String pet_type;
        public String order_id;
        public String addrid;
        public String province;
        public String city;
        public String area;
        public BeautList beautlist;
       /**
        * BeautList's count is an int that reads 0 when unset and is not tied to the size of the
        * list.
        */
       public class BeautList{
           public int count;
           public ArrayList<BMemberInfo> list;
          }
    }
}

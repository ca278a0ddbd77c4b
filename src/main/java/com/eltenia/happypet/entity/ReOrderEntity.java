/*
 * Models the re-booking answer as data holding the beautician, contact, address and bonusNumber,
 * plus product as a list of lists in which each inner list gathers one pet's products. Reaching
 * one product takes getData().getProduct().get(i).get(j), and any level may be null when it was
 * not set. Every value except bonusNumber is a string, prices and coordinates included.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 重新预约 (getReAdd): the earlier order's beautician, contact, address and products grouped by pet
 * (one inner list per pet), and the number of red packets the user can use.
 */
public class ReOrderEntity extends BaseEntity {
    /**
     * DataEntity and ProductEntity implement Serializable so the earlier order can be handed on as
     * one object; the nested lists serialize only if their list implementations do.
     */
    public static class DataEntity implements Serializable {
        /**
         * One product line of one pet. Each line carries its pet's pet_id and pet_nickname, so the
         * pet of an inner list can be read from any of its entries.
         */
        public static class ProductEntity implements Serializable {
            private String pet_id;
            private String pet_nickname;
            private String service_product_id;
            private String product_name;
            private String product_type;
            private String product_thumb;
            /**
             * product_price and price are two separate text prices; the bean does not relate them,
             * and either needs parsing before it can be summed.
             */
            private String product_price;
            private String price;

            public String getPet_id() {
                return pet_id;
            }

            public void setPet_id(String pet_id) {
                this.pet_id = pet_id;
            }

            public String getPet_nickname() {
                return pet_nickname;
            }

            public void setPet_nickname(String pet_nickname) {
                this.pet_nickname = pet_nickname;
            }

            public String getService_product_id() {
                return service_product_id;
            }

            public void setService_product_id(String service_product_id) {
                this.service_product_id = service_product_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getProduct_type() {
                return product_type;
            }

            public void setProduct_type(String product_type) {
                this.product_type = product_type;
            }

            public String getProduct_thumb() {
                return product_thumb;
            }

            public void setProduct_thumb(String product_thumb) {
                this.product_thumb = product_thumb;
            }

            public String getProduct_price() {
                return product_price;
            }

            public void setProduct_price(String product_price) {
                this.product_price = product_price;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        private String bid;
        private String username;
        private String mobile;
        /**
         * The address fields from addrid to lng match AddDataEntity's fields by name and type, so
         * a saved address can be copied across field by field.
         */
        private String addrid;
        private String province;
        private String city;
        private String area;
        private String street_addr;
        private String address;
        private String lat;
        private String lng;
        /**
         * bonusNumber is the only int here; if nothing sets it, it stays 0, so zero can mean
         * either that no red packet is usable or that no count was given.
         */
        private int bonusNumber;
        /**
         * Example: two pets, one booked for a wash and a trim and one for a bath, give [[wash,
         * trim], [bath]]. product.size() is 2, the pet count, and each inner size is that pet's
         * item count.
         */
        private List<List<ProductEntity>> product;

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddrid() {
            return addrid;
        }

        public void setAddrid(String addrid) {
            this.addrid = addrid;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getStreet_addr() {
            return street_addr;
        }

        public void setStreet_addr(String street_addr) {
            this.street_addr = street_addr;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public int getBonusNumber() {
            return bonusNumber;
        }

        public void setBonusNumber(int bonusNumber) {
            this.bonusNumber = bonusNumber;
        }

        public List<List<ProductEntity>> getProduct() {
            return product;
        }

        public void setProduct(List<List<ProductEntity>> product) {
            this.product = product;
        }
    }

    /**
     * data stays null until the answer is parsed into it, and every value above is reached through
     * it.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }
}

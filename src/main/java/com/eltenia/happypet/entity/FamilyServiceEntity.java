package com.eltenia.happypet.entity;

/**
 * One service a foster home offers (server / other_server of the home's detail): name and price.
 */
public class FamilyServiceEntity {
    private String name;
    /**
     * price is kept as the server's text. Parse it before any sums.
     */
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}

package com.calrivik.dao;

public class PayData {
    public String itemID;
    public String itemName;
    public String itemDescription;
    /** Price in dollars, as a decimal string such as "4.99". */
    public String itemPrice;
    public String extraParamet;
}

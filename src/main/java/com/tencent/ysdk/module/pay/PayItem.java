package com.tencent.ysdk.module.pay;

/** A good to buy: its id, name, description, unit price and count. */
public class PayItem {
    public String id = "";
    public String name = "";
    public String desc = "";
    /**
     * buyGoods rejects a price or num of zero or below.
     */
    public int price;
    public int num;
}

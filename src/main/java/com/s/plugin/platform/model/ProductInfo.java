/*
 * Holds a purchase request built from a string map. RoleInfo reads the role fields and this class
 * reads the product fields. toMap writes everything back as strings under the same keys.
 */
package com.s.plugin.platform.model;

import java.util.Map;

public final class ProductInfo extends RoleInfo {
    public String productId;
    public String productName;
    public String productDesc;
    public float productPrice;
    public int productCount;
    public int productType;
    public int coinRate;
    public String coinName;
    public String extendInfo;

    public ProductInfo(Map<String, String> params) {
        super(params);

        productId = params.get("productId");
        productName = params.get("productName");
        productDesc = params.get("productDesc");
        // productPrice, productCount, productType and coinRate must be present and numeric. A
        // missing or malformed value makes parseFloat or parseInt throw, so the object is not
        // built.
        productPrice = Float.parseFloat(params.get("productPrice"));
        productCount = Integer.parseInt(params.get("productCount"));
        productType = Integer.parseInt(params.get("productType"));
        coinRate = Integer.parseInt(params.get("coinRate"));
        coinName = params.get("coinName");
        extendInfo = params.get("extendInfo");
    }

    @Override
    public String toString() {
        return toMap().toString();
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = super.toMap();

        map.put("productId", productId);
        map.put("productName", productName);
        map.put("productDesc", productDesc);
        // Numbers are written in Java's default text form, so a price given as "6" comes back as
        // "6.0".
        map.put("productPrice", String.valueOf(productPrice));
        map.put("productCount", String.valueOf(productCount));
        map.put("productType", String.valueOf(productType));
        map.put("coinRate", String.valueOf(coinRate));
        map.put("coinName", coinName);
        map.put("extendInfo", extendInfo);

        return map;
    }

}

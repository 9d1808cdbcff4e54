/*
 * Serializable wrapper around a list of VipProductItem entries; the list stays null until
 * setProductList is called.
 */
package com.calmetia.wordstudy.vip;

import java.io.Serializable;
import java.util.List;

public class VipProductBean implements Serializable{
    private List<VipProductItem> productList;

    public List<VipProductItem> getProductList() {
        return productList;
    }

    public void setProductList(List<VipProductItem> productList) {
        this.productList = productList;
    }
}

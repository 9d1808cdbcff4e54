/*
 * Base for the record beans: each one rebuilds its protected map from its fields in getMap and
 * writes entries through put.
 */
package com.calmetia.statistics.bean;

import java.io.Serializable;
import java.util.HashMap;

public abstract class CountBaseBean implements Serializable {
    protected HashMap<String, String> map;

    public abstract HashMap<String, String> getMap();
    public abstract void put(String key, String val);
}

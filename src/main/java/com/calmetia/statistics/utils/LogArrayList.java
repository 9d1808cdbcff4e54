/*
 * Collects batches of CountBean and keeps a running total of entries across all batches; empty or
 * null batches are refused.
 */
package com.calmetia.statistics.utils;

import com.calmetia.statistics.bean.CountBean;

import java.util.ArrayList;

public class LogArrayList<E> extends ArrayList<ArrayList<CountBean>> {

    /**
     * Changed only by add(ArrayList) and by setAllSize; batches of 3 and 2 give allSize 5 and
     * size() 2.
     */
    private int allSize = 0;

    @Override
    public boolean add(ArrayList<CountBean> object) {
        if (object == null || object.isEmpty()) {
            return false;
        }
        allSize += object.size();
        return super.add(object);
    }

    public int getAllSize() {
        return allSize;
    }

    public void setAllSize(int allSize) {
        this.allSize = allSize;
    }

}

/*
 * Generic holder that takes a value of type T at construction and only exposes it for reading.
 */
package com.quatevex.permisson.impl;

public class ValueHolder<T> {
    private T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}

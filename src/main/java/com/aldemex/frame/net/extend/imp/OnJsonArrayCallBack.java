package com.aldemex.frame.net.extend.imp;

/**
 * Turns one element of a JSON array into an item.
 */
public interface OnJsonArrayCallBack<T> {

    T getItem(int position, Object object);
}

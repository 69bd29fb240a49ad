package com.didi.live.entity;

/**
 * An emoji of the expression panel: the text inserted into the input box and its picture.
 */
public class ExpressionEntity {
    /**
     * Public fields and no constructor; both stay null until set.
     */
    public String name;
    public String path;
}

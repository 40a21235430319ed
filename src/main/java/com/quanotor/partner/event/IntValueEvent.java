/*
 * Holds one int supplied at construction; setValue overwrites it for every holder of the same
 * instance.
 */
package com.quanotor.partner.event;

/**
 * <p><b>描述</b>： 仅用于事件传递只包含整形变量数据
 */


public class IntValueEvent {
    private int value;
    public IntValueEvent(int value){
        this.value=value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

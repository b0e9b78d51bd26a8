/*
 * A Setting pairing a label with an int value; the constructor takes the label first, then the
 * value.
 */
package com.solrerio;

public class IntStringPair extends Setting {
    public int value;
    public String label;

    public IntStringPair(String str, int i) {
        this.value = i;
        this.label = str;
    }

    public int getValue() {
        return this.value;
    }

    public String getLabel() {
        return this.label;
    }
}

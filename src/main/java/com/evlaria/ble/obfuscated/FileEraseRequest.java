package com.evlaria.ble.obfuscated;

/**
 * Erases one file of a type; the device answers result 1 once none is left.
 */
public abstract class FileEraseRequest extends FileRequest {
    public void setEraseType(short type) {
        setFrame(ERASE, type);
    }
}

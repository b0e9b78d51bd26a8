/*
 * AppException subtype built from a message string alone.
 */
package com.solrerio;

public class ProcessingException extends AppException {
    public ProcessingException(String str) {
        super(str);
    }
}

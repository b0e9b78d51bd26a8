/*
 * Abstract MimeContent that keeps the MIME type string given at construction and returns it from
 * getMimeType.
 */
package com.solrerio;

public abstract class MimeType implements MimeContent {
    public final String mimeType;

    public MimeType(String str) {

        // A null type throws IllegalArgumentException; any other string is kept as given, with or
        // without a slash, so "text" is accepted too.
        if (str != null) {
            this.mimeType = str;
            int indexOf = str.indexOf('/');
            if (indexOf != -1) {
                // Media type and subtype are split but not kept.
                str.substring(0, indexOf);
                str.substring(indexOf + 1);
                return;
            }
            return;
        }
        throw new IllegalArgumentException("MIME type may not be null");
    }

    @Override // com.solrerio.MimeContent
    public String getMimeType() {
        return this.mimeType;
    }
}

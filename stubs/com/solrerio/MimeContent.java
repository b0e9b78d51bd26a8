package com.solrerio;

/**
 * Stand-in for the HTTP library's content with a MIME type.
 */
public interface MimeContent {
    String getMimeType();
}

/*
 * Request type that also exposes a name.
 */
package com.solrerio;

public interface NamedItem extends Request {
    String getName();
}

/*
 * Marker interface that adds nothing to Request and only tags a request type.
 */
package com.solrerio;

public interface DataRequest extends Request {

}

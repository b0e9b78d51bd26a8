/*
 * Request whose result is a Result typed by this same interface; it declares no members of its
 * own.
 */
package com.solrerio;

public interface ProfileRequest extends Request<Result<ProfileRequest>> {

}

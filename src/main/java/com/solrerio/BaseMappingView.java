/*
 * Marks a Request whose result is a Result of this same view type.
 */
package com.solrerio;

public interface BaseMappingView extends Request<Result<BaseMappingView>> {

}

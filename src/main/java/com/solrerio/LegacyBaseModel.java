package com.solrerio;

/**
 * It adds nothing to BaseModel and exists only as a separate type.
 */
public class LegacyBaseModel extends BaseModel {
}

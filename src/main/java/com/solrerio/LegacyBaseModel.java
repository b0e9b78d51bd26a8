/*
 * Subclass of BaseModel that adds no members of its own.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.shared.BaseModel;

public class LegacyBaseModel extends BaseModel {
}

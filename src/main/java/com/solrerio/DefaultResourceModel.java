package com.solrerio;

/**
 * Adds no members to BaseResourceModel and exposes it as a ResourceModel.
 */
public class DefaultResourceModel extends BaseResourceModel implements ResourceModel {
}

package com.solrerio;

/**
 * The object that AppModule provides.
 */
public class ModuleEntity {
}

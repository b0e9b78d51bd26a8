/*
 * Empty final class that declares no members and no behaviour.
 */
package com.solrerio;

public final class Placeholder {
}

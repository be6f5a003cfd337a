/*
 * Declares an empty final class that has no fields or methods.
 */
package com.elrelin.edgelightingalert.lighting.windowmanager;

public final class LightingHelper {
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.elrelin.edgelightingalert.lighting.activities;

public final class LightingActivityUtils {
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.elrelin.edgelightingalert.notificationalert.activities;

public final class EmptyHolderQ0 {
}

/*
 * Declares a final class that has no fields or methods.
 */
package com.elrelin.edgelightingalert.notificationalert.listener;

public final class CallUtils {
}

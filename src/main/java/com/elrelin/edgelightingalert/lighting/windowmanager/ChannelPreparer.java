/*
 * Provides a prepare method with an empty body that does nothing when called.
 */
package com.elrelin.edgelightingalert.lighting.windowmanager;

public final class ChannelPreparer {

    public static void prepare() {
    }
}

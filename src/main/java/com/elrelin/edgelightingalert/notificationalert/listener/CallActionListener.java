/*
 * Callback interface with one no-argument method run when a call action occurs.
 */
package com.elrelin.edgelightingalert.notificationalert.listener;

public interface CallActionListener {

    void onCallAction();
}

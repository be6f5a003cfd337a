/*
 * Quick settings tile that mirrors AlwaysOnHelper's enabled flag. refresh runs when the tile
 * starts listening and after each click, which first flips the stored flag, so the tile's state
 * follows the stored value.
 */
package com.elrelin.edgelightingalert.notificationalert.alwayson.services

import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import alwayson.AlwaysOnHelper

/** The quick settings tile: shows and switches the always-on display. */
class AlwaysOnTileService : TileService() {
    override fun onStartListening() {
        super.onStartListening()
        refresh()
    }

    override fun onClick() {
        super.onClick()
        val enabled = !AlwaysOnHelper.isEnabled(this)
        AlwaysOnHelper.setEnabled(this, enabled)
        refresh()
    }

    private fun refresh() {
        val tile = qsTile ?: return
        tile.state = if (AlwaysOnHelper.isEnabled(this)) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
        tile.updateTile()
    }
}

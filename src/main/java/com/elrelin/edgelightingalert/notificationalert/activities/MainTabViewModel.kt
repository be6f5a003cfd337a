/*
 * Holds which main tab is currently chosen; it starts on the edge lighting tab.
 */
package com.elrelin.edgelightingalert.notificationalert.activities

import androidx.lifecycle.ViewModel
import com.elrelin.edgelightingalert.notificationalert.datamodel.MainTab

class MainTabViewModel : ViewModel() {
    var mainTab: MainTab = MainTab.EDGE_LIGHTING
}

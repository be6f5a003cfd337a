package promo

import android.content.Context
import com.elrelin.edgelightingalert.notificationalert.utils.RemoteConfigUtil

/** Whether the yearly discount promotion runs; remote config switches it. */
object PromoConfig {
    fun isPromoActive(context: Context): Boolean = RemoteConfigUtil.getInstance().showDiscount
}

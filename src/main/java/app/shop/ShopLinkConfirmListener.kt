/*
 * Handles the confirming button of the shop-link dialog. It records in preferences that the user
 * confirmed, opens the link in a browser, and then logs an open_external_url event with method
 * "shop".
 */
package app.shop

import android.content.DialogInterface
import android.net.Uri
import jp.jallanor.features.shop.ShopFragment
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.SharedPreferences
import jp.jallanor.utils.Utils

class ShopLinkConfirmListener(
    private val sharedPreferences: SharedPreferences,
    private val fragment: ShopFragment,
    private val uri: Uri
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        sharedPreferences.shopConfirmFlag = true
        // requireContext throws if the fragment is not attached at the time of the click.
        Utils.startBrowser(fragment.requireContext(), uri.toString())

        // The logged URL is cut to 100 characters, so a 130-character link keeps only characters 0
        // to 99.
        val url = if (uri.toString().length > 100) {
            uri.toString().substring(0, 100)
        } else {
            uri.toString()
        }
        AdjustConstants.addAdjustEvent(
            fragment.requireContext(),
            "open_external_url",
            arrayOf(
                Pair("method", "shop"),
                Pair("url", url)
            )
        )
    }
}

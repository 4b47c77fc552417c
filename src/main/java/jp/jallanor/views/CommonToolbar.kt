/*
 * A Toolbar that inflates one fixed layout (left icon, notification icon, share icon, right_1
 * icon, text filter button and title) and switches it between screen presets. Callers register
 * click actions through the setters or the public notification property. The listeners attached at
 * construction read those fields on every click, so an action can be replaced at any time. Each
 * on…Mode method sets the visibility of all six views and a white background. setFavoriteStatus,
 * setFilterEnable and setButtonClicked then adjust single controls, and disableAllActions swaps
 * every action for a no-op.
 */
package jp.jallanor.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.utils.Utils

/**
 * Each of the three constructors repeats the same inflate-and-wire sequence, and only the super
 * call differs. A change to the setup has to be made in all three, or views built by different
 * constructors will behave differently.
 */
class CommonToolbar : Toolbar {
    /**
     * Click actions start as empty lambdas, so a click that arrives before any setter has run does
     * nothing instead of failing.
     */
    private var buttonLeftOnClick: () -> Unit = {}
    /**
     * Unlike the other actions, this one is a public var with no setter method, so callers assign
     * it directly.
     */
    var buttonNotificationOnClick: () -> Unit = {}
    private var buttonShareOnClick: () -> Unit = {}
    private var buttonRight1Click: () -> Unit = {}
    private var buttonFilterOnClick: () -> Unit = {}

    /**
     * The setters only replace the stored lambda. The listeners installed in the constructor read
     * the field when clicked, so the newest action runs on the next click.
     */
    fun setButtonLeftOnClick(action: () -> Unit) { buttonLeftOnClick = action }
    fun setButtonShareOnClick(action: () -> Unit) { buttonShareOnClick = action }
    fun setButtonRight1Click(action: () -> Unit) { buttonRight1Click = action }
    fun setButtonFilterOnClick(action: () -> Unit) { buttonFilterOnClick = action }

    constructor(context: Context) : super(context) {
        // attachToRoot true adds the layout's views as children of this toolbar, which is what
        // lets every later findViewById on this view find them. It must run before any listener is
        // wired.
        LayoutInflater.from(context).inflate(R.layout.common_toolbar, this, true)
        // The listener calls the field, not a copy captured now, so later calls to
        // setButtonLeftOnClick or disableAllActions take effect without rewiring.
        findViewById<ImageView>(R.id.button_left).setOnClickListener {
            buttonLeftOnClick.invoke()
        }
        findViewById<ImageView>(R.id.button_notification).setOnClickListener {
            buttonNotificationOnClick.invoke()
        }
        // Share and right_1 are wired through Utils.fastClickChecked, while left, notification and
        // filter use plain setOnClickListener.
        Utils.fastClickChecked(findViewById<ImageView>(R.id.button_share)) {
            buttonShareOnClick.invoke()
        }
        Utils.fastClickChecked(findViewById<ImageView>(R.id.button_right_1)) {
            buttonRight1Click.invoke()
        }
        findViewById<TextView>(R.id.button_filter).setOnClickListener {
            buttonFilterOnClick.invoke()
        }
        // Clears Toolbar's default start and end content insets, so the inflated layout is not
        // pushed in from the edges.
        setContentInsetsRelative(0, 0)
    }

    /**
     * Same setup as the one-argument constructor. This is the form a LayoutInflater uses when the
     * toolbar is declared in XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_toolbar, this, true)
        findViewById<ImageView>(R.id.button_left).setOnClickListener {
            buttonLeftOnClick.invoke()
        }
        findViewById<ImageView>(R.id.button_notification).setOnClickListener {
            buttonNotificationOnClick.invoke()
        }
        Utils.fastClickChecked(findViewById<ImageView>(R.id.button_share)) {
            buttonShareOnClick.invoke()
        }
        Utils.fastClickChecked(findViewById<ImageView>(R.id.button_right_1)) {
            buttonRight1Click.invoke()
        }
        findViewById<TextView>(R.id.button_filter).setOnClickListener {
            buttonFilterOnClick.invoke()
        }
        setContentInsetsRelative(0, 0)
    }

    /**
     * Same setup again, with a default style attribute passed through to Toolbar.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.common_toolbar, this, true)
        findViewById<ImageView>(R.id.button_left).setOnClickListener {
            buttonLeftOnClick.invoke()
        }
        findViewById<ImageView>(R.id.button_notification).setOnClickListener {
            buttonNotificationOnClick.invoke()
        }
        Utils.fastClickChecked(findViewById<ImageView>(R.id.button_share)) {
            buttonShareOnClick.invoke()
        }
        Utils.fastClickChecked(findViewById<ImageView>(R.id.button_right_1)) {
            buttonRight1Click.invoke()
        }
        findViewById<TextView>(R.id.button_filter).setOnClickListener {
            buttonFilterOnClick.invoke()
        }
        setContentInsetsRelative(0, 0)
    }

    /**
     * isHome picks the left icon: true gives the back arrow, and false (the default) gives the
     * account icon. right_1 gets the search image but stays hidden, so only the left icon and the
     * title end up visible.
     */
    fun onTitleMode(title: String, isHome: Boolean = false) {
        findViewById<ImageView>(R.id.button_left)
            .setImageResource(if (isHome) R.drawable.ic_baseline_arrow_back_24 else R.drawable.ic_account)
        findViewById<ImageView>(R.id.button_left).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.button_right_1).setImageResource(R.drawable.ic_baseline_search_24)
        findViewById<ImageView>(R.id.button_right_1).visibility = View.GONE
        findViewById<ImageView>(R.id.button_notification).visibility = View.GONE
        findViewById<ImageView>(R.id.button_share).visibility = View.GONE
        findViewById<TextView>(R.id.button_filter).visibility = View.GONE

        findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_title).text = title

        // Loading a color resource through getDrawable yields a ColorDrawable. Every mode method
        // ends with this same white background.
        background = ContextCompat.getDrawable(context, R.color.white)
    }

    /**
     * Shows a close icon and the title. The filter button is hidden here, yet it is still enabled
     * and relabelled with common_button_finish, so only its visibility would need to change to
     * show it.
     */
    fun onCloseMode(title: String) {
        findViewById<ImageView>(R.id.button_left).setImageResource(R.drawable.ic_close)
        findViewById<ImageView>(R.id.button_left).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.button_right_1).setImageResource(R.drawable.ic_baseline_search_24)
        findViewById<ImageView>(R.id.button_right_1).visibility = View.GONE
        findViewById<ImageView>(R.id.button_notification).visibility = View.GONE
        findViewById<ImageView>(R.id.button_share).visibility = View.GONE
        findViewById<TextView>(R.id.button_filter).visibility = View.GONE

        setFilterEnable(true)
        findViewById<TextView>(R.id.button_filter).text =
            context.getString(R.string.common_button_finish)
        findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_title).text = title

        background = ContextCompat.getDrawable(context, R.color.white)
    }

    /**
     * Here isHome does not affect the left icon, which is always the back arrow. It only decides
     * the filter button: true hides it, and false shows it enabled in gold. The filter's text is
     * not set, so it keeps whatever an earlier call wrote.
     */
    fun onFilterMode(title: String, isHome: Boolean = false) {
        findViewById<ImageView>(R.id.button_left)
            .setImageResource(R.drawable.ic_baseline_arrow_back_24)
        findViewById<ImageView>(R.id.button_left).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.button_right_1)
            .setImageResource(R.drawable.ic_baseline_search_24)
        findViewById<ImageView>(R.id.button_right_1).visibility = View.GONE
        findViewById<ImageView>(R.id.button_notification).visibility = View.GONE
        findViewById<ImageView>(R.id.button_share).visibility = View.GONE

        findViewById<TextView>(R.id.button_filter).visibility = if (isHome) View.GONE else View.VISIBLE
        setFilterEnable(true)
        findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_title).text = title

        background = ContextCompat.getDrawable(context, R.color.white)
    }

    /**
     * Sets the same views as onCloseMode, but with a back arrow instead of the close icon. The
     * filter is again hidden, enabled and labelled with common_button_finish.
     */
    fun onFinishMode(title: String) {
        findViewById<ImageView>(R.id.button_left)
            .setImageResource(R.drawable.ic_baseline_arrow_back_24)
        findViewById<ImageView>(R.id.button_left).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.button_right_1)
            .setImageResource(R.drawable.ic_baseline_search_24)
        findViewById<ImageView>(R.id.button_right_1).visibility = View.GONE
        findViewById<ImageView>(R.id.button_notification).visibility = View.GONE
        findViewById<ImageView>(R.id.button_share).visibility = View.GONE
        findViewById<TextView>(R.id.button_filter).visibility = View.GONE
        setFilterEnable(true)
        findViewById<TextView>(R.id.button_filter).text =
            context.getString(R.string.common_button_finish)
        findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_title).text = title
        background = ContextCompat.getDrawable(context, R.color.white)
    }

    /**
     * Only the back arrow stays visible. The title is hidden, and its text, like right_1's image,
     * is left as the previous mode set it.
     */
    fun onNotificationSetting() {
        findViewById<ImageView>(R.id.button_left)
            .setImageResource(R.drawable.ic_baseline_arrow_back_24)
        findViewById<ImageView>(R.id.button_left).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.button_right_1).visibility = View.GONE
        findViewById<ImageView>(R.id.button_notification).visibility = View.GONE
        findViewById<TextView>(R.id.toolbar_title).visibility = View.GONE
        findViewById<ImageView>(R.id.button_share).visibility = View.GONE
        findViewById<TextView>(R.id.button_filter).visibility = View.GONE
        background = ContextCompat.getDrawable(context, R.color.white)
    }

    /**
     * The account icon on the left and the refresh icon on right_1 are both visible, along with
     * the title. The notification, share and filter buttons are hidden.
     */
    fun onShopMode(title: String) {
        findViewById<ImageView>(R.id.button_left).setImageResource(R.drawable.ic_account)
        findViewById<ImageView>(R.id.button_left).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.button_right_1).setImageResource(R.drawable.ic_refresh)
        findViewById<ImageView>(R.id.button_right_1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.button_notification).visibility = View.GONE
        findViewById<ImageView>(R.id.button_share).visibility = View.GONE
        findViewById<TextView>(R.id.button_filter).visibility = View.GONE
        findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_title).text = title
        background = ContextCompat.getDrawable(context, R.color.white)
    }

    /**
     * Only the back arrow and the title are shown, and every action button is hidden.
     */
    fun onNewsListMode(title: String) {
        findViewById<ImageView>(R.id.button_left)
            .setImageResource(R.drawable.ic_baseline_arrow_back_24)
        findViewById<ImageView>(R.id.button_left).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.button_right_1).visibility = View.GONE
        findViewById<ImageView>(R.id.button_notification).visibility = View.GONE
        findViewById<TextView>(R.id.button_filter).visibility = View.GONE
        findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_title).text = title
        findViewById<ImageView>(R.id.button_share).visibility = View.GONE
        background = ContextCompat.getDrawable(context, R.color.white)
    }

    /**
     * setButtonClicked runs after the visibility lines above, so its values win. With (false,
     * false), button_left and right_1 both end hidden and button_left is disabled. None of the
     * mode methods sets isEnabled on button_left, so that state carries into later modes until
     * setButtonClicked is called again.
     */
    fun onTicketMode(title: String) {
        findViewById<ImageView>(R.id.button_left)
            .setImageResource(R.drawable.ic_base_arrow_back)
        findViewById<ImageView>(R.id.button_left).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.button_right_1)
            .setImageResource(R.drawable.ic_refresh_selector)
        findViewById<ImageView>(R.id.button_right_1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.button_notification).visibility = View.GONE
        findViewById<ImageView>(R.id.button_share).visibility = View.GONE
        findViewById<TextView>(R.id.button_filter).visibility = View.GONE
        findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_title).text = title
        setButtonClicked(false, false)
        background = ContextCompat.getDrawable(context, R.color.white)
    }


    /**
     * Whatever the arguments, button_left is hidden, and its enabled state follows clickable.
     */
    fun setButtonClicked(selected: Boolean, clickable: Boolean) {
        findViewById<ImageView>(R.id.button_left).visibility = View.GONE
        // selected controls only right_1's visibility: true shows it and false hides it. Its image
        // is left unchanged.
        findViewById<ImageView>(R.id.button_right_1).visibility =
            if (selected) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.button_left).isEnabled = clickable
    }

    /**
     * Shows the account icon, the title and the filter button. The filter's enabled state, colour
     * and text are not set here and carry over from earlier calls to setFilterEnable or the
     * close/finish modes.
     */
    fun onInfoMode(title: String) {
        findViewById<ImageView>(R.id.button_left).setImageResource(R.drawable.ic_account)
        findViewById<ImageView>(R.id.button_left).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.button_right_1).visibility = View.GONE
        findViewById<ImageView>(R.id.button_notification).visibility = View.GONE
        findViewById<ImageView>(R.id.button_share).visibility = View.GONE

        findViewById<TextView>(R.id.button_filter).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_title).text = title
        findViewById<ImageView>(R.id.button_share).visibility = View.GONE
        background = ContextCompat.getDrawable(context, R.color.white)
    }

    /**
     * Resets right_1 to the ic_collection image and shows it together with share, while the title
     * is hidden. A later setFavoriteStatus(true) switches right_1 to the filled image.
     */
    fun onReadingMode() {
        findViewById<ImageView>(R.id.button_left)
            .setImageResource(R.drawable.ic_baseline_arrow_back_24)
        findViewById<ImageView>(R.id.button_left).visibility = View.VISIBLE
        setFavoriteStatus(false)
        findViewById<ImageView>(R.id.button_right_1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.button_notification).visibility = View.GONE
        findViewById<ImageView>(R.id.button_share).visibility = View.VISIBLE
        findViewById<TextView>(R.id.button_filter).visibility = View.GONE
        findViewById<TextView>(R.id.toolbar_title).visibility = View.GONE
        background = ContextCompat.getDrawable(context, R.color.white)
    }

    /**
     * The enabled state and the colour always move together. true enables clicks with gold text,
     * and false disables them with gold_40 text. Visibility is left to the mode methods.
     */
    fun setFilterEnable(value: Boolean) {
        findViewById<TextView>(R.id.button_filter).isEnabled = value
        findViewById<TextView>(R.id.button_filter)
            .setTextColor(context.getColor(if (value) R.color.gold else R.color.gold_40))
    }

    /**
     * Like onReadingMode but with share hidden. The back arrow and right_1, reset to
     * ic_collection, are the only visible controls.
     */
    fun onPerformanceDetailMode() {
        findViewById<ImageView>(R.id.button_left)
            .setImageResource(R.drawable.ic_baseline_arrow_back_24)
        findViewById<ImageView>(R.id.button_left).visibility = View.VISIBLE
        setFavoriteStatus(false)
        findViewById<ImageView>(R.id.button_right_1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.button_notification).visibility = View.GONE
        findViewById<TextView>(R.id.button_filter).visibility = View.GONE
        findViewById<TextView>(R.id.toolbar_title).visibility = View.GONE
        findViewById<ImageView>(R.id.button_share).visibility = View.GONE
        background = ContextCompat.getDrawable(context, R.color.white)
    }

    /**
     * Only right_1's image changes. Its visibility and its click action stay as they were set.
     */
    fun setFavoriteStatus(isFavorite: Boolean) {
        findViewById<ImageView>(R.id.button_right_1)
            .setImageResource(if (isFavorite) R.drawable.ic_collection_filled else R.drawable.ic_collection)
    }

    /**
     * Back arrow and title only; right_1, notification, share and filter are all hidden.
     */
    fun onPerformanceStarListMode(title: String) {
        findViewById<ImageView>(R.id.button_left)
            .setImageResource(R.drawable.ic_baseline_arrow_back_24)
        findViewById<ImageView>(R.id.button_left).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.button_right_1).visibility = View.GONE
        findViewById<ImageView>(R.id.button_notification).visibility = View.GONE
        findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_title).text = title
        findViewById<ImageView>(R.id.button_share).visibility = View.GONE
        findViewById<TextView>(R.id.button_filter).visibility = View.GONE
        background = ContextCompat.getDrawable(context, R.color.white)
    }

    /**
     * The title is shown and then hidden further down, so the final state matches
     * onPerformanceDetailMode. That state is a back arrow plus a visible right_1 reset to
     * ic_collection, with title, share, filter and notification hidden.
     */
    fun onPerformanceStarDetailMode() {
        findViewById<ImageView>(R.id.button_left)
            .setImageResource(R.drawable.ic_baseline_arrow_back_24)
        findViewById<ImageView>(R.id.button_left).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.button_right_1).visibility = View.VISIBLE
        setFavoriteStatus(false)
        findViewById<ImageView>(R.id.button_left).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.button_notification).visibility = View.GONE
        findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.button_share).visibility = View.GONE
        findViewById<TextView>(R.id.button_filter).visibility = View.GONE
        findViewById<TextView>(R.id.toolbar_title).visibility = View.GONE
        findViewById<ImageView>(R.id.button_share).visibility = View.GONE
        findViewById<TextView>(R.id.button_filter).visibility = View.GONE
        background = ContextCompat.getDrawable(context, R.color.white)
    }

    /**
     * Replaces every stored action, including the public notification one, with a no-op. The
     * listeners stay attached, so clicks still arrive but do nothing. Calling the setters or
     * assigning buttonNotificationOnClick restores behaviour.
     */
    fun disableAllActions() {
        buttonLeftOnClick = {}
        buttonNotificationOnClick = {}
        buttonShareOnClick = {}
        buttonRight1Click = {}
        buttonFilterOnClick = {}
    }
}

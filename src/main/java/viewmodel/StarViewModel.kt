package viewmodel

import androidx.lifecycle.ViewModel

/**
 * View model of the star tab's host screen (StarFragment). The tab pages keep their own state, so
 * it holds nothing.
 */
class StarViewModel : ViewModel()

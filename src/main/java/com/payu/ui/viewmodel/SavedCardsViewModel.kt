package com.payu.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.listeners.OnApiResultListener
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PaymentMode
import com.payu.base.models.SavedCardOption
import com.payu.ui.R

/**
 * State of the saved cards screen: the cards shown (the first COLLAPSED_COUNT until "view more"),
 * manage mode, and the delete of a card through the api layer, whose listener it is.
 */
class SavedCardsViewModel(application: Application, params: Map<String, Any?>) :
    AndroidViewModel(application), OnApiResultListener<SavedCardOption> {

    /**
     * A missing key gives null, and a value that is not an ArrayList throws here. Wrong element
     * types fail only when an element is read. The list is the same object the params map holds.
     */
    @Suppress("UNCHECKED_CAST")
    val savedCardsList: ArrayList<PaymentMode>? = params["PayUSavedCards"] as ArrayList<PaymentMode>?

    var selectedSavedOption: SavedCardOption? = null
    var selectedPosition: Int? = null
    private var expanded = false

    val manageVisibility = MutableLiveData<Boolean>()
    val savedCardsLayoutVisibility = MutableLiveData<Boolean>()
    val adapterLoading = MutableLiveData<Boolean>()
    val inputTypeState = MutableLiveData<Boolean>()
    val deleteInProgress = MutableLiveData<Boolean>()
    val progressDialogState = MutableLiveData<Boolean>()
    val layoutVisibility = MutableLiveData<Boolean>()
    val dismissState = MutableLiveData<Boolean>()
    val errorState = MutableLiveData<ErrorResponse>()
    val textState = MutableLiveData<String>()
    val cardsUpdated = MutableLiveData<ArrayList<PaymentMode>>()
    val cardDeleted = MutableLiveData<Int>()
    val cardCount = MutableLiveData<Int>()
    val errorToast = MutableLiveData<String>()

    /**
     * The label tells which way to go: "view more" shows every card, anything else folds the list.
     */
    fun onViewMoreCardsClick(label: String) {
        // Any label other than the view-more string folds the list, so the label shown for folding
        // needs no check of its own.
        expanded = label == getApplication<Application>().getString(R.string.payu_view_more_cards)
        showCards()
    }

    /**
     * Removes the card at the position from the list after the api layer deleted it.
     */
    fun deleteCard(position: Int?) {
        val cards = savedCardsList
        // A null or out-of-range position, or no list at all, only shows the toast and leaves the
        // list as it is.
        if (position == null || cards == null || position !in cards.indices) {
            errorToast.value = getApplication<Application>().getString(R.string.payu_card_not_found)
            return
        }
        // Removes in place, so the list held in the params map shrinks too.
        cards.removeAt(position)
        // The index refers to the list as it was before this removal.
        cardDeleted.value = position
        showCards()
    }

    override fun onSuccess(result: SavedCardOption) {
        progressDialogState.value = false
        dismissState.value = false
    }

    override fun onError(errorResponse: ErrorResponse) {
        progressDialogState.value = false
        errorState.value = errorResponse
    }

    /**
     * Shows the cards the list holds now: the folded or whole list, the count and the header.
     */
    fun showCards() {
        // With no list the screen shows zero cards, a count of 0 and no toggle.
        val cards = savedCardsList ?: ArrayList()
        // Folding copies the first three. Unfolding shows the list itself.
        val shown = if (expanded) cards else ArrayList(cards.take(COLLAPSED_COUNT))
        cardsUpdated.value = shown
        // With 5 cards, folded gives 3 shown and a count of 2. Unfolded gives 5 shown and a count
        // of 0.
        cardCount.value = cards.size - shown.size
        // The toggle depends on the total alone, so it stays visible after unfolding.
        layoutVisibility.value = cards.size > COLLAPSED_COUNT
        textState.value = getApplication<Application>().getString(R.string.payu_saved_cards_count, cards.size)
    }

    companion object {
        const val COLLAPSED_COUNT = 3
    }
}

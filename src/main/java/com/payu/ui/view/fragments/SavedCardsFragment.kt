package com.payu.ui.view.fragments

import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.listeners.OnFetchImageListener
import com.payu.base.models.CardScheme
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentMode
import com.payu.base.models.SavedCardOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.SavedCardsAdapter
import com.payu.ui.model.managers.ReceiverManager
import com.payu.ui.model.models.NavigationEvent
import com.payu.ui.model.utils.NetworkUtils
import com.payu.ui.model.utils.PaymentOptionStore
import com.payu.ui.model.widgets.EmiTenureWidget
import com.payu.ui.viewmodel.SharedViewModel
import com.payu.ui.viewmodel.SavedCardsViewModel
import com.payu.ui.viewmodel.ViewModelFactory
import java.util.ArrayList
import java.util.HashMap

/**
This class is responsible for handling the display of the Saved Cards Fragment [available in the payments page],
when the page consists of at least one card and interaction of the user on the saved cards UI, ex. on adding a card.
 */
@Suppress("DEPRECATION")
internal class SavedCardsFragment(
) : Fragment(), View.OnClickListener, EmiTenureWidget.EmiTenureListener,
    SavedCardsAdapter.Listener {
    var shouldShowManageCards: Boolean = false
    var savedCardsRecyclerView: RecyclerView? = null
    var transparentOverlay: RelativeLayout? = null
    var sharedViewModel: SharedViewModel? = null
    @JvmField var savedCardsViewModel: SavedCardsViewModel? = null
    var savedCards: ArrayList<PaymentMode> = ArrayList()
    @JvmField var savedCardsAdapter: SavedCardsAdapter? = null
    @JvmField var viewMoreCardsLayout: RelativeLayout? = null
    var manageText: TextView? = null
    var viewMoreCardsText: TextView? = null
    var addNewCardHeaderLayout: RelativeLayout? = null
    @JvmField var manageSavedOptionsLayout: RelativeLayout? = null
    @JvmField var savedCardsHeaderLayout: RelativeLayout? = null
    @JvmField var savedCardsText: TextView? = null
    var shouldHideAddCard: Boolean = false
    var cardPosition: Int? = null
    var savedCardBottomSheet: EmiTenureWidget? = null
    var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    companion object {
    }

    override fun onSavedCardsUpdated() {
    }

    // fill the delete confirmation sheet with the selected card and set the yes/no actions.
    override fun onBottomSheetCreated(view: View, bottomSheetDialogFragment: EmiTenureWidget) {

        // get all the views and set them with the data to be displayed.
        val cardBankSchemeIcon = view.findViewById<ImageView>(R.id.ivCardIssuerIcon)
        val cardTvBankName = view.findViewById<TextView>(R.id.tvBankName)
        val cardTvCardScheme = view.findViewById<TextView>(R.id.tvCardScheme)
        val cardTvCardNumber = view.findViewById<TextView>(R.id.tvCardNumber)
        val cardTvYes = view.findViewById<TextView>(R.id.tvYes)
        val cardTvNo = view.findViewById<Button>(R.id.btnNo)

        // Without a selected option the sheet is left unfilled and neither button gets a click
        // handler.
        val savedCardOption = savedCardsViewModel?.selectedSavedOption ?: return

        var cardNo = savedCardOption.cardNumber

        when (savedCardOption.cardBinInfo?.cardScheme) {
            // without a scheme the number is shown as it is
            null -> {
            }
            CardScheme.AMEX -> {
                // AMEX numbers are grouped 4-6-5, so "123456789012345" becomes "1234 567890
                // 12345". The number needs at least 10 characters here, or substring throws.
                cardNo = "${cardNo?.substring(0, 4)} ${cardNo?.substring(4, 10)} ${cardNo?.substring(10)}"
            }
            else -> {
                // Each run of four characters that is not at the end of the number gets a trailing
                // space, so "1234567890123456" becomes "1234 5678 9012 3456" with no space at the
                // end. A trailing group shorter than four is left as it is.
                val pattern = "....(?!$)".toRegex()
                cardNo = cardNo?.let { pattern.replace(it, "$0 ") }
            }
        }
        cardTvCardNumber.text = cardNo

        // A bank name that is blank after trimming hides the view instead of showing empty space.
        if ((savedCardOption.bankName as CharSequence).trim().isNotEmpty()) {
            cardTvBankName.text = savedCardOption.bankName
        } else {
            cardTvBankName.visibility = View.GONE
        }

        cardTvCardScheme.text = savedCardOption.cardBinInfo?.cardType?.typeName
        cardTvCardScheme.visibility = View.VISIBLE

        // get the bank icon for the particular card which is to be deleted
        val param = ImageParam(savedCardOption, true, R.drawable.payu_cards_placeholder)

        SdkUiInitializer.apiLayer?.getImageForPaymentOption(param, object :
            OnFetchImageListener {
            override fun onImageGenerated(bitmap: Bitmap?) {
                cardBankSchemeIcon.setImageBitmap(bitmap)
            }
        })

        // delete the selected saved card
        cardTvYes.setOnClickListener(
            ConfirmDeleteClickListener(
                this,
                cardTvCardNumber,
                cardTvBankName,
                cardTvCardScheme,
                cardBankSchemeIcon,
                cardTvYes,
                bottomSheetDialogFragment,
                cardTvNo
            )
        )

        // if the user clicks on no, close the bottom sheet.
        cardTvNo.setOnClickListener {
            // requireActivity throws when the fragment is detached, so logging is skipped unless
            // an activity is present and not finishing.
            if (activity != null && requireActivity().isFinishing.not()) {
                PaymentOptionStore.CardOptionStore.logDeleteOptionAction(
                    requireActivity().applicationContext,
                    "No",
                    "Delete Card"
                )
            }
            savedCardBottomSheet?.dismiss()
        }
    }

    // class to handle the click on the yes button when user wants to delete the option.
    class ConfirmDeleteClickListener(
        private val fragment: SavedCardsFragment,
        cardTvCardNumber: TextView,
        cardTvBankName: TextView,
        cardTvCardScheme: TextView,
        cardBankSchemeIcon: ImageView,
        cardTvYes: TextView,
        private val bottomSheetDialogFragment: EmiTenureWidget,
        cardTvNo: Button
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (fragment.activity != null && fragment.requireActivity().isFinishing.not()) {
                PaymentOptionStore.CardOptionStore.logDeleteOptionAction(
                    fragment.requireActivity().applicationContext,
                    "Yes",
                    "Delete Card"
                )
            }
            if (NetworkUtils.isNetworkAvailable(fragment.context)) {

                NetworkUtils.hideSnackBar()
                val deleteOptionApiLayer = SdkUiInitializer.apiLayer
                val loadingResultsListener = fragment.savedCardsViewModel
                // deleteInProgress is raised before the delete request, so its observer runs
                // before any result comes back.
                loadingResultsListener?.deleteInProgress?.value = true
                loadingResultsListener?.selectedSavedOption?.let { cardOption ->
                    deleteOptionApiLayer?.deleteSavedOption(
                        cardOption,
                        loadingResultsListener
                    )
                }
            } else {
                bottomSheetDialogFragment.dismiss()
                // This needs the fragment to be attached; a detached fragment has a null context
                // and throws here.
                val applicationContext = fragment.context!!.applicationContext
                // While offline, the sheet is closed and a connectivity receiver is registered on
                // the application context, so it is not tied to this fragment's lifecycle.
                val connectivityReceiver = ReceiverManager.ConnectivityReceiver()
                // The new receiver replaces any instance already kept in
                // ReceiverManager.receiverInstance.
                ReceiverManager.receiverInstance = connectivityReceiver
                applicationContext?.registerReceiver(
                    connectivityReceiver,
                    IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                )
                NetworkUtils.showSnackBar(
                    fragment.resources.getString(R.string.payu_no_internet_connection),
                    R.drawable.payu_no_internet,
                    fragment.activity
                )
            }
        }

    }


    ///if the user clicks on CardDelete option present at each savedCardOption item,show the cardDeletionFragment.
    override fun showDeleteCardSheet(cardPosition: Int, cardOption: SavedCardOption) {
        val deleteResourceId = R.layout.layout_delete_saved_option
        // The sheet is only attached while the activity is neither finishing nor destroyed.
        if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
            savedCardBottomSheet = EmiTenureWidget()
            val bundle = Bundle()
            bundle.putInt(
                "layoutId",
                deleteResourceId
            )
            savedCardBottomSheet?.arguments = bundle
            // Attach the EmiTenureWidget to the existing fragment manager.
            savedCardBottomSheet?.show(
                requireActivity().supportFragmentManager,
                "savedCardBottomSheet"
            )
            // register this fragment to fill the delete sheet
            savedCardBottomSheet?.setListener(this)
        }
        // onBottomSheetCreated returns early without a selected option, so these must be set
        // before the sheet binds its view. They are updated even when no sheet was shown.
        this.savedCardsViewModel?.selectedPosition = cardPosition
        this.savedCardsViewModel?.selectedSavedOption = cardOption
    }

    // on click of manage button, open the saved cards in manage mode
    override fun onClick(v: View?) {
        //If user clicks "manage" ->  Present the saved cards with Manage/cancel tag
        val manageCardResourceId = R.id.tvManage
        if (v != null && v.id == manageCardResourceId) {
            if (activity != null && requireActivity().isFinishing.not()) {
                PaymentOptionStore.CardOptionStore.logSavedCardsAction(
                    requireActivity().applicationContext,
                    "Manage",
                    false
                )
            }
            sharedViewModel?.loadFragment?.let { mutableLiveData ->
                val navigationEvent = NavigationEvent()
                // Manage mode is a new instance of this fragment. The bundle keys must match the
                // ones read in onCreate.
                val manageFragment = SavedCardsFragment(
                )
                val bundle = Bundle()
                // A null list is allowed here; onCreate then keeps the empty default.
                bundle.putParcelableArrayList("PayUSavedCards", savedCardsViewModel?.savedCardsList)
                bundle.putBoolean("should_hide_add_card", shouldHideAddCard)
                bundle.putBoolean("should_show_manage_cards", true)
                manageFragment.arguments = bundle
                navigationEvent.fragment = manageFragment
                mutableLiveData.value = navigationEvent
            }
        }
    }

    // fetch the cards and respective other data from the arguments and save it for later use.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, or with no saved-card list, the defaults stay in place: an empty list
        // and both flags false.
        arguments?.let {
            val saved = it.getParcelableArrayList<PaymentMode>("PayUSavedCards")
            shouldHideAddCard = it.getBoolean("should_hide_add_card")
            shouldShowManageCards = it.getBoolean("should_show_manage_cards")
            if (saved != null)
                savedCards = saved
        }
    }

    // inflate the UI, create references to the various views and set action listener to those views.
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_card, container, false)

        //Initialize all the views
        // inflate the views and store the reference of the views
        savedCardsRecyclerView = v?.findViewById(R.id.rcvSavedCards)
        transparentOverlay = v?.findViewById(R.id.rvTransparent)
        viewMoreCardsLayout = v?.findViewById(R.id.viewMoreCards)
        manageText = v?.findViewById(R.id.tvManage)
        viewMoreCardsText = v?.findViewById(R.id.viewMoreCardsText)
        addNewCardHeaderLayout = v?.findViewById(R.id.rlHeaderAddNewCard)
        manageSavedOptionsLayout = v?.findViewById(R.id.rlManageSavedOptions)
        savedCardsHeaderLayout = v?.findViewById(R.id.rlSavedCardsHeader)
        savedCardsText = v?.findViewById(R.id.tvSavedCardTxt)
        manageText?.setOnClickListener(this)

        // The view models are created only while the activity is alive. Otherwise
        // savedCardsViewModel stays null and none of the observers below are registered.
        if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
            sharedViewModel =
                activity?.let { ViewModelProvider(it).get(SharedViewModel::class.java) }
                    ?: throw Exception("Invalid Activity")

            //Create the ViewModel for SavedCards Fragments
            val savedCardsDict = HashMap<String, Any>()
            savedCardsDict["PayUSavedCards"] = savedCards
            // This ViewModelProvider is scoped to this fragment, so each instance gets its own
            // SavedCardsViewModel, including the copy opened in manage mode. SharedViewModel above
            // is scoped to the activity and is shared.
            savedCardsViewModel = ViewModelProvider(
                this,
                ViewModelFactory(activity?.application, savedCardsDict)
            ).get(SavedCardsViewModel::class.java)
            val viewModel = savedCardsViewModel
            // Each new view shows the cards the list holds now, so a view shown again from the back
            // stack leaves out a card deleted meanwhile.
            viewModel?.showCards()
            // These values are set before the observers below are registered. LiveData hands its
            // latest value to an observer once it becomes active, so they are still delivered.
            if (shouldShowManageCards && viewModel != null) {
                viewModel.manageVisibility.value = true
                viewModel.savedCardsLayoutVisibility.value = true
                viewModel.adapterLoading.value = true
                viewModel.inputTypeState.value = true
            }
        }
        //Create observers for LiveData
        transparentOverlay?.viewTreeObserver?.addOnGlobalLayoutListener(GlobalLayoutObserver(this))

        savedCardsViewModel?.let {
            it.manageVisibility.observe(viewLifecycleOwner, LayoutInverseVisibilityObserver(this))
            it.savedCardsLayoutVisibility.observe(viewLifecycleOwner, ManageSavedOptionsVisibilityObserver(this))
            it.inputTypeState.observe(viewLifecycleOwner, ManageEnabledObserver(this))
            it.adapterLoading.observe(viewLifecycleOwner, AdapterLoadingObserver(this))
            it.cardsUpdated.observe(viewLifecycleOwner, CardsUpdateObserver(this))
            it.cardDeleted.observe(viewLifecycleOwner, CardDeleteObserver(this))
            it.deleteInProgress.observe(viewLifecycleOwner, ProgressDialogObserver(this))
            it.progressDialogState.observe(viewLifecycleOwner, ProgressDialogObserver(this))
            it.errorState.observe(viewLifecycleOwner, ErrorObserver(this))
            it.cardCount.observe(viewLifecycleOwner, CardCountObserver(this))
            it.textState.observe(viewLifecycleOwner, TextSetObserver(this))
            it.layoutVisibility.observe(viewLifecycleOwner, LayoutVisibilityObserver(this))
            it.dismissState.observe(viewLifecycleOwner, DismissObserver(this))
            it.errorToast.observe(viewLifecycleOwner, ErrorToastObserver(this))
        }


        viewMoreCardsLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity != null && !requireActivity().isFinishing) {
                    // The label is compared with the string resource, not a literal, so the log
                    // state comes out right whatever the text's language.
                    val state = viewMoreCardsText?.text.toString()
                        .let { if (it == requireActivity().applicationContext.getString(R.string.payu_view_more_cards)) "View More" else "View less" }
                    PaymentOptionStore.CardOptionStore.logSavedCardsAction(
                        requireActivity().applicationContext,
                        state,
                        shouldShowManageCards
                    )
                }
                savedCardsViewModel?.onViewMoreCardsClick(viewMoreCardsText?.text.toString())
            }

        })

        //If user clicks "Add new card" ->  Present the add card screen
        addNewCardHeaderLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity != null && requireActivity().isFinishing.not()) {
                    PaymentOptionStore.CardOptionStore.logSavedCardsAction(
                        requireActivity().applicationContext,
                        "Add Card",
                        false
                    )
                }

                val navEvent = NavigationEvent()
                navEvent.fragment = AddCardFragment()
                sharedViewModel?.loadFragment?.value = navEvent
            }
        })

        // The add-card header shows only when it is not hidden by the caller and the fragment is
        // not in manage mode.
        val addNewCardsLayoutVisibility =
            if (shouldHideAddCard.not() && !shouldShowManageCards) View.VISIBLE else View.GONE
        addNewCardHeaderLayout?.visibility = addNewCardsLayoutVisibility

        if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
            //Setup RCV for SavedCards
            savedCardsRecyclerView?.layoutManager = LinearLayoutManager(activity)
            // The adapter starts with an empty list.
            savedCardsAdapter = SavedCardsAdapter(
                context, sharedViewModel, this,
                ArrayList(), false
            )
            savedCardsRecyclerView?.adapter = savedCardsAdapter
        }

        return v
    }

    // reset the last network values kept in NetworkUtils when this fragment is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        // Both values go back to 0 when this fragment is destroyed, whatever the network state
        // was.
        NetworkUtils.lastNetworkState = 0
        NetworkUtils.lastNetworkEvent = 0
    }

    // dismiss the snackbar and deinitialise the snackbar variable in the NetworkUtils class.
    // dismiss the progress bar and deinitialise the progress bar from the NetworkUtils class
    override fun onDestroyView() {
        super.onDestroyView()
        // NetworkUtils keeps these in shared state beyond this view. Message and action are
        // cleared only in this branch, together with the snackbar.
        if (NetworkUtils.snackbar != null && NetworkUtils.snackbar?.isShown == true) {
            NetworkUtils.snackbar?.dismiss()
            NetworkUtils.snackbar = null
            NetworkUtils.snackbarMessage = null
            NetworkUtils.snackbarAction = null
        }
        // The dialog is dismissed and its reference cleared only when it is showing; a dialog that
        // is not showing stays referenced.
        if (NetworkUtils.progressDialog != null && NetworkUtils.progressDialog?.isShowing == true) {
            NetworkUtils.progressDialog?.dismiss()
            NetworkUtils.progressDialog = null
        }
    }

}

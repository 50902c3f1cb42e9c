/*
 * Collects the payment data a checkout needs and parcels the whole tree in one pass. This covers
 * saved card lists, option lists per payment mode, bank details, past transactions, saved tokens,
 * a nested card-bin map, the payment parameters and several single objects. writeToParcel and the
 * Parcel constructor walk twenty-eight fields in the same fixed order and hand each nested object
 * to its own CREATOR. The has* methods answer availability questions in one of three ways: a list
 * is tested for null or empty, a single object for null, or primaryOptions is scanned for
 * particular payment ids.
 */
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentOptions implements Parcelable {
	private PaymentSection sections;
	private PaymentParameters params;
	/**
	 * Maps an outer key to an inner map of SessionInfo values. hasCardBins only tests it for null,
	 * so an empty map still counts as present.
	 */
	private HashMap<String, HashMap<String, SessionInfo>> binMap;
	private ArrayList<PaymentOption> offerOptions;
	private ArrayList<PaymentOption> primaryOptions;
	private ArrayList<PaymentOption> secondaryOptions;
	private ArrayList<PaymentRequest> savedCards;
	private ArrayList<PaymentDetail> bankDetails;
	/**
	 * Each entry is rebuilt through TransactionDetails.CREATOR when the parcel is read.
	 */
	private ArrayList<TransactionDetails> transactions;
	private ArrayList<OfferDetails> savedTokens;
	private ArrayList<PaymentMethod> paymentMethods;
	/**
	 * cashCard, emi, wallet, defaultOption and fallbackOption are not written by writeToParcel. A
	 * copy rebuilt from a parcel therefore has all five null, and their has* methods return false.
	 */
	private PaymentModeInfo cashCard;
	private PaymentModeInfo emi;
	private PaymentModeInfo wallet;
	private PaymentOption defaultOption;
	private PaymentOption fallbackOption;
	private PaymentMethod paymentMethod;
	private ArrayList<PaymentRequest> emiCards;
	private ArrayList<PaymentOption> cashOptions;
	private ArrayList<PaymentOption> emiOptions;
	private ArrayList<PaymentOption> cardOptions;
	private ArrayList<PaymentOption> netBankingOptions;
	private ArrayList<PaymentOption> upiOptions;
	private ArrayList<PaymentOption> codOptions;
	private ArrayList<PaymentOption> walletOptions;
	private ArrayList<PaymentRequest> creditCards;
	private ArrayList<PaymentRequest> debitCards;
	private ArrayList<PaymentRequest> prepaidCards;
	private TransactionResponse merchantInfo;
	private BillingInfo billing;
	private ArrayList<String> warnings;
	private ContactProfile couponOffer;
	private ProductList settings;

	public PaymentOptions() {
	}

	protected PaymentOptions(Parcel in) {
		bankDetails = in.createTypedArrayList(PaymentDetail.CREATOR);
		// creditCards through savedCards all use PaymentRequest.CREATOR, so reading two of them in
		// swapped order would not fail; it would silently put one list's cards in the other. Their
		// order must stay identical to the writeTypedList calls.
		creditCards = in.createTypedArrayList(PaymentRequest.CREATOR);
		debitCards = in.createTypedArrayList(PaymentRequest.CREATOR);
		prepaidCards = in.createTypedArrayList(PaymentRequest.CREATOR);
		emiCards = in.createTypedArrayList(PaymentRequest.CREATOR);
		savedCards = in.createTypedArrayList(PaymentRequest.CREATOR);
		// The eight PaymentOption lists also share one CREATOR, so a mismatch in their order goes
		// unnoticed in the same way.
		upiOptions = in.createTypedArrayList(PaymentOption.CREATOR);
		netBankingOptions = in.createTypedArrayList(PaymentOption.CREATOR);
		walletOptions = in.createTypedArrayList(PaymentOption.CREATOR);
		codOptions = in.createTypedArrayList(PaymentOption.CREATOR);
		emiOptions = in.createTypedArrayList(PaymentOption.CREATOR);
		cashOptions = in.createTypedArrayList(PaymentOption.CREATOR);
		offerOptions = in.createTypedArrayList(PaymentOption.CREATOR);
		cardOptions = in.createTypedArrayList(PaymentOption.CREATOR);
		// readParcelable resolves each object's class from the name writeParcelable stored, using
		// the given loader, and a field written as null is read back as null.
		params = in.readParcelable(PaymentParameters.class.getClassLoader());
		couponOffer = in.readParcelable(ContactProfile.class.getClassLoader());
		merchantInfo = in.readParcelable(TransactionResponse.class.getClassLoader());
		settings = in.readParcelable(ProductList.class.getClassLoader());
		billing = in.readParcelable(BillingInfo.class.getClassLoader());
		// paymentMethod is a single object read with readParcelable, while paymentMethods two
		// lines below is a list read with createTypedArrayList. Keep the two apart when editing,
		// since the parcel formats differ.
		paymentMethod = in.readParcelable(PaymentMethod.class.getClassLoader());
		transactions = in.createTypedArrayList(TransactionDetails.CREATOR);
		paymentMethods = in.createTypedArrayList(PaymentMethod.CREATOR);
		sections = in.readParcelable(PaymentSection.class.getClassLoader());
		// writeMap writes each entry through writeValue, so the inner HashMaps nest inside the
		// outer one. readHashMap rebuilds them, using SessionInfo's loader to find the SessionInfo
		// values, and returns a raw HashMap that is assigned without a generic type check.
		binMap = in.readHashMap(SessionInfo.class.getClassLoader());
		savedTokens = in.createTypedArrayList(OfferDetails.CREATOR);
		// primaryOptions and secondaryOptions are declared near the top but sit near the end of
		// the parcel, after savedTokens. The id scans in hasCcsi, hasDcsi and hasUpi work on this
		// restored list.
		primaryOptions = in.createTypedArrayList(PaymentOption.CREATOR);
		secondaryOptions = in.createTypedArrayList(PaymentOption.CREATOR);
		// warnings comes last in both methods. New fields appended after it keep every earlier
		// read aligned.
		warnings = in.createStringArrayList();
	}

	/**
	 * Scans only primaryOptions, not secondaryOptions, and stops at the first option whose payment
	 * id equals CCSI ignoring case, so lowercase ccsi also matches. A null list or no match gives
	 * false, so the boxed result is never null.
	 */
	public Boolean hasCcsi() {
		if (primaryOptions != null) {
			for (PaymentOption opt : primaryOptions) {
				if (opt.getPaymentId().equalsIgnoreCase("CCSI")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same scan as hasCcsi, but either DCSI or HDFCDCSI counts as a match.
	 */
	public Boolean hasDcsi() {
		if (primaryOptions != null) {
			for (PaymentOption opt : primaryOptions) {
				if (opt.getPaymentId().equalsIgnoreCase("DCSI") || opt.getPaymentId().equalsIgnoreCase("HDFCDCSI")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Looks for a primary option with payment id UPI and ignores the upiOptions list, so it can
	 * disagree with hasUpiOptions: for example, this returns true while upiOptions is null.
	 */
	public Boolean hasUpi() {
		if (primaryOptions != null) {
			for (PaymentOption opt : primaryOptions) {
				if (opt.getPaymentId().equalsIgnoreCase("UPI")) {
					return true;
				}
			}
		}
		return false;
	}

	public static final Creator<PaymentOptions> CREATOR = new Creator<PaymentOptions>() {
		@Override
		public PaymentOptions createFromParcel(Parcel in) {
			return new PaymentOptions(in);
		}

		@Override
		public PaymentOptions[] newArray(int size) {
			return new PaymentOptions[size];
		}
	};

	/**
	 * The list checks return false both when the list is null and when it is empty, so callers
	 * need not test the two cases separately.
	 */
	public Boolean hasSavedTokens() {
		return (savedTokens != null && savedTokens.size() > 0);
	}

	public ArrayList<PaymentOption> getWalletOptions() {
		return walletOptions;
	}

	/**
	 * Setters store the caller's list without copying and getters return the same reference, so
	 * later changes on either side are shared.
	 */
	public void setSavedCards(ArrayList<PaymentRequest> savedCards) {
		this.savedCards = savedCards;
	}

	public void setPaymentMethods(ArrayList<PaymentMethod> paymentMethods) {
		this.paymentMethods = paymentMethods;
	}

	public Boolean hasCreditCards() {
		return (creditCards != null && creditCards.size() > 0);
	}

	public void setOfferOptions(ArrayList<PaymentOption> offerOptions) {
		this.offerOptions = offerOptions;
	}

	public void setCardOptions(ArrayList<PaymentOption> cardOptions) {
		this.cardOptions = cardOptions;
	}

	public PaymentSection getSections() {
		return sections;
	}

	public void setDefaultOption(PaymentOption defaultOption) {
		this.defaultOption = defaultOption;
	}

	public PaymentParameters getParams() {
		return params;
	}

	public void setParams(PaymentParameters params) {
		this.params = params;
	}

	public ArrayList<PaymentOption> getSecondaryOptions() {
		return secondaryOptions;
	}

	public void setSecondaryOptions(ArrayList<PaymentOption> secondaryOptions) {
		this.secondaryOptions = secondaryOptions;
	}

	public ArrayList<PaymentOption> getPrimaryOptions() {
		return primaryOptions;
	}

	public void setPrimaryOptions(ArrayList<PaymentOption> primaryOptions) {
		this.primaryOptions = primaryOptions;
	}

	public ArrayList<PaymentDetail> getBankDetails() {
		return bankDetails;
	}

	public void setBankDetails(ArrayList<PaymentDetail> bankDetails) {
		this.bankDetails = bankDetails;
	}

	public BillingInfo getBilling() {
		return billing;
	}

	public void setBilling(BillingInfo billing) {
		this.billing = billing;
	}

	public PaymentModeInfo getWallet() {
		return wallet;
	}

	public void setFallbackOption(PaymentOption fallbackOption) {
		this.fallbackOption = fallbackOption;
	}

	public Boolean hasDebitCards() {
		return (debitCards != null && debitCards.size() > 0);
	}

	public void setWallet(PaymentModeInfo wallet) {
		this.wallet = wallet;
	}

	/**
	 * Checks on single objects test only for null.
	 */
	public Boolean hasCouponOffer() {
		return (couponOffer != null);
	}

	public Boolean hasEmiCards() {
		return (emiCards != null && emiCards.size() > 0);
	}

	public Boolean hasCodOptions() {
		return (codOptions != null && codOptions.size() > 0);
	}

	public Boolean hasUpiOptions() {
		return (upiOptions != null && upiOptions.size() > 0);
	}

	public Boolean hasPrepaidCards() {
		return (prepaidCards != null && prepaidCards.size() > 0);
	}

	public Boolean hasNetBankingOptions() {
		return (netBankingOptions != null && netBankingOptions.size() > 0);
	}

	public Boolean hasCashCard() {
		return cashCard != null;
	}

	public ContactProfile getCouponOffer() {
		return couponOffer;
	}

	public Boolean hasEmi() {
		return emi != null;
	}

	public ArrayList<PaymentRequest> getEmiCards() {
		return emiCards;
	}

	public Boolean hasMerchantInfo() {
		return merchantInfo != null;
	}

	public Boolean hasCardOptions() {
		return (cardOptions != null && cardOptions.size() > 0);
	}

	public ArrayList<PaymentOption> getCodOptions() {
		return codOptions;
	}

	public Boolean hasSecondaryOptions() {
		return (secondaryOptions != null && secondaryOptions.size() > 0);
	}

	public ArrayList<PaymentRequest> getDebitCards() {
		return debitCards;
	}

	/**
	 * True even for an empty map, since only null is tested.
	 */
	public Boolean hasCardBins() {
		return binMap != null;
	}

	public Boolean hasDefaultOption() {
		return defaultOption != null;
	}

	public Boolean hasBankDetails() {
		return (bankDetails != null && bankDetails.size() > 0);
	}

	public ArrayList<PaymentOption> getUpiOptions() {
		return upiOptions;
	}

	public Boolean hasWalletOptions() {
		return (walletOptions != null && walletOptions.size() > 0);
	}

	public ArrayList<PaymentRequest> getPrepaidCards() {
		return prepaidCards;
	}

	public Boolean hasWallet() {
		return wallet != null;
	}

	/**
	 * 0 tells Android the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public void setCouponOffer(ContactProfile couponOffer) {
		this.couponOffer = couponOffer;
	}

	public void setEmiCards(ArrayList<PaymentRequest> emiCards) {
		this.emiCards = emiCards;
	}

	public ArrayList<PaymentOption> getNetBankingOptions() {
		return netBankingOptions;
	}

	public void setCodOptions(ArrayList<PaymentOption> codOptions) {
		this.codOptions = codOptions;
	}

	public ArrayList<String> getWarnings() {
		return warnings;
	}

	public void setDebitCards(ArrayList<PaymentRequest> debitCards) {
		this.debitCards = debitCards;
	}

	public void setUpiOptions(ArrayList<PaymentOption> upiOptions) {
		this.upiOptions = upiOptions;
	}

	public ArrayList<OfferDetails> getSavedTokens() {
		return savedTokens;
	}

	public void setPrepaidCards(ArrayList<PaymentRequest> prepaidCards) {
		this.prepaidCards = prepaidCards;
	}

	public PaymentModeInfo getCashCard() {
		return cashCard;
	}

	public void setNetBankingOptions(ArrayList<PaymentOption> netBankingOptions) {
		this.netBankingOptions = netBankingOptions;
	}

	public void setWarnings(ArrayList<String> warnings) {
		this.warnings = warnings;
	}

	public PaymentModeInfo getEmi() {
		return emi;
	}

	public void setSavedTokens(ArrayList<OfferDetails> savedTokens) {
		this.savedTokens = savedTokens;
	}

	public void setCreditCards(ArrayList<PaymentRequest> creditCards) {
		this.creditCards = creditCards;
	}

	public void setCashCard(PaymentModeInfo cashCard) {
		this.cashCard = cashCard;
	}

	public TransactionResponse getMerchantInfo() {
		return merchantInfo;
	}

	public void setEmi(PaymentModeInfo emi) {
		this.emi = emi;
	}

	public void setMerchantInfo(TransactionResponse merchantInfo) {
		this.merchantInfo = merchantInfo;
	}

	public ArrayList<PaymentOption> getCardOptions() {
		return cardOptions;
	}

	public void setEmiOptions(ArrayList<PaymentOption> emiOptions) {
		this.emiOptions = emiOptions;
	}

	public ProductList getSettings() {
		return settings;
	}

	public void setSections(PaymentSection sections) {
		this.sections = sections;
	}

	public void setWalletOptions(ArrayList<PaymentOption> walletOptions) {
		this.walletOptions = walletOptions;
	}

	public void setCashOptions(ArrayList<PaymentOption> cashOptions) {
		this.cashOptions = cashOptions;
	}

	public void setSettings(ProductList settings) {
		this.settings = settings;
	}

	public HashMap<String, HashMap<String, SessionInfo>> getBinMap() {
		return binMap;
	}

	public void setBinMap(HashMap<String, HashMap<String, SessionInfo>> binMap) {
		this.binMap = binMap;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each writeTypedList stores a count and then each element through its own writeToParcel,
		// or -1 for a null list, which createTypedArrayList turns back into null.
		dest.writeTypedList(bankDetails);
		dest.writeTypedList(creditCards);
		dest.writeTypedList(debitCards);
		dest.writeTypedList(prepaidCards);
		dest.writeTypedList(emiCards);
		dest.writeTypedList(savedCards);
		dest.writeTypedList(upiOptions);
		dest.writeTypedList(netBankingOptions);
		dest.writeTypedList(walletOptions);
		dest.writeTypedList(codOptions);
		dest.writeTypedList(emiOptions);
		dest.writeTypedList(cashOptions);
		dest.writeTypedList(offerOptions);
		dest.writeTypedList(cardOptions);
		dest.writeParcelable(params, flags);
		dest.writeParcelable(couponOffer, flags);
		dest.writeParcelable(merchantInfo, flags);
		dest.writeParcelable(settings, flags);
		dest.writeParcelable(billing, flags);
		dest.writeParcelable(paymentMethod, flags);
		dest.writeTypedList(transactions);
		dest.writeTypedList(paymentMethods);
		dest.writeParcelable(sections, flags);
		dest.writeMap(binMap);
		dest.writeTypedList(savedTokens);
		dest.writeTypedList(primaryOptions);
		dest.writeTypedList(secondaryOptions);
		dest.writeStringList(warnings);
	}
}

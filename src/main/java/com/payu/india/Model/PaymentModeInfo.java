package com.payu.india.Model;

/**
 * The cash card, EMI and wallet holders of PaymentOptions. Only their presence is tested, and they
 * are never parcelled.
 */
public class PaymentModeInfo {
}

package com.obreno.wawapak.item.billing;

/**
 * Type of ChargeCenterActivity.mBillingService. No billing library is in the program, so none
 * is ever made.
 */
public class ChargeService
{
}

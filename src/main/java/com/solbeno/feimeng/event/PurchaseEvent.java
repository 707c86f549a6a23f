package com.solbeno.feimeng.event;

/**
 * A VIP purchase ended; the profile should reload the user's status.
 */
public class PurchaseEvent {
}

package com.solbeno.feimeng.event;

/**
 * The user's avatar changed.
 */
public class AvatarEvent {
}

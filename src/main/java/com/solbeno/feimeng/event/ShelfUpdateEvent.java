package com.solbeno.feimeng.event;

/**
 * The bookshelf changed (a book was added or removed).
 */
public class ShelfUpdateEvent {
}

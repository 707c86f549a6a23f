package com.solbeno.feimeng.widgets.page;

/**
 * Page-turn animations, in the order of the reader's three page buttons.
 */
public enum PageMode {
    /**
     * The turned page slides off over the next one.
     */
    COVER,
    /**
     * Both pages slide side by side.
     */
    SLIDE,
    /**
     * No animation.
     */
    NONE
}

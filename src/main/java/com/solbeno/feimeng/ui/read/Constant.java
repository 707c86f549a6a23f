package com.solbeno.feimeng.ui.read;

/**
 * Reader constants.
 */
public class Constant {

    /**
     * The seven text sizes of the font slider, in pt of the 750-wide design; PageLoader scales
     * them to the screen width.
     */
    public static int[] readContentFontSize = {28, 32, 36, 40, 44, 48, 52};
}

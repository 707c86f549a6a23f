package com.solbeno.feimeng.base;

/**
 * Marker of the model side of an MVP contract.
 */
public interface ZBaseModel {
}

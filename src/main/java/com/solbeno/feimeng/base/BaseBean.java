/*
 * Empty Serializable base type for data beans in this package.
 */
package com.solbeno.feimeng.base;

import java.io.Serializable;

public class BaseBean implements Serializable {
}

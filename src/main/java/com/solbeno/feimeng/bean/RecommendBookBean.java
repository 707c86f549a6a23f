/*
 * Serializable class with no fields or methods; instances carry no data.
 */
package com.solbeno.feimeng.bean;

import java.io.Serializable;

public class RecommendBookBean implements Serializable {
}

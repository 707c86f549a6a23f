/*
 * Declares an empty class with no fields, so instances hold no data.
 */
package com.solbeno.feimeng.bean;

public class QQUserInfo {
}

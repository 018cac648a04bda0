/*
 * Declares an empty final class with no members.
 */
package com.brivavo.buyinhand.alipay;

public final class Keys {
}

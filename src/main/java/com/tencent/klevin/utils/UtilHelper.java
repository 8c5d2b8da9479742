/*
 * A class with no fields or methods.
 */
package com.tencent.klevin.utils;

public class UtilHelper {
}

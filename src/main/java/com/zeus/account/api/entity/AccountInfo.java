/*
 * Target type for the account reply's data field; it declares no fields.
 */
package com.zeus.account.api.entity;

public class AccountInfo {
}

/*
 * String-result Callback for CD key use; failures arrive through onFailed.
 */
package com.zeus.cdkey.api;

import com.zeus.core.impl.base.net.Callback;

public interface OnUseCdKeyListener extends Callback<String> {
}

/*
 * Host activity whose only work, on creation, is to ask LoginManager to show the phone login on
 * itself.
 */
package com.zeus.core.impl.login;

import android.app.Activity;
import android.os.Bundle;

public class PhoneLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginManager.showPhoneLogin(this);
    }
}

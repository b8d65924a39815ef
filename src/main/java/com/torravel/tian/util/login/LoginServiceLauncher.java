/*
 * Starts LoginService with an explicit intent that carries no extras.
 */
package com.torravel.tian.util.login;

import android.content.Context;
import android.content.Intent;

public class LoginServiceLauncher {
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginService.class);
        context.startService(intent);
    }
}

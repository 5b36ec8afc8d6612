/*
 * Builds an AlertDialog builder whose theme follows the app tint string: Holo light for a light
 * tint, Holo dark otherwise.
 */
package com.elnobex.app.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;

import com.elnobex.app.services.theme.TintTheme;

public class DialogUtils {

    @SuppressLint("NewApi")
    public static AlertDialog.Builder getAlertDialogBuilder(Context context, String appTint) {
        AlertDialog.Builder builder;
        // Any tint other than LIGHT, including unrecognised ones, falls through to the dark theme.
        switch (TintTheme.fromString(appTint)) {
            case LIGHT:
                builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
                break;
            default:
                builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
                break;
        }
        return builder;
    }
}

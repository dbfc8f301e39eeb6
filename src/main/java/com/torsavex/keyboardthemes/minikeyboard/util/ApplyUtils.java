/*
 * Makes sure the target keyboard app is installed, enabled and set as the default input method,
 * then applies a theme to it by broadcast or by opening its theme screen. The target package and
 * name live in the DynamicPackageName singleton. getPreferredPackage updates that singleton from
 * the installed apps, and every later check, dialog text and store link reads it, so it should run
 * first. The Activity form of checkIfRequiredApp chains the checks. A missing app leads to a
 * download popup, and an installed app that is not the default leads to a dialog that goes to
 * input settings or the input picker. Dialogs use TestDialog, and the applied state is kept in
 * default shared preferences under "isThemeApplied".
 */
package com.torsavex.keyboardthemes.minikeyboard.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.torsavex.keyboardthemes.minikeyboard.MainActivity;
import com.torsavex.keyboardthemes.minikeyboard.R;

import java.util.List;

public class ApplyUtils {
    /**
     * Request codes for startActivityForResult; they come back in the calling activity's
     * onActivityResult to tell the store screen from the input settings screen.
     */
    public static int DOWNLOAD_GO_REQUEST = 235;
    public static int ENABLE_GO_REQUEST = 721;

    public static void getPreferredPackage(Context context) {
        // Redraw Keyboard is preferred, American Keyboard is the fallback
        final List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        // With neither package found, or a null list, the singleton keeps whatever values it
        // already had.
        if (packages != null) {
            for (ApplicationInfo packageInfo : packages) {
                if (packageInfo.packageName.equals(Constants.REDRAW_PACKAGE_NAME)) {
                    DynamicPackageName.getInstance().updatePackage(Constants.REDRAW_PACKAGE_NAME, Constants.REDRAW_NAME);
                    return;
                }
            }
            // A second full pass, rather than one loop testing both names, means the fallback wins
            // only when the preferred package is absent from the whole list.
            for (ApplicationInfo packageInfo : packages) {
                if (packageInfo.packageName.equals(Constants.AMERICAN_KEYBOARD_PACKAGE_NAME)) {
                    DynamicPackageName.getInstance().updatePackage(Constants.AMERICAN_KEYBOARD_PACKAGE_NAME, Constants.AMERICAN_KEYBOARD_NAME);
                    return;
                }
            }
        }
    }

    public static boolean applyAK(Activity context, String templateCode) {
        boolean applied = false;

        try {
            Intent intent = new Intent();
            // The same action string is sent to both keyboards; setPackage restricts delivery to
            // that one app.
            intent.setAction("com.tme.keyboard.theme.apply");
            intent.putExtra("packageName", templateCode);
            intent.setPackage(Constants.AMERICAN_KEYBOARD_PACKAGE_NAME);
            context.sendBroadcast(intent);
            // sendBroadcast is asynchronous and returns nothing, so true here means the broadcast
            // was sent, not that the receiver applied the theme.
            applied = true;
        } catch (Exception e) {
            Utils.log(e.getMessage());
            // The explicit activity launch is tried only when sending the broadcast threw.
            applied = applyOld(context, templateCode);
        }

        return applied;
    }

    public static boolean applyRD(Activity context, String pkgName) {
        boolean applied = false;

        try {
            Intent intent = new Intent();
            intent.setAction("com.tme.keyboard.theme.apply");
            intent.putExtra("packageName", pkgName);
            intent.setPackage(Constants.REDRAW_PACKAGE_NAME);
            context.sendBroadcast(intent);
            applied = true;
        } catch (Exception e){
            // Unlike applyAK there is no fallback, so a thrown exception yields false.
            e.printStackTrace();
        }

        return applied;
    }

    public static boolean applyOld(Activity act, String pkgName) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // NEW_TASK with CLEAR_TASK starts the theme screen in a fresh task, clearing any existing
        // task of that activity first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.setClassName(Constants.AMERICAN_KEYBOARD_PACKAGE_NAME, Constants.AMERICAN_KEYBOARD_THEME_STORE_CLASS);
        intent.putExtra("template", pkgName);
        act.startActivity(intent);
        // Returns true once startActivity returns; an exception from startActivity reaches the
        // caller, or applyAK's caller when reached through its catch block.
        return true;
    }

    public static void registerAppliedSuccessfully(Activity context) {
        // commit writes synchronously, so an immediate isThemeActivated call reads true.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isThemeApplied", true).commit();
    }

    public static void themeCouldNotBeApplied(final Activity activity) {
        String message = activity.getResources().getString(R.string.themeNotApplied);
        // prepare special Translucent Dialog Theme
        final Dialog dialog = new TestDialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        // Set Dialog View to this Window
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // The window feature has to be requested before setContentView adds content, which is why
        // this call precedes it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.failed_to_apply_theme_popup);
        TextView messageText = dialog.findViewById(R.id.dialog_title);
        messageText.setText(message);

        Button okButton = dialog.findViewById(R.id.ok_dialog_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same button styling as the other dialogs: background set just before the dialog
                // closes.
                v.setBackgroundColor(Color.parseColor("#FFF5F5F5"));
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    public static void launcherRequired(final Activity context) {
        showLauncherDownloadPopup(context);
    }

    public static void openStoreURL(Activity context, String URL) {
        Intent storeIntent = new Intent(Intent.ACTION_VIEW);
        storeIntent.setData(Uri.parse(URL));
        // DOWNLOAD_GO_REQUEST lets the caller react when the user returns from the store.
        context.startActivityForResult(storeIntent, DOWNLOAD_GO_REQUEST);
    }

    public static String getMarketULR4Pkg() {
        return "market://details?id=" + getPkgWithTracking();
    }

    public static String getStoreULR4Pkg(String pkgName) {
        // Unlike getMarketULR4Pkg, this takes any package and builds a web URL rather than a
        // market URI.
        return "https://play.google.com/store/apps/details?id=" + pkgName;
    }

    public static void showLauncherDownloadPopup(final Activity context) {
        // Both texts name the current target, so they follow the latest updatePackage call.
        String message = context.getString(R.string.pleaseDownload) + " " + DynamicPackageName.getInstance().getName();
        String msgTitle = DynamicPackageName.getInstance().getName() + " " + context.getResources().getString(R.string.isRequired);
        // prepare special Translucent Dialog Theme
        final Dialog dialog = new TestDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        // Set Dialog View to this Window
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.download_keyboard_popup);
        TextView title = dialog.findViewById(R.id.dialog_title);
        title.setText(msgTitle);
        TextView messageText = dialog.findViewById(R.id.requiredCardText);
        messageText.setText(message);

        Button cancelButton = dialog.findViewById(R.id.cancel_dialog_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundColor(Color.parseColor("#FFF5F5F5"));

                dialog.dismiss();

            }
        });

        Button installButton = dialog.findViewById(R.id.ok_dialog_button);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundColor(Color.parseColor("#FFF5F5F5"));

                // The dialog is not dismissed here; TestDialog closes itself once the store takes
                // window focus.
                openStoreURL(context, getMarketULR4Pkg());
            }
        });
        dialog.show();
    }

    public static boolean checkIfRequiredApp(final Activity context, final InputMethodManager imeManager, boolean shouldShowDialog, KeyboardEnabledObserver observer) {
        // True only when the target app is installed and owns the default input method; with
        // shouldShowDialog false the method is a silent check.
        boolean requiredAppIsDefault = false;
        if (!isKeyboardInstalled(context)) {
            if (shouldShowDialog)
                launcherRequired(context);
        } else if (!checkCorrectKeyboard(context.getApplicationContext(), imeManager)) {
            if (shouldShowDialog) {
                String goToString;
                String message;
                if (!requiredAppIsEnabled(imeManager)) {
                    // The observer is registered only when the app is installed but not enabled,
                    // so enabling it in settings can bring MainActivity back.
                    if(observer != null)
                        observer.registerObserver(context);
                    // The resource strings contain AMERICAN_KEYBOARD_NAME, and this swaps it for
                    // the current target's name so one set of strings serves both keyboards.
                    message = context.getResources().getString(R.string.findKeyboardSettingsAndEnable).replace(Constants.AMERICAN_KEYBOARD_NAME, DynamicPackageName.getInstance().getName());
                    goToString = context.getResources().getString(R.string.enableString).replace(Constants.AMERICAN_KEYBOARD_NAME, DynamicPackageName.getInstance().getName());
                } else {
                    message = context.getResources().getString(R.string.changeKeyboard).replace(Constants.AMERICAN_KEYBOARD_NAME, DynamicPackageName.getInstance().getName());
                    goToString = context.getResources().getString(R.string.pickInputString).replace(Constants.AMERICAN_KEYBOARD_NAME, DynamicPackageName.getInstance().getName());
                }
                // goToString becomes the dialog title, message the body text.
                createKeyboardDialog(context, imeManager, goToString, message);
            }
        } else
            requiredAppIsDefault = true;

        return requiredAppIsDefault;
    }

    public static boolean checkIfRequiredApp(final Context context) {
        if (!isKeyboardInstalled(context)) {
            return false;
        } else {
            // Dialog-free form: it fetches the InputMethodManager itself and only reports whether
            // the target app is installed and the default.
            InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            return checkCorrectKeyboard(context, imeManager);
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            // createPackageContext throws NameNotFoundException for a package that is not
            // installed, which is the only failure mapped to false.
            context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static boolean isKeyboardInstalled(Context context) {
        return isPackageInstalled(context, DynamicPackageName.getInstance().getPackageName());
    }

    public static boolean checkCorrectKeyboard(final Context context, final InputMethodManager imeManager) {
        List<InputMethodInfo> mInputMethodProperties = imeManager.getEnabledInputMethodList();
        int N = mInputMethodProperties.size();
        // Starts from the first enabled entry, so when no enabled id equals the
        // DEFAULT_INPUT_METHOD secure setting, that first entry's package is compared instead.
        InputMethodInfo chosen = mInputMethodProperties.get(0);
        for (int i = 0; i < N; i++) {
            InputMethodInfo imi = mInputMethodProperties.get(i);
            if (imi.getId().equals(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD))) {
                chosen = imi;
                break;
            }
        }
        // Compares package names, so any input method service from the target package counts.
        return chosen.getPackageName().equals(DynamicPackageName.getInstance().getPackageName());
    }

    public static boolean requiredAppIsEnabled(InputMethodManager imeManager) {
        boolean enabled = false;
        List<InputMethodInfo> mInputMethodProperties = imeManager.getEnabledInputMethodList();
        for (InputMethodInfo imi : mInputMethodProperties) {
            // The OR keeps the flag true once set, so the result is true when any enabled input
            // method belongs to the target package.
            enabled |= imi.getPackageName().equals(DynamicPackageName.getInstance().getPackageName());
        }
        return enabled;
    }

    public static void createKeyboardDialog(final Activity context, final InputMethodManager imeManager, String buttonString, String message) {
        // prepare special Translucent Dialog Theme
        final Dialog dialog = new TestDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        // Set Dialog View to this Window
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.download_keyboard_popup);
        TextView titleText = dialog.findViewById(R.id.dialog_title);
        // buttonString is shown as the dialog title, not as the button label.
        titleText.setText(buttonString);
        TextView messageText = dialog.findViewById(R.id.requiredCardText);
        messageText.setText(message);

        Button cancelButton = dialog.findViewById(R.id.cancel_dialog_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundColor(Color.parseColor("#FFF5F5F5"));

                dialog.dismiss();
            }
        });

        Button okButton = dialog.findViewById(R.id.ok_dialog_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundColor(Color.parseColor("#FFF5F5F5"));

                // Enabled state is checked again at click time, as the user may have changed
                // settings while the dialog was open.
                if (requiredAppIsEnabled(imeManager)) {
                    // Only MainActivity can show the input picker; for any other activity an
                    // enabled app makes the button do nothing.
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).pickInput();
                    }
                } else
                    goToEnableKeyboard(context);
            }
        });
        dialog.show();
    }

    public static void showAppliedSuccessfully(final Activity activity) {
        String message = activity.getResources().getString(R.string.appliedSuccesfully);
        // prepare special Translucent Dialog Theme
        final Dialog dialog = new TestDialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        // Set Dialog View to this Window
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the failure popup layout, only replacing its title text with the success message.
        dialog.setContentView(R.layout.failed_to_apply_theme_popup);
        TextView messageText = dialog.findViewById(R.id.dialog_title);
        messageText.setText(message);

        Button okButton = dialog.findViewById(R.id.ok_dialog_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundColor(Color.parseColor("#FFF5F5F5"));

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void goToEnableKeyboard(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        // NO_HISTORY keeps the settings screen off the back stack once the user leaves it;
        // ENABLE_GO_REQUEST identifies its result.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivityForResult(intent, ENABLE_GO_REQUEST);
    }

    public static boolean isThemeActivated(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isThemeApplied", false);
    }

    public static String getPkgWithTracking() {
        // Returns the current target package from the singleton, converted to a String by the
        // concatenation.
        return "" + DynamicPackageName.getInstance().getPackageName();
    }

    // dismisses itself as soon as it loses window focus
    static class TestDialog extends Dialog {

        public TestDialog(Context context) {
            super(context);
        }

        public TestDialog(Context context,int theme ) {
            super(context, theme);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            // Any loss of focus dismisses it, including when another activity or window comes to
            // the front.
            if (!hasFocus) {
                dismiss();
            }
        }
    }
}

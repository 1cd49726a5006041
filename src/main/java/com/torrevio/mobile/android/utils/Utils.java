/*
 * Static helpers used across the app: resource lookup by name, last known location, reading
 * streams and files as text, in-place array shuffling, view wiring, MD5 hex digests, and building
 * share, link and store intents. The store intents read the FLAVOR field of the app's BuildConfig
 * class. That class is found by reflection from the package name and cached in a static field. The
 * flavor decides between the AMAZON store URLs and the default market URLs. Most failures are
 * rethrown as IllegalStateException.
 */
package com.torrevio.mobile.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class Utils {

    private static final String AMAZON = "amazon";
    public static final Random RGEN = new Random();

    /**
     * Null until the first successful lookup in getAppBuildConfig, then reused so reflection runs
     * once per process.
     */
    private static Class<?> appBuildConfig;
    private static final int WORDS_SIMILARITY_FACTOR_PERCENT = 25;

    public static String getUserId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Throws unless fine-location permission is held. Uses the passive provider's last fix first
     * and falls back to the network provider's. The result is null when neither has one, and no
     * new fix is requested.
     */
    public static Location getCurrentLocation(Context context) {
        if (PackageManager.PERMISSION_GRANTED !=
                context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            throw new IllegalStateException("ACCESS_FINE_LOCATION permission is required.");
        }
        LocationManager locationManager =
                (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        if (null == location) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    public static int getStringIdentifier(Context context, String name) {
        return getIdentifier(context, "string", name);
    }

    public static int getArrayIdentifier(Context context, String name) {
        return getIdentifier(context, "array", name);
    }

    public static int getMenuIdentifier(Context context, String name) {
        return getIdentifier(context, "menu", name);
    }

    public static int getDrawableIdentifier(Context context, String name) {
        return getIdentifier(context, "drawable", name);
    }

    public static int getXmlIdentifier(Context context, String name) {
        return getIdentifier(context, "xml", name);
    }

    public static int getRawIdentifier(Context context, String name) {
        return getIdentifier(context, "raw", name);
    }

    public static int getLayoutIdentifier(Context context, String name) {
        return getIdentifier(context, "layout", name);
    }

    /**
     * Looks up a view id (resource type "id"), not a string.
     */
    public static int getIdentifier(Context context, String name) {
        return getIdentifier(context, "id", name);
    }

    /**
     * Resolves a resource by name and type within this app's own package; Resources.getIdentifier
     * gives 0 when nothing matches.
     */
    private static int getIdentifier(Context context, String resType, String name) {
        return context.getResources().getIdentifier(name, resType, context.getPackageName());
    }

    /**
     * True for null, for an empty sequence, and for text made only of whitespace: " \t" gives true
     * and " a" gives false.
     */
    public static boolean isBlank(CharSequence str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shuffles in place by the Fisher-Yates method run from the front: each index i swaps with a
     * random index in 0..i. For i = 0 the only choice is 0, so the first step moves nothing, and
     * an empty array is left as it is.
     */
    public static void shuffleArray(int[] data) {
        int N = data.length;
        for (int i = 0; i < N; i++) {
            // Pick a random element between 0 and i (inclusive).
            int r = RGEN.nextInt(i + 1);
            // Swap with i
            int swap = data[r];
            data[r] = data[i];
            data[i] = swap;
        }
    }

    /**
     * Same in-place shuffle as the int version, for chars.
     */
    public static void shuffleArray(char[] data) {
        int N = data.length;
        for (int i = 0; i < N; i++) {
            // Pick a random element between 0 and i (inclusive).
            int r = RGEN.nextInt(i + 1);
            // Swap with i
            char swap = data[r];
            data[r] = data[i];
            data[i] = swap;
        }
    }

    public static void shuffleArray(Object[] data) {
        int N = data.length;
        for (int i = 0; i < N; i++) {
            // Pick a random element between 0 and i (inclusive).
            int r = RGEN.nextInt(i + 1);
            // Swap with i
            Object swap = data[r];
            data[r] = data[i];
            data[i] = swap;
        }
    }

    /**
     * Applies one visibility value, such as View.GONE, to each given view.
     */
    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /**
     * An unknown name gives id 0, which openRawResource rejects with Resources.NotFoundException.
     */
    public static String readRawResource(Context context, String resource) {
        InputStream is = context.getResources().openRawResource(getRawIdentifier(context, resource));
        return streamToString(is);
    }

    /**
     * Reads line by line with the platform default charset and rejoins the lines with '\n'. So
     * "a\r\nb" becomes "a\nb\n", and any non-empty result ends with a newline. Read errors become
     * IllegalStateException.
     */
    public static String streamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder dataBuffer = new StringBuilder();
        String data;
        try {
            while ((data = reader.readLine()) != null) {
                dataBuffer.append(data).append('\n');
            }
            reader.close();
            is.close();
        }
        catch (IOException e) {
            throw new IllegalStateException("Failed to read raw resource.", e);
        }
        return dataBuffer.toString();
    }

    public static Intent getMarketIntent(Context context) {
        String packageName = context.getPackageName();
        return getMarketIntent(context, packageName);
    }

    public static Intent getMarketIntent(Context context, String packageName) {
        String uri;
        if (AMAZON.equals(getMarket(context))) {
            uri = "http://www.amazon.com/gp/mas/dl/android/" + packageName;
        } else {
            uri = "market://details?id=" + packageName;
        }
        return createUrlViewIntent(uri);
    }

    /**
     * Returns the build flavor name; any reflection failure, including a missing FLAVOR field,
     * becomes IllegalStateException.
     */
    private static String getMarket(Context context) {
        try {
            return (String) getAppBuildConfig(context).getDeclaredField("FLAVOR").get(String.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Drops the last dotted segment when the package name ends with "dev": com.x.app.dev becomes
     * com.x.app, so com.x.app.BuildConfig is loaded.
     */
    private static Class<?> getAppBuildConfig(Context context) {
        if (null == appBuildConfig) {
            try {
                String packageName = context.getPackageName();
                if (packageName.endsWith("dev")) {
                    packageName = packageName.substring(0, packageName.lastIndexOf('.'));
                }
                appBuildConfig = Class.forName(packageName + ".BuildConfig");
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return appBuildConfig;
    }

    public static Intent getMarketListIntent(Context context) {
        String uri;
        if (AMAZON.equals(getMarket(context))) {
            uri = "http://www.amazon.com/gp/mas/dl/android/?p=" + context.getPackageName() + "&showAll=1";
        } else {
            uri = "market://search?q=pub:\"Sample Studio\"";
        }
        Intent intent = createUrlViewIntent(uri);
        // If no installed activity handles the market URI outside the AMAZON flavor, an https web
        // page is used instead so a browser can open it.
        ResolveInfo resInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (resInfo == null && !AMAZON.equals(getMarket(context))) {
            uri = "https://play.google.com/store/apps/developer?id=Sample+Studio";
            intent = createUrlViewIntent(uri);
        }
        return intent;
    }

    /**
     * Returns "" when the file does not exist, so a missing file and an empty one look the same;
     * other read errors still throw from streamToString.
     */
    public static String readFile(File file) {
        String data = "";
        try {
            data = Utils.streamToString(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            // OK, file not found, return empty string.
        }
        return data;
    }

    public static Intent createShareIntent(String subject, String text) {
        return Intent.createChooser(createNoChooserShareIntent(subject, text), "Select a way to share");
    }

    public static Intent createNoChooserShareIntent(String subject, String text) {
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, text);
        return i;
    }

    /**
     * Each id must name a view inside contentView, otherwise findViewById returns null and the
     * call throws.
     */
    public static void setOnClickListener(View.OnClickListener onClickListener, ViewGroup contentView, int... viewIds) {
        for (int viewId : viewIds) {
            contentView.findViewById(viewId).setOnClickListener(onClickListener);
        }
    }

    public static Intent createUrlViewIntent(String url) {
        Uri uri = Uri.parse(url);
        return new Intent(Intent.ACTION_VIEW).setData(uri);
    }

    /**
     * Hashes the string's default-charset bytes and writes two lowercase hex digits per byte, 32
     * characters in all. Masking with 0xFF turns a byte of -1 into "ff" rather than a
     * sign-extended value.
     */
    public static String md5(String string) {
        String res = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            }
            res = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return res;
    }
}

/*
 * Starts the dialer or an SMS compose screen for a phone number. Spaces are removed first, and the
 * intent is sent only if the rest is all digits.
 */
package app.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public final class PhoneIntentUtil {

    public static int getSdkVersion() {

        return Build.VERSION.SDK_INT;
    }

    public static void dialNumber(Context activity, String phoneNumber) {

        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = phoneNumber.replace(" ", "");
        }
        // Only digits pass this check: "+44 20" fails because of the "+". Null or empty input
        // never starts an activity.
        if (phoneNumber != null && phoneNumber.matches("^[0-9]+$")) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            activity.startActivity(intent);
        }
    }

    public static void sendSms(Context activity, String number) {

        if (!TextUtils.isEmpty(number)) {
            number = number.replace(" ", "");
        }
        if (number != null && number.matches("^[0-9]+$")) {
            Uri smsToUri = Uri.parse("smsto://" + number);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            activity.startActivity(intent);
        }
    }
}

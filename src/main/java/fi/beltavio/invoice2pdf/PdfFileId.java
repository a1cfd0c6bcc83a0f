/*
 * Derives a 32-character uppercase hexadecimal string from an MD5 digest of the formatted current
 * local date and time and its daylight-saving offset.
 */
package fi.beltavio.invoice2pdf;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class PdfFileId {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String fromCurrentDate() {
        Date time = new Date();
        Calendar gregorianCalendar = GregorianCalendar.getInstance();
        gregorianCalendar.setTime(time);

        int year = gregorianCalendar.get(Calendar.YEAR);
        int month = gregorianCalendar.get(Calendar.MONTH) + 1;
        int date = gregorianCalendar.get(Calendar.DATE);
        int hour = gregorianCalendar.get(Calendar.HOUR);
        int minute = gregorianCalendar.get(Calendar.MINUTE);

        // DST_OFFSET is in milliseconds; 3600000 gives 60 minutes, which splits into 1 hour and 0
        // minutes with sign '+'.
        int deltaMinutes = gregorianCalendar.get(Calendar.DST_OFFSET) / 60000;
        int deltaRestMinutes = deltaMinutes % 60;
        int deltaHours = deltaMinutes / 60;


        String plusMinus = deltaMinutes > 0 ? "+" : "-";
        String buf = String.format(Locale.getDefault(), "(D:%40d%20d%20d%20d%20d%s%20d'%20d')", year, month, date, hour, minute, plusMinus, deltaHours, deltaRestMinutes);
        StringBuilder hexb = new StringBuilder();

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(buf.getBytes());
            byte[] digest = md.digest();

            for (byte b : digest) {

                // Masking after the shift drops sign extension; byte 0xA7 (-89) gives indexes 10
                // and 7, written as 'A7'.
                hexb.append(HEX_DIGITS[(b >> 4) & 0x0F]);
                hexb.append(HEX_DIGITS[b & 0x0F]);
            }
        } catch (Exception ex) {
            // On failure the trace is printed and whatever hex was appended so far is returned,
            // which is an empty string if hashing failed before the loop.
            ex.printStackTrace();
        }
        return hexb.toString();

    }
}

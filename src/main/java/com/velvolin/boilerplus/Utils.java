/*
 * Static helpers convert between hex and bit strings, reverse strings and 8-character groups,
 * parse hex leniently, check whether a weekly timer time is near the current time, decode bitmaps
 * with retries after memory errors, and read or overwrite text files. The methods share no state
 * beyond the log tag.
 */
package com.velvolin.boilerplus;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;

public class  Utils {

    private static final String TAG = "APP";

    /**
     * Each hex digit becomes exactly four zero-padded bits, so "A3" gives "10100011"; any non-hex
     * character makes the result "ERR", and empty input gives "".
     */
    public static String HexToBin(String HexVal) {
        String BinVal = "";
        int j = 0;
        try {
            for (int i = 0; i < HexVal.length(); i++) {
                String OneDigit = String.valueOf(HexVal.charAt(i));
                OneDigit = Integer.toBinaryString(Integer.parseInt(OneDigit, 16));
                j = 4 - OneDigit.length();
                String p = "";
                for (int k = 0; k < j; k++) {
                    p = p + "0";
                }
                OneDigit = p + OneDigit;
                BinVal = BinVal + OneDigit;
            }
        } catch (NumberFormatException e) {
            return "ERR";
        }
        return BinVal;
    }

    /**
     * Prints uppercase hex without zero padding, so "00001010" gives "A"; invalid digits throw
     * NumberFormatException.
     */
    public static String BinToHex(String BinVal) {
        return String.format("%1X", Integer.parseInt(BinVal, 2));
    }


    public static int BoolToInt(boolean bool) {
        if (bool) {
            return 1;
        } else return 0;
    }


    /**
     * Any value other than 1, 2 or 3 gives "00".
     */
    public static String IntTo2Bits(int i) {
        if (i == 3) return "11";
        else if (i == 2) return "10";
        else if (i == 1) return "01";
        else return "00";
    }


    /**
     * Only '0' maps to false; every other character gives true.
     */
    public static boolean CharToBool(Character cOne) {
        return !cOne.equals('0');
    }


    /**
     * Reverses characters inside each 8-character group while keeping group order, e.g.
     * "1000000011000000" becomes "0000000100000011"; characters after the last full group are
     * dropped.
     */
    public static String InvertTimer(String input) {
        String output = "", temp = "";
        int i;
        for (i = 0; i <= input.length() - 8; i = i + 8) {
            temp = input.substring(i, i + 8);
            String temp2 = "";
            for (int j = 0; j < 8; j++) {
                temp2 = temp2 + temp.charAt(7 - j);
            }
            output = output + temp2;
        }
        return output;
    }

    public static String InvertString(String input) {
        String output = "";
        try {
            for (int i = 0; i < input.length(); i++) {
                output += input.charAt(input.length() - i - 1);
            }
        } catch (IndexOutOfBoundsException e) {
            output = "ERR";
        }
        return output;
    }

    /**
     * Returns -1 when the input is not valid hex.
     */
    public static int secureParseInt(String input) {
        int out = -1;
        try {
            out = Integer.parseInt(input, 16);
        } catch (NumberFormatException e1) {
        }
        return out;
    }

    // True when the weekly timer time is within minOut minutes of the current time
    public static boolean checkTime(int minOut, int timerHours, int timerMinutes, int timerDay) {
        Calendar calendar = Calendar.getInstance();
        int currentMinute = calendar.get(Calendar.MINUTE);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        int currentTimeInMinutes;
        int timerTimeInMinutes;
        int tmp;
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and this remaps it to Sunday=0 through
        // Saturday=6 to match timerDay.
        if (currentDay > 1)
            currentDay -= 1;
        else currentDay = 0;
        // Gives the minutes since the start of the week.
        currentTimeInMinutes = (1440 * currentDay) + (60 * currentHour) + currentMinute;
        timerTimeInMinutes = (1440 * timerDay) + (60 * timerHours) + timerMinutes;
        if (currentTimeInMinutes >= timerTimeInMinutes) {
            tmp = currentTimeInMinutes - timerTimeInMinutes;
        } else {
            tmp = timerTimeInMinutes - currentTimeInMinutes;
        }

        // A week is 10080 minutes, so a Sunday/Saturday pair wraps across the boundary: timer
        // Sunday 00:05 is 5, now Saturday 23:58 is 10078, the raw gap is 10073 and the wrapped gap
        // is 7.
        if (timerDay == 0 && currentDay == 6)
            tmp = 10080 - tmp;
        else if (currentDay == 0 && timerDay == 6)
            tmp = 10080 - tmp;


        return tmp <= minOut;
    }

    public static Bitmap secureDecodeResource(Resources res, int sourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int scale = 1;
        options.inSampleSize = scale;
        Bitmap unscaledBitmap = null;
        // Retries with inSampleSize 1, 2, 3 and so on up to 32 after each OutOfMemoryError, and
        // returns null if every attempt fails.
        while (options.inSampleSize <= 32) {
            try {
                unscaledBitmap = BitmapFactory.decodeResource(res, sourceId, options);
                Log.d(TAG, "Decoded successfully for sampleSize " + options.inSampleSize);
                break;
            } catch (OutOfMemoryError e) {
                // If out of memory error then we are here.
                Log.d(TAG, "outOfMemoryError while reading file for sampleSize "
                        + options.inSampleSize
                        + " retrying with higher value");
                options.inSampleSize++;
            }
        }
        return unscaledBitmap;
    }

    public static String readFile(String path) {
        String ret = "";
        try {
            File file = new File(path);
            FileInputStream fIn = new FileInputStream(file);
            BufferedReader myReader = new BufferedReader(
                    new InputStreamReader(fIn));
            String aDataRow = "";
            String aBuffer = "";
            // Appends "\n" to each line, so the result ends with a newline even when the file does
            // not.
            while ((aDataRow = myReader.readLine()) != null) {
                aBuffer += aDataRow + "\n";
            }
            ret = aBuffer;
            // ret is set only after a full read, so an IOException yields "" and never partial
            // content.
            myReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void modifyFile(String path, String data) {
        File file = new File(path);
        try {
            // Deleting first means the file holds exactly data afterwards; exceptions are printed
            // and swallowed.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(data);
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Supplies picker rows as lists of one-entry Hashtables keyed by FILENAME: ages 7 to 99, heights
 * 100 to 220 cm, and that same cm range converted to feet and inches.
 */
package com.aldevan.app.control;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

public class dataProvider {
    public static String FILENAME="fileName";

    public static ArrayList<Hashtable<String, String>> GetAgeByCHN(){
        ArrayList<Hashtable<String, String>> listData = new ArrayList<Hashtable<String, String>>();

        Hashtable<String, String> hmItem = new Hashtable<String, String>();

        hmItem.put(FILENAME, "7");
        listData.add(hmItem);
        // Together with the leading "7" this yields 93 rows, "7" through "99".
        for (int i=1;i<93;i++) {
            Hashtable<String, String> hmItem1 = new Hashtable<String, String>();

            hmItem1.put(FILENAME, ""+(i+7));
            listData.add(hmItem1);
        }
        return listData;
    }
    public static ArrayList<Hashtable<String, String>> GetHeightByCHN(){
        ArrayList<Hashtable<String, String>> listData = new ArrayList<Hashtable<String, String>>();

        Hashtable<String, String> hmItem = new Hashtable<String, String>();

        hmItem.put(FILENAME, "100");
        listData.add(hmItem);
        // Together with the leading "100" this yields 121 rows, "100" through "220".
        for (int i=1;i<121;i++) {
            Hashtable<String, String> hmItem1 = new Hashtable<String, String>();

            hmItem1.put(FILENAME, ""+(i+100));
            listData.add(hmItem1);
        }
        return listData;
    }
    public static ArrayList<Hashtable<String, String>> GetHeightByENG(){
        ArrayList<Hashtable<String, String>> listData = new ArrayList<Hashtable<String, String>>();

        Hashtable<String, String> hmItem;

        for (int i=1;i<122;i++) {
            hmItem = new Hashtable<String, String>();

            // i maps to 100 to 220 cm; inches are rounded to two decimals with Locale.US so
            // parseFloat always sees a dot, then split into whole feet and rounded inches, with 12
            // inches rolling over to the next foot. E.g. 100 cm gives 39.37 in, shown as 3'3''.
            String value = String.format(Locale.US, "%.2f",(i+99)/2.54);

            Float in = Float.parseFloat(value);
            int yinci =(int) (in/12);
            float yincun = in - yinci*12;
            int yc = Math.round(yincun);

            if(yc==12){
                yc=0;
                yinci++;
            }
            String yvalue = yinci+"'"+yc+"''";

            hmItem.put(FILENAME, yvalue);
            // Hashtable equality compares entries, so a label already produced is skipped: 101 cm
            // (39.76 in) and 102 cm (40.16 in) both give 3'4'' and only one row is kept.
            if(listData.contains(hmItem)){
                continue;
            }else{
                listData.add(hmItem);
            }
        }
        return listData;
    }
}

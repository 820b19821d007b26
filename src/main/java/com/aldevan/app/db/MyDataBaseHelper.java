/*
 * Names the SQLite database file and its version, defines the table and column names used to build
 * SQL elsewhere, and creates three tables the first time the file is opened. Two tables share one
 * layout of measurement columns; every column name in the second carries a "2" suffix, so code
 * must pick the matching set for each table. The third table holds user profile fields, keyed by a
 * non-null text user id. Because onUpgrade does nothing, existing databases keep the tables
 * exactly as onCreate first built them.
 */
package com.aldevan.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDataBaseHelper extends SQLiteOpenHelper {

    /**
     * Both values are read only when the constructor passes them to SQLiteOpenHelper, so changing
     * them later does not affect a helper that already exists.
     */
    public static String name = "sql_aldevan_kg.db";
    /**
     * SQLiteOpenHelper calls onCreate only for a file that does not yet exist. It calls onUpgrade
     * when the stored version is lower than this value.
     */
    public static int version = 1;

    /**
     * Column names below without a "2" suffix belong to this table, and the suffixed ones belong
     * to table_data2.
     */
    public static final String TABLE_ALDEVAN_KG = "table_data";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_ID = "userid";

    public static final String TABLE_ALDEVAN_KG2 = "table_data2";
    public static final String COLUMN_DATE2 = "date2";
    public static final String COLUMN_ID2 = "userid2";

    public static final String COLUMN_WEIGHT_KG = "weight";
    public static final String COLUMN_WEIGHT_POUND = "weight_pound";
    public static final String COLUMN_FAT = "fat";
    public static final String COLUMN_MUSCLE_KG = "muscle";
    public static final String COLUMN_MUSCLE_POUND = "muscle_pound";
    public static final String COLUMN_BONE_KG = "bone";
    public static final String COLUMN_BONE_POUND = "bone_pound";
    public static final String COLUMN_BODYAGE = "bodyage";
    public static final String COLUMN_WATER = "water";
    public static final String COLUMN_NZZZ = "nzzz";
    public static final String COLUMN_JCDX = "jcdx";
    public static final String COLUMN_BMI = "bmi";
    public static final String COLUMN_DZ = "dianzu";
    public static final String TIME = "time";

    public static final String COLUMN_WEIGHT_KG2 = "weight2";
    public static final String COLUMN_WEIGHT_POUND2 = "weight_pound2";
    public static final String COLUMN_FAT2 = "fat2";
    public static final String COLUMN_MUSCLE_KG2 = "muscle2";
    public static final String COLUMN_MUSCLE_POUND2 = "muscle_pound2";
    public static final String COLUMN_BONE_KG2 = "bone2";
    public static final String COLUMN_BONE_POUND2 = "bone_pound2";
    public static final String COLUMN_BODYAGE2 = "bodyage2";
    public static final String COLUMN_WATER2 = "water2";
    public static final String COLUMN_NZZZ2 = "nzzz2";
    public static final String COLUMN_JCDX2 = "jcdx2";
    public static final String COLUMN_BMI2 = "bmi2";
    public static final String COLUMN_DZ2 = "dianzu2";
    public static final String TIME2 = "time2";


    /**
     * Nothing is opened here. The file is created or opened on the first getWritableDatabase or
     * getReadableDatabase call, which runs onCreate for a new file.
     */
    public MyDataBaseHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The userid column is "not null", so an insert without an id fails. INTEGER columns have
        // INTEGER affinity in SQLite, so a fractional value that cannot be stored exactly as an
        // integer stays REAL: 21.5 stays 21.5, while 22.0 is stored as 22.
        String healthy_value_sql = " create table " + TABLE_ALDEVAN_KG + "("
                + COLUMN_ID + " text not null ,"
                + COLUMN_FAT + " INTEGER, "
                + COLUMN_WEIGHT_KG + " INTEGER , "
                + COLUMN_WEIGHT_POUND + " INTEGER , "
                + COLUMN_MUSCLE_KG + " INTEGER , "
                + COLUMN_MUSCLE_POUND + " INTEGER , "
                + COLUMN_BONE_KG + " INTEGER , "
                + COLUMN_BONE_POUND + " INTEGER , "
                + COLUMN_BODYAGE + " INTEGER , "
                + COLUMN_WATER + " INTEGER , "
                + COLUMN_NZZZ + " INTEGER , "
                + COLUMN_JCDX + " INTEGER , "
                + COLUMN_BMI + " INTEGER , "
                + COLUMN_DZ + " INTEGER , "
                + TIME + " text , "
                + COLUMN_DATE + "  text)" ;

        // SQLiteOpenHelper runs onCreate inside a transaction, so if a later statement throws,
        // none of the tables is kept and the version is not recorded.
        db.execSQL(healthy_value_sql);

        String healthy_value_sql_every = " create table " + TABLE_ALDEVAN_KG2 + "("
                + COLUMN_ID2 + " text not null ,"
                + COLUMN_FAT2 + " INTEGER, "
                + COLUMN_WEIGHT_KG2 + " INTEGER , "
                + COLUMN_WEIGHT_POUND2 + " INTEGER , "
                + COLUMN_MUSCLE_KG2 + " INTEGER , "
                + COLUMN_MUSCLE_POUND2 + " INTEGER , "
                + COLUMN_BONE_KG2 + " INTEGER , "
                + COLUMN_BONE_POUND2 + " INTEGER , "
                + COLUMN_BODYAGE2 + " INTEGER , "
                + COLUMN_WATER2 + " INTEGER , "
                + COLUMN_NZZZ2 + " INTEGER , "
                + COLUMN_JCDX2 + " INTEGER , "
                + COLUMN_BMI2 + " INTEGER , "
                + COLUMN_DZ2 + " INTEGER , "
                + TIME2 + " text , "
                + COLUMN_DATE2 + "  text)" ;

        db.execSQL(healthy_value_sql_every);


        // TABLE_USER and its columns are declared further down; compile-time String constants can
        // be used here regardless of where they are declared.
        String user_sql = " create table " + TABLE_USER + "("
                + COLUMN_USER_ID + " text not null ,"
                + COLUMN_USER_NAME + " text , "
                + COLUMN_USER_PASSWORD + " text , "
                + COLUMN_USER_IMG + " text , "
                + COLUMN_USER_OTHER_NAME + " text , "
                + COLUMN_USER_AGE + " INTEGER , "
                + COLUMN_USER_HEIGHT_KG + " INTEGER , "
                + COLUMN_USER_HEIGHT_POUND + " INTEGER , "
                + COLUMN_USER_SEX + " INTEGER )" ;

        db.execSQL(user_sql);

    }

    /**
     * Raising version makes SQLiteOpenHelper call this method on existing files. Because it is
     * empty, neither schema nor data change, and onCreate is not run again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * MyNoteDataHelper uses COLUMN_USER_NAME to hold the phone value and to match phone lookups,
     * updates and deletes.
     */
    public static final String TABLE_USER = "table_user";
    public static final String COLUMN_USER_NAME = "user_name";
    public static final String COLUMN_USER_PASSWORD = "user_password";
    public static final String COLUMN_USER_OTHER_NAME = "user_other_name";
    public static final String COLUMN_USER_AGE = "user_age";
    public static final String COLUMN_USER_SEX = "user_sex";
    public static final String COLUMN_USER_IMG = "user_img";
    public static final String COLUMN_USER_ID = "user_userid";
    public static final String COLUMN_USER_HEIGHT_KG = "user_height_kg";
    public static final String COLUMN_USER_HEIGHT_POUND = "user_height_pound";

}

/*
 * Gives the app one shared object for storing and reading user profiles and measurement records in
 * the database laid out by MyDataBaseHelper. newinstance builds that object once and opens a
 * writable handle, and every other method uses that handle, so newinstance must run before any of
 * them. Writes copy bean getters into ContentValues and return an insert or delete success flag or
 * an update row count. Reads run a parameterised query, copy each cursor row column by column into
 * a new userBean or HealthyBean, close the cursor and return the list, which is empty when nothing
 * matches.
 */
package com.aldevan.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.aldevan.app.model.HealthyBean;
import com.aldevan.app.model.userBean;

import java.util.ArrayList;
import java.util.List;

public class MyNoteDataHelper extends MyDataBaseHelper{
    /**
     * This is the one helper, created lazily by newinstance; it keeps the Context from its first
     * creation.
     */
    private static MyNoteDataHelper instance = null;
    /**
     * This handle is opened once in newinstance and shared by every query and write. It stays null
     * until newinstance has run.
     */
    private SQLiteDatabase sqlDb = null;



    /**
     * The constructor is private, so instances come only through newinstance.
     */
    private MyNoteDataHelper(Context context) {
        super(context);

    }

    /**
     * Only the first call builds the helper and opens the database. Later calls return the same
     * object and ignore their context argument.
     */
    public static MyNoteDataHelper newinstance(Context context){
        if(instance==null){
            instance = new MyNoteDataHelper(context);
            // Opening here runs onCreate on a new file, so the tables exist before any method uses
            // sqlDb.
            instance.sqlDb = instance.getWritableDatabase();
        }
        return instance;

    }



    public boolean addUser(userBean user){

        // The field mapping is used in the same way by every user method. The phone goes to
        // user_name, the icon to user_password, the name to user_other_name, and the cm and in
        // heights to the kg and pound height columns. The query methods read values back from the
        // same columns.
        ContentValues values = new ContentValues();
        values.put(MyDataBaseHelper.COLUMN_USER_ID, user.getUserId());
        values.put(MyDataBaseHelper.COLUMN_USER_NAME, user.getUserPhone());
        values.put(MyDataBaseHelper.COLUMN_USER_PASSWORD, user.getUserIcon());
        values.put(MyDataBaseHelper.COLUMN_USER_OTHER_NAME, user.getUserName());
        values.put(MyDataBaseHelper.COLUMN_USER_AGE, user.getUserAge());
        values.put(MyDataBaseHelper.COLUMN_USER_SEX, user.getUserSex());
        values.put(MyDataBaseHelper.COLUMN_USER_IMG, user.getUserPic());
        values.put(MyDataBaseHelper.COLUMN_USER_HEIGHT_KG, user.getUserHeightCm());
        values.put(MyDataBaseHelper.COLUMN_USER_HEIGHT_POUND, user.getUserHeightIn());
        // insert returns the new row id, or -1 on error, for example a null user id against the
        // not null column. There is no unique constraint, so adding the same id twice stores two
        // rows.
        return sqlDb.insert(TABLE_USER, null, values ) != -1;//插入一行数据
    }


    /**
     * This rewrites every user column of the rows whose id equals the bean's id, turned into text
     * by "" +. All rows sharing that id change together. The result is the number of changed rows,
     * or 0 if none matches.
     */
    public int updateUser(userBean user){

        ContentValues values = new ContentValues();
        values.put(MyDataBaseHelper.COLUMN_USER_ID, user.getUserId());
        values.put(MyDataBaseHelper.COLUMN_USER_NAME, user.getUserPhone());
        values.put(MyDataBaseHelper.COLUMN_USER_PASSWORD, user.getUserIcon());
        values.put(MyDataBaseHelper.COLUMN_USER_OTHER_NAME, user.getUserName());
        values.put(MyDataBaseHelper.COLUMN_USER_AGE, user.getUserAge());
        values.put(MyDataBaseHelper.COLUMN_USER_SEX, user.getUserSex());
        values.put(MyDataBaseHelper.COLUMN_USER_IMG, user.getUserPic());
        values.put(MyDataBaseHelper.COLUMN_USER_HEIGHT_KG, user.getUserHeightCm());
        values.put(MyDataBaseHelper.COLUMN_USER_HEIGHT_POUND, user.getUserHeightIn());

        return  sqlDb.update(TABLE_USER, values, COLUMN_USER_ID + " = ? "  , new String[]{"" + user.getUserId()}  );//更新指定表指定行的数据

    }

    /**
     * The mapping is the same as in updateUser, but rows are matched by the phone stored in
     * user_name. Because the id is in the values, the stored user id of the matched rows can
     * change too. The result is the number of changed rows.
     */
    public int updateEditUser(userBean user){

        ContentValues values = new ContentValues();
        values.put(MyDataBaseHelper.COLUMN_USER_ID, user.getUserId());
        values.put(MyDataBaseHelper.COLUMN_USER_NAME, user.getUserPhone());
        values.put(MyDataBaseHelper.COLUMN_USER_PASSWORD, user.getUserIcon());
        values.put(MyDataBaseHelper.COLUMN_USER_OTHER_NAME, user.getUserName());
        values.put(MyDataBaseHelper.COLUMN_USER_AGE, user.getUserAge());
        values.put(MyDataBaseHelper.COLUMN_USER_SEX, user.getUserSex());
        values.put(MyDataBaseHelper.COLUMN_USER_IMG, user.getUserPic());
        values.put(MyDataBaseHelper.COLUMN_USER_HEIGHT_KG, user.getUserHeightCm());
        values.put(MyDataBaseHelper.COLUMN_USER_HEIGHT_POUND, user.getUserHeightIn());

        return  sqlDb.update(TABLE_USER, values, COLUMN_USER_NAME + " = ? "  , new String[]{user.getUserPhone()}  );//更新指定表指定行的数据

    }


    /**
     * The id must match exactly. The text id is read with getInt, so SQLite converts it to a
     * number, and a non-numeric id reads as 0. Age, sex and heights are read with getString, which
     * returns the stored integers as text.
     */
    public List<userBean> queryUser(String user_userId){

        List<userBean> list = new ArrayList<userBean>();
        Cursor cursor = sqlDb.query(TABLE_USER,  null  , COLUMN_USER_ID + " = ? "  , new String[]{user_userId} ,null, null, null);

        while(cursor.moveToNext()){
            int user_userid = cursor.getInt(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_USER_ID));
            String user_Name = cursor.getString(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_USER_NAME));
            String user_Password = cursor.getString(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_USER_PASSWORD));
            String user_Img = cursor.getString(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_USER_IMG));
            String userOtherName = cursor.getString(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_USER_OTHER_NAME));
            String userSex = cursor.getString(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_USER_SEX));
            String userAge = cursor.getString(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_USER_AGE));
            String userHeight_kg = cursor.getString(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_USER_HEIGHT_KG));
            String userHeight_pound = cursor.getString(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_USER_HEIGHT_POUND));
            userBean userBean = new userBean(user_userid, user_Name, user_Password, user_Img, userOtherName, userSex, userAge, userHeight_kg,
                    userHeight_pound);
            list.add(userBean);

        }
        cursor.close();//游标size止耗费内存空间
        return list;
    }

    public List<userBean> queryUserByPhone(String user_phone){

        List<userBean> list = new ArrayList<userBean>();
        // The phone is wrapped in %, so any user_name containing it matches: "123" matches
        // "0123456". An empty argument matches every non-null user_name, and a null argument
        // becomes the pattern "%null%". Any % or _ inside the phone also act as wildcards.
        Cursor cursor = sqlDb.query(TABLE_USER,  null  , COLUMN_USER_NAME + " like ? "  , new String[]{"%" + user_phone + "%"} ,null, null, null);

        while(cursor.moveToNext()){
            int user_userid = cursor.getInt(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_USER_ID));
            String user_Name = cursor.getString(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_USER_NAME));
            String user_Password = cursor.getString(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_USER_PASSWORD));
            String user_Img = cursor.getString(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_USER_IMG));
            String userOtherName = cursor.getString(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_USER_OTHER_NAME));
            String userSex = cursor.getString(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_USER_SEX));
            String userAge = cursor.getString(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_USER_AGE));
            String userHeight_kg = cursor.getString(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_USER_HEIGHT_KG));
            String userHeight_pound = cursor.getString(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_USER_HEIGHT_POUND));
            userBean userBean = new userBean(user_userid, user_Name, user_Password, user_Img, userOtherName, userSex, userAge, userHeight_kg,
                    userHeight_pound);
            list.add(userBean);

        }
        cursor.close();//游标size止耗费内存空间
        return list;
    }

    public boolean deleteUser(userBean user){
        // LIKE without added % matches a user_name equal to the phone, ignoring ASCII case; % or _
        // inside the phone still act as wildcards. The method returns true only if at least one
        // row was deleted.
        String whereStr = MyDataBaseHelper.COLUMN_USER_NAME + " like ? ";
        return sqlDb.delete(MyDataBaseHelper.TABLE_USER, whereStr, new String[]{user.getUserPhone()}) > 0;//删除一行数据
    }



    /**
     * This inserts one row into table_data. The time column is not set, so it stays null for these
     * rows. The method returns false when insert fails, for example with a null user id.
     */
    public boolean addHealthyValue(HealthyBean healthyBean){

        ContentValues values = new ContentValues();
        values.put(MyDataBaseHelper.COLUMN_ID, healthyBean.getUserid());
        values.put(MyDataBaseHelper.COLUMN_MUSCLE_KG, healthyBean.getMuscle_kg());
        values.put(MyDataBaseHelper.COLUMN_MUSCLE_POUND, healthyBean.getMuscle_pound());
        values.put(MyDataBaseHelper.COLUMN_DATE, healthyBean.getDate());
        values.put(MyDataBaseHelper.COLUMN_FAT, healthyBean.getFat());
        values.put(MyDataBaseHelper.COLUMN_BONE_KG, healthyBean.getBone_kg());
        values.put(MyDataBaseHelper.COLUMN_BONE_POUND, healthyBean.getBone_pound());
        values.put(MyDataBaseHelper.COLUMN_WATER, healthyBean.getWater());
        values.put(MyDataBaseHelper.COLUMN_WEIGHT_KG, healthyBean.getWeight_kg());
        values.put(MyDataBaseHelper.COLUMN_WEIGHT_POUND, healthyBean.getWeight_pound());
        values.put(MyDataBaseHelper.COLUMN_BODYAGE, healthyBean.getBodyage());
        values.put(MyDataBaseHelper.COLUMN_NZZZ, healthyBean.getNzzz());
        values.put(MyDataBaseHelper.COLUMN_JCDX, healthyBean.getJcdx());
        values.put(MyDataBaseHelper.COLUMN_BMI, healthyBean.getBmi());
        values.put(MyDataBaseHelper.COLUMN_DZ, healthyBean.getDianzu());
        return sqlDb.insert(TABLE_ALDEVAN_KG, null, values) != -1;//插入一行数据

    }

    /**
     * This works like addHealthyValue but writes to table_data2 and also stores time2, which
     * queryHealthyValueByDateFromDataBaseForDay sorts by.
     */
    public boolean addHealthyValue2(HealthyBean healthyBean){

        ContentValues values = new ContentValues();
        values.put(MyDataBaseHelper.COLUMN_ID2, healthyBean.getUserid());
        values.put(MyDataBaseHelper.COLUMN_MUSCLE_KG2, healthyBean.getMuscle_kg());
        values.put(MyDataBaseHelper.COLUMN_MUSCLE_POUND2, healthyBean.getMuscle_pound());
        values.put(MyDataBaseHelper.COLUMN_DATE2, healthyBean.getDate());
        values.put(MyDataBaseHelper.COLUMN_FAT2, healthyBean.getFat());
        values.put(MyDataBaseHelper.COLUMN_BONE_KG2, healthyBean.getBone_kg());
        values.put(MyDataBaseHelper.COLUMN_BONE_POUND2, healthyBean.getBone_pound());
        values.put(MyDataBaseHelper.COLUMN_WATER2, healthyBean.getWater());
        values.put(MyDataBaseHelper.COLUMN_WEIGHT_KG2, healthyBean.getWeight_kg());
        values.put(MyDataBaseHelper.COLUMN_WEIGHT_POUND2, healthyBean.getWeight_pound());
        values.put(MyDataBaseHelper.COLUMN_BODYAGE2, healthyBean.getBodyage());
        values.put(MyDataBaseHelper.COLUMN_NZZZ2, healthyBean.getNzzz());
        values.put(MyDataBaseHelper.COLUMN_JCDX2, healthyBean.getJcdx());
        values.put(MyDataBaseHelper.COLUMN_BMI2, healthyBean.getBmi());
        values.put(MyDataBaseHelper.COLUMN_DZ2, healthyBean.getDianzu());
        values.put(MyDataBaseHelper.TIME2, healthyBean.getTime());
        return sqlDb.insert(TABLE_ALDEVAN_KG2, null, values) != -1;//插入一行数据
    }



    // 按日期模糊匹配、用户ID精确匹配查询 table_data2 中的数据
    public List<HealthyBean> queryHealthyValueByDate2(String date, String userid){
        List<HealthyBean> list = new ArrayList<HealthyBean>();
        // The date is wrapped in %, so any stored date2 containing it as a substring matches. An
        // empty date returns every row of the user. The user id must match exactly.
        Cursor cursor = sqlDb.query(TABLE_ALDEVAN_KG2,  null  , COLUMN_DATE2 + " like ?  and " + COLUMN_ID2 + " = ? " , new String[]{"%"+date+"%" , userid} ,null, null, null);//查询并获得游标

        while(cursor.moveToNext()){
            int userid_ = cursor.getInt(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_ID2));

            String Date = cursor.getString(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_DATE2));
            // getInt truncates a REAL value stored in these INTEGER columns toward zero, so 21.7
            // is read as 21.
            int weight_kg = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_WEIGHT_KG2 ) );
            int weight_pound = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_WEIGHT_POUND2 ) );
            int fat = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_FAT2 ) );
            int muscle_kg = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_MUSCLE_KG2 ) );
            int bone_kg = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_BONE_KG2  ) );
            int muscle_pound = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_MUSCLE_POUND2 ) );
            int bone_pound = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_BONE_POUND2  ) );
            int water = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_WATER2  ) );
            int nzzz = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_NZZZ2  ) );
            int jcdx = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_JCDX2  ) );
            int bodyage = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_BODYAGE2  ) );
            int bmi = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_BMI2  ) );
            int dianzu = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_DZ2  ) );
            String time = cursor.getString( cursor.getColumnIndex( MyNoteDataHelper.TIME2  ) );
            // Arguments follow the constructor's order, which is not the order the columns are
            // read above; for example, bone_kg is read before muscle_pound but passed after it.
            // Match them by name when adding a field.
            HealthyBean HealthyBean = new HealthyBean(userid_, Date, weight_kg, weight_pound, fat, muscle_kg, muscle_pound, bone_kg, bone_pound, bodyage, water, nzzz, jcdx, bmi, dianzu, time);
            list.add(HealthyBean);

        }
        cursor.close();//游标size止耗费内存空间
        return list;
    }


    // 查询某用户在 table_data2 中的所有数据
    public List<HealthyBean> queryHealthyValueByDateInfor( String userid){
        List<HealthyBean> list = new ArrayList<HealthyBean>();
        // There is no orderBy, so rows come back in whatever order SQLite produces.
        Cursor cursor = sqlDb.query(TABLE_ALDEVAN_KG2,  null  ,   COLUMN_ID2 + " = ? " , new String[]{userid} ,null, null, null);//查询并获得游标
        while(cursor.moveToNext()){
            int userid_ = cursor.getInt(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_ID2));
            String Date = cursor.getString(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_DATE2));
            int weight_kg = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_WEIGHT_KG2 ) );
            int weight_pound = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_WEIGHT_POUND2 ) );
            int fat = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_FAT2 ) );
            int muscle_kg = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_MUSCLE_KG2 ) );
            int bone_kg = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_BONE_KG2  ) );
            int muscle_pound = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_MUSCLE_POUND2 ) );
            int bone_pound = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_BONE_POUND2  ) );
            int water = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_WATER2  ) );
            int nzzz = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_NZZZ2  ) );
            int jcdx = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_JCDX2  ) );
            int bodyage = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_BODYAGE2  ) );
            int bmi = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_BMI2  ) );
            int dianzu = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_DZ2  ) );
            String time = cursor.getString( cursor.getColumnIndex( MyNoteDataHelper.TIME2  ) );
            HealthyBean HealthyBean = new HealthyBean(userid_, Date, weight_kg, weight_pound, fat, muscle_kg, muscle_pound, bone_kg, bone_pound, bodyage, water, nzzz, jcdx, bmi, dianzu, time);
            list.add(HealthyBean);
        }
        cursor.close();//游标size止耗费内存空间
        return list;
    }



    //更新一条数据
    public int updateHealthyValue(HealthyBean healthyBean){

        // The user id and time are not in the values, so matched rows keep them.
        ContentValues values = new ContentValues();
        values.put(MyDataBaseHelper.COLUMN_MUSCLE_KG, healthyBean.getMuscle_kg());
        values.put(MyDataBaseHelper.COLUMN_MUSCLE_POUND, healthyBean.getMuscle_pound());
        values.put(MyDataBaseHelper.COLUMN_DATE, healthyBean.getDate());
        values.put(MyDataBaseHelper.COLUMN_FAT, healthyBean.getFat());
        values.put(MyDataBaseHelper.COLUMN_BONE_KG, healthyBean.getBone_kg());
        values.put(MyDataBaseHelper.COLUMN_BONE_POUND, healthyBean.getBone_pound());
        values.put(MyDataBaseHelper.COLUMN_WATER, healthyBean.getWater());
        values.put(MyDataBaseHelper.COLUMN_WEIGHT_KG, healthyBean.getWeight_kg());
        values.put(MyDataBaseHelper.COLUMN_WEIGHT_POUND, healthyBean.getWeight_pound());
        values.put(MyDataBaseHelper.COLUMN_BODYAGE, healthyBean.getBodyage());
        values.put(MyDataBaseHelper.COLUMN_NZZZ, healthyBean.getNzzz());
        values.put(MyDataBaseHelper.COLUMN_JCDX, healthyBean.getJcdx());
        values.put(MyDataBaseHelper.COLUMN_BMI, healthyBean.getBmi());
        values.put(MyDataBaseHelper.COLUMN_DZ, healthyBean.getDianzu());

        // Rows match when they belong to this user and their date contains the bean's date as a
        // substring, so a shorter date string can update several rows at once. The result is the
        // number of changed rows.
        return  sqlDb.update(TABLE_ALDEVAN_KG, values, MyDataBaseHelper.COLUMN_DATE + " like ? and " + MyDataBaseHelper.COLUMN_ID + " = ? "  , new String[]{"%" + healthyBean.getDate() + "%", "" + healthyBean.getUserid()}  );//更新指定表指定行的数据
    }


    // 查询某用户在日期区间内的数据，按日期升序
    public List<HealthyBean> queryHealthyValueByDate(String startDate, String endDate, String userId){
        List<HealthyBean> list = new ArrayList<HealthyBean>();
        // The >= and <= tests compare date text character by character, and both bounds are
        // inclusive. The range and the "date asc" order are chronological only when every date
        // uses the same fixed-width format; otherwise "10" sorts before "9". If startDate is above
        // endDate, the list is empty.
        Cursor cursor = sqlDb.query(TABLE_ALDEVAN_KG,  null  , COLUMN_DATE + " >=  ?  and " + COLUMN_DATE + " <=  ? and " + COLUMN_ID + " = ? "  , new String[]{startDate, endDate , userId} ,null, null, "date asc ");//查询并获得游标

        while(cursor.moveToNext()){
            // moveToNext游标移到下一个物理条目，如果游标已经到结尾，则返回false
            int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
            String Date = cursor.getString(cursor.getColumnIndex(COLUMN_DATE));

            int weight_kg = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_WEIGHT_KG ) );
            int weight_pound = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_WEIGHT_POUND ) );
            int fat = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_FAT ) );
            int muscle_kg = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_MUSCLE_KG ) );
            int bone_kg = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_BONE_KG  ) );
            int muscle_pound = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_MUSCLE_POUND ) );
            int bone_pound = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_BONE_POUND  ) );
            int water = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_WATER  ) );
            int nzzz = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_NZZZ  ) );
            int jcdx = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_JCDX  ) );
            int bodyage = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_BODYAGE  ) );
            int bmi = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_BMI  ) );
            int dianzu = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_DZ  ) );
            // For rows written by addHealthyValue, time is null, because that method never sets
            // the time column.
            String time = cursor.getString( cursor.getColumnIndex( MyNoteDataHelper.TIME  ) );
            HealthyBean HealthyBean = new HealthyBean(id, Date, weight_kg, weight_pound, fat, muscle_kg, muscle_pound, bone_kg, bone_pound, bodyage, water, nzzz, jcdx, bmi, dianzu, time);

            list.add(HealthyBean);

        }
        cursor.close();//游标size止耗费内存空间
        return list;
    }



    public boolean delHealthyValue(String date){
        // This matches the date exactly and does not check the user id, so it removes rows of
        // every user on that date. It returns true only if at least one row was deleted.
        String whereStr = MyDataBaseHelper.COLUMN_DATE + " = ? ";

        return sqlDb.delete(MyDataBaseHelper.TABLE_ALDEVAN_KG, whereStr, new String[]{date}) > 0;//删除一行数据
    }



    // 查询日期区间内 table_data2 的数据，按时间降序，最多 28 条
    public List<HealthyBean> queryHealthyValueByDateFromDataBaseForDay(String startDate, String endDate, String userId){
        List<HealthyBean> list = new ArrayList<HealthyBean>();
        // The LIMIT sits inside the orderBy string because query appends that string after ORDER
        // BY. The result is at most 28 rows of the inclusive, text-compared date range, latest
        // time2 text first.
        Cursor cursor = sqlDb.query(TABLE_ALDEVAN_KG2,  null  , COLUMN_DATE2 + " >=  ?  and " + COLUMN_DATE2 + " <=  ? and " + COLUMN_ID2 + " = ? " , new String[]{startDate, endDate, userId} ,null, null, "time2 desc  limit 28");//查询并获得游标

        while(cursor.moveToNext()){
            // moveToNext游标移到下一个物理条目，如果游标已经到结尾，则返回false
            int id = cursor.getInt(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_ID2));
            String Date = cursor.getString(cursor.getColumnIndex(COLUMN_DATE2));

            int weight_kg = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_WEIGHT_KG2 ) );
            int weight_pound = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_WEIGHT_POUND2 ) );
            int fat = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_FAT2 ) );
            int muscle_kg = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_MUSCLE_KG2 ) );
            int bone_kg = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_BONE_KG2  ) );
            int muscle_pound = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_MUSCLE_POUND2 ) );
            int bone_pound = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_BONE_POUND2  ) );
            int water = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_WATER2  ) );
            int nzzz = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_NZZZ2  ) );
            int jcdx = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_JCDX2  ) );
            int bodyage = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_BODYAGE2  ) );
            int bmi = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_BMI2  ) );
            int dianzu = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_DZ2  ) );
            String time = cursor.getString( cursor.getColumnIndex( MyNoteDataHelper.TIME2  ) );
            HealthyBean HealthyBean = new HealthyBean(id, Date, weight_kg, weight_pound, fat, muscle_kg, muscle_pound, bone_kg, bone_pound, bodyage, water, nzzz, jcdx, bmi, dianzu, time);

            list.add(HealthyBean);

        }
        cursor.close();//游标size止耗费内存空间
        return list;
    }



    // 按日期分组，查询日期区间内各项指标的平均值
    public List<HealthyBean> queryHealthyValueByDateFromDataBaseForDayByAverage(String startDate, String endDate, String userId){
        List<HealthyBean> list = new ArrayList<HealthyBean>();
        // Rows are grouped by date2, giving one row per distinct date2 in range. Each metric is
        // averaged, rounded to two places and cast to numeric, and aliased to its own column name
        // so getColumnIndex still finds it. userid2, date2 and weight2 are not aggregated, so
        // SQLite takes each from one row of the group; weight2 is not averaged. For example, fat
        // values 20 and 23 average to 21.5, and a bmi average of 22.0 becomes 22.
        Cursor cursor = sqlDb.query(TABLE_ALDEVAN_KG2,  new String[]{ COLUMN_ID2  ,
                COLUMN_DATE2     ,
                COLUMN_WEIGHT_KG2     ,

                "cast ( round ( ( avg ( "+COLUMN_FAT2+"  ) ) , 2 ) as numeric ( 60, 2 ) ) as "+COLUMN_FAT2,
                "cast(round ((avg ("+COLUMN_BMI2+" ) ) , 2 ) as numeric ( 60 , 2 ) ) as "+COLUMN_BMI2,
                "cast( round ( ( avg ( "+COLUMN_MUSCLE_KG2+" ) ) , 2 ) as numeric ( 60, 2 ) ) as "+COLUMN_MUSCLE_KG2,
                "cast ( round ( ( avg ("+COLUMN_WATER2+" ) ) , 2 ) as numeric ( 60, 2 ) ) as "+COLUMN_WATER2,
                "cast ( round ( ( avg ("+COLUMN_BONE_KG2+" ) ) , 2 ) as numeric ( 60 , 2 ) ) as "+COLUMN_BONE_KG2,
                "cast ( round ( ( avg ("+COLUMN_NZZZ2+" ) ) , 2 ) as numeric ( 60 , 2 ) ) as "+COLUMN_NZZZ2,
                "cast ( round ( ( avg ("+COLUMN_JCDX2+" ) ) , 2 ) as numeric ( 60, 2 ) ) as "+COLUMN_JCDX2,
        } , COLUMN_DATE2 + " >=  ?  and " + COLUMN_DATE2 + " <=  ? and " + COLUMN_ID2 + " = ? " , new String[]{startDate, endDate, userId} ,COLUMN_DATE2,      null       ,null);//查询并获得游标

        while(cursor.moveToNext()){
            int id = cursor.getInt(cursor.getColumnIndex(MyNoteDataHelper.COLUMN_ID2));
            String Date = cursor.getString(cursor.getColumnIndex(COLUMN_DATE2));

            int weight_kg = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_WEIGHT_KG2 ) );

            // Fat is read as a float and cast to int below, so 21.5 becomes 21. The metrics read
            // with getInt are truncated the same way.
            float fat = cursor.getFloat( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_FAT2 ) );
            int muscle_kg = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_MUSCLE_KG2 ) );
            int bone_kg = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_BONE_KG2  ) );

            int water = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_WATER2  ) );
            int nzzz = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_NZZZ2  ) );
            int jcdx = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_JCDX2  ) );

            int bmi = cursor.getInt( cursor.getColumnIndex( MyNoteDataHelper.COLUMN_BMI2  ) );

            // Columns that are not selected are filled with 0: the three pound values, bodyage and
            // dianzu, with "0" for time.
            HealthyBean HealthyBean = new HealthyBean(id, Date, weight_kg, 0, (int) fat, muscle_kg, 0, bone_kg, 0, 0, water, nzzz, jcdx, bmi, 0, "0");
            list.add(HealthyBean);
        }
        cursor.close();//游标size止耗费内存空间
        return list;
    }

}

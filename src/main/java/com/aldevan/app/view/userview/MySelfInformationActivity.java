/*
 * Lets the user edit age, height, sex, display name and avatar for either the app's current user
 * or a user object passed in the launching intent under "user". onCreate injects the annotated
 * views, then initView fills them from whichever user is active, showing centimetres as feet and
 * inches when the stored language setting is not "zh". The age, height, sex and avatar pickers
 * only change the on-screen text or image; nothing is stored until the save button builds a fresh
 * userBean from those views, encodes the shown avatar to Base64 and writes it through
 * MyNoteDataHelper. A passed-in user goes back to the caller with result code 2, while the app
 * user replaces the global user and the main pager is started again.
 */
package com.aldevan.app.view.userview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldevan.app.MyApplication;
import com.aldevan.app.R;
import com.aldevan.app.baseActivity;
import com.aldevan.app.control.dataProvider;
import com.aldevan.app.custom.CustomProgressDialog;
import com.aldevan.app.db.MyNoteDataHelper;
import com.aldevan.app.fragment.FragmentActivity1;
import com.aldevan.app.model.userBean;
import com.aldevan.app.shareference.MyShareference;
import com.aldevan.app.utils.MainUtils;
import com.aldevan.app.utils.SendBitmaphttps;
import com.aldevan.app.utils.dialogUtils;
import com.aldevan.app.utils.toastUtils;
import com.aldevan.app.view.mainview.MyViewPagerActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.Locale;

/**
 * 用户信息修改页面
 */
@ContentView(R.layout.my_infor_view)
public class MySelfInformationActivity extends baseActivity {
    @ViewInject(R.id.age)
    private RelativeLayout age;
    @ViewInject(R.id.height)
    private RelativeLayout height;
    @ViewInject(R.id.img)
    private RelativeLayout img;
    @ViewInject(R.id.other)
    private RelativeLayout other;
    @ViewInject(R.id.sex)
    private RelativeLayout sex;
    @ViewInject(R.id.me_age)
    private TextView me_age;
    @ViewInject(R.id.me_height)
    private TextView me_height;
    @ViewInject(R.id.me_other)
    private TextView me_other;
    @ViewInject(R.id.me_title_save)
    private TextView me_title_save;
    @ViewInject(R.id.me_img)
    private ImageView me_img;
    @ViewInject(R.id.me_sex)
    private TextView me_sex;
    @ViewInject(R.id.me_age_txt)
    private TextView me_age_txt;
    @ViewInject(R.id.me_height_txt)
    private TextView me_height_txt;
    @ViewInject(R.id.me_sex_txt)
    private TextView me_sex_txt;
    @ViewInject(R.id.me_other_txt)
    private TextView me_other_txt;
    @ViewInject(R.id.me_img_txt)
    private TextView me_img_txt;
    @ViewInject(R.id.me_height_unit)
    private TextView me_height_unit;
    /**
     * Picker labels in index order, male then female; SexDialog uses SEX as the checked index into
     * this array.
     */
    private String[] SexItem;// 性别
    /**
     * Base64 text of the avatar bitmap, filled by initImg just before a save and stored as the
     * user's picture.
     */
    private String uploadBuffer = "";
    private String sexStr = "";
    /**
     * Checked index for the sex dialog. initView also sets it, but SexDialog recomputes it from
     * the displayed label before showing, so only that value reaches the dialog.
     */
    private int SEX = 0;
    private String sexstring = "";

    private final int TAKE_PICTURE = 0;// 相机
    private final int CHOOSE_PICTURE = 1;// 图片
    private final int SCALE = 4;// 尺寸
    private String imgStr;
    private byte[] bitmapArray1;
    /**
     * Record built on save from the current field values; this is what gets stored and, in edit
     * mode, handed back.
     */
    private userBean user;
    /**
     * User passed in by the caller; when non-null, every read and save below goes to this user
     * instead of MyApplication.user.
     */
    private userBean EditUser;

    /**
     * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
     * save shows a newly built dialog.
     */
    private CustomProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this); //注入view和事件
        MyApplication.getApp().addActivity(MySelfInformationActivity.this);
        SexItem = new String[]{getResources().getString(R.string.male), getResources().getString(R.string.female)};
        // A missing extra leaves EditUser null, which selects app-user mode everywhere below.
        Serializable itemSerializable = this.getIntent().getSerializableExtra("user");
        if (itemSerializable != null) {
            EditUser = (userBean) itemSerializable;
        }
        // Must run after injection and after EditUser is resolved, because it writes into the
        // injected views and picks its source by EditUser.
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        if (EditUser != null) {
            // imgStr carries the avatar index ("0" to "3") until save, or until a new icon is
            // picked.
            imgStr = EditUser.getUserIcon();
            showEditPhoto();
            me_age.setText(EditUser.getUserAge());
            // Any language value other than "zh" (case ignored) falls through to the
            // feet-and-inches display.
            if (MyShareference.getInstance(MySelfInformationActivity.this).getZH()
                    .equalsIgnoreCase("zh")) {
                me_height.setText(EditUser.getUserHeightCm());
                me_height_unit.setText("cm");
                me_height_unit.setVisibility(View.VISIBLE);
            } else {
                // Centimetres to inches rounded to two decimals, then split into whole feet and
                // leftover inches. For 170 cm: 66.93 inches, 5 feet, 6.93 rounds to 7, shown as
                // 5'7''. The stored height must be an integer string or parseInt throws.
                String value = String.format(Locale.US, "%.2f",
                        Integer.parseInt(EditUser.getUserHeightCm()) / 2.54);
                Float in = Float.parseFloat(value);
                int yinci = (int) (in / 12);
                float yincun = in - yinci * 12;
                int yc = Math.round(yincun);
                // Rounding can reach 12 inches: 182 cm gives 71.65 inches, so 5 feet and 11.65,
                // which rounds to 12 and is carried to 6'0''.
                if (yc == 12) {
                    yc = 0;
                    yinci = yinci + 1;
                }
                String yvalue = yinci + "'" + yc + "''";
                me_height.setText(yvalue);
                me_height_unit.setText("");
                me_height_unit.setVisibility(View.GONE);
            }
            me_other.setText(EditUser.getUserName());
            // Only "F" in either case counts as female; any other stored value, including empty,
            // shows male.
            if (EditUser.getUserSex().equalsIgnoreCase("F")) {
                me_sex.setText(getResources().getString(R.string.female));
                SEX = 0;
            } else {
                SEX = 1;
                me_sex.setText(getResources().getString(R.string.male));
            }
        } else {
            // Same filling as the edit branch, read from the global MyApplication.user; that user
            // and its icon, height and sex must be non-null or these calls throw.
            showPhoto();
            imgStr = MyApplication.user.getUserIcon();
            me_age.setText(MyApplication.user.getUserAge());
            if (MyShareference.getInstance(MySelfInformationActivity.this).getZH()
                    .equalsIgnoreCase("zh")) {
                me_height.setText(MyApplication.user.getUserHeightCm());
                me_height_unit.setText("cm");
                me_height_unit.setVisibility(View.VISIBLE);
            } else {
                // Same centimetre to feet-and-inches conversion and 12-inch carry as the edit
                // branch.
                String value = String.format(Locale.US, "%.2f", Integer.parseInt(MyApplication.user.getUserHeightCm()) / 2.54);
                Float in = Float.parseFloat(value);
                int yinci = (int) (in / 12);
                float yincun = in - yinci * 12;
                int yc = Math.round(yincun);
                if (yc == 12) {
                    yc = 0;
                    yinci = yinci + 1;
                }
                String yvalue = yinci + "'" + yc + "''";
                me_height.setText(yvalue);
                me_height_unit.setText("");
                me_height_unit.setVisibility(View.GONE);
            }
            me_other.setText(MyApplication.user.getUserName());
            if (MyApplication.user.getUserSex().equalsIgnoreCase("F")) {
                me_sex.setText(getResources().getString(R.string.female));
                SEX = 0;
            } else {
                SEX = 1;
                me_sex.setText(getResources().getString(R.string.male));
            }
        }

    }

    /**
     * 显示头像
     */
    private void showPhoto() {
        // Icon index "0" to "3" picks one of four bundled drawables; empty falls back to the
        // first, and any other value leaves the layout's image as it is.
        if (MyApplication.user.getUserIcon().equalsIgnoreCase("")) {
            me_img.setImageResource(R.drawable.one_user);
        } else {
            if (MyApplication.user.getUserIcon().equalsIgnoreCase("0"))
                me_img.setImageResource(R.drawable.one_user);
            if (MyApplication.user.getUserIcon().equalsIgnoreCase("1"))
                me_img.setImageResource(R.drawable.two_user);
            if (MyApplication.user.getUserIcon().equalsIgnoreCase("2"))
                me_img.setImageResource(R.drawable.three_user);
            if (MyApplication.user.getUserIcon().equalsIgnoreCase("3"))
                me_img.setImageResource(R.drawable.four_user);
        }
    }

    /**
     * 显示修改的头像
     */
    @SuppressWarnings("deprecation")
    private void showEditPhoto() {
        // Same index-to-drawable mapping as showPhoto, applied to EditUser's icon.
        if (EditUser.getUserIcon().equalsIgnoreCase("")) {
            me_img.setImageResource(R.drawable.one_user);
        } else {
            if (EditUser.getUserIcon().equalsIgnoreCase("0"))
                me_img.setImageResource(R.drawable.one_user);
            if (EditUser.getUserIcon().equalsIgnoreCase("1"))
                me_img.setImageResource(R.drawable.two_user);
            if (EditUser.getUserIcon().equalsIgnoreCase("2"))
                me_img.setImageResource(R.drawable.three_user);
            if (EditUser.getUserIcon().equalsIgnoreCase("3"))
                me_img.setImageResource(R.drawable.four_user);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back, then still lets the base class handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.me_title_return, R.id.age, R.id.height, R.id.sex, R.id.img, R.id.other, R.id.me_title_save})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.me_title_return:
                finish();
                break;
            case R.id.age:
                // Both branches make the same call: the current age parsed from its text (which
                // must be an integer), dialog mode 0, the age list and the me_age view.
                if (EditUser != null) {
                    dialogUtils.showSudokuListDialog(MySelfInformationActivity.this,
                            Integer.parseInt(me_age.getText().toString()), 0,
                            dataProvider.GetAgeByCHN(), me_age);
                } else {
                    dialogUtils.showSudokuListDialog(MySelfInformationActivity.this,
                            Integer.parseInt(me_age.getText().toString()), 0,
                            dataProvider.GetAgeByCHN(), me_age);
                }

                break;
            case R.id.height:
                if (EditUser != null) {
                    // In "zh" mode the text is plain centimetres and is parsed directly.
                    if (MyShareference.getInstance(MySelfInformationActivity.this).getZH()
                            .equalsIgnoreCase("zh")) {
                        dialogUtils.showSudokuListDialog(MySelfInformationActivity.this,
                                Integer.parseInt(me_height.getText().toString()), 1,
                                dataProvider.GetHeightByCHN(), me_height);
                    } else {
                        // Turns the displayed feet-and-inches text back into centimetres so the
                        // picker gets centimetres in both modes. "5'7''" splits on the apostrophe
                        // into "5" and "7" (trailing empty pieces are dropped), giving 67 inches,
                        // 170.18, rounded to 170.
                        String[] valueStr = me_height.getText().toString().trim().split("'");
                        int feetInches = Integer.parseInt(valueStr[0]) * 12;
                        int inches = Integer.parseInt(valueStr[1]);
                        int sumInches = feetInches + inches;
                        int heightCm = (int) Math.round(sumInches * 2.54);
                        dialogUtils.showSudokuListDialog(this, heightCm, 1,
                                dataProvider.GetHeightByENG(), me_height);
                    }
                } else {
                    // Same as the edit-mode height handling above.
                    if (MyShareference.getInstance(MySelfInformationActivity.this).getZH()
                            .equalsIgnoreCase("zh")) {
                        dialogUtils.showSudokuListDialog(MySelfInformationActivity.this,
                                Integer.parseInt(me_height.getText().toString()), 1,
                                dataProvider.GetHeightByCHN(), me_height);
                    } else {
                        String[] valueStr = me_height.getText().toString().trim().split("'");
                        int feetInches = Integer.parseInt(valueStr[0]) * 12;
                        int inches = Integer.parseInt(valueStr[1]);
                        int sumInches = feetInches + inches;
                        int heightCm = (int) Math.round(sumInches * 2.54);
                        dialogUtils.showSudokuListDialog(this, heightCm, 1,
                                dataProvider.GetHeightByENG(), me_height);
                    }
                }
                break;
            case R.id.sex:
                SexDialog();
                break;
            case R.id.img:
                initIcon();
                break;
            case R.id.other:
                break;
            case R.id.me_title_save:
                if (EditUser != null) {
                    startProgressDialog();
                    // The sex code comes from the displayed label, not from SEX: the female label
                    // maps to "F", anything else to "M".
                    if (MainUtils.getStringFromTextView(me_sex)
                            .equalsIgnoreCase(getResources().getString(R.string.female))) {
                        sexStr = "F";
                    } else {
                        sexStr = "M";
                    }
                    // An empty name stops the save with a toast; the progress dialog is closed
                    // first so it does not stay on screen.
                    if (me_other.getText().toString().equalsIgnoreCase("")) {
                        toastUtils.showToastInt(R.string.data_not_null, MySelfInformationActivity.this);
                        stopProgressDialog();
                        break;
                    }
                    // Encodes whatever avatar is currently shown into uploadBuffer before the
                    // record is built.
                    initImg();
                    user = new userBean();
                    // Keeps the caller's id and phone so the update targets the same record.
                    user.setUserId(EditUser.getUserId());
                    user.setUserAge(MainUtils.getStringFromTextView(me_age));
                    if (MyShareference.getInstance(MySelfInformationActivity.this).getZH()
                            .equalsIgnoreCase("zh")) {
                        user.setUserHeightCm(MainUtils.getStringFromTextView(me_height));
                    } else {
                        // Same feet-and-inches parse as the height picker, then clamped to
                        // 100..220 cm; for example 7'6'' is 90 inches, 228.6, rounded to 229 and
                        // stored as 220.
                        String[] valueStr = me_height.getText().toString().trim().split("'");
                        int feetInches = Integer.parseInt(valueStr[0]) * 12;
                        int inches = Integer.parseInt(valueStr[1]);
                        int sumInches = feetInches + inches;
                        int heightCm = (int) Math.round(sumInches * 2.54);
                        if (heightCm > 220)
                            heightCm = 220;
                        if (heightCm < 100)
                            heightCm = 100;
                        user.setUserHeightCm(heightCm + "");
                    }
                    user.setUserName(MainUtils.getStringFromTextView(me_other));
                    user.setUserPhone(EditUser.getUserPhone());
                    // imgStr holds the icon index and uploadBuffer the encoded image; both are
                    // saved.
                    user.setUserIcon(imgStr);
                    user.setUserPic(uploadBuffer);
                    user.setUserSex(sexStr);
                    // A return of -1 is treated as failure; the page stays open with the entered
                    // values.
                    if (MyNoteDataHelper.newinstance(MySelfInformationActivity.this).updateEditUser(user) == -1) {
                        stopProgressDialog();
                        toastUtils.showToastInt(R.string.change_faild, MySelfInformationActivity.this);
                        break;
                    } else {
                        stopProgressDialog();
                        toastUtils.showToastInt(R.string.change_suc, MySelfInformationActivity.this);
                        // Returns the saved values both as separate extras and as the whole user
                        // under "user", with result code 2.
                        Intent in = new Intent();
                        in.putExtra("editIcon", user.getUserIcon());
                        in.putExtra("editSex", user.getUserSex());
                        in.putExtra("editName", user.getUserName());
                        in.putExtra("user", user);
                        setResult(2, in);
                        finish();
                    }
                } else {
                    startProgressDialog();
                    if (MainUtils.getStringFromTextView(me_sex)
                            .equalsIgnoreCase(getResources().getString(R.string.female))) {
                        sexStr = "F";
                    } else {
                        sexStr = "M";
                    }
                    if (me_other.getText().toString().equalsIgnoreCase("")) {
                        toastUtils.showToastInt(R.string.data_not_null, MySelfInformationActivity.this);
                        stopProgressDialog();
                        break;
                    }
                    initImg();
                    user = new userBean();
                    // App-user mode: the record keeps the global user's id, and the phone is
                    // stored empty.
                    user.setUserId(MyApplication.user.getUserId());
                    user.setUserAge(MainUtils.getStringFromTextView(me_age));
                    if (MyShareference.getInstance(MySelfInformationActivity.this).getZH()
                            .equalsIgnoreCase("zh")) {
                        user.setUserHeightCm(MainUtils.getStringFromTextView(me_height));
                    } else {
                        String[] valueStr = me_height.getText().toString().trim().split("'");
                        int feetInches = Integer.parseInt(valueStr[0]) * 12;
                        int inches = Integer.parseInt(valueStr[1]);
                        int sumInches = feetInches + inches;
                        int heightCm = (int) Math.round(sumInches * 2.54);
                        if (heightCm > 220)
                            heightCm = 220;
                        if (heightCm < 100)
                            heightCm = 100;
                        user.setUserHeightCm(heightCm + "");
                    }
                    user.setUserName(MainUtils.getStringFromTextView(me_other));
                    user.setUserPhone("");
                    user.setUserIcon(imgStr);
                    user.setUserPic(uploadBuffer);
                    user.setUserSex(sexStr);
                    // This mode uses updateUser rather than updateEditUser.
                    if (MyNoteDataHelper.newinstance(MySelfInformationActivity.this).updateUser(user) == -1) {
                        stopProgressDialog();
                        toastUtils.showToastInt(R.string.change_faild, MySelfInformationActivity.this);
                        break;
                    } else {
                        // On success the pager and userActivity instances held in static fields
                        // are finished, the global user and FragmentActivity1's current user are
                        // replaced by the saved record, and a new pager is started.
                        MyViewPagerActivity.ActivityA.finish();
                        userActivity.uAc.finish();
                        stopProgressDialog();
                        toastUtils.showToastInt(R.string.change_suc, MySelfInformationActivity.this);
                        MyApplication.user = user;
                        FragmentActivity1.currentUser = user;
                        startActivity(new Intent(this, MyViewPagerActivity.class));
                        finish();
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Reuses the existing dialog when one is held; otherwise builds one with the saving message.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(MySelfInformationActivity.this);
            progressDialog.setMessage(R.string.onSave);
        }
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 选择头像类别
     */
    private void initIcon() {
        // Shows a four-image picker. Each tap snapshots the tapped view's drawing cache, shows the
        // copy in me_img and records the icon index: one "0", two "1", three "2", four "3", the
        // same order showPhoto maps back to drawables.
        View view = LayoutInflater.from(this).inflate(R.layout.icon_view,
                null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setView(view);
        final AlertDialog alert = builder.create();
        alert.show();

        final ImageView one = (ImageView) view.findViewById(R.id.one);
        final ImageView two = (ImageView) view.findViewById(R.id.two);
        final ImageView three = (ImageView) view.findViewById(R.id.three);
        final ImageView four = (ImageView) view.findViewById(R.id.four);
        one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                one.setDrawingCacheEnabled(true);
                // createBitmap copies the cached image, so me_img keeps its own bitmap after the
                // next line turns the cache off.
                Bitmap obmp = Bitmap.createBitmap(one.getDrawingCache());
                one.setDrawingCacheEnabled(false);
                me_img.setImageBitmap(obmp);
                imgStr = "0";
                alert.dismiss();
            }
        });

        four.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                four.setDrawingCacheEnabled(true);
                Bitmap obmp = Bitmap.createBitmap(four.getDrawingCache());
                four.setDrawingCacheEnabled(false);
                me_img.setImageBitmap(obmp);
                imgStr = "3";
                alert.dismiss();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                two.setDrawingCacheEnabled(true);
                Bitmap obmp = Bitmap.createBitmap(two.getDrawingCache());
                two.setDrawingCacheEnabled(false);
                me_img.setImageBitmap(obmp);
                imgStr = "1";
                alert.dismiss();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                three.setDrawingCacheEnabled(true);
                Bitmap obmp = Bitmap.createBitmap(three.getDrawingCache());
                three.setDrawingCacheEnabled(false);
                me_img.setImageBitmap(obmp);
                imgStr = "2";
                alert.dismiss();
            }
        });
    }

    /**
     * 选择性别
     */
    private void SexDialog() {
        // The checked item comes from the current label: the male label gives index 0, anything
        // else 1.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(getResources().getString(R.string.me_sex));
        if (me_sex.getText().toString().equalsIgnoreCase(getResources().getString(R.string.male)))
            SEX = 0;
        else
            SEX = 1;

        // A pick writes the label back to me_sex and closes; SEX is left alone here because it is
        // recomputed each time the dialog opens.
        builder.setSingleChoiceItems(SexItem, SEX, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        me_sex.setText(R.string.male);
                        dialog.dismiss();
                        break;

                    case 1:
                        me_sex.setText(R.string.female);
                        dialog.dismiss();
                        break;
                }

            }
        });
        builder.show();
    }

    /**
     * 将当前头像编码为Base64字符串
     */
    private void initImg() {
        // The cast needs a BitmapDrawable in me_img; setImageBitmap from the icon picker supplies
        // one.
        Bitmap image = ((BitmapDrawable) me_img.getDrawable()).getBitmap();
        byte[] imageByte = SendBitmaphttps.getBitmapByte(image);
        // Base64.DEFAULT wraps its output with newlines, so the stored text contains line breaks.
        uploadBuffer = new String(Base64.encode(imageByte, Base64.DEFAULT));
    }


}

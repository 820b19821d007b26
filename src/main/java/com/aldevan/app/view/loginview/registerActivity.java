/*
 * Builds a user profile screen that either adds another user (register_type "add") or registers a
 * user and then opens the main pager. onCreate injects the views, and initView picks the title,
 * default height and the id to save from the intent. OnClick sends each tap to a picker: gender,
 * age, height or icon. The register button turns the shown avatar into Base64, maps the gender
 * text to a code, converts the height to centimetres and stores the user through
 * MyNoteDataHelper.addUser. The activity then finishes, except when the required field is empty.
 */
package com.aldevan.app.view.loginview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldevan.app.MyApplication;
import com.aldevan.app.R;
import com.aldevan.app.baseActivity;
import com.aldevan.app.control.dataProvider;
import com.aldevan.app.custom.RoundImageView;
import com.aldevan.app.db.MyNoteDataHelper;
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

import java.util.Locale;

@ContentView(R.layout.register_view)
@SuppressLint({ "NewApi", "InlinedApi" })
public class registerActivity extends baseActivity {
	@ViewInject(R.id.register_title_text)
	private TextView register_title_text;
	@ViewInject(R.id.register)
	private TextView register;
	@ViewInject(R.id.img_register)
	private RoundImageView img_register;
	@ViewInject(R.id.sex_register)
	private TextView sex_register;
	@ViewInject(R.id.height_register)
	private TextView height_register;
	@ViewInject(R.id.height_register_unit)
	private TextView height_register_unit;
	@ViewInject(R.id.age_register)
	private TextView age_register;
	@ViewInject(R.id.other_register)
	private TextView other_register;
	@ViewInject(R.id.x)
	private TextView x;
	@ViewInject(R.id.n)
	private TextView n;
	@ViewInject(R.id.s)
	private TextView s;
	@ViewInject(R.id.age)
	private TextView age;
	// Base64 text of the avatar bitmap, refilled by initImg on every register tap.
	private String uploadBuffer = "";
	private int sex=0;//标识：女为0，男为1
	private String sexstring="";
	private userBean registerUser = new userBean();
	// Launch mode from the "register_type" extra, where "add" means adding another user; a missing
	// extra makes the equalsIgnoreCase calls throw.
	private String type="";
	// Preselected row in the gender dialog, indexing SexItem, so 0 is male and 1 is female.
	private int SEX = 0; 
	// Id for the saved user: the "saveId" extra (default 0) in add mode, otherwise a date-based
	// key parsed as an int.
	private int saveId= 0;
	// Order male, female must match the case numbers handled in SexDialog.
	private String[] SexItem ;
	private String imgStr ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout, fills the @ViewInject fields and binds OnClick, so it must run before
		// initView touches any view.
		ViewUtils.inject(this);
		MyApplication.getApp().addActivity(this);
		SexItem = new String[] { getResources().getString(R.string.male),
				getResources().getString(R.string.female) };
		initView();
	}

	private void initView() {
		type = this.getIntent().getStringExtra("register_type");
		if(type.equalsIgnoreCase("add")){
			saveId= this.getIntent().getIntExtra("saveId",0);
			register_title_text.setText(R.string.add_user);
			register.setText(R.string.save);
			// Default height is "160" for Chinese; other languages get the same 160 cm as feet and
			// inches.
			if(MyShareference.getInstance(this).getZH().equalsIgnoreCase("ZH")){
				height_register.setText("160");
				}
			else{
				// Worked case: 160/2.54 is formatted as "62.99", giving 5 feet, 2.99 left over,
				// rounded to 3, so the text is 5'3''.
				String value = String.format(Locale.US, "%.2f", 160/2.54);
				Float in = Float.parseFloat(value);
				int  yinci = (int)(in/ 12);
				float yincun = in - yinci * 12;
				int yc = Math.round(yincun);
				// Rounding a remainder such as 11.6 up to 12 carries into one more foot and zero
				// inches.
				if (yc == 12) {
					yc = 0;
					yinci++;
				}
				
				String yvalue = yinci + "'" + yc + "''";
				height_register.setText(yvalue);
			}
		}
		else{
			saveId= Integer.parseInt(MainUtils.getPrimaryKeyByDate());
		}
		// The separate unit label shows only for Chinese, because the feet-and-inches text carries
		// its own marks.
		if(MyShareference.getInstance(this).getZH().equalsIgnoreCase("zh")){
			height_register_unit.setVisibility(View.VISIBLE);
		}else{
			height_register_unit.setVisibility(View.INVISIBLE);
			}
	}

	@Override
	protected void onDestroy() {
		// Swaps in an empty layout before the base teardown.
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

	@OnClick({ R.id.other_register, R.id.line_sex, R.id.line_age, R.id.line_height,
			R.id.register, R.id.img_register, R.id.register_title_return, R.id.suggest })
	private void OnClick(View v) {
		switch (v.getId()) {
		case R.id.line_sex:
			SexDialog();
			break;
		case R.id.line_age:
			dialogUtils.showSudokuListDialog(registerActivity.this, 25, 0, dataProvider.GetAgeByCHN(), (TextView)findViewById(R.id.age_register));
			break;
		case R.id.line_height:
			// The height list depends on the language setting: centimetre values for Chinese,
			// feet-and-inches values otherwise.
			if(MyShareference.getInstance(this).getZH().equalsIgnoreCase("zh")){
				dialogUtils.showSudokuListDialog(registerActivity.this,160, 1, dataProvider.GetHeightByCHN(), (TextView)findViewById(R.id.height_register));
			}
			else
			dialogUtils.showSudokuListDialog(registerActivity.this,160, 1, dataProvider.GetHeightByENG(), (TextView)findViewById(R.id.height_register));
			break;
		case R.id.register_title_return:
			this.finish();
			break;
		case R.id.img_register:
			
			initIcon();
			break;
		case R.id.suggest:
			Intent intent = new Intent("android.settings.SETTINGS");
			this.startActivity(intent);
			break;

		case R.id.register:
			// Both must run first, because the constructor below reads uploadBuffer and sexstring.
			initImg();
			initSex();
				
			// The height text is passed twice, and the centimetre field is overwritten just below.
			registerUser = new userBean(0,
							"",
							"",
							uploadBuffer,
							MainUtils.getStringFromTextView(other_register),
							sexstring,
							age_register.getText().toString(),
							height_register.getText().toString(),
							height_register.getText().toString());
				
			
			if(MyShareference.getInstance(this).getZH().equalsIgnoreCase("zh")){
				registerUser.setUserHeightCm(MainUtils.getStringFromTextView(height_register));
			}
			else{
				// "5'3''" splits into "5", "3" and empty strings that split drops, so 5*12+3 = 63
				// inches, and 63*2.54 = 160.02 rounds to 160.
				String [] valueStr = height_register.getText().toString().trim().split("'");
				int feetInches = Integer.parseInt(valueStr[0])*12;
				int inches = Integer.parseInt(valueStr[1]);
				int sumInches = feetInches+inches;
				
				int heightCm = (int)Math.round(sumInches*2.54);
				// Clamps the converted height to 100..220 cm.
				if(heightCm>220)
					heightCm = 220;
				if(heightCm<100)
					heightCm = 100;
				registerUser.setUserHeightCm(heightCm+"");
			}
			// Only the other_register field is checked; when it is empty a toast shows and nothing
			// is saved or finished.
			if (other_register.getText().toString().equalsIgnoreCase("")) {
					toastUtils.showToastInt(R.string.data_not_null,
							this);
				}
			
				else{
					if(type.equalsIgnoreCase("add")){
						// Add mode stores one less than the id passed in, and uses a fresh date
						// key as the phone value.
						registerUser.setUserId(saveId-1);
						// The chosen icon index ("0".."3") set in initIcon, or "" if no icon was picked.
						registerUser.setUserIcon(imgStr);
						registerUser.setUserPhone(MainUtils.getPrimaryKeyByDate());
						boolean result = MyNoteDataHelper.newinstance(this).addUser(registerUser);
						if(result){
							toastUtils.showToastInt(R.string.add_suc,
									this);
							
						}
						else
							toastUtils.showToastInt(R.string.add_faild,
									this);
						
					}
					else{
						// Register mode saves with the date-derived id and, on success only, makes
						// this the current user before opening the pager; a failed save finishes
						// without a message.
						registerUser.setUserId(saveId);
						registerUser.setUserIcon(imgStr);
						boolean result = MyNoteDataHelper.newinstance(this).addUser(registerUser);
						if(result){
							
							MyApplication.user = registerUser;
							startActivity(new Intent(this,
									MyViewPagerActivity.class));
						}
					}
					this.finish();
				}
			break;
		default:
			break;
		}
	}

	// Shows a dialog of four icons. A tap copies that icon's drawing cache into a new bitmap
	// before the cache is turned off, shows it as the avatar, records its index (one=0, two=1,
	// three=2, four=3) and closes the dialog.
	private void initIcon() {
		View view = LayoutInflater.from(this).inflate(R.layout.icon_view, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setView(view);
		final AlertDialog alert = builder.create();
		alert.show();
		final ImageView one = (ImageView)view.findViewById(R.id.one);
		final ImageView two = (ImageView)view.findViewById(R.id.two);
		final ImageView three = (ImageView)view.findViewById(R.id.three);
		final ImageView four = (ImageView)view.findViewById(R.id.four);
		
		one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				one.setDrawingCacheEnabled(true);  
                Bitmap obmp = Bitmap.createBitmap(one.getDrawingCache());
                one.setDrawingCacheEnabled(false);  
                img_register.setImageBitmap(obmp); 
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
                img_register.setImageBitmap(obmp); 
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
                img_register.setImageBitmap(obmp); 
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
                img_register.setImageBitmap(obmp);
                imgStr = "2";
                alert.dismiss();
			}
		});
	}
	// Preselects male only when the field text equals the male string; any other text, blank
	// included, preselects female.
	private void SexDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle(getResources().getString(R.string.gender));
		if(sex_register.getText().toString().equalsIgnoreCase(getResources().getString(R.string.male))){
			SEX =0;
		}
		else
			SEX =1;
		builder.setSingleChoiceItems(SexItem, SEX,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							sex_register.setText(R.string.male);
							dialog.dismiss();
							break;
						case 1:
							sex_register.setText(R.string.female);
							dialog.dismiss();
							break;
						}
					}
				});

		builder.show();

	}
	// Reads whatever bitmap the avatar view shows now, the layout's own image if no icon was
	// picked. The drawable must be a BitmapDrawable for the cast, and the bytes from getBitmapByte
	// are encoded with Base64.DEFAULT.
	private void initImg(){
	    Bitmap image =  ((BitmapDrawable) img_register.getDrawable()).getBitmap();
		byte[] imageByte =SendBitmaphttps.getBitmapByte(image);
		uploadBuffer = new String(Base64.encode(imageByte,Base64.DEFAULT));
	}
	// Male text gives 1 and "M"; anything else, blank included, gives 0 and "F", matching the flag
	// rule on the sex field.
	private void initSex(){
		if(sex_register.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.male))){
			sex = 1;
			sexstring ="M";
			
		}else{
			sexstring ="F";
			sex=0;}
	}
}

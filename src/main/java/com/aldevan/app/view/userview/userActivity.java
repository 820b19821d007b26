/*
 * Shows a header with one user's name, sex and icon, above two lists: users loaded from the note
 * database, and a list holding only the application's own user. Tapping add opens registration
 * with request code 1, and a row's edit area opens the profile screen with request code 2. When
 * either returns, onActivityResult rebuilds both lists through updateUI. A row's delete area
 * removes that user from the database by phone number, then rebuilds the lists. A profile result
 * of code 2 for a header user other than MyApplication.user also pushes the new icon, name and sex
 * into static views of FragmentActivity1.
 */
package com.aldevan.app.view.userview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldevan.app.MyApplication;
import com.aldevan.app.R;
import com.aldevan.app.baseActivity;
import com.aldevan.app.db.MyNoteDataHelper;
import com.aldevan.app.fragment.FragmentActivity1;
import com.aldevan.app.model.userBean;
import com.aldevan.app.shareference.MyShareference;
import com.aldevan.app.utils.toastUtils;
import com.aldevan.app.view.loginview.registerActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class userActivity extends baseActivity{
	    /**
	     * Static handle set to this instance in onCreate.
	     */
	    public static Activity uAc;
	    private byte[] bitmapArray1;
	    @ViewInject (R.id.listview)  private UserSilderListView listview;
		@ViewInject (R.id.userlistview)  private UserSilderListView userlistview;
		/**
		 * Feeds the inner SlideAdapter with database users, while userlist feeds the shared
		 * adapter and holds exactly one entry, MyApplication.user, after each initView.
		 */
		private List<userBean> list = new ArrayList<userBean>();
		private List<userBean> userlist = new ArrayList<userBean>();
		@ViewInject (R.id.icon)  private ImageView icon ;
		@ViewInject (R.id.currentName)  private TextView currentName ;
		@ViewInject (R.id.currentSex)  private ImageView currentSex ;
		/**
		 * User shown in the header, taken from FragmentActivity1.currentUser, or
		 * MyApplication.user when that is null.
		 */
		private userBean currentUser;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.user_view);
			// Injection must follow setContentView so the @ViewInject fields find their views and
			// the @OnClick method is bound before initView touches them.
			ViewUtils.inject(this);
			uAc = this;
			MyApplication.getApp().addActivity(this);
			initView();
		}
		/**
		 * Rebuilds everything from current state, so updateUI can call it again: the header user
		 * is re-read, the database list re-queried and both adapters replaced with new instances.
		 */
		private void initView(){
			currentUser = FragmentActivity1.currentUser;
			if(currentUser == null)
			{
				currentUser = MyApplication.user;
			}
			// The query key is the application user's id minus one, as a string; for id 5 the
			// lookup uses "4".
			list = MyNoteDataHelper.newinstance(this).queryUser(""+(MyApplication.user.getUserId()-1));
			listview.setAdapter(new SlideAdapter());
			// Cleared first so repeated calls do not stack copies of the application user.
			userlist.clear();
			userlist.add(MyApplication.user);
			userlistview.setAdapter(new com.aldevan.app.adapter.SlideAdapter(this, userlist));
			showPhoto();
			currentName.setText(currentUser.getUserName());
			// Any value other than "f" or "F" shows the male image.
			if(currentUser.getUserSex().equalsIgnoreCase("f"))
			{
				currentSex.setImageResource(R.drawable.female1);
			}
			else
			{
				currentSex.setImageResource(R.drawable.male1);
			}
			
		}
		@OnClick({R.id.userimg_back,R.id.user_add,R.id.user_edit})
		private void onclick(View v){
			switch(v.getId())
			{
			case R.id.userimg_back:
				finish();
				break;
			case R.id.user_add:
				Intent register = new Intent(userActivity.this,registerActivity.class);
				register.putExtra("register_type", "add");
				register.putExtra("saveId", MyApplication.user.getUserId());
				startActivityForResult(register, 1);
				break;
			}
		}
		//显示头像
		private void showPhoto() {
			// Empty or "0" gives the first picture, and "1" to "3" give the others; any other value
			// leaves the icon as it was.
			if (currentUser.getUserIcon().equalsIgnoreCase("")) {
				icon.setImageResource(R.drawable.one_user);
			} else {
				if (currentUser.getUserIcon().equalsIgnoreCase("0")) {
					icon.setImageResource(R.drawable.one_user);
				}
				if (currentUser.getUserIcon().equalsIgnoreCase("1")) {
					icon.setImageResource(R.drawable.two_user);
				}
				if (currentUser.getUserIcon().equalsIgnoreCase("2")) {
					icon.setImageResource(R.drawable.three_user);
				}
				if (currentUser.getUserIcon().equalsIgnoreCase("3")) {
					icon.setImageResource(R.drawable.four_user);
				}
			}
		}
		/**
		 * Empties the database list before initView re-queries it; the size check only skips
		 * clearing a list that is already empty.
		 */
		private void updateUI(){
			if(list.size()>0)
			{
				list.clear();
			}
			initView();
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch(requestCode)
			{
			case 1:
				updateUI();
				break;
			}
			switch(resultCode)
			{
			case 2:
				updateUI();
				// Compares object identity, not user ids. The icon branches cover "0" to "3" and
				// leave both images unchanged for any other value.
				if(currentUser!= MyApplication.user && data!=null)
				{
					userBean user = (userBean) data.getSerializableExtra("user");
					// updateUI has already run with the previous user, which is why the header
					// views are set directly below; the next initView picks this user up as
					// currentUser.
					FragmentActivity1.currentUser = user;
					String editIcon = data.getStringExtra("editIcon");
					String editSex = data.getStringExtra("editSex");
					String editName = data.getStringExtra("editName");
					if(editIcon.equalsIgnoreCase("0"))
					{
						icon.setImageResource(R.drawable.one_user);
						FragmentActivity1.head.setImageResource(R.drawable.one_user);
					}
					else if(editIcon.equalsIgnoreCase("1"))
					{
						icon.setImageResource(R.drawable.two_user);
						FragmentActivity1.head.setImageResource(R.drawable.two_user);
					}
					else if(editIcon.equalsIgnoreCase("2"))
					{
						icon.setImageResource(R.drawable.three_user);
						FragmentActivity1.head.setImageResource(R.drawable.three_user);
					}
					else if(editIcon.equalsIgnoreCase("3"))
					{
						icon.setImageResource(R.drawable.four_user);
						FragmentActivity1.head.setImageResource(R.drawable.four_user);
					}
					FragmentActivity1.title_text.setText(editName);
					currentName.setText(editName);
					if(editSex.equalsIgnoreCase("f"))
					{
						currentSex.setImageResource(R.drawable.female1);
					}
					else
					{
						currentSex.setImageResource(R.drawable.male1);
					}
				}
				break;
			}
		}
		@Override
		protected void onDestroy() {
			list = null;
			super.onDestroy();
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				// Stores "noCheck" through the update preference before closing; the key event is
				// still passed to the superclass afterwards.
				MyShareference.getInstance(this).setUpdate("noCheck");
				finish();
				break;
			}
			return super.onKeyDown(keyCode, event);
		}
		/**
		 * Reads the outer list field on every call rather than keeping its own copy, so the list
		 * that initView assigns is what getCount and getView see.
		 */
		private class SlideAdapter extends BaseAdapter {

			private LayoutInflater mInflater = getLayoutInflater();

			SlideAdapter() {
				super();
			}

			@Override
			public int getCount() {

				return list.size();
			}

			@Override
			public Object getItem(int position) {

				return list.get(position);
			}

			@Override
			public long getItemId(int position) {

				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reused rows are always UserSliderView instances built below, so the cast is valid
				// for views this adapter created.
				UserSliderView slideView = (UserSliderView) convertView;
				ViewHolder holder;

				if (slideView == null) {
					View itemView = mInflater.inflate(
							R.layout.my_user_item_adapter_view_for_activity, null);

					slideView = new UserSliderView(userActivity.this);
					slideView.setContentView(itemView);

					holder = new ViewHolder(slideView);
					slideView.setTag(holder);
				} else {
					holder = (ViewHolder) slideView.getTag();
				}
				final userBean item = list.get(position);
				// Collapses the row, since a recycled view may still be slid open from the
				// position it showed before.
				slideView.shrink();
				if (item.getUserIcon().equalsIgnoreCase("")) {
					holder.icon.setImageResource(R.drawable.one_user);
				} else {
					if (item.getUserIcon().equalsIgnoreCase("0")) {
						holder.icon.setImageResource(R.drawable.one_user);
					}
					if (item.getUserIcon().equalsIgnoreCase("1")) {
						holder.icon.setImageResource(R.drawable.two_user);
					}
					if (item.getUserIcon().equalsIgnoreCase("2")) {
						holder.icon.setImageResource(R.drawable.three_user);
					}
					if (item.getUserIcon().equalsIgnoreCase("3")) {
						holder.icon.setImageResource(R.drawable.four_user);
					}
				}
				holder.name.setText(item.getUserName());
				// The test here is on "M", so a value that is neither "M" nor "F" shows female in
				// rows but male in the header.
				if(item.getUserSex().equalsIgnoreCase("M"))
				{
					holder.sex.setImageResource(R.drawable.male1);
				}
				else
				{
					holder.sex.setImageResource(R.drawable.female1);
				}
				
				// Listeners are set again on every bind so they capture the item for this
				// position, not the one a recycled row showed earlier.
				holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Deletion is refused with a toast when the row's phone matches
						// FragmentActivity1.currentVisitor. Otherwise a bean carrying only the
						// phone goes to deleteUser, so the phone number picks the row to remove.
						if(item.getUserPhone().equalsIgnoreCase(FragmentActivity1.currentVisitor))
						{
							toastUtils.showToastInt(R.string.no_del, userActivity.this);
						}
						else
						{
							userBean user = new userBean();
							user.setUserPhone(item.getUserPhone());
							MyNoteDataHelper.newinstance(userActivity.this).deleteUser(user);
							updateUI();
						}
					}
				});
				holder.Edit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Copies the row's fields into a fresh bean sent as the "user" extra;
						// request code 2 routes the return through onActivityResult.
						userBean user = new userBean();
						user.setUserPhone(item.getUserPhone());
						user.setUserAge(item.getUserAge());
						user.setUserHeightCm(item.getUserHeightCm());
						user.setUserId(item.getUserId());
						user.setUserName(item.getUserName());
						user.setUserPic(item.getUserPic());
						user.setUserSex(item.getUserSex());
						user.setUserIcon(item.getUserIcon());
						Intent in = new Intent(userActivity.this,MySelfInformationActivity.class);
						in.putExtra("user", user);
						startActivityForResult(in, 2);
					}
				});
				return slideView;
			}

		}

		/**
		 * Caches a row's child views once per inflated row, so rebinding skips repeated
		 * findViewById lookups.
		 */
		private static class ViewHolder {
			public ImageView icon;
			public TextView name;
			public ImageView sex;
			public ViewGroup deleteHolder;
			public ViewGroup Edit;
			ViewHolder(View view) {
				icon = ((ImageView) view.findViewById(R.id.fr_head));
				name = ((TextView) view.findViewById(R.id.fr_name));
				sex = ((ImageView) view.findViewById(R.id.fr_sex));
				deleteHolder = (ViewGroup) view.findViewById(R.id.holder_delete);
				Edit = (ViewGroup)view.findViewById(R.id.holder_edit);
			}
		}
}

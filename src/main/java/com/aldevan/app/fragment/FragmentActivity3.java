/*
 * Drives the settings page: it inflates the layout, binds the views, and shows the current user's
 * avatar and name from MyApplication.user. Taps on the page open other screens through one shared
 * click handler. The language icon toggles the stored language setting, then restarts
 * MyViewPagerActivity so the pages are rebuilt. initView must run before showPhoto, because
 * showPhoto writes to views that initView looks up.
 */
package com.aldevan.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldevan.app.MyApplication;
import com.aldevan.app.R;
import com.aldevan.app.custom.RoundImageView;
import com.aldevan.app.https.HttpConst;
import com.aldevan.app.https.UserHttp;
import com.aldevan.app.model.HealthyBean;
import com.aldevan.app.service.BLeService;
import com.aldevan.app.shareference.MyShareference;
import com.aldevan.app.view.mainview.MyViewPagerActivity;
import com.aldevan.app.view.userview.AboutUsActivity;
import com.aldevan.app.view.userview.GnActivity;
import com.aldevan.app.view.userview.userActivity;
import com.aldevan.app.view.xiangguan.KonwledgeActivity;

import java.util.List;

/**
 * 设置
 */
@SuppressLint("NewApi")
public class FragmentActivity3 extends Fragment implements View.OnClickListener {
	/**
	 * Root view inflated in onCreateView; every findViewById in initView goes through it, so it
	 * must be set first.
	 */
	private View v;

	private LinearLayout unit;

	private List<HealthyBean> list = null;

	private TextView title_text, aboutUs, myFamily, health, health_export;
	private TextView function;
	private ImageView update_point, zh_;

	private RelativeLayout re01, aboutUs_rela;
	private BLeService mBLeService;

	private RoundImageView userimg;

	private byte[] bitmapArray;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means layout_ attributes on the XML root are not applied
		// against the container.
		v = inflater.inflate(R.layout.viewpager_view_three, null);
		MyApplication.getApp().addActivity(getActivity());

		initView();
		// Runs after initView, since it writes to userimg and title_text, which are null until
		// initView assigns them.
		showPhoto();
		return v;
	}

	private void check() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				UserHttp.newInstance().Update(getActivity(), handler);
			}
		}).start();

	}

	private void initView() {
		title_text = (TextView) v.findViewById(R.id.title_text);
		health_export = (TextView) v.findViewById(R.id.health_export);
		myFamily = (TextView) v.findViewById(R.id.myFamily);
		function = (TextView) v.findViewById(R.id.function);
		update_point = (ImageView) v.findViewById(R.id.update_point);
		zh_ = (ImageView) v.findViewById(R.id.zh);

		aboutUs = (TextView) v.findViewById(R.id.aboutUs);
		aboutUs_rela = (RelativeLayout) v.findViewById(R.id.aboutUs_rela);

		userimg = (RoundImageView) v.findViewById(R.id.userimg);

		re01 = (RelativeLayout) v.findViewById(R.id.re01);
		unit = (LinearLayout) v.findViewById(R.id.unit);

		// Hides the unit row when the device region is CN and shows it otherwise, ignoring case; a
		// zh_CN locale gives GONE and en_US gives VISIBLE.
		if (getResources().getConfiguration().locale.getCountry()
				.equalsIgnoreCase("CN")) {
			unit.setVisibility(View.GONE);

		} else {
			unit.setVisibility(View.VISIBLE);

		}

		// The flag icon follows the stored language setting: "ZH" in any case shows the zh_
		// drawable, and every other value, "en" included, shows en_.
		if (MyShareference.getInstance(getActivity()).getZH()
				.equalsIgnoreCase("ZH")) {

			zh_.setImageResource(R.drawable.zh_);

		} else {
			zh_.setImageResource(R.drawable.en_);

		}

		// Each view registers this fragment as its listener, and onClick dispatches on the view
		// id, so a new clickable view needs both a registration here and a case in onClick.
		health_export.setOnClickListener(this);
		myFamily.setOnClickListener(this);
		userimg.setOnClickListener(this);
		aboutUs_rela.setOnClickListener(this);

		function.setOnClickListener(this);

		re01.setOnClickListener(this);
		zh_.setOnClickListener(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Picks one of four avatar drawables from the value of getUserIcon. Empty or "0" gives the
	 * first, and "1" to "3" give the others. Any other value leaves the view's current image in
	 * place. A null user or a null value throws here.
	 */
	private void showPhoto() {
		if (MyApplication.user.getUserIcon().equalsIgnoreCase("")) {
			userimg.setImageResource(R.drawable.one_user);
		} else {
			if (MyApplication.user.getUserIcon().equalsIgnoreCase("0")) {
				userimg.setImageResource(R.drawable.one_user);

			}
			if (MyApplication.user.getUserIcon().equalsIgnoreCase("1")) {
				userimg.setImageResource(R.drawable.two_user);

			}
			if (MyApplication.user.getUserIcon().equalsIgnoreCase("2")) {
				userimg.setImageResource(R.drawable.three_user);

			}
			if (MyApplication.user.getUserIcon().equalsIgnoreCase("3")) {
				userimg.setImageResource(R.drawable.four_user);

			}
		}

		title_text.setText(MyApplication.user.getUserName());

	}

	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the fragment; only
	 * the version-update message code is matched, and its result object is compared against the
	 * string "NoNet".
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConst.MSG_WHAT_VERSION_UPDTAE:
				if (msg.obj != null && !msg.obj.equals("NoNet")) {
					if (msg.obj != null && !msg.obj.equals("NoNet")) {
					}
				}
				break;
			default:
				break;

			}
		}
	};

	@Override
	public void onClick(View view) {
		// userimg and re01 get this listener but have no case below, so their taps fall to default
		// and do nothing.
		switch (view.getId()) {
		
		case R.id.myFamily:
			startActivity(new Intent(getActivity(), userActivity.class));
			break;
		case R.id.health_export:
			startActivity(new Intent(getActivity(), KonwledgeActivity.class));
			break;
		case R.id.function:
			startActivity(new Intent(getActivity(), GnActivity.class));
			break;
		case R.id.aboutUs_rela:
			startActivity(new Intent(getActivity(), AboutUsActivity.class));
			break;
		case R.id.zh:
			// Toggles between two values: a stored "zh" in any case becomes "en", and anything
			// else becomes "zh"; for example, a stored "EN" becomes "zh".
			if (MyShareference.getInstance(getActivity()).getZH()
					.equalsIgnoreCase("zh")) {
				//英文
				MyShareference.getInstance(getActivity()).setZH("en");
				zh_.setImageResource(R.drawable.en_);
				// The setting is saved before the new MyViewPagerActivity starts so that it reads
				// the new value; the old instance, held in the static ActivityA, is then finished,
				// which leaves one pager on the back stack.
				MyViewPagerActivity.adapter.notifyDataSetChanged();
				startActivity(new Intent(getActivity(), MyViewPagerActivity.class));
				MyViewPagerActivity.ActivityA.finish();
			}
			else{
				zh_.setImageResource(R.drawable.zh_);
				MyShareference.getInstance(getActivity()).setZH("zh");
				MyViewPagerActivity.adapter.notifyDataSetChanged();
				startActivity(new Intent(getActivity(), MyViewPagerActivity.class));
				MyViewPagerActivity.ActivityA.finish();
			}
			// Applied once for both branches, right after startActivity, so the restart plays the
			// zoom transition.
			getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		default:
			break;
		}
	}

}

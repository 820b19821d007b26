/*
 * Lists the current user followed by the family members stored for them, and returns the tapped
 * person to the caller as a result. initView builds the list from a copy of MyApplication.user
 * plus a database query, then hands it to MyFamilyAdapter. A tap on a row packs that person into
 * an Intent, sets RESULT_OK and finishes. A touch that no view consumes closes the screen without
 * setting a result.
 */
package com.aldevan.app.view.userview;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aldevan.app.MyApplication;
import com.aldevan.app.R;
import com.aldevan.app.adapter.MyFamilyAdapter;
import com.aldevan.app.baseActivity;
import com.aldevan.app.db.MyNoteDataHelper;
import com.aldevan.app.model.userBean;
import com.aldevan.app.view.mainview.MyViewPagerActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_dialog)
public class DialogActivity extends baseActivity implements AdapterView.OnItemClickListener {
    public static boolean isLoadImg = true;

    @ViewInject(R.id.userList)
    private ListView userList;

    private MyFamilyAdapter adapter;

    /**
     * This list is the adapter's data: index 0 is always the current user, and the queried family
     * members follow in the order the query returns them.
     */
    private List<userBean> all = new ArrayList<userBean>();

    private List<userBean> user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        ViewUtils.inject(this);

        initView();

        userList.setOnItemClickListener(this);

    }


    private void initView() {


        userBean main = new userBean();

        // The fields are copied into a new bean, so the first row is a separate object from the
        // shared MyApplication.user.
        main.setUserPic(MyApplication.user.getUserPic());
        main.setUserAge(MyApplication.user.getUserAge());
        main.setUserHeightCm(MyApplication.user.getUserHeightCm());
        main.setUserHeightIn(MyApplication.user.getUserHeightIn());
        main.setUserId(MyApplication.user.getUserId());
        main.setUserName(MyApplication.user.getUserName());
        main.setUserPhone(MyApplication.user.getUserPhone());
        main.setUserIcon(MyApplication.user.getUserIcon());
        main.setUserSex(MyApplication.user.getUserSex());


        // The key is the user id minus one, turned into a string; an id of 5 queries "4".
        user = MyNoteDataHelper.newinstance(this).queryUser(MyApplication.user.getUserId() - 1 + "");


        all.add(main);

        all.addAll(user);


        adapter = new MyFamilyAdapter(this, all);

        userList.setAdapter(adapter);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This receives only touches not consumed by a view, such as a touch outside the list.
        // Finishing here leaves the result as RESULT_CANCELED.
        finish();

        return true;
    }

    @Override
    protected void onDestroy() {

        setContentView(R.layout.view_null);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // This cast relies on MyFamilyAdapter's getItem returning the userBean at that position in
        // all.
        userBean user = (userBean) parent.getItemAtPosition(position);

        Intent in = new Intent(this, MyViewPagerActivity.class);

        in.putExtra("user_height", user.getUserHeightCm());
        in.putExtra("user_age", user.getUserAge());
        in.putExtra("user_sex", user.getUserSex());
        in.putExtra("user_img", user.getUserIcon());
        in.putExtra("user_id", user.getUserId());

        in.putExtra("user", user);

        // The Intent is only handed back to the caller through setResult; MyViewPagerActivity is
        // not started here.
        DialogActivity.this.setResult(RESULT_OK, in);

        DialogActivity.this.finish();
    }
}

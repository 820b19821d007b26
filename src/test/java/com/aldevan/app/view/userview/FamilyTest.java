/*
 * Exercises the family screen, the profile editor, the user-pick dialog and the user database
 * against one seeded household. The household is Ann, the main user, with no phone, plus Leo and
 * Zoe, who share id 2026121200 and differ only by phone. Members appear in one list and the main
 * user in another. Edits go through MySelfInformationActivity: without a "user" extra it edits the
 * main user, and with one it edits that member and returns the result to the family screen. Height
 * text is checked in centimetres and, once the language preference is not zh, in feet and inches,
 * including under a comma-decimal locale. The last check pins down exact matching on ids and
 * phones.
 */
package com.aldevan.app.view.userview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aldevan.app.AppTest;
import com.aldevan.app.MyApplication;
import com.aldevan.app.R;
import com.aldevan.app.fragment.FragmentActivity1;
import com.aldevan.app.model.userBean;
import com.aldevan.app.view.mainview.MyViewPagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7, 10 and 11: choosing who is measured, family members and editing a profile. */
public class FamilyTest extends AppTest {

    /**
     * Shared by every check here; family() both makes it the application's current user and stores
     * it in the database.
     */
    private static final userBean MAIN = user(2026121201, "", "Ann", "F", "30", "165", "0");

    /**
     * MyApplication.user is set before the activity is built, because the screen shows the current
     * user's name as it opens.
     */
    private static userActivity family() {
        MyApplication.user = MAIN;
        db().addUser(MAIN);
        db().addUser(user(2026121200, "2026121277", "Leo", "M", "40", "182", "3"));
        db().addUser(user(2026121200, "2026121288", "Zoe", "F", "12", "150", "1"));
        return Robolectric.buildActivity(userActivity.class).setup().get();
    }

    private static ListView members(userActivity family) {
        ListView list = family.findViewById(R.id.listview);
        // A ListView under Robolectric has no child views until populateItems runs; without it
        // getChildAt returns null. Callers repeat it after a change so the rows reflect the
        // adapter's new data.
        shadowOf(list).populateItems();
        return list;
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMainUserAndTheMembers() {
        userActivity family = family();
        ListView list = members(family);
        assertEquals(2, list.getCount());
        assertEquals("Leo", text(list.getChildAt(0), R.id.fr_name));
        assertEquals("Zoe", text(list.getChildAt(1), R.id.fr_name));
        // The main user sits alone in the second list, so the members list holds two rows, not
        // three.
        assertEquals(1, ((ListView) family.findViewById(R.id.userlistview)).getCount());
        assertEquals("Ann", text(family.getWindow().getDecorView(), R.id.currentName));

        family.findViewById(R.id.user_add).performClick();
        Intent add = shadowOf(family).getNextStartedActivityForResult().intent;
        assertEquals("add", add.getStringExtra("register_type"));
        // The add request carries the main user's id as saveId, the id a new member would be filed
        // under.
        assertEquals(2026121201, add.getIntExtra("saveId", 0));
    }

    @Test
    public void deletesAMemberButNotTheOneBeingMeasured() {
        // Marks Zoe, by phone, as the person being measured before the screen opens, so her delete
        // button must be refused.
        FragmentActivity1.currentVisitor = "2026121288";
        userActivity family = family();
        members(family).getChildAt(1).findViewById(R.id.holder_delete).performClick();
        assertEquals(family.getString(R.string.no_del), ShadowToast.getTextOfLatestToast());
        // After the refusal, both members still share id 2026121200 in the database.
        assertEquals(2, db().queryUser("2026121200").size());

        members(family).getChildAt(0).findViewById(R.id.holder_delete).performClick();
        // Deleting Leo, row 0, leaves one row, and Zoe remains in the database under the shared
        // id.
        assertEquals(1, members(family).getCount());
        assertEquals("Zoe", db().queryUser("2026121200").get(0).getUserName());
    }

    @Test
    public void editsAMemberAndReturnsIt() {
        userActivity family = family();
        members(family).getChildAt(0).findViewById(R.id.holder_edit).performClick();
        Intent edit = shadowOf(family).getNextStartedActivityForResult().intent;
        MySelfInformationActivity info = Robolectric.buildActivity(MySelfInformationActivity.class, edit).setup().get();
        // No language preference is set here, so height shows in centimetres, unchanged as "182".
        assertEquals("182", text(info.getWindow().getDecorView(), R.id.me_height));
        ((TextView) info.findViewById(R.id.me_other)).setText("Leon");
        ((TextView) info.findViewById(R.id.me_age)).setText("41");
        info.findViewById(R.id.me_title_save).performClick();

        // Result code 2 marks an edited member. Sex and icon come back unchanged, while name and
        // age carry the edits.
        assertEquals(2, shadowOf(info).getResultCode());
        Intent result = shadowOf(info).getResultIntent();
        assertEquals("Leon", result.getStringExtra("editName"));
        assertEquals("M", result.getStringExtra("editSex"));
        assertEquals("3", result.getStringExtra("editIcon"));
        assertEquals("41", ((userBean) result.getSerializableExtra("user")).getUserAge());
        // Members share an id, so the saved row is looked up by Leo's phone instead.
        userBean saved = db().queryUserByPhone("2026121277").get(0);
        assertEquals("Leon", saved.getUserName());
        assertEquals("41", saved.getUserAge());
        // Passing the result back to the family screen must rename row 0 without reopening the
        // screen.
        shadowOf(family).receiveResult(edit, 2, result);
        assertEquals("Leon", text(members(family).getChildAt(0), R.id.fr_name));
    }

    @Test
    public void editsTheMainUserAndRestartsThePager() {
        // The pager is opened first so the check can see that saving the main user finishes both
        // the pager and the family screen and starts a new pager.
        MyViewPagerActivity pager = openPager(MAIN);
        userActivity family = family();
        // No "user" extra is given, so the editor works on the main user, Ann.
        MySelfInformationActivity info = Robolectric.buildActivity(MySelfInformationActivity.class).setup().get();
        ((TextView) info.findViewById(R.id.me_other)).setText("Anna");
        info.findViewById(R.id.me_title_save).performClick();

        assertEquals("Anna", MyApplication.user.getUserName());
        assertEquals("Anna", db().queryUser("2026121201").get(0).getUserName());
        assertTrue(pager.isFinishing());
        assertTrue(family.isFinishing());
        assertEquals(MyViewPagerActivity.class.getName(), nextStarted(info).getComponent().getClassName());
    }

    @Test
    public void emptyNameSavesNothing() {
        family();
        MySelfInformationActivity info = Robolectric.buildActivity(MySelfInformationActivity.class).setup().get();
        ((TextView) info.findViewById(R.id.me_other)).setText("");
        // An empty name is refused with a toast, and the stored name stays "Ann".
        info.findViewById(R.id.me_title_save).performClick();
        assertEquals(info.getString(R.string.data_not_null), ShadowToast.getTextOfLatestToast());
        assertEquals("Ann", db().queryUser("2026121201").get(0).getUserName());
    }

    @Test
    public void dialogListsEveryoneAndReturnsThePick() {
        family();
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class).setup().get();
        ListView list = dialog.findViewById(R.id.userList);
        shadowOf(list).populateItems();
        // The dialog lists all three people, with the main user first, so position 1 is Leo.
        assertEquals(3, list.getCount());
        assertEquals("Ann", text(list.getChildAt(0), R.id.fr_name));
        list.performItemClick(list.getChildAt(1), 1, 1);

        Intent result = shadowOf(dialog).getResultIntent();
        // user_id is the member's shared id, not a distinct one; the returned bean tells Leo
        // apart.
        assertEquals(2026121200, result.getIntExtra("user_id", 0));
        assertEquals("182", result.getStringExtra("user_height"));
        assertEquals("40", result.getStringExtra("user_age"));
        assertEquals("M", result.getStringExtra("user_sex"));
        assertEquals("3", result.getStringExtra("user_img"));
        assertEquals("Leo", ((userBean) result.getSerializableExtra("user")).getUserName());
    }

    @Test
    public void heightShowsInFeetAndInchesOutsideZh() {
        // Any value but zh switches height to feet and inches. 182 cm is about 71.7 in, which
        // rounds to 72 in, giving 6'0''.
        prefs().setZH("en");
        family();
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class).setup().get();
        ListView list = dialog.findViewById(R.id.userList);
        shadowOf(list).populateItems();
        assertEquals(dialog.getString(R.string.height) + " 6'0''", text(list.getChildAt(1), R.id.fr_height));
        Intent edit = new Intent(dialog, MySelfInformationActivity.class).putExtra("user", db().queryUserByPhone("2026121277").get(0));
        MySelfInformationActivity info = Robolectric.buildActivity(MySelfInformationActivity.class, edit).setup().get();
        assertEquals("6'0''", text(info.getWindow().getDecorView(), R.id.me_height));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void feetAndInchesOpenWhereTheDecimalSeparatorIsAComma() {
        // A German locale writes decimals with a comma. The imperial height must still come out
        // right both for a member and for the main user, whose 165 cm is about 65.0 in, giving
        // 5'5''.
        prefs().setZH("en");
        family();
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), MySelfInformationActivity.class)
                .putExtra("user", db().queryUserByPhone("2026121277").get(0));
        MySelfInformationActivity member = Robolectric.buildActivity(MySelfInformationActivity.class, edit).setup().get();
        assertEquals("6'0''", text(member.getWindow().getDecorView(), R.id.me_height));
        MySelfInformationActivity self = Robolectric.buildActivity(MySelfInformationActivity.class).setup().get();
        assertEquals("5'5''", text(self.getWindow().getDecorView(), R.id.me_height));
    }

    @Test
    public void lookupsAndUpdatesMatchWholeIdsAndPhones() {
        // Ids 1 and 12 and phones 5 and 55 are chosen so that any prefix or substring match would
        // bring back extra rows; each lookup must match the whole value.
        db().addUser(user(1, "5", "One", "F", "30", "165", "0"));
        db().addUser(user(12, "55", "Twelve", "M", "40", "180", "1"));
        assertEquals(1, db().queryUser("1").size());

        // Both update paths write to id 1 only, so user 12 keeps the name "Twelve".
        db().updateUser(user(1, "5", "Uno", "F", "30", "165", "0"));
        db().updateEditUser(user(1, "5", "Una", "F", "30", "165", "0"));
        assertEquals("Una", db().queryUser("1").get(0).getUserName());
        assertEquals("Twelve", db().queryUser("12").get(0).getUserName());
        assertEquals(12, db().queryUserByPhone("55").get(0).getUserId());
    }
}

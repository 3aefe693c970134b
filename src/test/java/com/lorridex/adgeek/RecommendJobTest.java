/*
 * Tests recommending friends from the phone book. PhoneBook is registered under the contacts
 * authority so that the app's contact queries reach it, and it supplies two entries. After the
 * user agrees to upload, the list must mark one entry as registered and offer an invite for the
 * other. status reads a row's status text, skipping the list's headers. The invite test also draws
 * one contact into the row view of the other, which checks that the status click follows the
 * contact bound last.
 */
package com.lorridex.adgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.friend.FriendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Recommending friends from the phone book. */
public class RecommendJobTest extends AppCase {

	/** The phone book: a friend who is registered and one who is not. */
	public static class PhoneBook extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Returns the same two rows for any query. MatrixCursor.addRow needs one value per column,
		 * so this works only with a two-column projection, read as name then number.
		 */
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(cols);
			// Bob's number has spaces, while the user signed up below is 13900000002. The first
			// row's registered status depends on those two matching.
			c.addRow(new Object[] {"Bob", "139 0000 0002"});
			c.addRow(new Object[] {"Cat", "13900000003"});
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String sel, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String sel, String[] args) {
			return 0;
		}
	}

	private static String status(ListView l, int i) {
		return ((TextView) l.getChildAt(l.getHeaderViewsCount() + i).findViewById(R.id.tStatus)).getText().toString();
	}

	@Test
	public void uploadThePhoneBookAndInvite() throws Exception {
		// Runs first so that the app's contact queries, made after agreeing, find this provider.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		signUp("13900000002", "pwd2", "");
		HomeActivity home = loginHome("13900000001", "pwd1");
		click(current(home, HomeActivity.TAB_HOME).findViewById(R.id.lFriends));
		click(current(home, HomeActivity.TAB_HOME).findViewById(R.id.lRecommend));
		Activity agree = current(home, HomeActivity.TAB_HOME);
		assertEquals("推荐好友: 同意上传通讯录后可邀请好友, 好友注册时填写您的手机号, 您即获得50金币。", text(agree, R.id.tRemark));
		click(agree.findViewById(R.id.bYes));

		ListView list = (ListView) current(home, HomeActivity.TAB_HOME).findViewById(R.id.list);
		// The adapter's count minus headers and footers leaves exactly the two contacts.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("已注册", status(list, 0));
		assertEquals("邀请生财", status(list, 1));
		int h = list.getHeaderViewsCount();
		// The row view of the second contact, which the invitable contact owns.
		View row = list.getChildAt(h + 1);
		// the registered friend drawn into the invitable one's row view, as the list reuses it: no invite
		click(list.getAdapter().getView(h, row, list).findViewById(R.id.tStatus));
		// Nothing is started, because a registered contact's status does not invite, even in a
		// view that last showed an invite.
		assertNull(nextStarted());
		View invite = list.getAdapter().getView(h + 1, row, list).findViewById(R.id.tStatus);
		click(invite);
		assertEquals("邀请成功!", nextStarted().getStringExtra("msg"));
		// A second invite to the same contact gets a toast instead of a dialog.
		click(invite);
		assertEquals("已经邀请过该好友了", toast());
	}

	@Test
	public void refusingReturnsToFriends() throws Exception {
		HomeActivity home = loginHome("13900000001", "pwd1");
		click(current(home, HomeActivity.TAB_HOME).findViewById(R.id.lFriends));
		click(current(home, HomeActivity.TAB_HOME).findViewById(R.id.lRecommend));
		// Refusing the upload goes back to FriendActivity.
		click(current(home, HomeActivity.TAB_HOME).findViewById(R.id.bNo));
		assertEquals(FriendActivity.class, current(home, HomeActivity.TAB_HOME).getClass());
	}
}

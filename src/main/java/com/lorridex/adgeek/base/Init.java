/*
 * Copies this app's generated resource ids into the static fields of ViewCons: the list header and
 * footer layouts and their views, the running, refresh, list and empty views, a clear drawable and
 * two message strings. Code that reads ViewCons before init() runs sees whatever values the fields
 * held before. The method only assigns ints, so calling it again writes the same values once more.
 */
package com.lorridex.adgeek.base;

import com.lorridex.adgeek.R;
import com.lorridex.android.base.ViewCons;

public class Init {
	public static void init() {
		ViewCons.xlistview_header_content = R.id.xlistview_header_content;
		ViewCons.xlistview_header_time = R.id.xlistview_header_time;
		ViewCons.xlistview_header = R.layout.xlistview_header;
		ViewCons.xlistview_header_arrow = R.id.xlistview_header_arrow;
		ViewCons.xlistview_header_hint_textview = R.id.xlistview_header_hint_textview;
		ViewCons.xlistview_header_progressbar = R.id.xlistview_header_progressbar;
		ViewCons.xlistview_header_hint_normal  = R.string.xlistview_header_hint_normal;
		ViewCons.xlistview_header_hint_ready  = R.string.xlistview_header_hint_ready;
		ViewCons.xlistview_header_hint_loading = R.string.xlistview_header_hint_loading;
		ViewCons.xlistview_footer_hint_ready = R.string.xlistview_footer_hint_ready;
		ViewCons.xlistview_footer_hint_normal = R.string.xlistview_footer_hint_normal;
		ViewCons.xlistview_footer = R.layout.xlistview_footer;
		ViewCons.xlistview_footer_content = R.id.xlistview_footer_content;
		ViewCons.xlistview_footer_progressbar = R.id.xlistview_footer_progressbar;
		ViewCons.xlistview_footer_hint_textview = R.id.xlistview_footer_hint_textview;
		ViewCons.clear = R.drawable.clear;
		// Fields with the r_ prefix take view ids from this app's layouts; the last two take
		// string resource ids.
		ViewCons.r_running = R.id.running;
		ViewCons.r_refresh = R.id.refresh;
		ViewCons.r_list = R.id.list;
		ViewCons.r_lEmpty = R.id.lEmpty;
		ViewCons.r_iEmpty = R.id.iEmpty;
		ViewCons.r_tEmpty = R.id.tEmpty;
		ViewCons.network_connection_msg = R.string.network_connection_msg;
		ViewCons.sdcard_msg = R.string.sdcard_msg;
	}
}

/*
 * Holds resource ids as mutable static ints that the views and screens in this package read when
 * inflating layouts, finding views, and loading drawables and strings. Each field starts at 0,
 * which is not a valid resource id, so it has to be assigned before any view that reads it is
 * built.
 */
package com.lorridex.android.base;

public class ViewCons {
	//上拉刷新
	public static int r_back=0;
	public static int r_list;
	public static int r_refresh;
	public static int r_loadMore;
	public static int r_lEmpty;
	public static int r_iEmpty;
	public static int r_tEmpty;
	public static int r_tMore;
	public static int rl_list_footer;
	public static int r_running;
	public static int r_center_text;
	/**
	 * String ids that UpdateService shows in its toasts.
	 */
	public static int network_connection_msg;
	public static int sdcard_msg;
	
	public static int r_list_foot_progress;
	
	public static int r_emptyView2;
	public static int r_emptyView3;
	public static int r_listView2;
	public static int r_listView3;
	
	
	
	/**
	 * The header entries are read by XListViewHeader when it builds itself and changes state.
	 */
	public static int xlistview_header_content=0;
	public static int xlistview_header_time=0;
	public static int xlistview_header=0;
	public static int xlistview_header_arrow=0;
	public static int xlistview_header_hint_textview=0;
	public static int xlistview_header_progressbar=0;
	public static int xlistview_header_hint_normal=0;
	public static int xlistview_header_hint_ready=0;
	public static int xlistview_header_hint_loading=0;
	public static int xlistview_footer_hint_ready=0;
	public static int xlistview_footer_hint_normal=0;
	public static int xlistview_footer=0;
	public static int xlistview_footer_content=0;
	public static int xlistview_footer_progressbar=0;
	public static int xlistview_footer_hint_textview=0;
	
	/**
	 * Row layouts and view ids for MapAdapter (simple_item, tText) and SimpleAdapter2
	 * (simple_item2, iHead, tName).
	 */
	public static int simple_item=0;
	public static int simple_item2=0;
	public static int iHead=0;
	public static int tName=0;
	public static int tText=0;
	
	//EditText
	public static int clear=0;
	
	//MessageDialog
	public static int message_dialog=0;
	public static int messageDialog=0;
	public static int message=0;
	
	//MessageWindow
	public static int message_window=0;
	public static int bOk=0;
	public static int bCancel=0;
	public static int tTitle=0;
	public static int tMsg=0;
}

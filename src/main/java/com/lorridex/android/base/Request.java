/*
 * Base for server requests: it holds the module, service and action routing values, the user id,
 * nick and session, a lazily made map of extra parameters, and four paging counters. One of the
 * init overloads sets module, service and url2 and, with paging on, puts page and pageSize into
 * the map. getParams then copies routing, identity and, only while paging is true, the counters
 * into a ParameterUtils. cls and T are only stored and returned here.
 */
package com.lorridex.android.base;

import android.content.Context;

import com.lorridex.android.util.ParameterUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public abstract class Request {

	/**
	 * Chooses whether getParams adds the model.* counters; set by the five-argument init or by
	 * setPaging.
	 */
	private boolean paging = false;
	private static final int MAX_RESULT = 10;

	protected Class cls;
	/**
	 * Null until the first addParam call.
	 */
	protected HashMap<String, Object> params = null;
	
	Type T = null;
	
	/**
	 * 服务所对应的模块
	 */
	protected String module = "";
	/**
	 * 服务
	 */
	protected String service = "";
	/**
	 * 服务下对应的哪个方法
	 */
	protected String action = "";
	/**
	 * 用户id
	 */
	private String userId = "";
	/**
	 * 用户昵称
	 */
	private String nick = "";
	/**
	 * 登陆成功请求服务器后回传身份标识
	 */
	private String session = "";
	
	/**
	 * Each init overload fills this from its action argument; the action field changes only
	 * through setAction.
	 */
	private String url2 = "";
	
	//每次取记录返回条数
	private int maxresult = 0;
	//每页条数
	private int nextpage = 0;
	//当前处于第几页
	private int currentpage = 0;	
	//共几页
	private int totalpage = 0;
	
	/**
	 * Adds module, service, action, userId and nick in that order, then the four counters only
	 * when paging is true; session, url2 and the params map are not written here. Exceptions from
	 * ParameterUtils reach the caller.
	 */
	public void getParams(ParameterUtils p) throws Exception {
		p.addStringParam("module", module);
		p.addStringParam("service", service);
		p.addStringParam("action", action);
		//账户
		p.addStringParam("userId", userId);
		//用户昵称
		p.addStringParam("nick", nick);
		if (paging) {
			p.addStringParam("model.maxresult", maxresult);
			p.addStringParam("model.nextpage", nextpage);
			p.addStringParam("model.currentpage", currentpage);
			p.addStringParam("model.totalpage", totalpage);
		}
	}
	
	/**
	 * 用module、service<br>
	 * 按顺序是module,service,action<br>
	 * @param context context
	 * @param module module
	 * @param service service name
	 * @param action action name
	 */
	public void init(Context context, String module, String service, String action){
		init(context, module, service, action,false);
	}
	
	/**
	 * 只用action<br>
	 * @param context context
	 * @param action action name
	 */
	public void init(Context context, String action){
		// Passes null for module and service, so those fields lose their empty-string defaults and
		// getParams later hands nulls to addStringParam.
		init(context, null, null, action,false);
	}
	
	/**
	 * 分页时将page、pageSize放入params中<br>
	 * @param context context
	 * @param module module
	 * @param service service name
	 * @param action action name
	 * @param paging 是否分页
	 */
	public void init(Context context, String module,String service,String action,boolean paging){
		this.paging = paging;		
		setModule(module);
		setUrl2(action);
		setService(service);
		
		// Page 1 and Cons.PAGE_SIZE go into params, not into the model.* counters, which keep the
		// values they had.
		if(paging){
			this.addParam("page", 1);
			this.addParam("pageSize", Cons.PAGE_SIZE);
		}
	}
	
	public boolean isPaging() {
		return paging;
	}
	public void setPaging(boolean paging) {
		this.paging = paging;
	}
	public Class getCls() {
		return cls;
	}
	public void setCls(Class cls) {
		this.cls = cls;
	}
	
	
	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getSession() {
		return session;
	}
	public void setSession(String session) {
		this.session = session;
	}
	
	
	public int getMaxresult() {
		return maxresult;
	}

	public void setMaxresult(int maxresult) {
		this.maxresult = maxresult;
	}

	public int getNextpage() {
		return nextpage;
	}

	public void setNextpage(int nextpage) {
		this.nextpage = nextpage;
	}

	public int getCurrentpage() {
		return currentpage;
	}

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}
	
	public Type getT() {
		return T;
	}
	public void setT(Type t) {
		this.T = t;
	}
	public void addParam(String key,Object value){
		// Repeated keys replace earlier values: page set to 1 by init and then to 2 here ends as
		// 2.
		if(params == null){
			params = new HashMap<String, Object>();
		}
		params.put(key, value);
	}
	public String getUrl2() {
		return url2;
	}
	public void setUrl2(String url2) {
		this.url2 = url2;
	}

	
}

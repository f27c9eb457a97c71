/*
 * Shows the detail page of one circle post and lets the user comment, reply, praise, share and
 * delete. onCreate reads the post id, list position and text from the launch extras. init binds
 * the views and renders the text, then wangluo checks the network and calls xiangqingokhttp, whose
 * code-1000 response fills c_one, hot and comment and binds every view. Input goes through a
 * CirclePopupWindow built in jianpan, and its send button posts a comment or a reply and then
 * reloads the detail. Long presses and the delete label open other screens for a result, and
 * onActivityResult turns their answers into delete requests or a result for this screen's caller.
 * Each network callback parses its JSON and posts its UI work to the main-thread handler, while
 * the intent and bundle fields are reused by every navigation.
 */
package com.galnerel.udt3.xiangqing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.CircleList_Avatar;
import com.galnerel.udt3.activity.GeRenZhuYe;
import com.galnerel.udt3.modle.circle.CircleModel;
import com.galnerel.udt3.modle.circle.CirclePraiseInfo;
import com.galnerel.udt3.modle.circle.CircleXiangQingModle;
import com.galnerel.udt3.modle.circle.CircleXiangQingOne;
import com.galnerel.udt3.modle.circle.CircleXiangQingThree;
import com.galnerel.udt3.modle.circle.CircleXiangQingTwo;
import com.galnerel.udt3.utils.CustomImageView;
import com.galnerel.udt3.utils.GetUrlsInContent;
import com.galnerel.udt3.utils.MyURLSpan;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.NineGridlayoutX;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ScreenTools;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.BackEditText;
import com.galnerel.udt3.view.CircleContenActivity;
import com.galnerel.udt3.view.CircleDelete;
import com.galnerel.udt3.view.CirclePopupWindow;
import com.galnerel.udt3.view.CircleXiangQingItemDelete;
import com.galnerel.udt3.view.CollapsibleTextView;
import com.galnerel.udt3.view.PraiseTextView;
import com.galnerel.udt3.view.SelectFenXiang;
import com.galnerel.udt3.xiangqing.adapter.CircleXiangQingOneAdapter;
import com.galnerel.udt3.xiangqing.adapter.CircleXiangQingThreeAdapter;
import com.galnerel.udt3.xiangqing.adapter.CircleXiangQingTwoAdapter;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Serves as its own click listener for the share, comment, praise, back, content and input-area
 * views, dispatching on the view id in onClick.
 */
public class CircleXiangQing extends Activity implements OnClickListener {
	/**
	 * Post id taken from the "id" extra; it goes into every detail and comment request and into
	 * both adapters, and stays null when the activity starts without extras.
	 */
	private String id;
	private RelativeLayout rea_dianzan, rea_quanbu, rea_two;// 点赞和全部评论的区域
	private PraiseTextView ptv_dianzan;// 点赞单独类
	private NineGridlayoutX ivMore; // 显示多张图片的类
	private CustomImageView ivOne;// 显示单张图片的类
	private TextView tv_fenxiang, tv_pinglun, tv_dianzai, tv_delete, tv_name, tv_time, tv_lin;
	private CollapsibleTextView tv_conten;
	private LinearLayout lin_dianzan, lin_fenxiang, lin_pinglun;
	private ImageView img_touxiang, img_state, img_fanhui, img_dianzan, img_wangluo;//img_wangluo 网络异常加载图
	private RelativeLayout rea_quanzixiangqing, rea_popupwindow;// 全部内容的区域和输入框的区域
	private RecyclerView rec_hot, rec_comment;// 热评论和全部评论的recyclerview
	private List<CircleXiangQingTwo> hot;// 热评论的集合
	private List<CircleXiangQingThree> comment;// 全部评论的集合
	private CircleXiangQingTwoAdapter hot_adapter;// 热评论的adapter
	private CircleXiangQingThreeAdapter comment_adapter;// 全部评论的adapter
	/**
	 * One instance is filled with the stored user's id, name and avatar and appended to the praise
	 * list each time a praise request returns code 1007.
	 */
	private CirclePraiseInfo info = new CirclePraiseInfo();
	/**
	 * Preferences file "user", read by the getuser_* methods for the current user's id, name and
	 * avatar.
	 */
	private SharedPreferences user;
	/**
	 * Holds the launch extras until the first navigation; after that, every handler that starts
	 * another screen overwrites this and intent.
	 */
	private Bundle bundle;
	private Intent intent;
	private CircleXiangQingOneAdapter img_adapter;// 图集的adapter
	/**
	 * Post data from the last detail response, null until then. Both xiangqingokhttp and
	 * dianzanxiangqingokhttp replace it, and the click handlers read it lazily.
	 */
	private CircleXiangQingOne c_one;
	/**
	 * Created in onCreate on the main thread, so runnables posted from network callbacks run there
	 * and may touch views.
	 */
	private Handler handler;
	/**
	 * Caches of the last values the getuser_* methods read; each call reads them again from
	 * preferences.
	 */
	private String user_imageview, user_id, user_name,conten;
	/**
	 * Position passed in by the launching screen; it is sent to CircleDelete and, once that screen
	 * returns, handed back to this screen's caller under result code 919.
	 */
	private int pos;//删除时传的位置信息
	/**
	 * Rebuilt by each jianpan call; the back and send listeners dereference it, so they only work
	 * after jianpan has run at least once.
	 */
	private CirclePopupWindow popupWindow;//编辑的输入框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circlexiangqing);
		handler = new Handler();
		user = CircleXiangQing.this.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// Without extras, id and conten stay null and pos stays 0. getInt also returns 0 when the
		// key is missing.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getString("id");
			pos=bundle.getInt("pos");
			conten=bundle.getString("conten");
		}
		// Has to run after the extras are read, because init uses conten for the text and id for
		// the adapters and the first request.
		init();
	}

	private void init() {
		tv_conten=(CollapsibleTextView)findViewById(R.id.textView361);
		// 内容
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(this, conten);
		SpannableString ss = new SpannableString(spannableString);
		List<String> tempL = GetUrlsInContent.getUrlsInContent(spannableString);
		if (tempL != null) {
			for (String temp : tempL) {
				// The offset comes from conten through indexOf, so each URL text is spanned at its
				// first occurrence only.
				int index = conten.indexOf(temp);
				MyURLSpan myURLSpan = new MyURLSpan(temp,this);
				ss.setSpan(myURLSpan, index, index + temp.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		tv_conten.setDesc(ss, BufferType.NORMAL);
		// A tap on the text opens the full content screen (case textView361 in onClick).
		tv_conten.setOnClickListener(this);
		tv_lin = (TextView) findViewById(R.id.textView364);
		img_wangluo = (ImageView) findViewById(R.id.imageView196);
		rea_quanzixiangqing = (RelativeLayout) findViewById(R.id.rea_quanzixiangqing);
		// 热评论
		LinearLayoutManager lin_hot = new LinearLayoutManager(this);
		lin_hot.setOrientation(LinearLayoutManager.VERTICAL);
		rec_hot = (RecyclerView) findViewById(R.id.rec_circlexiangqingtwo);
		// The adapters get the post id now, but they receive their lists and are attached to the
		// RecyclerViews only when a detail response has a non-empty list.
		hot_adapter = new CircleXiangQingTwoAdapter(this);
		hot_adapter.setId(id);
		rec_hot.setLayoutManager(lin_hot);
		// 全部评论
		LinearLayoutManager lin_comment = new LinearLayoutManager(this);
		lin_comment.setOrientation(LinearLayoutManager.VERTICAL);
		rec_comment = (RecyclerView) findViewById(R.id.rec_three);
		comment_adapter = new CircleXiangQingThreeAdapter(this);
		comment_adapter.setId(id);
		rec_comment.setLayoutManager(lin_comment);
		rea_dianzan = (RelativeLayout) findViewById(R.id.rea_dianzan);
		ptv_dianzan = (PraiseTextView) findViewById(R.id.pra_textview);
		rea_quanbu = (RelativeLayout) findViewById(R.id.rea_quanbu);
		rea_two = (RelativeLayout) findViewById(R.id.rea_two);
		// 多张图片
		ivMore = (NineGridlayoutX) findViewById(R.id.iv_ngrid_layout);
		ivOne = (CustomImageView) findViewById(R.id.iv_oneimage);
		// 分享评论点赞
		tv_fenxiang = (TextView) findViewById(R.id.tv_fenxiang);
		lin_fenxiang = (LinearLayout) findViewById(R.id.lin_fenxiang);
		tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
		lin_pinglun = (LinearLayout) findViewById(R.id.lin_pinglun);
		tv_dianzai = (TextView) findViewById(R.id.tv_dianzan);
		lin_dianzan = (LinearLayout) findViewById(R.id.lin_dianzan);
		img_dianzan = (ImageView) findViewById(R.id.imageView177);
		lin_dianzan.setOnClickListener(this);
		lin_fenxiang.setOnClickListener(this);
		lin_pinglun.setOnClickListener(this);
		tv_delete = (TextView) findViewById(R.id.textView363);
		tv_name = (TextView) findViewById(R.id.textView359);
		tv_name.getPaint().setFakeBoldText(true);
		tv_time = (TextView) findViewById(R.id.textView362);
		img_touxiang = (ImageView) findViewById(R.id.imageView182);
		img_state = (ImageView) findViewById(R.id.imageView183);
		img_fanhui = (ImageView) findViewById(R.id.imageView181);
		img_fanhui.setOnClickListener(this);
		rea_popupwindow = (RelativeLayout) findViewById(R.id.rea_popupwindow);
		rea_popupwindow.setOnClickListener(this);
		img_adapter = new CircleXiangQingOneAdapter(this);
		// The offline image doubles as a retry button that runs the network check and the load
		// again.
		img_wangluo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wangluo();
			}
		});
		// First load. When offline it only shows the error image, and nothing is requested until
		// the user taps that image.
		wangluo();
	}
	/**
	 * When offline, shows a toast and the error image and hides the whole detail area. When
	 * online, shows the area, requests the detail and installs the row listeners again on both
	 * adapters. Rows exist only after xiangqingokhttp has attached the adapters, and that same
	 * step sets hot, comment and c_one, so the indexes the listeners receive refer to those lists.
	 */
	private void wangluo(){
		boolean net = NetworkDetector.detect(this);
		if (!net) {
			ToastUtil.showToastInt(this, R.string.wangluo);
			img_wangluo.setVisibility(View.VISIBLE);
			rea_quanzixiangqing.setVisibility(View.GONE);
		}else{
			img_wangluo.setVisibility(View.GONE);
			rea_quanzixiangqing.setVisibility(View.VISIBLE);
			xiangqingokhttp(id);
			hot_adapter.setRecyclerOnClick(new CircleXiangQingTwoAdapter.RecyclerOnClick() {

				@Override
				public void ItemOnClick(View v, int postion) {
					// Tapping a hot comment opens the input addressed to its author, with the
					// comment id as cid, so sending it goes to the reply endpoint.
					jianpan(c_one.getId(), hot.get(postion).getUser_name(),hot.get(postion).getId());
				}

				@Override
				public void ItemLongOnClick(View v, int postion) {
					// Long press opens the delete screen with the comment's deletable flag, its
					// position, id and content. Position and id come back in the result and choose
					// the row and request in ReMenOkhttp.
					CircleXiangQingTwo two = hot.get(postion);
					intent = new Intent(CircleXiangQing.this,
							CircleXiangQingItemDelete.class);
					bundle = new Bundle();
					bundle.putString("delete", two.getIs_deletable());
					bundle.putInt("pos", postion);
					bundle.putString("id", two.getId());
					bundle.putString("content", two.getContent());
					bundle.putString("biaoshi", "biaoshi");
					intent.putExtras(bundle);
					// The request code selects which list onActivityResult removes from: 10011 for
					// hot comments and 10010 for all comments. "biaoshi" carries the
					// same distinction to the delete screen.
					startActivityForResult(intent, 10011);
				}
			});
			comment_adapter.setRecyclerOnClick(new CircleXiangQingThreeAdapter.RecyclerOnClick() {

				@Override
				public void ItemOnClick(View v, int postion) {
					// Same as the hot list: the tapped comment's id becomes the cid of the reply.
					jianpan(c_one.getId(), comment.get(postion).getUser_name(),comment.get(postion).getId());
				}

				@Override
				public void ItemLongOnClick(View v, int postion) {
					CircleXiangQingThree three=comment.get(postion);
					intent = new Intent(CircleXiangQing.this,
							CircleXiangQingItemDelete.class);
					bundle = new Bundle();
					bundle.putString("delete", three.getIs_deletable());
					bundle.putInt("pos", postion);
					bundle.putString("id", three.getId());
					bundle.putString("content", three.getContent());
					bundle.putString("biaoshi", "all");
					intent.putExtras(bundle);
					// Request code 10010 routes the returned position to AllOkhttp, which removes
					// the row from comment rather than hot.
					startActivityForResult(intent, 10010);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_fenxiang:
			// Every case that reads c_one returns early until the first detail response has set
			// it.
			if (c_one == null) return;
			intent = new Intent(this, SelectFenXiang.class);
			bundle = new Bundle();
			bundle.putString("quanziid", c_one.getId());
			// Passes the post id, share URL, author name, author avatar and content to the share
			// screen.
			bundle.putString("url", c_one.getShare_url());
			bundle.putString("title", c_one.getUser_name());
			bundle.putString("imageview", c_one.getUser_avatar());
			bundle.putString("interoduce", c_one.getContent());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.lin_pinglun:
			if (c_one == null) return;
			// An empty cid makes the send button post a top-level comment instead of a reply.
			jianpan(c_one.getId(), c_one.getUser_name(), "");
			break;
		case R.id.lin_dianzan:
			if (c_one == null) return;
			// Network is checked before praising; when offline only a toast is shown.
			boolean net=NetworkDetector.detect(this);
			if (!net) {
				ToastUtil.showToastInt(this, R.string.wangluo);
			}else{
				dianzanokhttp(c_one.getId(), img_dianzan);
			}
			break;
		case R.id.imageView181:
			finish();
			break;
		case R.id.textView361:
			// Passes the raw conten string, without the expression or URL spans built in init.
			intent=new Intent(this, CircleContenActivity.class);
			bundle=new Bundle();
			bundle.putString("content", conten);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.rea_popupwindow://点击输入区域的时候
			if (c_one == null) return;
			jianpan(c_one.getId(), c_one.getUser_name(), "");
			break;
		}
	}

	/**
	 * 输入区域的监听器
	 */
	BackEditText.BackListener backListener = new BackEditText.BackListener() {

		@Override
		public void back(TextView tv) {
			// Hides the soft keyboard through the decor view's window token, then dismisses the
			// input popup. If the decor view doesn't exist yet, neither step happens.
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				popupWindow.dismiss();
			}
		}
	};
	View.OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button19:
				// Only an exactly empty string is rejected, so text made of spaces is still sent.
				if (popupWindow.getEditText().getText().toString().equals("")) {
					ToastUtil.showToastSting(CircleXiangQing.this, "内容不能为空");
				} else {
					boolean net=NetworkDetector.detect(CircleXiangQing.this);
					if (!net) {
						ToastUtil.showToastInt(CircleXiangQing.this, R.string.wangluo);
					}else{
						// A non-empty cid from the popup selects the reply request. Both requests
						// get id twice, as moments_id and as pid, so on code 1000 the detail of
						// this same post is reloaded.
						if (popupWindow.getCid()!=null&&!popupWindow.getCid().equals("")) {
							quanzihuifuokhttp(id, popupWindow.getEditText().getText()
									.toString(),popupWindow.getCid(), id);
						}else{
							quanziokhttp(id, popupWindow.getEditText().getText()
									.toString(), id);
						}
					}
					
				}
				break;
			}
		}
	};

	/**
	 * 输入框弹起
	 */
	private void jianpan(String id, String to_username, String cid) {
		// toggleSoftInput flips the keyboard state, so it also hides the keyboard if it is already
		// showing. A new popup is built on each call, carrying the target post id, the username to
		// show and cid ("" for a top-level comment).
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		popupWindow = new CirclePopupWindow(this, backListener, id,
				to_username, cid, listener);
		// Anchored at the bottom centre of the detail area, which must already be inflated by
		// setContentView.
		popupWindow.showAtLocation((View) findViewById(R.id.rea_quanzixiangqing), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 圈子
	 * 
	 * @param id
	 * @param content
	 */
	private void quanziokhttp(String id, String content, final String pid) {
		// Posts moments_id and content to the comment URL from string resources. Code 1000 shows
		// the message, closes the input and reloads the detail. Codes 1001, 1002 and 1009 only
		// show the message, any other code does nothing, and a failed request is only logged.
		String url = this.getResources()
				.getString(R.string.circleaddquanzipinglun);
		Map<String, String> map = new HashMap<String, String>();
		map.put("moments_id", id);
		map.put("content", content);
		OkHttpClientManager.postAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(String response) {
						// Parsing runs in the callback; only the view changes go through handler.
						Gson gson = new Gson();
						final CircleModel c = gson.fromJson(response,
								CircleModel.class);
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (c.getError_code().equals("1000")) {
									ToastUtil.showToastSting(
											CircleXiangQing.this,
											c.getError_message());
									popupWindow.dismiss();
									xiangqingokhttp(pid);
								}

								if (c.getError_code().equals("1001")) {
									ToastUtil.showToastSting(
											CircleXiangQing.this,
											c.getError_message());
								}

								if (c.getError_code().equals("1002")) {
									ToastUtil.showToastSting(
											CircleXiangQing.this,
											c.getError_message());
								}

								if (c.getError_code().equals("1009")) {
									ToastUtil.showToastSting(
											CircleXiangQing.this,
											c.getError_message());
								}
							}
						});

					}
				}, map);
	}

	/**
	 * 圈子回复
	 * 
	 * @param id
	 *            传递的是创建时候的id
	 * @param content
	 *            输入的内容
	 * @param cid
	 *            当前评论的id
	 */
	private void quanzihuifuokhttp(String id, String content, String cid,
			final String pid) {
		// Same flow as quanziokhttp with cid added to the form, which makes the server record a
		// reply to that comment.
		String url = this.getResources().getString(
				R.string.circleaddquanzihuifupinglun);
		Map<String, String> map = new HashMap<String, String>();
		map.put("moments_id", id);
		map.put("content", content);
		map.put("cid", cid);
		OkHttpClientManager.postAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						final CircleModel c = gson.fromJson(response,
								CircleModel.class);
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (c.getError_code().equals("1000")) {
									ToastUtil.showToastSting(
											CircleXiangQing.this,
											c.getError_message());
									// The popup is closed only for code 1000, so for other codes
									// the typed text stays in place.
									popupWindow.dismiss();
									xiangqingokhttp(pid);
								}

								if (c.getError_code().equals("1001")) {
									ToastUtil.showToastSting(
											CircleXiangQing.this,
											c.getError_message());
								}

								if (c.getError_code().equals("1002")) {
									ToastUtil.showToastSting(
											CircleXiangQing.this,
											c.getError_message());
								}

								if (c.getError_code().equals("1009")) {
									ToastUtil.showToastSting(
											CircleXiangQing.this,
											c.getError_message());
								}
							}
						});

					}
				}, map);
	}

	/**
	 * 圈子详情
	 */
	private void xiangqingokhttp(String id) {
		// The id is appended as a query parameter without encoding; for example, id "42" gives the
		// resource URL followed by "?id=42".
		String s = this.getResources().getString(R.string.circlexiangqing);
		String url = s + "?id=" + id;
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						final CircleXiangQingModle c = gson.fromJson(response,
								CircleXiangQingModle.class);
						handler.post(new Runnable() {

							@Override
							public void run() {
								// Code 1000 replaces c_one, hot and comment as a whole. Every
								// click handler on the page reads these fields, so until this
								// first response arrives they are null, and share, comment, praise
								// and the input area do nothing before then.
								if (c.getError_code().equals("1000")) {
									// 内容详情+点赞
									c_one = c.getData();
									hot = c.getHot();
									comment = c.getComment();
									// With at least one praiser, the name strip is bound. Tapping
									// a name opens that user's profile by index, and tapping the
									// strip opens the avatar list with the whole list. That cast
									// requires getParise_user() to return a Serializable list.
									if (c_one.getParise_user().size() > 0) {
										ptv_dianzan.setData(c_one.getParise_user());
										ptv_dianzan
												.setonPraiseListener(new PraiseTextView.onPraiseClickListener() {

													@Override
													public void onClick(
															int position,
															CirclePraiseInfo mPraiseInfo) {
														intent = new Intent(
																CircleXiangQing.this,
																GeRenZhuYe.class);
														bundle = new Bundle();
														bundle.putString(
																"id",
																c_one.getParise_user()
																		.get(position)
																		.getUser_id());
														intent.putExtras(bundle);
														startActivity(intent);
													}

													@Override
													public void onItemClick() {
														intent = new Intent(
																CircleXiangQing.this,
																CircleList_Avatar.class);
														bundle = new Bundle();
														bundle.putSerializable(
																"info",
																(Serializable) c_one
																		.getParise_user());
														intent.putExtras(bundle);
														startActivity(intent);

													}

													@Override
													public void onOtherClick() {
														
													}
												});
									} else {
										// With no praisers the praise row is hidden. Only a later
										// 1007 praise response shows it again.
										rea_dianzan.setVisibility(View.GONE);
									}
									// 图
									if (c_one.getImg_list().isEmpty()
											|| c_one.getImg_list().isEmpty()) {
										ivMore.setVisibility(View.GONE);
										ivOne.setVisibility(View.GONE);
									} else {
										if (c_one.getImg_list().size() == 1) {
											ivMore.setVisibility(View.GONE);
											ivOne.setVisibility(View.VISIBLE);
											handlerOneImage(
													c_one.getImg_list().get(0),
													c_one.getImg_list(), 0);
										} else {
											ivMore.setVisibility(View.VISIBLE);
											ivOne.setVisibility(View.GONE);
											ivMore.setImagesData(c_one.getImg_list());
										}
									}
									// 用户信息
									tv_name.setText(c_one.getUser_name());
									tv_time.setText(c_one.getAdd_time());
									// Loads the author's avatar cropped to a circle with a 1000 ms
									// cross-fade.
									Glide.with(CircleXiangQing.this)
											.load(c_one.getUser_avatar())
											.bitmapTransform(
													new CropCircleTransformation(
															CircleXiangQing.this))
											.crossFade(1000).into(img_touxiang);
									img_touxiang
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													intent = new Intent(
															CircleXiangQing.this,
															GeRenZhuYe.class);
													bundle = new Bundle();
													bundle.putString(
															"id",
															c_one.getUser_id());
													intent.putExtras(bundle);
													startActivity(intent);
												}
											});
									// 分享点赞评论人数
									tv_dianzai.setText(c_one.getPraise_num());
									tv_pinglun.setText(c_one.getComment_num());
									tv_fenxiang.setText(c_one.getShare_num());
									// is_owner values "0", "1" and "3" each pick a badge; any
									// other value leaves img_state as the layout set it.
									if (c_one.getIs_owner().equals("0")) {
										img_state.setImageDrawable(getResources()
												.getDrawable(R.drawable.ic_user));
									} else if (c_one.getIs_owner().equals("1")) {
										img_state
												.setImageDrawable(getResources()
														.getDrawable(
																R.drawable.ic_owner));
									} else if (c_one.getIs_owner().equals("3")) {
										img_state
												.setImageDrawable(getResources()
														.getDrawable(
																R.drawable.ic_designer));
									}
									// 点赞图片
									if (c_one.getIs_praised().equals("0")) {
										img_dianzan.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.qz_ic_like_nor));
									} else if (c_one.getIs_praised().equals("1")) {
										img_dianzan.setImageDrawable(getResources()
												.getDrawable(
														R.drawable.qz_ic_like_sel));
									}
									// 判断是否展示删除按钮
									if (c_one.getIs_deletable().equals("0")) {
										tv_delete.setVisibility(View.GONE);
									} else if (c_one.getIs_deletable().equals("1")) {
										tv_delete.setText("删除");
										tv_delete
												.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v) {
														intent = new Intent(
																CircleXiangQing.this,
																CircleDelete.class);
														bundle = new Bundle();
														bundle.putString("id",
																c_one.getId());
														bundle.putInt("pos", pos);
														intent.putExtras(bundle);
														startActivityForResult(
																intent, 919);
													}
												});
									}
									// 加载热评论
									if (hot.size() > 0) {
										rea_two.setVisibility(View.VISIBLE);
										hot_adapter.setList(hot);
										rec_hot.setAdapter(hot_adapter);
										tv_lin.setVisibility(View.VISIBLE);
									} else {
										rea_two.setVisibility(View.GONE);
										tv_lin.setVisibility(View.GONE);
									}
									// 加载全部评论
									if (comment.size() > 0) {
										rea_quanbu.setVisibility(View.VISIBLE);
										comment_adapter.setList(comment);
										rec_comment.setAdapter(comment_adapter);
									} else {
										rea_quanbu.setVisibility(View.GONE);
									}
								}
								if (c.getError_code().equals("1002")) {
									ToastUtil.showToastSting(
											CircleXiangQing.this,
											c.getError_message());
								}
							}
						});
					}
				});

	}

	/**
	 * 点赞
	 */
	private void dianzanokhttp(final String id, final ImageView img_dianzan) {
		// Posts the post id to the praise URL; the server's answer decides the direction. Code
		// 1007 marks the post as praised locally and 1008 unmarks it, and each of them also
		// reloads the count through dianzanxiangqingokhttp.
		String url = this.getResources().getString(R.string.circledianzan);
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		OkHttpClientManager.postAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						final CircleModel c = gson.fromJson(response,
								CircleModel.class);
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (c.getError_code().equals("1000")) {
									ToastUtil.showToastSting(
											CircleXiangQing.this,
											c.getError_message());
								}

								if (c.getError_code().equals("1001")) {
									ToastUtil.showToastSting(
											CircleXiangQing.this,
											c.getError_message());
								}

								// Sets the selected icon and appends the current user, read from
								// preferences, to the in-memory praiser list. It then rebinds the
								// strip and shows the row, which may have been hidden when the
								// list was empty.
								if (c.getError_code().equals("1007")) {
									dianzanxiangqingokhttp(id);
									ToastUtil.showToastSting(
											CircleXiangQing.this,
											c.getError_message());
									img_dianzan
											.setImageDrawable(getResources()
													.getDrawable(
															R.drawable.qz_ic_like_sel));
									info.setUser_id(getuser_id());
									info.setUser_name(getuser_name());
									info.setUser_avatar(getuser_imageview());
									c_one.getParise_user().add(info);
									ptv_dianzan.setData(c_one.getParise_user());
									rea_dianzan.setVisibility(View.VISIBLE);
								}

								if (c.getError_code().equals("1008")) {
									dianzanxiangqingokhttp(id);
									ToastUtil.showToastSting(
											CircleXiangQing.this,
											c.getError_message());
									img_dianzan
											.setImageDrawable(getResources()
													.getDrawable(
															R.drawable.qz_ic_like_nor));

									// Removes every entry whose user id matches the stored
									// personal_id. The explicit iterator is needed because
									// removing inside a for-each loop throws
									// ConcurrentModificationException.
									for (Iterator<CirclePraiseInfo> sListIterator = c_one
											.getParise_user().iterator(); sListIterator
											.hasNext();) {
										CirclePraiseInfo e = sListIterator.next();
										if (e.getUser_id().equals(getuser_id())) {
											sListIterator.remove();
										}
									}
									// An emptied list hides the praise row instead of binding an
									// empty strip.
									if (c_one.getParise_user().size() <= 0) {
										rea_dianzan.setVisibility(View.GONE);
									} else {
										ptv_dianzan.setData(c_one
												.getParise_user());
									}
								}

								if (c.getError_code().equals("1009")) {
									ToastUtil.showToastSting(
											CircleXiangQing.this,
											c.getError_message());
								}

							}
						});
					}
				}, map);
	}

	/**
	 * Returns "" when no personal_id is stored, so the 1008 removal loop then matches only entries
	 * whose user id is "".
	 */
	public String getuser_id() {
		user_id = user.getString("personal_id", "");
		return user_id;
	};

	public String getuser_name() {
		user_name = user.getString("personal_username", "");
		return user_name;
	}

	public String getuser_imageview() {
		user_imageview = user.getString("personal_imageview", "");
		return user_imageview;
	}

	/**
	 * Only delegates, so back and other keys keep the Activity's default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 单图时候的方法
	 * @param image
	 * @param list
	 * @param postion
	 */
	private void handlerOneImage(String image, ArrayList<String> list, int postion) {
		// Sizes the single image from the fixed 220 x 480 dp shape, not from the image itself.
		// Because 220 <= 480, the first branch always runs: the height is capped at totalWidth and
		// the width is scaled to keep the ratio. For example, with imageHeight 1440 px and
		// totalWidth 1000 px, the height becomes 1000 and the width 1000*220/480 = 458.
		final int image_width=220;
		final int image_height=480;
		ScreenTools screentools = ScreenTools.instance(this);
		int totalWidth = screentools.getScreenWidth() - screentools.dip2px(80);//屏幕减去的边距
		int imageWidth=screentools.dip2px(image_width);//返回的图片的宽
		int imageHeight=screentools.dip2px(image_height);//返回的图片的高
		//图片的宽小于或者等于图片的高
		if (image_width<=image_height) {
			if (imageHeight>totalWidth) {
				imageHeight=totalWidth;
				// Multiplying before dividing keeps integer precision: 1000*220/480 gives 458,
				// while 1000*(220/480) would give 0.
				imageWidth=imageHeight*image_width/image_height;
			}
		}else{
			if (imageWidth>totalWidth) {
				imageWidth=totalWidth;
				imageHeight=imageWidth*image_height/image_width;
			}
		}
		// The cast requires ivOne's parent in the layout to be a RelativeLayout.
		RelativeLayout.LayoutParams layoutparams=(LayoutParams) ivOne.getLayoutParams();
		layoutparams.height=imageHeight;
		layoutparams.width=imageWidth;
		ivOne.setLayoutParams(layoutparams);
		ivOne.setClickable(true);
		ivOne.setScaleType(ScaleType.CENTER_CROP);
		// Passes the image URL together with the whole list and index 0.
		ivOne.setImageUrl(image, list, postion);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode isn't checked here; any returned Intent triggers the branch for its request
		// code.
		if (data!=null) {
			if (requestCode==919) {
				// Forwards the deleted post's position to this screen's caller with result code
				// 919, then closes, because the post no longer exists.
				int s=data.getExtras().getInt("pos");
				intent=new Intent();
				bundle=new Bundle();
				bundle.putInt("pos", s);
				intent.putExtras(bundle);
				setResult(919,intent);
				finish();
			}
			/**
			 * 前面的参数交的是点击评论内容的时候的参数
			 */
			if (requestCode==10011) {
				// These locals hide the field pos; the value is the row index chosen at the long
				// press.
				int pos=data.getExtras().getInt("pos");
				String id=data.getExtras().getString("id");
				ReMenOkhttp(id,pos);
			}
			if (requestCode==10010) {
				int pos=data.getExtras().getInt("pos");
				String id=data.getExtras().getString("id");
				AllOkhttp(id,pos);
			}
		}
	}
	/**
	 * 点赞后刷新点赞数
	 * @param id
	 */
	private void dianzanxiangqingokhttp(final String id) {
		// Same GET as xiangqingokhttp, but on code 1000 it only replaces c_one and the praise
		// count text. The lists, icons and other views stay as they are.
		String s = this.getResources().getString(R.string.circlexiangqing);
		String url = s + "?id=" + id;
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						final CircleXiangQingModle c = gson.fromJson(response,
								CircleXiangQingModle.class);
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (c.getError_code().equals("1000")) {
									// 内容详情+点赞
									c_one = c.getData();
									// 分享点赞评论人数
									tv_dianzai.setText(c_one.getPraise_num());
								}
								if (c.getError_code().equals("1002")) {
									ToastUtil.showToastSting(
											CircleXiangQing.this,
											c.getError_message());
								}
							}
						});
					}
				});

	}
	/**
	 * 删除热评论的数据
	 * @param pos
	 */
	private void ReMenOkhttp(String id,final int pos) {
		// The dialog is shown before the request and dismissed in onResponse.
		final ProgressDialog dialog=new ProgressDialog(this);
		dialog.setMessage("正在删除......");
		dialog.show();
		// Hot and all comments are deleted through the same URL; the two methods differ only in
		// which local list and section they update.
		String url = this.getResources().getString(R.string.persionalcircledelete);
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		OkHttpClientManager.postAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						final CircleModel c = gson.fromJson(response,
								CircleModel.class);
						dialog.dismiss();
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (c.getError_code().equals("1000")) {
									// Removes by the position returned from the delete screen,
									// then redraws the whole list. The section is hidden when the
									// last hot comment goes.
									hot.remove(pos);
									hot_adapter.notifyDataSetChanged();
									if (hot.size()==0) {
										rea_two.setVisibility(View.GONE);
									}
									ToastUtil.showToastSting(CircleXiangQing.this, c.getError_message());
								}else if (c.getError_code().equals("1009")) {
									ToastUtil.showToastSting(CircleXiangQing.this, c.getError_message());
								}else if (c.getError_code().equals("1001")) {
									ToastUtil.showToastSting(CircleXiangQing.this, c.getError_message());
								}
							}
						});

					}
				}, map);
	}
	/**
	 * 删除全部里面的评论
	 * @param id
	 * @param pos
	 */
	private void AllOkhttp(String id,final int  pos) {
		final ProgressDialog dialog=new ProgressDialog(this);
		dialog.setMessage("正在删除......");
		dialog.show();
		String url = this.getResources().getString(R.string.persionalcircledelete);
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		OkHttpClientManager.postAsyn(url,
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(String response) {
						Gson gson = new Gson();
						final CircleModel c = gson.fromJson(response,
								CircleModel.class);
						dialog.dismiss();
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (c.getError_code().equals("1000")) {
									// Same as ReMenOkhttp, applied to the comment list and the
									// rea_quanbu section.
									comment.remove(pos);
									comment_adapter.notifyDataSetChanged();
									if (comment.size()==0) {
										rea_quanbu.setVisibility(View.GONE);
									}
									ToastUtil.showToastSting(CircleXiangQing.this, c.getError_message());
								}else if (c.getError_code().equals("1009")) {
									ToastUtil.showToastSting(CircleXiangQing.this, c.getError_message());
								}else if (c.getError_code().equals("1001")) {
									ToastUtil.showToastSting(CircleXiangQing.this, c.getError_message());
								}
							}
						});

					}
				}, map);
	}
}

/*
 * Shows the signed-in user's profile and saves changes to it. onCreate binds the views and calls
 * loadUserInfo, which posts a details request. Listener objects handle the response, reaching this
 * screen through the static getters and setters. Each field editor returns through
 * onActivityResult under its own request code. The matching branch stores the new value in friend,
 * refreshes its view, and calls updateUserInfo. updateUserInfo posts the whole profile, not just
 * the changed field. The area picker is DisAreaActivity, opened by openAreaPicker with request
 * code 45. It returns a space-joined area name and an area code.
 */
package com.example.stk;

import app.common.ImageOptionsHelper;
import app.listener.SaveRecordResponseListener;
import app.listener.EditDataErrorListener;
import app.listener.BasePermissionCloseListener;
import app.listener.EditDataHeadClickListener;
import app.listener.UserDetailsResponseListener;
import app.listener.UserDetailsErrorListener;
import app.listener.EditDataHandler;
import app.common.net.ApiRequest;
import app.util.FileVerifier;
import app.util.LoadingDialog;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;
import app.common.util.EditDataViews;
import app.common.util.ApiUrls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.shengcai.yjjzs.R;
import com.tools.bean.AreaEntity;
import com.tools.bean.FriendBean;
import com.tools.bean.HeadBean;
import com.tools.bean.XAreaEvent;
import com.tools.custom_view.CircleImageView;
import com.tools.util.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑个人资料界面
 */
public class EditDataActivity extends BasePermissionActivity {
	public RelativeLayout headLayout, nicknameLayout, remarkLayout, sexLayout,
			areaLayout, loveStateLayout;//头像、昵称、签名、性别、地区、情感状态栏
	public CircleImageView headView;
	public ImageView topLeftView;
	public TextView remarkView, nicknameView, sexView, areaView, titleView,
			loveStateView, oftenPlaceView, telView;
	public Activity activity;
	public EditDataViews popup;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in onCreate: the head_women image stands in while loading, for an empty URI and on
	 * failure. Images are not cached in memory and are sampled down by powers of two.
	 */
	public DisplayImageOptions displayOptions;//显示选项
	public ArrayList<HeadBean> headBeans;//头像列表
	public String userId;//用户ID
	public LoadingDialog progressDialog;//进度条
	/**
	 * Stays null until the details response stores it through setFriend; updateUserInfo does
	 * nothing while it is null.
	 */
	public FriendBean friend;//朋友
	/**
	 * Replaced on every successful area pick; the handler is sent message 0 after each
	 * replacement.
	 */
	public XAreaEvent areaEvent = new XAreaEvent();//事件
	/**
	 * Forwarded to DisAreaActivity as tempCode, so the matching province shows a check icon.
	 */
	public String areaCode;//区域编码,省级区域编码打头,例：420000（湖北省）；540000(西藏自治区)

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception here, such as missing result data or a sex value that is not a number,
		// ends in the save-failed toast.
		try {
			// Request code 39 is the one onCreate passes to ToolsUtil.checkTourist. On return, the
			// screen closes if there is still no user id or the user is still a tourist; otherwise
			// the profile is reloaded for the new id.
			if(requestCode == 39){
				//重新登陆后进入
				if(TextUtils.isEmpty(PrefsUtil.getUserId(activity)) || PrefsUtil.isTourist(activity)){
					finish();
				}else{
					userId = PrefsUtil.getUserId(activity);
					loadUserInfo();
				}
			}
			//头像修改完毕
			if (requestCode == 56 && resultCode == RESULT_OK) {
				//显示头像
				String headUrl = PrefsUtil.getHeadImage(activity);
				// The new head URL is read back from preferences, not from the returned intent.
				imageLoader.displayImage(headUrl, headView, displayOptions);
			//签名修改完毕
			} else if (requestCode == 31 && resultCode == RESULT_OK) {
				// Each text editor returns its value in the "content" extra.
				friend.setSign(data.getStringExtra("content"));
				remarkView.setText(friend.getSign());
				updateUserInfo();
			//昵称修改完毕
			} else if (requestCode == 43 && resultCode == RESULT_OK) {
				friend.setName(data.getStringExtra("content"));
				nicknameView.setText(friend.getName());
				updateUserInfo();
			// 日常居住地修改完毕
			} else if (requestCode == 44 && resultCode == RESULT_OK) {
				friend.setOftenplace(data.getStringExtra("content"));
				oftenPlaceView.setText(friend.getOftenplace());
				updateUserInfo();
			}else if(requestCode == 45){
				if(resultCode == RESULT_OK) {
					String disArea = data.getStringExtra("disArea");
					areaCode = data.getStringExtra("areaCode");
					// For example, "湖北省 武汉市" splits into two parts; province and city are filled,
					// and district stays null.
					String[] areas = disArea.split(" ");
					areaEvent = new XAreaEvent();
					if (areas.length > 0) {
						areaEvent.province = areas[0];
					}
					if (areas.length > 1) {
						areaEvent.city = areas[1];
					}
					if (areas.length > 2) {
						areaEvent.district = areas[2];
					}
					// Empty parts still keep their separators, so a two-part pick is stored as
					// "province city " with a trailing space.
					friend.setOftenplace((TextUtils.isEmpty(areaEvent.province) ? "" : areaEvent.province) + " "
							+ (TextUtils.isEmpty(areaEvent.city) ? "" : areaEvent.city) + " "
							+ (TextUtils.isEmpty(areaEvent.district) ? "" : areaEvent.district));
					updateUserInfo();
					handler.sendEmptyMessage(0);
				}
			//性别修改完毕
			} else if (requestCode == 46 && resultCode == RESULT_OK) {
				// The sex arrives as text and is parsed: 1 shows 男, 2 shows 女, and any other
				// number shows 未知.
				friend.setSex(Integer.parseInt(data.getStringExtra("content")));
				if (friend.getSex() == 1) {
					sexView.setText("男");
				} else if (friend.getSex() == 2) {
					sexView.setText("女");
				} else {
					sexView.setText("未知");
				}
				updateUserInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(activity, "保存失败,请稍后重试");
		}
		// The super call runs last, for every request code, after the local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//---------------------------------------------------
		setContentView(R.layout.activity_editdata);
		activity = this;
		// Kept so that loadUserInfo can check whether it is already showing.
		progressDialog = new LoadingDialog(activity);
		userId = PrefsUtil.getUserId(activity);
		// ----------------------
		displayOptions = ImageOptionsHelper.build(ImageOptionsHelper.applyScale(
				new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.head_women)
						// resource or drawable
						.showImageForEmptyUri(R.drawable.head_women)
						// resource or drawable
						.showImageOnFail(R.drawable.head_women)
						// resource or drawable
						.cacheInMemory(false), ImageScaleType.IN_SAMPLE_POWER_OF_2, true,
				true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2));
		// ----------------------
		View top_view = findViewById(R.id.top_view);
		titleView = (TextView) top_view.findViewById(R.id.top_title);//标题
		titleView.setText("个人资料");
		topLeftView = (ImageView) top_view.findViewById(R.id.iv_top_left);//左上角
		topLeftView.setVisibility(View.VISIBLE);
		topLeftView.setOnClickListener(new BasePermissionCloseListener(this));
		//-----------------------填充最低层
		View py_bottom = top_view.findViewById(R.id.bottomView);
		py_bottom.setVisibility(View.VISIBLE);
		// ----------------------
		headLayout = (RelativeLayout) findViewById(R.id.rl_head);//头像栏
		// Handled by EditDataHeadClickListener; its result comes back under request code 56.
		headLayout.setOnClickListener(new EditDataHeadClickListener(this));
		headView = (CircleImageView) findViewById(R.id.top_head);//头像本身
		remarkLayout = (RelativeLayout) findViewById(R.id.rl_remark);//签名栏
		remarkView = (TextView) findViewById(R.id.tv_remark);//签名内容
		telView = (TextView) findViewById(R.id.tv_tel);
		telView.setText(String.valueOf(PrefsUtil.getPhone(activity)));//手机号码
		nicknameLayout = (RelativeLayout) findViewById(R.id.rl_nickname);//昵称栏
		nicknameView = (TextView) findViewById(R.id.tv_nickname);//昵称内容
		sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);//性别栏
		sexView = (TextView) findViewById(R.id.tv_sex);//性别内容
		areaLayout = (RelativeLayout) findViewById(R.id.rl_area);//地区栏
		areaView = (TextView) findViewById(R.id.tv_area);//地区内容
		TextView ageView = (TextView) findViewById(R.id.tv_age);
		TextView zodiacView = (TextView) findViewById(R.id.tv_zodiac);
		loveStateLayout = (RelativeLayout) findViewById(R.id.rl_lovestate);
		loveStateView = (TextView) findViewById(R.id.tv_lovestate);
		RelativeLayout jobLayout = (RelativeLayout) findViewById(R.id.rl_job);//职业
		TextView jobView = (TextView) findViewById(R.id.tv_job);
		RelativeLayout hometownLayout = (RelativeLayout) findViewById(R.id.rl_hometown);//家乡
		TextView hometownView = (TextView) findViewById(R.id.tv_hometown);
		RelativeLayout likeBookLayout = (RelativeLayout) findViewById(R.id.rl_likebook);
		TextView likeBookView = (TextView) findViewById(R.id.tv_likebook);
		RelativeLayout likeFilmLayout = (RelativeLayout) findViewById(R.id.rl_likefilm);
		TextView likeFilmView = (TextView) findViewById(R.id.tv_likefilm);
		RelativeLayout likeMusicLayout = (RelativeLayout) findViewById(R.id.rl_likemusic);
		TextView likeMusicView = (TextView) findViewById(R.id.tv_likemusic);
		RelativeLayout topicLayout = (RelativeLayout) findViewById(R.id.rl_topic);
		TextView topicView = (TextView) findViewById(R.id.tv_topic);
		oftenPlaceView = (TextView) findViewById(R.id.tv_location);//地区
		RelativeLayout aboutMeLayout = (RelativeLayout) findViewById(R.id.rl_aboutme);//关于我
		TextView aboutMeView = (TextView) findViewById(R.id.tv_aboutme);
		findViewById(R.id.ll_my6);
		TextView telAuthorView = (TextView)findViewById(R.id.tv_tel_author);
		TextView nameView = (TextView)findViewById(R.id.tv_name);
		TextView cardView = (TextView)findViewById(R.id.tv_card);
		TextView typeView = (TextView)findViewById(R.id.tv_type);
		//-------------------------加载
		loadUserInfo();//加载个人资料
		//设定弹出气球提示
		ToolsUtil.checkTourist(this,"您现在是游客，没有个人资料\n请填写手机号，立即成为正式用户",39);
	}
	//界面消息处理
	public Handler handler = new EditDataHandler(this);
	//显示地区
	public void showArea(XAreaEvent xAre) {
		// Missing parts become empty text but keep their spaces; for example, a province alone
		// shows as "P  ".
		areaView.setText((TextUtils.isEmpty(xAre.province) ? "" : xAre.province) + " "
				+ (TextUtils.isEmpty(xAre.city) ? "" : xAre.city) + " "
				+ (TextUtils.isEmpty(xAre.district) ? "" : xAre.district));
	}
	//加载个人资料
	public final void loadUserInfo() {
		// Only opens the dialog when it is not already showing, and keeps the dialog instance that
		// showLoading returns.
		if(!progressDialog.isShowing())progressDialog = progressDialog.showLoading(activity,"正在读取资料信息...",true,null);
		// The token is the MD5 hash of "GetDetails_", the user id and a fixed suffix.
		// updateUserInfo builds its token the same way with "UpdateInfo_".
		String tokenSource = new StringBuilder("GetDetails_").append(userId).append("_YOUR_TOKEN_SALT").toString();
		String token = FileVerifier.md5(tokenSource);
		//键值对
		Map<String, String> post = new HashMap<>();
		post.put("userID", userId);
		// Sending the same id as both user and friend requests the user's own details.
		post.put("friendID", userId);
		post.put("longitude", "0.000000");//经纬度
		post.put("latitude", "0.000000");//经纬度
		post.put("noCache", "1");//是否需要缓存
		post.put("token", token);
		ApiRequest.log("接口", ApiUrls.GET_DETAILS, post, "获取用户的详细信息");
		ApiRequest request = new ApiRequest(post, Request.Method.POST, ApiUrls.GET_DETAILS, new UserDetailsResponseListener(this), new UserDetailsErrorListener(this));
		// Queued on the shared request queue; the response arrives later through the two
		// listeners.
		SCApplication.requestQueue.add(request);
	}
	//更新用户信息
	public void updateUserInfo() {
		// Nothing is sent until the details response has filled friend.
		if(friend == null) return;
		String userSign = friend.getSign();//签名
		// The numeric sex code is sent as text, for example 2 becomes "2".
		String userSex = String.valueOf(friend.getSex());//性别
		String userLoveState = friend.getAffective();//恋爱现况
		String userNickName = friend.getName();//昵称
		String Job = friend.getJob();//职业
		String Hometown = friend.getHome();//家乡
		String OftenPlace = friend.getOftenplace();//常驻地
		String LikeBook = friend.getInterestbook();//喜欢的书
		String LikeFilm = friend.getInterestfilm();//喜欢的电影
		String LikeMusic = friend.getInterestmusic();//喜欢的音乐
		String LikeHobbies = friend.getInteresttopic();//喜欢的话题
		String AboutMe = friend.getInstruction();//个人介绍
		String userAge = friend.getBirthday();//生日
		//
		String tokenSource = new StringBuilder("UpdateInfo_").append(userId).append("_YOUR_TOKEN_SALT").toString();
		String token = FileVerifier.md5(tokenSource);
		//创建键值对
		Map<String, String> post = new HashMap<>();
		// Every save sends all profile fields, so a value that was never loaded is sent exactly as
		// friend holds it.
		post.put("userID", userId);
		post.put("nickName", userNickName);//昵称
		post.put("signConent", userSign);//签名
		post.put("sex", userSex);//性别
		post.put("birthday", userAge);//生日
		post.put("loveState", userLoveState);//恋爱现况
		post.put("likeBook", LikeBook);//喜欢的书
		post.put("likeMovie", LikeFilm);//喜欢的电影
		post.put("likeMusic", LikeMusic);//喜欢的音乐
		post.put("likeHobbies", LikeHobbies);//喜欢的话题
		post.put("aboutMe", AboutMe);//关于我
		post.put("job",Job);//职业
		post.put("hometown",  Hometown);//家乡
		post.put("oftenPlace",  OftenPlace);//常居地
		post.put("token", token);
		//--------------------------------
		ApiRequest.log("接口", ApiUrls.UPDATE_INFO, post, "更新用户的信息");
		// The nickname is handed to the success listener along with the request.
		ApiRequest r = new ApiRequest(post, Request.Method.POST, ApiUrls.UPDATE_INFO, new SaveRecordResponseListener(
				this, userNickName), new EditDataErrorListener(this));
		SCApplication.requestQueue.add(r);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	//打开地区选择
	public static void openAreaPicker(EditDataActivity editDataActivity, Activity activity, String title) {
		// The area list comes from a cache keyed by ApiUrls.AREA_LIST; while that cache is empty,
		// the user only sees a wait toast.
		String area = ToolsUtil.getCache(editDataActivity.activity, ApiUrls.AREA_LIST);
		if (TextUtils.isEmpty(area)) {
			ToastUtil.show(editDataActivity.activity, "信息获取中，请稍后");
			return;
		}
		ArrayList<AreaEntity> areaList = ToolsUtil.parseAreaList(area);
		// If the cached text parses to an empty list, no picker is opened and no message is shown.
		if (areaList.size() > 0) {
			Intent in = new Intent(editDataActivity.activity, DisAreaActivity.class);
			in.putExtra("list", areaList);
			in.putExtra("type", "province");
			// With no stored code, tempCode is left out and DisAreaActivity uses an empty string,
			// so no row is checked.
			if(!TextUtils.isEmpty(editDataActivity.areaCode)){
				in.putExtra("tempCode",editDataActivity.areaCode);
			}
			// Started with request code 45, which onActivityResult uses to split the returned text
			// into province, city and district.
			editDataActivity.activity.startActivityForResult(in, 45);
		}
	}

	/**
	 * These static accessors and setters give the listener classes access to the screen's fields;
	 * each setter returns the value it assigns.
	 */
	public static ArrayList getHeadBeans(EditDataActivity editDataActivity) {
		return editDataActivity.headBeans;
	}

	public static ArrayList setHeadBeans(EditDataActivity editDataActivity, ArrayList headBeans) {
		editDataActivity.headBeans = headBeans;
		return headBeans;
	}



	public static TextView getNicknameView(EditDataActivity editDataActivity) {
		return editDataActivity.nicknameView;
	}

	public static Activity getActivity(EditDataActivity editDataActivity) {
		return editDataActivity.activity;
	}

	public static String getUserId(EditDataActivity editDataActivity) {
		return editDataActivity.userId;
	}

	public static FriendBean getFriend(EditDataActivity editDataActivity) {
		return editDataActivity.friend;
	}

	public static FriendBean setFriend(EditDataActivity editDataActivity, FriendBean friend) {
		editDataActivity.friend = friend;
		return friend;
	}

	public static TextView getLoveStateView(EditDataActivity editDataActivity) {
		return editDataActivity.loveStateView;
	}

	public static RelativeLayout getLoveStateLayout(EditDataActivity editDataActivity) {
		return editDataActivity.loveStateLayout;
	}

	public static TextView getSexView(EditDataActivity editDataActivity) {
		return editDataActivity.sexView;
	}

	public static TextView getRemarkView(EditDataActivity editDataActivity) {
		return editDataActivity.remarkView;
	}


	public static LoadingDialog getProgressDialog(EditDataActivity editDataActivity) {
		return editDataActivity.progressDialog;
	}

	public static DisplayImageOptions getDisplayOptions(EditDataActivity editDataActivity) {
		return editDataActivity.displayOptions;
	}

	public static ImageLoader getImageLoader(EditDataActivity editDataActivity) {
		return editDataActivity.imageLoader;
	}

	public static RelativeLayout getRemarkLayout(EditDataActivity editDataActivity) {
		return editDataActivity.remarkLayout;
	}

	public static RelativeLayout getNicknameLayout(EditDataActivity editDataActivity) {
		return editDataActivity.nicknameLayout;
	}

	public static RelativeLayout getSexLayout(EditDataActivity editDataActivity) {
		return editDataActivity.sexLayout;
	}

	public static RelativeLayout getAreaLayout(EditDataActivity editDataActivity) {
		return editDataActivity.areaLayout;
	}

	public static XAreaEvent getAreaEvent(EditDataActivity editDataActivity) {
		return editDataActivity.areaEvent;
	}

	public static CircleImageView getHeadView(EditDataActivity editDataActivity) {
		return editDataActivity.headView;
	}

	public static EditDataViews setPopup(EditDataActivity editDataActivity, EditDataViews popup) {
		editDataActivity.popup = popup;
		return popup;
	}

	public static EditDataViews getPopup(EditDataActivity editDataActivity) {
		return editDataActivity.popup;
	}
}

/*
 * Runs the purchase flow for one book. onCreate reads the book bean, the purchase type, the amount
 * and the balance from the intent, and requires a login under request code 5. It then swaps one of
 * three fragments into R.id.realtabcontent: recharge when the type is "ReCharge", the buy fragment
 * when ToolsUtil.isDirectBuy accepts the book id, and the pay fragment otherwise. After the login
 * returns, onActivityResult repeats that choice with isAgain set. Static helpers take an instance
 * as an argument, so other classes can read its fields or run the recording steps that update the
 * database, preferences and the "sc_new_download" URI.
 */
package com.example.stk;

import app.db.BookDbHelper;
import app.db.PrefStore;
import app.home.BuyFragment;
import app.home.PayBaseActivity;
import app.home.PayFragment;
import app.home.RechargeFragment;
import app.listener.BuyFragmentListener;
import app.listener.PayFragmentListener;
import app.listener.PayResultListener;
import app.paper.model.DownloadInfo;
import app.common.helper.DisplayUtil;
import app.common.util.PrefsUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.shengcai.yjjzs.R;
import com.tools.bean.BookBean;
import com.tools.util.MyContentProvider;
import com.tools.util.ToolsUtil;

public class PayActivity extends FragmentActivity {
	/**
	 * Holds the buy or pay fragment that was last shown; the recharge fragment is created inline
	 * and is never stored here.
	 */
	public PayBaseActivity fragment;
	public BookBean book;
	public Activity activity;
	/**
	 * money and yuEMoney come from the "pay" and "yue" extras and are only handed to the recharge
	 * fragment.
	 */
	public double money;
	public double yuEMoney;
	public String payType;
	/**
	 * False for the first fragment shown from onCreate; set to true before the buy or pay fragment
	 * is shown again after a login returns.
	 */
	public boolean isAgain;
	public boolean isBuyQt;

	public static Activity getActivity(PayActivity payActivity) {
		return payActivity.activity;
	}

	public static BookBean getBook(PayActivity payActivity) {
		return payActivity.book;
	}

	/**
	 * Adds the book row for the current account only when isBookSaved reports it missing, so
	 * repeated calls do not insert a duplicate. The buy-state update, preference flag, result
	 * code, saved buy state and URI notification then run every time.
	 */
	public static void completeBuy(PayActivity payActivity) {
		// 插入数据库
		if (!BookDbHelper.getInstance(payActivity.activity).isBookSaved(payActivity.book.getId(),
				PrefsUtil.getAccount(payActivity.activity))) {

			// Both payActivity and payActivity.activity serve as the context here, and they are
			// the same object once onCreate has run. A null backup file is stored as an empty
			// string, and isDownload is stored as 1 or 0.
			BookDbHelper.getInstance(payActivity).insertBook(payActivity.book.getId(),
					payActivity.book.getName(),
					payActivity.book.getBook_file(),
					PrefsUtil.getAccount(payActivity),
					0, 1,
					(payActivity.book.isDownload() ? 1 : 0), payActivity.book.getPic(),
					payActivity.book.getVersion(), false,
					payActivity.book.getPackageType(), payActivity.book.getPackageCount(),
					payActivity.book.getBook_file_back() != null ? payActivity.book
							.getBook_file_back() : "",
					payActivity.book.getTotal_pages(), payActivity.book.getFree_pages());
		}

		// 修改购买状态
		BookDbHelper
				.getInstance(payActivity)
				.updateBuyState(payActivity.book.getId(),
						PrefsUtil.getAccount(payActivity),
						1,
						payActivity.book.getPackageType());
		// The key combines "bookBuy", the user id, the number 1 and the book id. recordPurchase
		// puts 3 in the same slot, so the two paths write different keys.
		PrefsUtil.putString(payActivity.activity, DisplayUtil
				.buildKey("bookBuy",
						PrefsUtil.getUserId(payActivity.activity),
						Integer.valueOf(1),
						payActivity.book.getId()), "1");
		payActivity.activity
				.setResult(1);
		PrefsUtil.saveBuyState(payActivity.activity,
				PrefsUtil
						.getUserId(payActivity.activity),
				payActivity.book.getId(), 1, 0, "");
		// Content observers registered on this URI are notified that download data changed.
		payActivity.activity
				.getContentResolver()
				.notifyChange(
						MyContentProvider
								.buildUri("sc_new_download"), null);
	}
	
	/**
	 * Lets code that holds only the instance trigger recordPurchase.
	 */
	public static void submitPurchase(PayActivity payActivity){
		payActivity.recordPurchase();

	}

	public static boolean isBuyQt(PayActivity payActivity) {
		return payActivity.isBuyQt;
	}
	


	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToolsUtil.setStatusBarColor(getWindow(), Color.WHITE);
		setContentView(R.layout.paylayout);
		activity = this;
		Bundle bundle = this.getIntent().getExtras();
		book = (BookBean)getIntent().getSerializableExtra("bean");
		try {
			book.getId();// 未知报错
		} catch (Exception e) {

		}

		isBuyQt = getIntent().getBooleanExtra("isBuyQt", false);
		payType = bundle.getString("butype");
		money = bundle.getDouble("pay");
		yuEMoney = bundle.getDouble("yue");

		findViewById(R.id.pay_top_view).setVisibility(View.GONE);

		// The 5 is the request code that onActivityResult handles. When checkLogin returns true,
		// no fragment is shown here, and the choice waits until the login result comes back.
		if (ToolsUtil.checkLogin(this, "\u8d2d\u4e70\u8bf7\u5148\u767b\u5f55",
				5))
			return;
		
		
		// 不是从书籍购买直接进充值页面 
					if(	payType != null && payType.equals("ReCharge")){
						showRechargeFragment(money, yuEMoney);
					}else{
						// The choice between the buy and pay fragments depends only on the book
						// id.
						if (ToolsUtil.isDirectBuy(book.getId())) {
							showBuyFragment();
						} else {
							showPayFragment();
						}
					}
		
		
		
	}

	@Override
	public void onDestroy() {
		// The result is only touched when a book was read: 1 if it is bought, otherwise 0.
		if (book != null) {
			if (book.isBuy())
				setResult(1);
			else
				setResult(0);
		}
		super.onDestroy();
	}

	/**
	 * 记录购买结果并写入下载记录
	 */
	public final void recordPurchase() {

		// The caller gets result 1 together with an "isbuy" extra set to true.
		Intent intent = new Intent();
		intent.putExtra("isbuy", true);
		activity.setResult(1, intent);
		PrefStore bda = PrefStore.getInstance(this);
		// Same key layout as in completeBuy, but with 3 in the third slot.
		PrefsUtil.putString(activity, DisplayUtil.buildKey("bookBuy",
				PrefsUtil.getUserId(activity), Integer.valueOf(3),
				book.getId()), "1");

		// Skips the entry when the download user already has one with flag "1" for this book.
		// Exceptions while building or adding the entry are swallowed, so the state save and
		// notification below still run.
		if (!bda.hasDownload(book.getId(), PrefsUtil.getDownloadUser(getApplicationContext()), "1")) {
			try {
				DownloadInfo df = new DownloadInfo();
				// Numeric fields are turned into strings by concatenation; for example, a count of
				// 12 becomes "12".
				df.count = book.getCount() + "";
				df.bookId = book.getId() + "";
				df.name = book.getName();
				df.price = book.getPrice() + "";
				df.userId = PrefsUtil.getDownloadUser(getApplicationContext());
				df.pic = book.getPic();
				df.flag = "1";
				bda.addDownload(df);
			} catch (Exception e) {
			}
		}

	

		PrefsUtil.saveDownloadState(activity,
				PrefsUtil
						.getUserId(activity),
				book.getId(), "1", 0, "");
		
		
		activity
				.getContentResolver()
				.notifyChange(
						MyContentProvider
								.buildUri("sc_new_download"), null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 5 is handled. A login counts as successful when the user id is
		// non-empty and the account is not a tourist; any other outcome closes the activity.
		if (requestCode == 5) {
			if (!TextUtils
					.isEmpty(PrefsUtil.getUserId(activity))&&!PrefsUtil.isTourist(activity)) {
				// 不是从书籍购买直接进充值页面
								if(	payType != null && payType.equals("ReCharge")){
									showRechargeFragment(money, yuEMoney);
									return ;
									
								}
				
								// Set only on the buy or pay path, so those fragments can tell
								// that this is a second display.
								isAgain=true;
								if (ToolsUtil.isDirectBuy(book.getId())) {
									showBuyFragment();
								} else {
									showPayFragment();
								}
				
				
				
			} else {
				finish();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * 展示充值页面
	 */
	public final void showRechargeFragment(double finalMoney,
			double finalTheUserBalance) {
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();

		transaction.replace(R.id.realtabcontent, new RechargeFragment(finalMoney, finalTheUserBalance,
				new PayResultListener(PayActivity.this)));
		transaction.commit();
	}

	public final void showBuyFragment() {

		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();

		fragment = new BuyFragment(book, isAgain,
				new BuyFragmentListener(PayActivity.this));
		transaction.replace(R.id.realtabcontent, fragment);
		// commitAllowingStateLoss lets the replacement go through even after the activity state is
		// saved, which can happen when this runs from onActivityResult.
		transaction.commitAllowingStateLoss();

	}

	public final void showPayFragment() {

		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();

		// The "isxufei" extra defaults to false when it is absent.
		fragment = new PayFragment(book, getIntent()
				.getBooleanExtra("isxufei", false),
				isAgain, new PayFragmentListener(PayActivity.this));
		transaction.replace(R.id.realtabcontent, fragment);
		transaction.commitAllowingStateLoss();

	}

}

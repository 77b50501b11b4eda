/*
 * Lets the user pick an area from a list passed in by the caller. A check icon marks the entry
 * that matches a code the caller sends. When a nested pick returns, the chosen area and the
 * returned city are sent back to the caller. onCreate reads the intent extras and builds the list.
 * Item clicks and the back button are handled by listener objects, which reach this screen's
 * fields through the static accessors. onActivityResult combines selectedArea with the returned
 * city and finishes the screen.
 */
package com.example.stk;

import app.listener.DisAreaBackListener;
import app.listener.DisAreaItemClickListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.shengcai.yjjzs.R;
import com.tools.bean.AreaEntity;

import java.util.ArrayList;

public class DisAreaActivity extends BasePermissionActivity {
	public ArrayList<AreaEntity> areaList;
	/**
	 * Written by setSelectedArea and read in onActivityResult; if it is still null when a result
	 * arrives, the exception is caught and nothing is returned.
	 */
	public AreaEntity selectedArea;
	public Activity activity;
	/**
	 * Read by AreaAdapter.getView to choose between matching on the first two digits and matching
	 * on the full code.
	 */
	public String type;
	/**
	 * onCreate replaces a missing value with an empty string.
	 */
	public String tempCode;

	/**
	 * These static accessors give the listener classes access to the fields.
	 */
	public static ArrayList getAreaList(DisAreaActivity disAreaActivity) {
		return disAreaActivity.areaList;
	}

	public static String getType(DisAreaActivity disAreaActivity) {
		return disAreaActivity.type;
	}

	public static Activity getActivity(DisAreaActivity disAreaActivity) {
		return disAreaActivity.activity;
	}

	public static String getTempCode(DisAreaActivity disAreaActivity) {
		return disAreaActivity.tempCode;
	}

	/**
	 * Returns the value it assigns, so a caller can use it in the same expression.
	 */
	public static AreaEntity setSelectedArea(DisAreaActivity disAreaActivity, AreaEntity selectedArea) {
		disAreaActivity.selectedArea = selectedArea;
		return selectedArea;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code is ignored, and this screen stays open.
		if (resultCode == RESULT_OK) {
			try {
				AreaEntity city = (AreaEntity) data.getSerializableExtra("city");
				Intent in = new Intent();
				// For example, a selected area "A" and a city "B" give "A B". EditDataActivity
				// splits this text on single spaces.
				in.putExtra("disArea", selectedArea.name + " " + city.name);
				in.putExtra("areaCode", city.code);
				// activity is this screen itself, so this answers whoever started it.
				activity.setResult(RESULT_OK, in);
				activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_province);
		areaList = (ArrayList<AreaEntity>) getIntent().getSerializableExtra(
				"list");
		type = getIntent().getStringExtra("type");//判断省市联动，省为"province",市为"city"
		tempCode = getIntent().getStringExtra("tempCode");//获得要选择的区划编码，如：420107
		// With an empty code, the province branch's substring(0, 2) throws and the city branch
		// never matches, so no row is checked.
		if(tempCode == null){
			tempCode = "";
		}
		View top_view = findViewById(R.id.top_view);
		TextView top_title = (TextView) top_view.findViewById(R.id.top_title);
		String title = getIntent().getStringExtra("title");
		top_title.setText(TextUtils.isEmpty(title) ? "选择地区" : title);
		//返回按钮
		View back = top_view.findViewById(R.id.iv_top_left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new DisAreaBackListener(this));
		//填充整个画面空白背景
		View py_bottom = top_view.findViewById(R.id.bottomView);
		py_bottom.setVisibility(View.VISIBLE);
		//设定省列表
		ListView lv_province = (ListView) findViewById(R.id.lv_province);
		// The adapter keeps a reference to the same list that was read from the intent.
		lv_province.setAdapter(new AreaAdapter(areaList));
		//列表点击事件
		lv_province.setOnItemClickListener(new DisAreaItemClickListener(this));	
	}
	
	//适配器
	private class AreaAdapter extends BaseAdapter {
		/**
		 * Holds the rows shown by the list view; a null list counts as zero rows.
		 */
		public ArrayList<AreaEntity> areas;
		public LayoutInflater inflater;

		public AreaAdapter(ArrayList<AreaEntity> areaList) {
			this.areas = areaList;
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return (areas == null) ? 0 : areas.size();
		}

		@Override
		public Object getItem(int position) {
			return areas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so the lookups by id only
			// happen for newly inflated rows.
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_area, parent, false);
				holder.nameView = (TextView) view.findViewById(R.id.tv_area);
				holder.checkView = (ImageView) view.findViewById(R.id.iv_chosed);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			try {
				AreaEntity area = areas.get(position);
				holder.nameView.setText(area.name);
				// A null type makes the switch throw; the catch then hides the check icon.
				switch (type) {
					case "province"://默认联动选择省份判断前两位数,如果相等那么一定是在同一个省份
						// For example, tempCode "420107" and area code "420000" both start with
						// "42", so the icon is shown. An area code shorter than two characters
						// throws instead, and the icon is hidden.
						if (tempCode.substring(0, 2).equals(area.code.substring(0, 2))) {
							holder.checkView.setVisibility(View.VISIBLE);
						} else {
							holder.checkView.setVisibility(View.GONE);
						}
						break;
					case "city":
						// Here the whole code must be equal, not just its prefix.
						if (tempCode.equals(area.code)) {
							holder.checkView.setVisibility(View.VISIBLE);
						} else {
							holder.checkView.setVisibility(View.GONE);
						}
						break;
				}
			} catch (Exception e) {
				// Any failure, such as a null area name or a null code, leaves the row unchecked
				// rather than stopping the list.
				holder.checkView.setVisibility(View.GONE);
			}
			return view;
		}

		public class ViewHolder {
			public TextView nameView;
			public ImageView checkView;
		}
	}
}

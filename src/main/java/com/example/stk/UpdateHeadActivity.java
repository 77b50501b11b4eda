/*
 * Lets the user pick a head image from a grid of 300 numbered URLs built from
 * ApiUrls.HEAD_URL_FORMAT. onCreate builds the image options and asks the base class to set up the
 * top bar. onTopBarSetup wires the save button and finds the views, and onTopBarReady then loads
 * the current head, sizes the grid and fills the adapter. headUrl is the shared selection: the
 * adapter compares each item against it, a click replaces it, and the save listener can read it
 * through the static accessors.
 */
package com.example.stk;

import app.listener.HeadImageLoadingListener;
import app.listener.SaveHeadClickListener;

import app.common.ImageOptionsHelper;
import app.core.adapter.CommonRecyclerAdapter;
import app.common.helper.DisplayUtil;
import app.common.util.ApiUrls;
import app.core.tools.GridSpacingDecoration;
import app.util.LoadingDialog;
import app.common.util.PrefsUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.shengcai.yjjzs.R;
import com.tools.util.ToolsUtil;

import java.util.ArrayList;

/**
 * 修改头像页面
 */
public class UpdateHeadActivity extends BasePermissionActivity {
	
	public String headUrl;
	/**
	 * One shared ImageLoader instance serves the top head, the background and every grid cell.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public ImageLoadingListener loadingListener = new HeadImageLoadingListener(this);
	public DisplayImageOptions displayOptions;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new LoadingDialog(activity);
		setContentView(R.layout.activity_user_head);
		// Images are cached on disk but not in memory, are decoded at a power-of-two sample size,
		// and have EXIF orientation applied, which limits memory use across the 300 thumbnails.
		displayOptions = ImageOptionsHelper.buildOptions(new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).considerExifParams(true));
		setupTopBar(true, "修改头像", "保存", true);
	}

	@Override
	public void onTopBarSetup() {
		// 设置保存按钮
		TextView sure = (TextView) topView.findViewById(R.id.tv_top_right);
		sure.setTextColor(0xFFE53737);
		sure.setOnClickListener(new SaveHeadClickListener(this));


		// 设置UI
		recyclerView = (RecyclerView) findViewById(R.id.rv_heads);
		blurView = (ImageView) findViewById(R.id.iv_bg_blur);
		topHead = (ImageView) findViewById(R.id.top_head);
	}

	/**
	 * Reads recyclerView and topHead, so it relies on onTopBarSetup having assigned them first.
	 */
	@Override
	public void onTopBarReady() {
		headUrl = PrefsUtil.getHeadUrl(activity);
		imageLoader.displayImage(headUrl, topHead, displayOptions, loadingListener);


		// The column count grows with the first value from ToolsUtil.getScreenSize. It is 4 by
		// default, 5 above the 400dp pixel value and 6 above the 600dp one, so a width between the
		// two gives 5.
		int visualSize = ToolsUtil.getScreenSize(activity)[0];

		// 适配宽度
		int spans = 4;
		if (visualSize > DisplayUtil.dip2px(activity, 400.0F)) {
			spans = 5;
		}
		if (visualSize > DisplayUtil.dip2px(activity, 600.0F)) {
			spans = 6;
		}

		// 间隔
		int spacing = DisplayUtil.dip2px(activity, 1.0F);

		// 设置管理器
		LinearLayoutManager layoutManager = new GridLayoutManager(activity, spans);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// The decoration gets the same span count as the layout manager so its spacing lines up
		// with the columns.
		recyclerView.addItemDecoration(new GridSpacingDecoration(spacing, spans));
		recyclerView.setLayoutManager(layoutManager);

		// 准备数据
		ArrayList localList = new ArrayList();
		// Builds 300 URLs numbered 1 to 300. The item at position p carries number p + 1, and
		// selectIndex is the number of the current head (-1 when it is none of them).
		int num_head = 1;
		int selectIndex = -1;
		while (true) {
			if (num_head > 300) break;
			String url = String.format(ApiUrls.HEAD_URL_FORMAT, num_head);
			localList.add(url);
			// Matching uses exact string equality. A stored URL in any other form leaves
			// selectIndex at -1, and the first click then has no earlier row to unmark.
			if (url.equals(headUrl)) selectIndex = num_head;
			num_head++;
		}

		// 设置数据
		HeadListAdapter adapter = new HeadListAdapter(localList, selectIndex);
		recyclerView.setAdapter(adapter);
	}

	public RecyclerView recyclerView;
	public ImageView blurView;
	public ImageView topHead;
	public LoadingDialog helper;

	public class HeadListAdapter extends CommonRecyclerAdapter {

		/**
		 * Stored one-based, one more than the adapter position, to match the numbering of the URL
		 * list.
		 */
		public int selectedPosition;

		public HeadListAdapter(ArrayList<String> localList, int selectIndex) {
			super(activity, localList);
			selectedPosition = selectIndex;
		}

		@Override public int getLayoutId(int viewType) {
			return R.layout.item_user_head;
		}

		@Override
		public void initViews(
				final ViewHolder viewHolder,
				View rootView,
				int viewType
		) {
			View iv_head = rootView.findViewById(R.id.iv_head);
			viewHolder.views.put("iv_head", iv_head);

			View iv_select = rootView.findViewById(R.id.iv_select);
			viewHolder.views.put("iv_select", iv_select);
		}

		@Override
		public void bindItem(
				final ViewHolder viewHolder,
				Object itemData,
				int position
		) {

			String dataItem = (String) itemData;
			ImageView iv_head = (ImageView) viewHolder.views.get("iv_head");
			View iv_select = viewHolder.views.get("iv_select");

			// Unlike the top head and the background, cells load without loadingListener.
			imageLoader.displayImage(dataItem, iv_head, displayOptions);

			// The check mark is decided from headUrl rather than selectedPosition, so a recycled
			// row shows the right state after the selection moves.
			if (dataItem.equals(headUrl)) {
				iv_select.setVisibility(View.VISIBLE);
			} else {
				iv_select.setVisibility(View.INVISIBLE);
			}

			View itemView = viewHolder.itemView;
			// The holder is stored on the item view under the view's own id, and clicks go to the
			// activity instead of a per-item listener.
			itemView.setTag(itemView.getId(), viewHolder);
			itemView.setOnClickListener(activity);
		}

		/**
		 * Item点击回调
		 *
		 * Item 点击切换头像
		 */
		@Override public void onItemClick(
				View v,
				final ViewHolder holder,
				Object itemData,
				int position
		) {
			String dataItem = (String) itemData;
			// Clicking the head that is already selected does nothing.
			if (dataItem.equals(headUrl)) {
				return;
			}

			headUrl = dataItem;

			// 设置背景
			imageLoader.displayImage(headUrl, blurView, displayOptions, loadingListener);

			// 显示当前点击
			holder.views.get("iv_select").setVisibility(View.VISIBLE);

			// 隐藏上一个选择
			int pos = this.selectedPosition - 1;
			// The old check is cleared here only when its row is laid out. For an off-screen row,
			// findViewByPosition returns null, and bindItem corrects that row later because
			// headUrl has changed. Example: with number 5 selected, a click at position 9 clears
			// position 4 and stores 10.
			if (pos >= 0 && pos < getItemCount()) {
				View oldView = recyclerView.getLayoutManager().findViewByPosition(pos);
				if (oldView != null) {
					ViewHolder viewHolder = (ViewHolder) recyclerView.getChildViewHolder(oldView);
					if (viewHolder != null) {
						viewHolder.views.get("iv_select").setVisibility(View.INVISIBLE);
					}
				}
			}

			this.selectedPosition = position + 1;
		}
	}

	/**
	 * Static accessors and setters expose the fields to the listener classes; each setter returns
	 * the value it assigned.
	 */
	public static ImageView getBlurView( UpdateHeadActivity activity ) {
		return activity.blurView;
	}
	public static RecyclerView getRecyclerView( UpdateHeadActivity activity ) {
		return activity.recyclerView;
	}
	public static LoadingDialog getHelper( UpdateHeadActivity activity ) {
		return activity.helper;
	}
	public static String getHeadUrl( UpdateHeadActivity activity ) {
		return activity.headUrl;
	}
	public static DisplayImageOptions getDisplayOptions( UpdateHeadActivity activity ) {
		return activity.displayOptions;
	}
	public static ImageLoader getImageLoader( UpdateHeadActivity activity ) {
		return activity.imageLoader;
	}
	public static ImageView getTopHead( UpdateHeadActivity activity ) {
		return activity.topHead;
	}
	public static ImageLoadingListener getLoadingListener( UpdateHeadActivity activity ) {
		return activity.loadingListener;
	}
	public static LoadingDialog setHelper( UpdateHeadActivity activity, LoadingDialog helper ) {
		return activity.helper = helper;
	}
	public static String setHeadUrl( UpdateHeadActivity activity, String headUrl ) {
		return activity.headUrl = headUrl;
	}
}

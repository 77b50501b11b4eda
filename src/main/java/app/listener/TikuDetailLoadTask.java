/*
 * Task that loads and lays out the question-bank detail page. When the print bean has a nonzero
 * type, it loads area data and the user's location, then posts the print section to the main
 * handler. Intro and FAQ sections go to their own handlers, and the static pages, banner, price
 * and state are opened last.
 */
package app.listener;

import app.core.task.Task;
import app.common.helper.DisplayUtil;

import android.text.TextUtils;

import com.example.stk.TKDetailActivity;
import com.tools.util.ToolsUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import app.common.manager.AreaManager;
import app.common.net.NetworkUtils;
import app.common.net.ResponseParser;
import app.common.util.ApiUrls;

public class TikuDetailLoadTask implements Task {

	public final TKDetailActivity activity;

	public TikuDetailLoadTask(TKDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		// The location lookup runs only for print types; if it fails, the error is logged and the
		// print section is still posted.
		if (activity.printBean != null && activity.printBean.type != 0) {
			try {
				ToolsUtil.loadAreaData(TKDetailActivity.getActivity(activity), AreaManager.get(TKDetailActivity.getActivity(activity)), ApiUrls.AREA_URL, DisplayUtil.getUserId(TKDetailActivity.getActivity(activity)));
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				String result = ResponseParser.decode(NetworkUtils.post(TKDetailActivity.getActivity(activity), ApiUrls.LOCATION_URL, nameValuePairs));

				JSONObject jsonObject = new JSONObject(result);
				String proCode = jsonObject.getString("proCode");
				String proName = jsonObject.getString("pro");
				String cityName = jsonObject.getString("city");

				// Joins province and city with a space and drops empty parts: an empty province
				// gives just the city, while a province alone keeps a trailing space.
				activity.areaText = (TextUtils.isEmpty(proName) ? "" : proName + " ") + (TextUtils.isEmpty(cityName) ? "" : cityName);
				activity.proCode = proCode;
				activity.cityCode = ToolsUtil.getCityCode(TKDetailActivity.getActivity(activity), activity.proCode);

			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.mainHandler.post(new TikuPrintRunnable(this));

		}

		boolean hasPrint = activity.hasPrint();

		if (!TextUtils.isEmpty(TKDetailActivity.getIntroUrl(activity))) {
			activity.introHandler.post(new TikuIntroRunnable(this));
		}
		// The FAQ section is skipped when the page has a print part.
		if (!TextUtils.isEmpty(TKDetailActivity.getFaqUrl(activity)) && !hasPrint) {
			activity.faqHandler.post(new TikuFaqRunnable(this));
		}

		if (activity.printBean != null && activity.printBean.type != 0) {
			activity.openPage("TikuPrintIntro", activity.printBean.intro);
		}
		activity.openPageWithOptions("Tiku_Intro_Electronic", false, true, false);
		activity.openWithTag("ShengcaiTeam");

		// FAQ page by type: 1 gives TikuAndPrint_FAQ, 2 gives TikuAndBook_FAQ, and any other type
		// or a null bean gives Tiku_FAQ.
		String faqIntroHtml = activity.printBean != null && activity.printBean.type == 1 ? "TikuAndPrint_FAQ" : "Tiku_FAQ";
		faqIntroHtml = activity.printBean != null && activity.printBean.type == 2 ? "TikuAndBook_FAQ" : faqIntroHtml;
		activity.openFaq(faqIntroHtml);

		activity.refreshBanner();
		activity.loadPrice();
		activity.updateState();
	}

	@Override
	public void onFinish(int resultCode) {
	}

}

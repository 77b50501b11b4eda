/*
 * Fills the book info screen from a JSON reply. The remark and HTML content go into text views.
 * The content is also merged into the print_muban.html asset template and loaded in the web view.
 * Each image entry becomes a sized image URL for the image list adapter. Any failure prints the
 * trace and shows the no-data state through ApiRequest.showNoData.
 */
package app.listener;

import app.common.helper.DisplayUtil;
import app.common.net.ApiRequest;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.example.stk.BookInfoBaseActivity;
import com.tools.util.ToolsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrintTemplateRunnable implements Runnable {
    public final BookInfoBaseActivity activity;
    public final JSONObject json;

    public PrintTemplateRunnable(BookInfoBaseActivity activity, JSONObject json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            // All four keys are read first, so a missing key throws before any view changes.
            JSONArray imgUrls = json.getJSONArray("imgList");
            JSONObject model = json.getJSONObject("model");
            String remark = model.getString("_Remark");
            String htmlContent = model.getString("_HtmlContent");
            
            // An empty remark or content leaves the existing text in place.
            if (!TextUtils.isEmpty(remark)) {
                BookInfoBaseActivity.getRemarkText(activity).setText(remark);
            }
            if (!TextUtils.isEmpty(htmlContent)) {
                BookInfoBaseActivity.getContentText(activity).setText(Html.fromHtml(htmlContent));
            }
            
            String html = ToolsUtil.readAssetFile(BookInfoBaseActivity.getActivity(activity), "print_muban.html");
            // Placeholders are filled by plain text replacement: the title is blanked and the
            // class set to FAndQ.
            html = html.replace("replaceTitle", "");
            html = html.replace("replaceClass", "FAndQ");
            html = html.replace("replaceContent", htmlContent);
            BookInfoBaseActivity.getWebView(activity).loadData(html, "text/html; charset=UTF-8", null);
            
            ArrayList<String> descList = new ArrayList<>();
            ArrayList<String> imgInfo = new ArrayList<>();
            
            for (int i = 0; i < imgUrls.length(); i++) {
                JSONObject imgObj = imgUrls.getJSONObject(i);
                String imgUrl = imgObj.getString("_ImageUrl");
                descList.add(imgUrl);
                // The width is the screen width minus 32dp in pixels, and the height is half the
                // screen width. For example, a 1080-pixel screen gives a height of 540.
                int width = activity.screenSize[0] - DisplayUtil.dip2px(BookInfoBaseActivity.getActivity(activity), 32.0F);
                int height = activity.screenSize[0] / 2;
                String thumb = ToolsUtil.buildImageUrl(BookInfoBaseActivity.getActivity(activity), imgUrl, height, height, width, width * 10);
                imgInfo.add(thumb);
            }
            
            BookInfoBaseActivity.getImageList(activity).setAdapter(activity.new ImageListAdapter(BookInfoBaseActivity.getActivity(activity), descList, imgInfo));
            
            // The image list is shown only when at least one image exists. The content layout is
            // shown on every run that gets this far.
            if (descList.size() > 0) {
                BookInfoBaseActivity.getImageList(activity).setVisibility(View.VISIBLE);
            }
            activity.contentLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            ApiRequest.showNoData(activity);
        }
    }
}

/*
 * Fills the edit-profile screen from the profile answer, then makes its rows clickable. If result
 * is not 1, it shows errMsg and returns before any row listener is set. On success, the decoded
 * JSON becomes a FriendBean kept on the activity, and each field is written to its view. The head
 * image is refreshed and the area list may be fetched. The sign, nickname and sex rows share this
 * class's onClick, which picks the editor mode from the tapped view.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.example.stk.EditDataActivity;
import com.example.stk.SCApplication;
import com.example.stk.UpdatePropActivity;
import com.shengcai.yjjzs.R;
import com.tools.bean.FriendBean;
import com.tools.bean.XAreaEvent;

import org.json.JSONObject;

import java.util.HashMap;

import app.common.helper.DisplayUtil;
import app.common.net.ApiRequest;
import app.common.net.ResponseParser;
import app.common.util.ApiUrls;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;

/**
 * Shows the loaded profile and wires its rows: sign (request 31), nickname (43) and sex (46) open
 * UpdatePropActivity, the area row the area picker, the love state its dialog. Fetches the area
 * list for the picker when none is kept.
 */
public class UserDetailsResponseListener extends EditDataHolder implements Response.Listener<String>, View.OnClickListener {

    public UserDetailsResponseListener(EditDataActivity activity) {
        super(activity);
    }

    @Override
    public void onResponse(String s) {
        EditDataActivity.getProgressDialog(activity).dismiss();
        JSONObject json = DisplayUtil.parseJson(ResponseParser.decode(s));
        // A missing result reads as the default 0, so it counts as failure.
        if (DisplayUtil.getJsonValue(json, "result", Integer.valueOf(0)).intValue() != 1) {
            ToastUtil.show(activity, DisplayUtil.getJsonValue(json, "errMsg", "资料读取失败"));
            return;
        }
        // onClick later reads this bean back through getFriend, so each editor opens with the
        // values loaded here.
        FriendBean friend = EditDataActivity.setFriend(activity, new FriendBean(json));
        EditDataActivity.getNicknameView(activity).setText(friend.getName());
        EditDataActivity.getRemarkView(activity).setText(friend.getSign());
        // Sex 1 shows 男 and 2 shows 女. Any other code, such as 0, shows 未知.
        EditDataActivity.getSexView(activity).setText(friend.getSex() == 1 ? "男" : friend.getSex() == 2 ? "女" : "未知");
        EditDataActivity.getLoveStateView(activity).setText(friend.getAffective());
        // Runs of spaces split the place, so "广东 深圳 南山" gives a province, city and district, while
        // "广东" leaves city and district empty. An empty string still yields one empty element, so
        // place[0] always exists.
        String[] place = friend.getOftenplace().trim().split(" +");
        XAreaEvent area = EditDataActivity.getAreaEvent(activity);
        area.province = place[0];
        area.city = place.length > 1 ? place[1] : "";
        area.district = place.length > 2 ? place[2] : "";
        activity.showArea(area);
        // ids and values pair by index, and the loop runs over ids, so both arrays must keep the
        // same order and at least the same length.
        int[] ids = {R.id.tv_job, R.id.tv_hometown, R.id.tv_likebook, R.id.tv_likefilm, R.id.tv_likemusic, R.id.tv_topic, R.id.tv_aboutme};
        String[] values = {friend.getJob(), friend.getHome(), friend.getInterestbook(), friend.getInterestfilm(),
                friend.getInterestmusic(), friend.getInteresttopic(), friend.getInstruction()};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) activity.findViewById(ids[i])).setText(values[i]);
        }
        String head = json.optString("headpic");
        // A non-empty headpic from the answer is stored first. The image shown always comes from
        // PrefsUtil.getHeadImage, not straight from the answer.
        if (!TextUtils.isEmpty(head)) PrefsUtil.setHeadPic(activity, head);
        EditDataActivity.getImageLoader(activity).displayImage(PrefsUtil.getHeadImage(activity),
                EditDataActivity.getHeadView(activity), EditDataActivity.getDisplayOptions(activity));

        EditDataActivity.getRemarkLayout(activity).setOnClickListener(this);
        EditDataActivity.getNicknameLayout(activity).setOnClickListener(this);
        EditDataActivity.getSexLayout(activity).setOnClickListener(this);
        // The area and love-state rows get their own listeners, both built on this holder.
        EditDataActivity.getAreaLayout(activity).setOnClickListener(new EditDataBackListener(this));
        EditDataActivity.getLoveStateLayout(activity).setOnClickListener(new ShowEditDialogClickListener(this));
        // Fetches only when no area list is stored. The raw answer is stored as is, and no error
        // listener is passed, so a failed fetch stores nothing.
        if (TextUtils.isEmpty(PrefsUtil.getString(activity, ApiUrls.AREA_LIST))) {
            SCApplication.requestQueue.add(new ApiRequest(new HashMap<String, String>(), Request.Method.POST, ApiUrls.AREA_URL,
                    areas -> PrefsUtil.putString(activity, ApiUrls.AREA_LIST, areas), null));
        }
    }

    @Override
    public void onClick(View v) {
        // Any view that is neither the remark nor the nickname layout falls to the sex branch, so
        // only these three rows may be given this listener.
        FriendBean friend = EditDataActivity.getFriend(activity);
        Activity a = EditDataActivity.getActivity(activity);
        Intent in = new Intent(a, UpdatePropActivity.class);
        if (v == EditDataActivity.getRemarkLayout(activity)) {
            // Only the sign editor gets a hint.
            in.putExtra("func", "Sign").putExtra("title", "个性签名").putExtra("hint", "写点什么吧").putExtra("content", friend.getSign());
            a.startActivityForResult(in, 31);
        } else if (v == EditDataActivity.getNicknameLayout(activity)) {
            in.putExtra("func", "Name").putExtra("title", "昵称").putExtra("content", friend.getName());
            a.startActivityForResult(in, 43);
        } else {
            // Sex goes as its number in text, for example "2", the same codes the sex buttons
            // store.
            in.putExtra("func", "Sex").putExtra("title", "性别").putExtra("content", String.valueOf(friend.getSex()));
            a.startActivityForResult(in, 46);
        }
    }
}

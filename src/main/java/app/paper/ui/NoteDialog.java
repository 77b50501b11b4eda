/*
 * Shows a dialog for writing or editing one question's note, made of text and a horizontal row of
 * images, and saves it with a POST request. onCreate copies noteData's images into the adapter
 * list and appends a trailing item of type "add", which the adapter draws as the add tile.
 * addImage takes a chosen URI, inserts a placeholder before that tile and starts an
 * ImageUploadTask, which later fills in or removes the placeholder. On confirm, every item except
 * the trailing tile is serialized into the images parameter, and a successful reply goes to
 * NoteCallback before the dialog closes.
 */
package app.paper.ui;

import app.common.ImageOptionsHelper;
import app.core.adapter.CommonRecyclerAdapter;
import app.common.util.ApiUrls;
import app.util.FileVerifier;
import app.common.util.PrefsUtil;
import app.common.util.ToastUtil;
import app.common.net.ApiRequest;
import app.common.helper.DisplayUtil;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.example.stk.SCApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.shengcai.yjjzs.R;
import com.tools.bean.BaseKeyValue;
import com.tools.bean.HeadBean;
import com.tools.util.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑笔记
 */
public class NoteDialog extends Dialog {
    /**
     * Created in onCreate and null before it; ImageUploadTask reaches it through getImageAdapter.
     */
    public NoteImageAdapter imageAdapter;
    /**
     * Assigned at the end of onCreate. Only the confirm listener reads it, and that happens after
     * a click.
     */
    public EditText contentInput;
    public Activity activity;
    /**
     * Source of the product, paper and question ids sent on save, of the initial content and of
     * the images array.
     */
    public JSONObject noteData;
    /**
     * When this is null, even a successful save ends in a toast and the dialog stays open.
     */
    public NoteCallback callback;

    public NoteDialog(Activity activity, JSONObject noteData, NoteCallback callback) {
        super(activity, R.style.alertdialog);
        this.activity = activity;
        this.noteData = noteData;
        this.callback = callback;
        // A touch outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Static accessors used by ImageUploadTask and the adapter; the adapter returned here is null
     * until onCreate has run.
     */
    public static NoteImageAdapter getImageAdapter(NoteDialog dialog) {
        return dialog.imageAdapter;
    }

    public static Activity getOwnerActivity(NoteDialog dialog) {
        return dialog.activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.dialog_alert_note);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_pics);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        
        JSONArray images = DisplayUtil.optJsonArray(noteData, "images");
        ArrayList<JSONObject> imageList = new ArrayList<>();
        List<JSONObject> existingImages = new ArrayList<>();
        
        // An exception while reading images stops the copy. It is caught, and the dialog still
        // opens with the items copied so far.
        try {
            for (int i = 0; i < images.length(); i++) {
                existingImages.add(images.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        imageList.addAll(existingImages);
        // The add tile must stay last, because addImageItem inserts before it and the save loop
        // stops before it.
        imageList.add(DisplayUtil.buildJson(new BaseKeyValue("type", "add")));
        
        imageAdapter = new NoteImageAdapter(activity, imageList);
        recyclerView.setAdapter(imageAdapter);

        findViewById(R.id.btn_cancer).setOnClickListener(view -> dismiss());
        
        findViewById(R.id.btn_sure).setOnClickListener(v -> {
            try {
                if (ToolsUtil.isFastClick(v, 1000)) return;
                
                String content = contentInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(activity, "笔记内容不能为空");
                    return;
                }
                
                StringBuilder imagesBuilder = new StringBuilder();
                ArrayList<JSONObject> displayedImages = imageAdapter.items;
                
                // Example: two images plus the add tile give size 3. The loop visits indices 0 and
                // 1 and builds "u1,s1;u2,s2;", and then the trailing semicolon is deleted. With
                // only the add tile, images is sent as "". An image still uploading has no
                // ImageUrl, so it contributes an empty first field followed by its content URI.
                if (displayedImages.size() > 1) {
                    for (int i = 0; i < displayedImages.size() - 1; i++) {
                        JSONObject image = displayedImages.get(i);
                        String imageUrl = DisplayUtil.optValue(image, "ImageUrl", "");
                        String smallImageUrl = DisplayUtil.optValue(image, "SmallImageUrl", "");
                        imagesBuilder.append(imageUrl).append(",").append(smallImageUrl).append(";");
                    }
                    imagesBuilder.deleteCharAt(imagesBuilder.length() - 1);
                }
                
                String productId = DisplayUtil.optValue(noteData, "productID", "");
                String paperId = DisplayUtil.optValue(noteData, "paperID", "");
                String questionId = DisplayUtil.optValue(noteData, "questionID", "");
                String userId = PrefsUtil.getUserId(activity);
                
                Map<String, String> params = new HashMap<>();
                params.put("method", "AddNotes");
                params.put("userID", userId);
                params.put("tkID", productId);
                params.put("paperID", paperId);
                params.put("questionID", questionId);
                params.put("content", content);
                params.put("images", imagesBuilder.toString());
                params.put("device", "android");
                params.put("pushToken", ToolsUtil.getPushToken(activity));
                // token is FileVerifier.digest of a string built from the method name, the user id
                // and the question id. It therefore has to use the same userId and questionId sent
                // above.
                params.put("token", 
                    FileVerifier.digest(String.format("AddNotes_%s_%s_YOUR_SIGN_KEY", userId, questionId)));
                
                ApiRequest.logRequest("笔记", ApiUrls.noteUrl, params, "保存试题笔记");
                
                // The dialog closes only when result is 1, a talk object is present and callback
                // is set. Every other reply shows errMsg or the default failure message, and
                // request errors go to ApiRequest.showError.
                SCApplication.requestQueue.add(new ApiRequest(params, Request.Method.POST, ApiUrls.noteUrl, 
                    response -> {
                        try {
                            JSONObject result = DisplayUtil.parseJson(response);
                            if (DisplayUtil.optValue(result, "result", -1) == 1) {
                                JSONObject noteResult = DisplayUtil.optValue(result, "talk", null);
                                if (noteResult != null && callback != null) {
                                    callback.onNoteSaved(noteResult);
                                    dismiss();
                                    return;
                                }
                            }
                            ToastUtil.show(activity, DisplayUtil.optValue(result, "errMsg", "笔记保存失败，请稍后重试"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, 
                    error -> ApiRequest.showError(activity)
                ));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        
        // The title depends on noteData's content: empty content gives the add title, otherwise
        // the edit title is used.
        contentInput = (EditText) findViewById(R.id.tk_note_content);
        String content = DisplayUtil.optValue(noteData, "content", "");
        titleView.setText(TextUtils.isEmpty(content) ? "添加笔记" : "修改笔记");
        contentInput.setText(content);
    }

    public void addImage(Uri imageUri) {
        try {
            // Duplicates are matched by comparing the URI string with SmallImageUrl. That field
            // holds the URI only until its upload succeeds.
            int existingIndex = imageAdapter.indexOfImage(imageUri.toString());
            if (existingIndex >= 0) {
                ToastUtil.show(activity, "您已经添加了此图片");
            } else if (imageAdapter.getItemCount() > 9) {
                ToastUtil.show(activity, "图片数量已达上限");
            } else {
                imageAdapter.addImageItem(imageUri.toString());
                // The placeholder is inserted first so that the task's initial indexOfImage lookup
                // finds it.
                DisplayUtil.getTaskExecutor(activity).execute(new ImageUploadTask(this, imageUri));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the talk object from a successful save reply.
     */
    interface NoteCallback {
        void onNoteSaved(JSONObject note);
    }

    /**
     * Backs the image strip. Each item is a JSONObject keyed by SmallImageUrl, ImageUrl and Sort,
     * view type 1 is the trailing add tile, and view type 0 is every image row.
     */
    class NoteImageAdapter extends CommonRecyclerAdapter {
        public ImageLoader imageLoader = ImageLoader.getInstance();
        /**
         * Every state shows empty_photo. Images are cached on disk but not in memory.
         */
        public DisplayImageOptions displayOptions = ImageOptionsHelper.build(
            new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty_photo)
                .showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo)
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheOnDisk(true)
                .considerExifParams(true));

        public NoteImageAdapter(Activity context, ArrayList<JSONObject> items) {
            super(context, items);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.photo_info;
        }

        @Override
        public void initViews(ViewHolder holder, View itemView, int viewType) {
            // The views are stored under string keys that bindData reads back.
            View imageView = itemView.findViewById(R.id.iv_photo_view);
            holder.views.put("iv_photo_view", imageView);
            
            View deleteButton = itemView.findViewById(R.id.iv_photo_delete);
            holder.views.put("iv_photo_delete", deleteButton);
        }

        @Override
        public void bindData(ViewHolder holder, Object data, int viewType) {
            JSONObject photo = (JSONObject) data;
            ImageView photoView = (ImageView) holder.views.get("iv_photo_view");
            ImageView deleteButton = (ImageView) holder.views.get("iv_photo_delete");
            
            if (viewType != 1) {
                deleteButton.setVisibility(View.VISIBLE);
                String imageUrl = DisplayUtil.optValue(photo, "SmallImageUrl", "");
                if (imageUrl.startsWith("content://")) {
                    photoView.setImageResource(R.drawable.empty_photo);
                } else {
                    imageLoader.displayImage(imageUrl, photoView, displayOptions);
                }
            } else {
                photoView.setImageResource(R.drawable.friend_add_pic);
                deleteButton.setVisibility(View.GONE);
            }
            
            // Both views keep the holder as a tag under their own id and share the inherited
            // clickListener.
            deleteButton.setTag(deleteButton.getId(), holder);
            deleteButton.setOnClickListener(clickListener);
            photoView.setTag(photoView.getId(), holder);
            photoView.setOnClickListener(clickListener);
        }

        @Override
        public int getItemViewType(int position) {
            // Only the trailing add item carries type "add". Image items have no type key and map
            // to 0.
            String type = DisplayUtil.optValue((JSONObject) items.get(position), "type", "");
            if (type.equals("add")) return 1;
            return 0;
        }

        @Override
        public void onItemClick(View view, ViewHolder holder, Object data, int position) {
            JSONObject photo = (JSONObject) data;
            switch (view.getId()) {
                case R.id.iv_photo_delete:
                    // Removing a row whose upload is still running makes that task's later lookups
                    // return -1, so the task's result is dropped.
                    removeImage(position);
                    break;
                case R.id.iv_photo_view:
                    String type = DisplayUtil.optValue((JSONObject) items.get(position), "type", "");
                    // Taps on image rows do nothing; only the add tile starts picking an image.
                    if (type.equals("add")) {
                        // Handle adding new image
                        ToolsUtil.pickImage(getOwnerActivity(NoteDialog.this));
                    }
                    break;
            }
        }

        public void addImageItem(String imagePath) {
            // Example: two images plus the add tile give count 3 and index 2. The new row takes
            // index 2 and the add tile moves to 3. Sort records that index, and the rows from
            // index to the end are rebound.
            int index = getItemCount() - 1;
            JSONObject newItem = DisplayUtil.buildJson(
                new BaseKeyValue("SmallImageUrl", imagePath),
                new BaseKeyValue("Sort", index)
            );
            items.add(index, newItem);
            notifyItemInserted(index);
            notifyItemRangeChanged(index, getItemCount() - index);
        }

        public void removeImage(int position) {
            // A negative position, such as indexOfImage returns for a missing row, is ignored.
            // Later rows are rebound, but their Sort values stay as they were.
            if (position >= 0) {
                items.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getItemCount() - position);
            }
        }

        public void updateImage(int position, HeadBean imageData) {
            // The row's JSONObject is changed in place: the server URLs replace the content URI
            // and Sort takes the current position. An out-of-range position throws inside the try
            // and is only logged.
            try {
                JSONObject photo = (JSONObject) items.get(position);
                photo.put("SmallImageUrl", imageData.getSmallUrl());
                photo.put("Sort", position);
                photo.put("ImageUrl", imageData.getImageUrl());
                items.set(position, photo);
                notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public int indexOfImage(String path) {
            // Linear scan that returns the first row whose SmallImageUrl equals path, or -1 if
            // there is none.
            try {
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        String imagePath = DisplayUtil.optValue((JSONObject) items.get(i), "SmallImageUrl", "");
                        if (path.equals(imagePath)) {
                            return i;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    }
}

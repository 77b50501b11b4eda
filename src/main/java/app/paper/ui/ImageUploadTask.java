/*
 * Uploads one image chosen for a NoteDialog and settles that dialog's placeholder row with the
 * outcome. NoteDialog.addImage inserts a row whose SmallImageUrl is the URI string and then runs
 * this task. execute opens the URI through the owner activity's ContentResolver, compresses the
 * bitmap, sends the bytes and parses the reply into a HeadBean. A reply with an image URL is
 * written into the row by updateImage. An empty reply or any exception shows a failure toast and
 * removes the row instead. Every adapter change is posted with runOnUiThread.
 */
package app.paper.ui;

import app.util.common.BitmapUtil;
import app.common.util.ToastUtil;
import app.common.net.ResponseParser;
import app.core.task.Task;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.PayResultActivity;
import com.tools.bean.HeadBean;

public class ImageUploadTask implements Task {
        public final NoteDialog dialog;
        public final Uri uri;

        public ImageUploadTask(NoteDialog dialog, Uri uri) {
            this.dialog = dialog;
            this.uri = uri;
        }

        @Override
        public void onProgress(int i) {
        }

        @Override
        public void execute() {
            // The placeholder is found by the URI string that addImage stored, before uploading
            // and again when the outcome is shown, since earlier images may be deleted meanwhile.
            final int indexOfImage = NoteDialog.getImageAdapter(dialog).indexOfImage(this.uri.toString());
            // try-with-resources closes the stream on every branch, and any exception while
            // opening, compressing or sending lands in the outer catch.
            try (java.io.InputStream in = NoteDialog.getOwnerActivity(dialog).getContentResolver().openInputStream(this.uri)) {
                byte[] image = BitmapUtil.compress(BitmapFactory.decodeStream(in), 2097152);
                final HeadBean uploaded = ResponseParser.parseHeadBean(PayResultActivity.a_2.a(NoteDialog.getOwnerActivity(dialog), image));
                // A null parse result, or a result with no image URL, is handled the same way as
                // an exception.
                if (uploaded == null || TextUtils.isEmpty(uploaded.getImageUrl())) {
                    NoteDialog.getOwnerActivity(dialog).runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                ToastUtil.show(NoteDialog.getOwnerActivity(dialog), "图片上传失败，请重新上传");
                                // If the row was already deleted, indexOfImage yields -1 and
                                // removeImage does nothing.
                                NoteDialog.getImageAdapter(dialog).removeImage(NoteDialog.getImageAdapter(dialog).indexOfImage(uri.toString()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (indexOfImage >= 0) {
                    NoteDialog.getOwnerActivity(dialog).runOnUiThread(new Runnable() {
                        public void run() {
                            int index = NoteDialog.getImageAdapter(dialog).indexOfImage(uri.toString());
                            // updateImage replaces SmallImageUrl with the server URL, so the URI
                            // string no longer finds this row afterwards.
                            if (index >= 0) NoteDialog.getImageAdapter(dialog).updateImage(index, uploaded);
                        }
                    });
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                NoteDialog.getOwnerActivity(dialog).runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            ToastUtil.show(NoteDialog.getOwnerActivity(dialog), "图片上传失败，请重新上传");
                            NoteDialog.getImageAdapter(dialog).removeImage(NoteDialog.getImageAdapter(dialog).indexOfImage(uri.toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
}

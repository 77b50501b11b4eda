/*
 * Reads one file's bytes and hands them, with the user id, to PayResultActivity.a_2.a. It then
 * parses the returned string and deletes the file only when the first parsed field equals "1". Any
 * exception is printed and the file stays in place.
 */
package app.listener;

import com.alipay.sdk.app.PayResultActivity;

import app.common.net.ResponseParser;
import app.common.util.PrefsUtil;

import java.io.File;
import java.io.FileInputStream;

public class UploadFileTask implements Runnable {
    public final UploadHolder holder;
    public final File file;
    public UploadFileTask(UploadHolder holder, File file) {
        this.holder = holder;
        this.file = file;
    }

    @Override
    public void run() {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            // An empty file is closed without sending anything and is kept.
            if (buffer.length > 0) {
                String userId = PrefsUtil.getUserId(holder.owner.activity);
                // A missing or empty user id is replaced by the fixed id 10000.
                if (userId == null || userId.equals("")) userId = "10000";
                String result = PayResultActivity.a_2.a(holder.owner.activity, userId, buffer);
                String[] data = ResponseParser.parseResult(result);
                in.close();
                if (data != null && data[0].equals("1")) file.delete();
            } else in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

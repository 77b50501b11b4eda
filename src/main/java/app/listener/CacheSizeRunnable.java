/*
 * Runs through runOnUiThread after CacheSizeTask finishes and writes the formatted cache size into
 * the setting screen's cache size view.
 */
package app.listener;

import com.example.stk.SettingActivity;

public class CacheSizeRunnable implements Runnable{

    public final CacheSizeTask owner;
    public final String sizeText;

    public CacheSizeRunnable(CacheSizeTask owner, String sizeText){
        this.owner = owner;
        this.sizeText = sizeText;
    }

    @Override
    public void run() {
        SettingActivity.getCacheSizeView(owner.activity).setText(sizeText);
    }
}

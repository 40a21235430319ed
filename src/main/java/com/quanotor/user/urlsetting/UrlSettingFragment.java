/*
 * Serves as a diagnostic screen that prints the current base URL, user id, token, UUID and menu
 * version. It lets the user store a replacement base URL under the "url_setting" preference key or
 * remove it, and the toasts say the change takes effect after a restart. Preset buttons only fill
 * the input field; nothing is stored until save is pressed and isValidUrl accepts the text. The
 * screen also hosts an audio player toggled by one icon, whose playback is stopped in onStop and
 * released in onDestroy.
 */
package com.quanotor.user.urlsetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.module_base.utils.SpUtils;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.util.AppInfoManager;
import com.quanotor.partnerui.musicplayer.MusicPlayerListener;
import com.quanotor.partnerui.musicplayer.MusicPlayerManager;
import com.quanotor.partnerui.musicplayer.PartnerMusicPlayerView;

import java.util.regex.Pattern;

@Route(path = "/UrlSettingFragment/UrlSettingFragment")
public class UrlSettingFragment extends BaseFragment {
    private EditText urlInput;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_url_setting;
    }

    @Override
    protected void findViews() {
        urlInput = (EditText) findView(R.id.et_url);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title bar is hidden, and every value below is read once here and not refreshed while
        // the screen is open.
        setTitleBarVisible(false);
        ((TextView) findView(R.id.tv_url)).setText("BaseUrl:\n\n" + AppSession.getInstance().getBaseUrl());
        ((TextView) findView(R.id.tv_user_id)).setText("UserId:\n\n" + UserUtils.getUserId(fragmentContext));
        ((TextView) findView(R.id.tv_user_token)).setText("Token:\n\n" + UserUtils.getToken(AppSession.getInstance().getAppContext()));
        ((TextView) findView(R.id.tv_uuid)).setText("UUID:\n\n" + AppInfoManager.getInstance().getUuid());
        ((TextView) findView(R.id.tv_menu_version)).setText("Menu Version\n\n" + UserUtils.getMenuVersion(fragmentContext));


        final PartnerMusicPlayerView player = (PartnerMusicPlayerView) findView(R.id.player);
        final ImageView icon = (ImageView) findView(R.id.iv);
        // The player gets a fixed audio address, and nothing plays until the icon is tapped.
        player.setUrl("https://img.cdn.svcnodes.example/img/2019/10/15/broker/818b29db-8cd1-4d29-af31-771044c1eae9.mp3");
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handles three states: if not started, playback starts; if started and paused, it
                // resumes; if started and playing, it pauses.
                if (player.isStarted()) {
                    if (player.isPaused()) {
                        player.play();
                    } else {
                        player.pause();
                    }
                } else {
                    player.startPlayback();
                }
            }
        });
        // The icon shows the play image after a stop and the stop image after a start or resume;
        // no pause callback is handled here.
        player.setPlayerListener(new MusicPlayerListener() {
            @Override
            public void onStopped() {
                icon.setImageResource(R.drawable.music_play_icon);
            }

            @Override
            public void onStarted() {
                icon.setImageResource(R.drawable.music_stop_icon);
            }

            @Override
            public void onResumed() {
                icon.setImageResource(R.drawable.music_stop_icon);
            }
        });
    }

    @Override
    protected void setListeners() {
        findView(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = urlInput.getText().toString();
                // Empty text and text rejected by isValidUrl get the same error toast and store
                // nothing.
                if (TextUtils.isEmpty(url) || !isValidUrl(url)) {
                    ToastUtils.showShort("未输入url或者格式错误!");
                } else {
                    // A slash is appended on save, so an address ending in a host name is stored
                    // with one trailing slash, and an address that already ends in a slash gets a
                    // second one.
                    SpUtils.put(fragmentContext, "url_setting", url + "/");
                    ToastUtils.showShort("修改成功,重启使用!");
                }
            }
        });

        findView(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the stored override entirely rather than writing an empty value.
                SpUtils.remove(fragmentContext, "url_setting");
                ToastUtils.showShort("重置成功,重启使用!");
            }
        });

        findView(R.id.tv_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlInput.setText("https://test.svcnodes.example");
                // Moves the cursor to the end of the inserted text; each preset below repeats this
                // pattern.
                urlInput.setSelection(urlInput.length());
            }
        });

        findView(R.id.tv_dev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlInput.setText("http://dev.api.svcnodes.example");
                urlInput.setSelection(urlInput.length());
            }
        });

        findView(R.id.tv_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlInput.setText("http://pre.svcnodes.example");
                urlInput.setSelection(urlInput.length());
            }
        });
        findView(R.id.tv_uat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlInput.setText("http://uat.svcnodes.example");
                urlInput.setSelection(urlInput.length());
            }
        });

        findView(R.id.tv_xdev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlInput.setText("http://xdev.svcnodes.example");
                urlInput.setSelection(urlInput.length());
            }
        });

        findView(R.id.tv_mars).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlInput.setText("http://mars.svcnodes.example");
                urlInput.setSelection(urlInput.length());
            }
        });

        findView(R.id.tv_api).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlInput.setText("https://api.svcnodes.example");
                urlInput.setSelection(urlInput.length());
            }
        });
    }

    /**
     * Requires the text to begin with an optional scheme from the list followed by ://, then one
     * or more non-whitespace characters. For example, a plain host name fails because :// is
     * mandatory, a bare ://host passes because the scheme is optional, and any space anywhere
     * fails because matches checks the whole string.
     */
    private boolean isValidUrl(String url) {
        String regex = "^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(url).matches();
    }


    /**
     * Stops the shared playback when the screen leaves view, so audio does not continue in the
     * background.
     */
    @Override
    public void onStop() {
        super.onStop();
        MusicPlayerManager.stop();
    }

    /**
     * Releases the shared player when the fragment is destroyed, after onStop has already stopped
     * it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MusicPlayerManager.release();
    }
}

/*
 * Shared base for attachment rows. It inflates and binds nothing itself and adds updateSendStatus,
 * which subclasses call to show send progress and the failure icon for sent messages.
 */
package com.ixvivel.im_sdk.widget.chatitem;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public class NoNoChatItemFile extends NoNoChatItem {

    public NoNoChatItemFile(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void inflateLayout() {
        // children will inflate layout
    }

    @Override
    protected void findContentViews() {
        // children will find content views
    }

    @Override
    protected void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void bindContent() {
        // children will bind content
    }

    @Override
    protected void onContentClick() {
        // children will handle click
    }

    /**
     * Attaches the send callback, then maps the status to visibility. SUCCESS hides both views,
     * FAIL shows the tappable status icon, INPROGRESS shows the spinner, and any other status also
     * shows the status icon. INVISIBLE keeps both views' space, so the bubble does not shift
     * between states.
     */
    protected void updateSendStatus() {
        attachSendCallback();

        if (progressBar != null && statusView != null) {
            switch (message.status()) {
                case SUCCESS:
                    progressBar.setVisibility(View.INVISIBLE);
                    statusView.setVisibility(View.INVISIBLE);
                    break;
                case FAIL:
                    progressBar.setVisibility(View.INVISIBLE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    progressBar.setVisibility(View.INVISIBLE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}

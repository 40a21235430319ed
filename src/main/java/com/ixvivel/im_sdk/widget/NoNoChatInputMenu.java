/*
 * Builds the chat input bar in code: a row with the voice/keyboard switch, a text box and a
 * press-to-speak label sharing one weighted slot, and emoji, more and send buttons, with the emoji
 * pager and the extend menu stacked below it, both hidden. The constructor only creates views;
 * init must run afterwards to fill the emoji pages and attach every click and touch handler. Taps
 * become calls on the single ChatInputMenuListener. The emoji pager and the extend menu are
 * toggled so that at most one of them is visible.
 */
package com.ixvivel.im_sdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivel.im_sdk.adapter.ExpressionPagerAdapter;
import com.ixvivel.im_sdk.domain.NoNoEmojicon;
import com.ixvivel.im_sdk.model.EmojiTable;
import com.ixvivel.im_sdk.util.EmojiSpans;
import com.ixvivel.im_sdk.widget.emojicon.NoNoEmojiconPagerView;
import com.ixvivel.im_sdk.widget.extend.NoNoExtendMenu;
import com.quanotor.partner.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chat screen's input bar: voice/keyboard switch, text box (or press-to-speak), emoji and
 * "more" buttons, send; below it the emoji pages and the extend menu.
 */
public class NoNoChatInputMenu extends LinearLayout {

    /**
     * Page size for the emoji grids; both the page count in initEmojis and the adapter's slicing
     * use it.
     */
    private static final int EMOJIS_PER_PAGE = 20;

    private EditText editText;
    private TextView voiceButton, speakButton, emojiButton, moreButton, sendButton;
    private NoNoEmojiconPagerView emojiPager;
    private NoNoExtendMenu extendMenu;
    /**
     * Null until setChatInputMenuListener; every handler checks it, so taps that need it are
     * ignored until it is set.
     */
    private ChatInputMenuListener listener;
    private int chatType;

    public NoNoChatInputMenu(Context context) {
        this(context, null);
    }

    public NoNoChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        voiceButton = button("语音");
        editText = new EditText(context);
        speakButton = button("按住说话");
        speakButton.setVisibility(GONE);
        emojiButton = button("表情");
        moreButton = button("+");
        sendButton = button(context.getString(R.string.nim_send));
        bar.addView(voiceButton);
        // The text box and the speak label both take weight 1 in the same row; only one is visible
        // at a time, so the visible one gets the free width.
        bar.addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(speakButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(emojiButton);
        bar.addView(moreButton);
        bar.addView(sendButton);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        emojiPager = new NoNoEmojiconPagerView(context);
        emojiPager.setVisibility(GONE);
        // The emoji pager's height is fixed at 160 dp, converted to pixels with the screen
        // density.
        addView(emojiPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * getResources().getDisplayMetrics().density)));
        extendMenu = new NoNoExtendMenu(context);
        extendMenu.setVisibility(GONE);
        addView(extendMenu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Fills the emoji pages and wires the buttons (the extend items may be added before). */
    public void init() {
        initEmojis();

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text does nothing and leaves the box as it is; otherwise the box is
                // cleared before the listener gets the text.
                String text = editText.getText().toString();
                if (listener != null && !TextUtils.isEmpty(text)) {
                    editText.setText("");
                    listener.onSendMessage(text);
                }
            }
        });
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read from the speak label: if it is hidden, this tap switches to
                // voice, hides the text box and relabels the button 键盘 for the way back.
                boolean toVoice = speakButton.getVisibility() != VISIBLE;
                hideMenus();
                speakButton.setVisibility(toVoice ? VISIBLE : GONE);
                editText.setVisibility(toVoice ? GONE : VISIBLE);
                voiceButton.setText(toVoice ? "键盘" : "语音");
            }
        });
        speakButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener decides the touch result; with no listener this returns false, so
                // the label ignores the rest of the gesture.
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }
        });
        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(emojiPager, extendMenu);
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(extendMenu, emojiPager);
            }
        });
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenus();
                if (listener != null) {
                    listener.onEditTextClicked();
                }
            }
        });
    }

    private TextView button(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    /**
     * Hides the other panel first, then flips the requested one, so tapping emoji twice opens and
     * then closes the pager.
     */
    private void toggle(View show, View other) {
        other.setVisibility(GONE);
        show.setVisibility(show.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    /** Emoji pages: a grid of EMOJIS_PER_PAGE each; a tap adds the emoji's text, delete removes the last one. */
    private void initEmojis() {
        List<NoNoEmojicon> emojis = new ArrayList<>(Arrays.asList(EmojiTable.getEmojis()));
        List<View> pages = new ArrayList<>();
        // Ceiling division for the page count: 45 emojis give (45 + 19) / 20 = 3 pages; an empty
        // table gives none.
        for (int i = 0; i < (emojis.size() + EMOJIS_PER_PAGE - 1) / EMOJIS_PER_PAGE; i++) {
            // Each page is an empty seven-column grid inside a frame; the adapter receives the
            // pages, the page size and the full list.
            GridView grid = new GridView(getContext());
            grid.setId(R.id.gv_expression);
            grid.setNumColumns(7);
            FrameLayout page = new FrameLayout(getContext());
            page.addView(grid);
            pages.add(page);
        }
        ExpressionPagerAdapter adapter = new ExpressionPagerAdapter(getContext(), pages);
        adapter.setItemsPerPage(EMOJIS_PER_PAGE);
        adapter.setExpressions(emojis);
        adapter.setListener(new NoNoEmojiconPagerView.EmojiconPagerListener() {
            @Override
            public void onDeleteClick() {
                if (!TextUtils.isEmpty(editText.getText())) {
                    // Sends a backspace key press, so the character before the cursor goes as it
                    // would from the keyboard; an empty box is left alone.
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            }

            @Override
            public void onEmojiconClick(NoNoEmojicon emojicon) {
                // Big expressions are handed to the listener, not typed into the box; other emojis
                // without text are skipped.
                if (emojicon.getKind() == NoNoEmojicon.Type.BIG_EXPRESSION) {
                    if (listener != null) {
                        listener.onBigExpressionClicked(emojicon);
                    }
                } else if (emojicon.getText() != null) {
                    Editable text = editText.getText();
                    // Inserted at the cursor as a span built from the emoji's text.
                    text.insert(editText.getSelectionStart(), EmojiSpans.toEmojiSpannable(getContext(), emojicon.getText()));
                }
            }
        });
        emojiPager.setAdapter(adapter);
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /**
     * Registers straight into the extend menu, so it can be called before or after init.
     */
    public void addExtendMenuItem(int nameRes, int drawableRes, int itemId, NoNoExtendMenu.ExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    public void hideMenus() {
        emojiPager.setVisibility(GONE);
        extendMenu.setVisibility(GONE);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onBigExpressionClicked(NoNoEmojicon emojicon);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        void onEditTextClicked();
    }
}

package com.quanotor.partner.message.remind.todo;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.im.extension.MessageTodoAttachment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.TodoMessage;
import com.quanotor.partner.event.TodoEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiClient2;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.message.R;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The to-do tab of RemindMessageFragment: the open to-do messages, newest first. A tap opens the
 * message's jump target. The list is loaded on start and replaced by each TodoEvent.
 */
public class TodoFragment extends BaseFragment {
    /**
     * Cleared and refilled in place by showTodoMessages and never reassigned, so it stays the list
     * that was given to the adapter and that the click handler indexes.
     */
    private List<TodoMessage> todoMessages = new ArrayList<>();
    private TodoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_todo;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_todo);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new TodoAdapter(todoMessages);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ApiClient2.getTodoMessages(new HttpCallback<ArrayList<TodoMessage>>() {
            @Override
            public void onSuccess(Response<Bean<ArrayList<TodoMessage>>> response) {
                // An unsuccessful body or null data is shown like a failure, as the empty state,
                // not as an error.
                if (response.body().isSuccess() && response.body().getData() != null) {
                    showTodoMessages(response.body().getData());
                } else {
                    showTodoMessages(new ArrayList<TodoMessage>());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                // The failure is only logged; the user sees the "暂无待办" empty view.
                Logger.log(exception.getDisplayMessage());
                showTodoMessages(new ArrayList<TodoMessage>());
            }
        });
    }

    @Override
    protected void setListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // A tap that isFastClick reports as too quick after the last one is dropped, so
                // the target is not opened twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // position indexes the reversed list that is shown, so it is the tapped row's
                // message; a message without an attachment does nothing on tap.
                MessageTodoAttachment attachment = todoMessages.get(position).getAttachment();
                if (attachment != null) {
                    Arouter.getInstance().arouterGo(mContext, attachment.getJumpInfo());
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        // super runs first so the base fragment's own event handling still happens.
        super.onEventMainThread(event);
        if (event instanceof TodoEvent) {
            showTodoMessages(((TodoEvent) event).getTodoList());
        }
    }

    /**
     * The server lists to-dos oldest first (the home strip takes the last one as the newest), so
     * the list is shown reversed.
     */
    private void showTodoMessages(List<TodoMessage> messages) {
        // A result that comes before initView (adapter still null) or after the fragment is
        // detached (no context) is dropped.
        if (adapter == null || getContext() == null) {
            return;
        }
        todoMessages.clear();
        // Copies in reverse: a server list [A, B, C], oldest first, becomes [C, B, A], newest on
        // top.
        for (int i = messages.size() - 1; i >= 0; i--) {
            todoMessages.add(messages.get(i));
        }
        // The empty view is attached only when nothing is left to show.
        if (todoMessages.isEmpty()) {
            adapter.setEmptyView(DefaultViewHelper.createEmptyView(mContext, "暂无待办"));
        }
        adapter.notifyDataSetChanged();
    }
}

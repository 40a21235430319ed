/*
 * Lists cached network logs with the last queue entry at the top and opens the detail screen for a
 * tapped row. initData copies the store's queue into a list, and the adapter keeps its own
 * reversed copy of it. Logs added to the store later appear only when this screen is built again.
 */
package com.quanotor.partner.base.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.module_base.http.NetLog;
import com.quanotor.module_base.http.NetLogStore;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.common_lib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

public class ShakeLogActivity extends BaseActivity {

  private RecyclerView logList;
  private NetLogAdapter adapter;

  private List<NetLog> logs = new ArrayList<>();

  public static void start(Context context) {
    Intent intent = new Intent(context, ShakeLogActivity.class);
    // NEW_TASK lets callers start this screen from a context that is not an activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_shake_log;
  }

  @Override
  protected void initView() {
    logList =
        (RecyclerView) findViewById(R.id.rv_log_list);
  }

  @Override
  protected void initData() {
    // Relies on logList having been found in initView and on the base class's context field.
    logList.setLayoutManager(new LinearLayoutManager(context));
    adapter = new NetLogAdapter(context);
    logList.setAdapter(adapter);
    // The cast assumes getLogs returns a Queue. Iterating it copies the logs from head to tail.
    Queue<NetLog> queue = (Queue<NetLog>) NetLogStore.getInstance().getLogCache().getLogs();
    for (NetLog netLog : queue) {
      logs.add(netLog);
    }
    adapter.setLogs(logs);
  }

  @Override
  protected void initListener() {

  }

  /**
   * Keeps its own copy of the list, so reversing it leaves the activity's list untouched.
   */
  class NetLogAdapter extends RecyclerView.Adapter {

    private List<NetLog> logs = new ArrayList<>();

    private Context context;

    public NetLogAdapter(Context context) {
      this.context = context;
    }

    /**
     * Null is ignored and the current rows are kept. Otherwise the rows are replaced and reversed,
     * so a queue A, B, C shows as C, B, A.
     */
    public void setLogs(List<NetLog> logs) {
      if (logs != null) {
        this.logs.clear();
        this.logs.addAll(logs);
        Collections.reverse(this.logs);
        notifyDataSetChanged();
      }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
        int viewType) {
      return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public LogViewHolder inflateViewHolder(@NonNull ViewGroup parent,
        int viewType) {
      View view =
          LayoutInflater.from(context).inflate(R.layout.item_net_log, parent, false);
      return new LogViewHolder(view);
    }

    public void bindLog(@NonNull LogViewHolder holder, int position) {
      final NetLog netLog = logs.get(position);
      holder.urlView.setText(netLog.getUrl());
      // T1 is divided by 1000 before formatting; for example, 1500000 becomes 1500.
      holder.timeView.setText(TimeUtils.formatTime(netLog.getT1().longValue() / 1000L));
      // The listener captures this row's log, so a recycled holder gets a new listener each time
      // it is bound.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          LogDetailActivity.start(context, netLog);
        }
      });
    }

    @Override
    public int getItemCount() {
      return logs.size();
    }

    class LogViewHolder extends RecyclerView.ViewHolder {

      TextView timeView;
      TextView urlView;

      public LogViewHolder(View itemView) {
        super(itemView);
        timeView = (TextView) itemView.findViewById(R.id.tv_t1);
        urlView = (TextView) itemView.findViewById(R.id.tv_url);

        TextView tv1 = (TextView) itemView.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) itemView.findViewById(R.id.tv_2);

        tv1.getPaint().setFakeBoldText(true);
        tv2.getPaint().setFakeBoldText(true);
      }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      // The cast holds because onCreateViewHolder only ever creates LogViewHolder.
      bindLog((LogViewHolder) holder, position);
    }
  }
}

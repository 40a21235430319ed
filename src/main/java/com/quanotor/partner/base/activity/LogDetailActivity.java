/*
 * Shows one captured network call: its URL, request body, response time and response body, with
 * JSON bodies pretty-printed. The call arrives as a serializable NetLog extra. initData reads it
 * and binds it into the views, which initView must already have found.
 */
package com.quanotor.partner.base.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quanotor.module_base.http.NetLog;
import com.quanotor.partner.common_lib.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogDetailActivity extends BaseActivity {

  public static final String EXTRA_LOG_DETAIL = "logDetail";
  public static final String LINE_SEPARATOR = System.getProperty("line.separator");
  private NetLog netLog;
  private TextView urlView;
  private TextView requestBodyView;
  private TextView jsonDetailView;
  private TextView responseTimeView;

  public static void start(Context context, NetLog netLog) {
    Intent intent = new Intent(context, LogDetailActivity.class);
    // NEW_TASK lets callers start this screen from a context that is not an activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(EXTRA_LOG_DETAIL, netLog);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_log_detail;
  }

  @Override
  protected void initView() {
    urlView =
        (TextView) findViewById(R.id.tv_url);
    requestBodyView =
        (TextView) findViewById(R.id.tv_request_body);
    jsonDetailView =
        (TextView) findViewById(R.id.tv_json_detail);
    responseTimeView =
        (TextView) findViewById(R.id.tv_response_time);

    TextView tv1 = (TextView) findViewById(R.id.tv_1);
    TextView tv2 = (TextView) findViewById(R.id.tv_2);
    TextView tv3 = (TextView) findViewById(R.id.tv_3);
    TextView tv4 = (TextView) findViewById(R.id.tv_4);

    tv1.getPaint().setFakeBoldText(true);
    tv2.getPaint().setFakeBoldText(true);
    tv3.getPaint().setFakeBoldText(true);
    tv4.getPaint().setFakeBoldText(true);
  }

  @Override
  protected void initData() {
    netLog =  (NetLog) getIntent()
        .getSerializableExtra(EXTRA_LOG_DETAIL);
    bindLogDetail();
  }

  @Override
  protected void initListener() {

  }

  private void bindLogDetail() {
    // A missing extra leaves every view empty rather than failing.
    if (netLog == null) return;
    urlView.setText(netLog.getUrl());
    requestBodyView.setText(formatJson(netLog.getRequestBodyJson()));
    // A response time of 250, for example, is shown as "250ms".
    responseTimeView.setText(netLog.getResponseTime() + "ms");
    jsonDetailView.setText(formatJson(netLog.getResponseBodyJson()));
  }

  /**
   * Text starting with "{" or "[" is re-serialised with four-space indentation. Anything else, or
   * text that fails to parse, is kept as it is. The result is then split on the platform line
   * separator and rejoined with "\n", so it always ends with a newline; for example, "ok" becomes
   * "ok\n".
   */
  public static String formatJson(String json) {
    try {
      if (json.startsWith("{")) {
        JSONObject jsonObject = new JSONObject(json);
        json = jsonObject.toString(4);
      } else if (json.startsWith("[")) {
        JSONArray jsonArray = new JSONArray(json);
        json = jsonArray.toString(4);
      }
    } catch (JSONException ignore) {
    }
    String[] split = json.split(LINE_SEPARATOR);
    StringBuilder sb = new StringBuilder();
    for (String s : split) {
      sb.append(s).append("\n");
    }
    return sb.toString();
  }
}

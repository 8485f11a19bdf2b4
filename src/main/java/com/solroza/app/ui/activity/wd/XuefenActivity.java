/*
 * Shows the user's credit history and current credit total. initData attaches OrderAdapter, then
 * starts two independent requests: requestData loads the history into mData and refreshes the
 * adapter, while initUserInfo looks up the user by the mobile number stored in preUtil and writes
 * the total into txt_xf. The two callbacks share no state, so either may finish first.
 * onRightAction opens a dialog whose single button only dismisses it.
 */
package com.solroza.app.ui.activity.wd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.JifenEntity;
import com.solroza.app.entity.json.user.UserInfo;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.edu.student.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的学分
 */
public class XuefenActivity extends BaseActivity {
  private ListView lvXF;
  OrderAdapter mAdapter = new OrderAdapter();
  /**
   * Empty until requestData succeeds, so the list starts with a count of zero.
   */
  List<JifenEntity> mData = new ArrayList<JifenEntity>();

  @Override
  protected void preparedCreate(Bundle savedInstance) {
    setContentView(R.layout.activity_xuefen);
  }

  @Override
  protected void initView() {
    lvXF = (ListView) findViewById(R.id.lv_xf);
  }

  @Override
  protected void initData(Bundle savedInstance) {
    initTitle("我的学分", R.drawable.wd_xf_question);

    lvXF.setAdapter(mAdapter);
    requestData();
    initUserInfo();
  }

  /**
   * 获取当前学分
   */
  private void initUserInfo() {
    // The mobile number defaults to an empty string when none is stored; failures are ignored, so
    // txt_xf keeps whatever text the layout gave it.
    new UserHttpApi(mContext).getUserInfo(preUtil.getString("mobile", ""), new HttpResponeListener<UserInfo>
        () {
      @Override
      public void responeFail(ResponeStatus status, String tip) {
      }

      @Override
      public void responeData(CommonResponse<UserInfo> t) {
        getTextView(R.id.txt_xf).setText(t.getBody().getCredit());
      }
    });
  }

  public void requestData() {
    showLoadingDialog();
    new UserHttpApi(mContext).getMyJifen(new HttpResponeListener<JifenEntity>() {
      @Override
      public void responeFail(ResponeStatus status, String tip) {
        showLoadDataErr(status, tip);
      }

      @Override
      public void responeData(CommonResponse<JifenEntity> t) {
        dismissLoadingDialog();
        // Swapping the reference is enough because the adapter reads this field on every call;
        // notifyDataSetChanged must follow or the ListView keeps its old count.
        mData = t.getResList();
        mAdapter.notifyDataSetChanged();
      }
    });
  }

  /**
   * 页面右边按钮的回调
   */
  @Override
  protected void onRightAction() {
    AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
    ab.setTitle("积分的作用");
    ab.setMessage("我的积分我做主");
    ab.setPositiveButton("是", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    ab.show();
  }

  class OrderAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      return mData.size();
    }

    @Override
    public Object getItem(int position) {
      return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      Holder holder;
      // A row is inflated only when no recycled view is offered; its TextViews are cached in a
      // Holder stored as the tag so recycled rows skip the lookups.
      if (convertView == null) {
        convertView = getLayoutInflater().inflate(R.layout.view_list_xf, null);
        holder = new Holder();
        holder.txtName = (TextView) convertView.findViewById(R.id.txt_title);
        holder.txtTip = (TextView) convertView.findViewById(R.id.txt_tip);
        holder.txtStatus = (TextView) convertView.findViewById(R.id.txt_status);
        convertView.setTag(holder);
      } else {
        holder = (Holder) convertView.getTag();
      }
      JifenEntity je = mData.get(position);
      // The entry type picks the row title: "1" and "2" have their own labels, and any other
      // value, including null because equals is called on the literal, falls to the third.
      if ("1".equals(je.getType())) {
        holder.txtName.setText("签到");
      } else if ("2".equals(je.getType())) {
        holder.txtName.setText("采纳答案鼓励");
      } else {
        holder.txtName.setText("系统赠送");
      }
      // Credittype "1" is shown with a plus sign and anything else with a minus, e.g. score 5 with
      // credittype "0" becomes "-5".
      if ("1".equals(je.getCredittype())) {
        holder.txtStatus.setText("+" + je.getScore());
      } else {
        holder.txtStatus.setText("-" + je.getScore());
      }
      holder.txtTip.setText(je.getTime());
      return convertView;
    }

    class Holder {
      TextView txtName, txtTip, txtStatus;
    }
  }
}

/*
 * Shows the user's wallet entries as a list of spending rows. initData attaches OrderAdapter to
 * the ListView and then calls requestData, which shows a loading dialog and fetches the wallet
 * through UserHttpApi. On success the callback replaces mData with the response list and notifies
 * the adapter, which reads mData on every call and so picks up the new list without being rebuilt.
 */
package com.solroza.app.ui.activity.wd;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.WalletEntity;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.edu.student.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名 : WalletActivity.java <br>
 * 描述: 我的钱包
 */
public class WalletActivity extends BaseActivity {
  private ListView lvXF;
  OrderAdapter mAdapter = new OrderAdapter();
  /**
   * Empty until the first response arrives, so the list starts with a count of zero.
   */
  List<WalletEntity> mData = new ArrayList<WalletEntity>();

  @Override
  protected void preparedCreate(Bundle savedInstance) {
    setContentView(R.layout.activity_wallet);
  }

  @Override
  protected void initView() {
    lvXF = (ListView) findViewById(R.id.lv_xf);
  }

  @Override
  protected void initData(Bundle savedInstance) {
    initTitle("我的钱包");

    lvXF.setAdapter(mAdapter);
    requestData();
  }

  /**
   * 获取我的钱包
   */
  public void requestData() {
    showLoadingDialog();
    new UserHttpApi(mContext).getMyWallet(new HttpResponeListener<WalletEntity>() {
      @Override
      public void responeFail(ResponeStatus status, String tip) {
        showLoadDataErr(status, tip);
      }

      @Override
      public void responeData(CommonResponse<WalletEntity> t) {
        dismissLoadingDialog();
        // Swapping the reference is enough because the adapter reads this field each time;
        // notifyDataSetChanged must follow or the ListView keeps its old count.
        mData = t.getResList();
        mAdapter.notifyDataSetChanged();
      }
    });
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
      // A row is inflated only when no recycled view is offered; its TextViews are kept in a
      // Holder set as the tag, so recycled rows skip the lookups.
      Holder holder;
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
      WalletEntity je = mData.get(position);
      // Every row gets the same fixed title; only the amount and time vary, the amount being a
      // minus sign plus the price, e.g. price 30 gives "-30".
      holder.txtName.setText("课时消费");
      holder.txtStatus.setText("-" + je.getPrice());
      holder.txtStatus.setTextColor(0xff438ac9);
      holder.txtTip.setText(je.getTime());
      return convertView;
    }

    class Holder {
      TextView txtName, txtTip, txtStatus;
    }
  }
}

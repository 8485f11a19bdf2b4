/*
 * Edits the student's home address with three cascading spinners for province, city and district
 * plus a free-text street field. initData fills the province spinner from CityDBHelper, copies the
 * saved names from the UserInfo extra into province, city and county, and selects the matching
 * province. Each selection then goes through itemSelect, which reloads the next spinner from the
 * database and preselects the entry matching the stored name. The finish button calls save, which
 * sends the four values, returns the combined address to the caller and writes the updated
 * UserInfo to a cache file.
 */
package com.solroza.app.ui.activity.wd.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.solroza.app.db.city.City;
import com.solroza.app.db.city.CityDBHelper;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.UserInfo;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.util.FileUtil;
import com.solroza.app.util.ObjectUtil;
import com.solroza.edu.student.R;

import java.util.List;

/**
 * 编辑学生家庭住址
 */
public class StudentAddrActivity extends BaseActivity {
  private Spinner pSpinner, cSpinner, dSpinner;
  private EditText editAddr;

  ArrayAdapter<String> pAdapter = null, cAdapter = null, dAdapter = null;

  /**
   * Only btn_finish is handled; any other id does nothing.
   */
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_finish:
        save();
        break;
    }
  }

  /**
   * One listener serves all three spinners and tells them apart by view id. For province and city
   * the next level is reloaded first and then the chosen name is stored; a district choice only
   * stores its name.
   */
  AdapterView.OnItemSelectedListener itemSelect = new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      switch (parent.getId()) {
        case R.id.s_province:
          selectP(position);
          province = pList.get(position).getName();
          break;
        case R.id.s_city:
          selectC(position);
          city = cityArr[position];
          break;
        case R.id.s_district:
          county = dArr[position];
          break;
      }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
  };

  @Override
  protected void preparedCreate(Bundle savedInstance) {
    setContentView(R.layout.activity_set_addr);
  }

  @Override
  protected void initView() {
    pSpinner = (Spinner) this.findViewById(R.id.s_province);
    cSpinner = (Spinner) this.findViewById(R.id.s_city);
    dSpinner = (Spinner) this.findViewById(R.id.s_district);
    editAddr = (EditText) this.findViewById(R.id.edit_addr);

    findViewById(R.id.btn_finish).setOnClickListener(this);

    dSpinner.setOnItemSelectedListener(itemSelect);
    cSpinner.setOnItemSelectedListener(itemSelect);
    pSpinner.setOnItemSelectedListener(itemSelect);
  }

  public void selectP(int index) {
    // Loads the cities whose parent id is the chosen province's id and rebuilds the city adapter.
    // pos starts at 0, so if no name matches the stored city the first city is chosen; with
    // duplicate names the last match wins. Setting the selection leads through itemSelect to
    // selectC.
    cList = CityDBHelper.getInstatnce(mContext).queryCityByPId(pList.get(index).getId());
    cityArr = new String[cList.size()];
    int pos = 0;
    for (int i = 0; i < cList.size(); i++) {
      cityArr[i] = cList.get(i).getName();
      if (city.equals(cityArr[i])) {
        pos = i;
      }
    }
    cAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cityArr);
    cSpinner.setAdapter(cAdapter);
    cSpinner.setSelection(pos);
  }

  public void selectC(int index) {
    // Same as selectP one level down: the chosen city's id is the parent id for the district
    // query, and the stored county decides which district is preselected.
    dList = CityDBHelper.getInstatnce(mContext).queryCityByPId(cList.get(index).getId());
    dArr = new String[dList.size()];
    int pos = 0;
    for (int i = 0; i < dList.size(); i++) {
      dArr[i] = dList.get(i).getName();
      if (county.equals(dArr[i])) {
        pos = i;
      }
    }
    dAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, dArr);
    dSpinner.setAdapter(dAdapter);
    dSpinner.setSelection(pos);
  }


  @Override
  protected void initData(Bundle savedInstance) {
    initTitle("家庭住址");
    chooseP();
    userCache = (UserInfo) getIntent().getSerializableExtra("data");
    if (null != userCache) {
      if (!ObjectUtil.isNullOrEmpty(userCache.getAddress())) {
        editAddr.setText(userCache.getAddress());
      }
      // The stored names must be in place before the province selection is handled, because
      // selectP and selectC compare against city and county to pick their initial entries.
      this.city = userCache.getCity();
      this.province = userCache.getProvince();
      this.county = userCache.getCounty();

      // Only the province is selected here; city and district follow through the listener chain.
      // If no province name matches, the spinner keeps its current selection.
      for (int i = 0; i < pList.size(); i++) {
        if (this.province.equals(pList.get(i).getName())) {
          this.pSpinner.setSelection(i);
          break;
        }
      }
    }
  }


  private List<City> pList, cList, dList;
  /**
   * Starting as empty strings gives the comparisons in selectP and selectC a non-null value before
   * any user data is loaded.
   */
  private String city = "", province = "", county = "";

  public void chooseP() {
    pList = CityDBHelper.getInstatnce(mContext).queryAllProvince();
    String[] pArr = new String[pList.size()];
    for (int i = 0; i < pList.size(); i++) {
      pArr[i] = pList.get(i).getName();
    }
    pAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, pArr);
    pSpinner.setAdapter(pAdapter);
  }

  private String[] cityArr;
  private String[] dArr;
  UserInfo userCache;

  private void save() {
    showLoadingDialog();
    new UserHttpApi(mContext).saveAddr(province, city, county, editAddr.getText().toString().trim(), new HttpResponeListener<String>
        () {
      @Override
      public void responeFail(ResponeStatus status, String tip) {
        // The server's tip is replaced by a fixed message.
        showLoadDataErr(status, "地址保存失败");
      }

      @Override
      public void responeData(CommonResponse<String> t) {
        showToast("修改成功");
        dismissLoadingDialog();
        Intent intent = new Intent();
        // The result under code 1001 joins the names and trimmed street with no separator, e.g.
        // "A", "B", "C" and " 12 Road " give "ABC12 Road".
        intent.putExtra("addr", province + city + county + editAddr.getText().toString().trim());
        setResult(1001, intent);
        // Cached fields are overwritten only with non-empty values, so an empty choice keeps the
        // old one; the whole object is then stored as JSON in the "userinfo_cache" file before the
        // activity closes.
        if (userCache != null) {
          userCache.setAddress(editAddr.getText().toString().trim());
          if (!ObjectUtil.isNullOrEmpty(city) && !ObjectUtil.isNullOrEmpty(city)) {
            userCache.setCity(city);
          }

          if (!ObjectUtil.isNullOrEmpty(province)) {
            userCache.setProvince(province);
          }

          if (!ObjectUtil.isNullOrEmpty(county)) {
            userCache.setCounty(county);
          }

          FileUtil.saveCacheFile(mContext, "userinfo_cache",
              new Gson().toJson(userCache));
        }
        finish();
      }
    });
  }
}

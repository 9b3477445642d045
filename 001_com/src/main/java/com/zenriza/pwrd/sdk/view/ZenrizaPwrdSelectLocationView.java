package com.zenriza.pwrd.sdk.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenriza.pwrd.sdk.util.Constant;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Country-code picker of the phone login screen. It lists the locations of the Response passed
 * as "data_result"; the picked code is saved with ZenrizaPwrdSharePreferencUtil.setLocation, which
 * the caller reads back when this screen returns.
 */
public class ZenrizaPwrdSelectLocationView extends ZenrizaPwrdBaseActivity {

	private SdkHeadTitleView head;
	private ListView listView;
	private List<PlayerBean> locations = new ArrayList<PlayerBean>();

	@Override
	protected void initData() {
		Response response = (Response) getIntent().getSerializableExtra(Constant.DATA_RESULT);
		if (response != null && response.getLocation_list() != null) {
			locations = response.getLocation_list();
		}
	}

	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_select_location"));
		head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "view_head_location"));
		head.setTitleText(ZenriZaPwrdResourceUtil.getString(this, "sdk_select_location_title"));
		head.setLeftVisibility(View.VISIBLE);
		head.setRightVisibility(View.GONE);
		listView = (ListView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "list_view"));
	}

	@Override
	protected void initAction() {
		List<String> rows = new ArrayList<String>();
		for (PlayerBean location : locations) {
			rows.add(location.getName() + "  +" + location.getNum());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ZenrizaPwrdSharePreferencUtil.setLocation(ZenrizaPwrdSelectLocationView.this, locations.get(position).getNum());
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}

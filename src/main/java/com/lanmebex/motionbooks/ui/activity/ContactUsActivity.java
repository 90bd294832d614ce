/*
 * Shows the app version and links to the registration agreement and the knowledge statement. Each
 * link opens in CommonWebActivity with a title and URL. The version line shows a short form, and
 * switches to the full version name after repeated taps on the company icon.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmebex.motionbooks.Constants;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.widget.GestureLayout;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.CommonUtils;

/**
 * 设置联系我们界面
 */
public class ContactUsActivity extends BaseToolBarActivity
		implements View.OnClickListener, GestureLayout.GestureListener {

	private GestureLayout gestureLayout;

	private Toolbar toolbar;
	private TextView pageTitle;
	private TextView versionText;
	private TextView registerAgreementText;
	private TextView knowledgeAgreementText;

	/**
	 * Taps on the company icon since the screen last resumed.
	 */
	private long clickCount;
	private String versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_contact_us);

		ApplicationUtil.Instance.addActivity(this);

		gestureLayout = (GestureLayout) findViewById(R.id.layoutGesture);
		gestureLayout.setGestureListener(this);
		gestureLayout.setEnabled(true);

		pageTitle = (TextView) findViewById(R.id.tvPageTitle);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setNavigationIcon(R.drawable.btn_back_selector);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pageTitle.setText(getString(R.string.tv_setting_contact_us));

		ImageView companyIcon = (ImageView) findViewById(R.id.ivCompanyIcon);
		versionText = (TextView) findViewById(R.id.tvAppVerisonName);
		registerAgreementText = (TextView) findViewById(R.id.tvRegisterAgreement);
		knowledgeAgreementText = (TextView) findViewById(R.id.tvKnowledgeStatement);

		companyIcon.setOnClickListener(this);

		registerAgreementText.setOnClickListener(this);
		knowledgeAgreementText.setOnClickListener(this);

		versionName = ApplicationUtil.Instance.getVersionName();
		// Shows only the first five characters of the version name, for example "1.2.3.4567"
		// becomes "V1.2.3".
		versionText.setText(String.format("V%s", versionName.substring(0, 5)));
	}

	/**
	 * 重写恢复状态方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Resets on every resume, so the tap sequence has to be completed within one visit.
		clickCount = 0;
	}

	/**
	 * 点击处理，多次点击公司图标后显示完整版本号
	 *
	 * @param v 被点击的控件
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.ivCompanyIcon:
				// Taps 1 to 20 only count up. From the 21st tap on, the full version name is
				// shown.
				if (clickCount < 20L) {
					clickCount++;
				} else {
					versionText.setText(String.format("V%s", versionName));
				}
				break;
			case R.id.tvRegisterAgreement:
				// Both agreements open in CommonWebActivity, which reads only the "url" extra.
				intent = new Intent(this, CommonWebActivity.class);
				intent.putExtra("title",
						getString(R.string.tv_setting_registration_agreement));
				intent.putExtra("url", Constants.userAgreementUrl);
				CommonUtils.Instance.jumpToActivity(this, intent);
				overridePendingTransition(R.anim.slide_right_in,
						android.R.anim.fade_out);
				break;
			case R.id.tvKnowledgeStatement:
				intent = new Intent(this, CommonWebActivity.class);
				intent.putExtra("title",
						getString(R.string.tv_setting_knowledge_agreement));
				// MobooApplication keeps the launch check's IP agreement URL in Constants.apiBaseUrl.
				intent.putExtra("url", Constants.apiBaseUrl);
				CommonUtils.Instance.jumpToActivity(this, intent);
				overridePendingTransition(R.anim.slide_right_in,
						android.R.anim.fade_out);
				break;
			default:
				break;
		}
	}


	/**
	 * 重写finish()方法
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
	}

	@Override
	public void onSwipeLeft() {
		ApplicationUtil.Instance.finishActivity(this);
	}

	@Override
	public void onSwipeRight() {

	}

}
